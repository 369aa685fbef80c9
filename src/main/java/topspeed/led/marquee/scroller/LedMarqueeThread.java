/*
 * Draws a scrolling LED-style text marquee onto a SurfaceHolder from its own thread. The
 * constructor clones the parameters, measures the surface by locking one canvas, builds the LED
 * grid, the text matrix and any image colour columns, and then starts the thread. run paces
 * drawing by elapsed time and calls nextFrame, holding the parameters lock, with the number of
 * columns that are due. updateCfg takes the same lock, rebuilds only the pieces whose inputs
 * changed and copies the new values in. The text is rendered once into an int matrix indexed by
 * column and then row, and each frame reads a window of it.
 */
package topspeed.led.marquee.scroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class LedMarqueeThread extends Thread {
	private final Context ctx;
	private final SurfaceHolder surfaceHolder;
	/**
	 * A clone of the caller's object, and also the monitor that run and updateCfg lock on;
	 * updateCfg copies new values into it rather than replacing it, so that monitor stays the
	 * same.
	 */
	public MarqueeParameters parameters;
	/** Indicate whether the animation is running */
	private volatile boolean playing;

	private int surfaceWidth, surfaceHeight; // dimensões da superfície
	/**
	 * Replaced by configureLed_BallSize before any drawing.
	 */
	private int calculated_height_leds_count = 20;
	private int calculated_width_leds_count;

	/**
	 * Starts negative (set in configureLedAll), so the first frames draw no text until enough
	 * columns have scrolled.
	 */
	private int animation_step; // posição relativa da última coluna
								// desenhada
	private final Paint paintLed;
	/**
	 * Holds ARGB pixels sampled from rendered text; any non-zero value is a lit LED.
	 */
	private int[][] intTextMatrix;
	private Paint auxiliarPaint;
	private TextPaint textPaint;
	// para desenhar os leds
	private int radius;
	private boolean matrixIsInverted;
	private int text_width_resol;
	private ArrayList<Integer[]> backgroundColorFromImage = null;
	private ArrayList<Integer[]> foregroundColorFromImage = null;
	private Integer[] backgroundColumn;
	private Integer[] foregroundColumn;
	private boolean blink = false;
	private int countBlink = 0;
	private volatile boolean working = true; // set before start(), so a stopThread() before run() is kept
	private int index;
	private final boolean preview;
	private float fps = 50f;

	/**
	 * The surface must already exist, because lockCanvas is used here to read its size. start()
	 * comes last so that run sees every field set here.
	 */
	public LedMarqueeThread(SurfaceHolder surfaceHolder, Context context, MarqueeParameters parameters, boolean preview) {
		this.parameters = parameters.clone();
		this.playing = true;
		this.ctx = context;
		this.surfaceHolder = surfaceHolder;

		paintLed = new Paint();

		Canvas auxCanvas = surfaceHolder.lockCanvas();
		surfaceWidth = auxCanvas.getWidth();
		surfaceHeight = auxCanvas.getHeight();
		auxCanvas.drawColor(Color.RED);
		surfaceHolder.unlockCanvasAndPost(auxCanvas);

		this.preview = preview;
		configureLedAll();
		start();
	}

	@Override
	public void run() {
		index = calculated_width_leds_count;
		long delta = 0;
		long now = System.currentTimeMillis();
		long old = now;
		while (working) {
			if (playing) {
				delta += (now - old);
				// Uses the wall clock, so blink is true for alternating 250 ms slices whatever the
				// frame rate is.
				if (parameters.blink)
					blink = ((now / 250) & 1) == 0;
				// When the frame is late, several columns are advanced at once, so the scroll
				// speed does not depend on the drawing speed. For example, with speed 20 and delta
				// 65, nextFrame(3) runs.
				if (delta > parameters.getSpeed()) {
					// bloqueia a troca de parametros durante o desenho
					synchronized (parameters) {
						nextFrame((int) (delta / parameters.getSpeed()));
					}
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				// Keeps only the remainder. In the example above, 65 - 20*3 leaves 5 ms toward the
				// next step.
				if (delta > parameters.getSpeed()) {
					int numberFrames = (int) (delta / parameters.getSpeed());
					delta -= parameters.getSpeed() * numberFrames;
				}
				// In preview mode, every loop pass sleeps an extra 4 ms.
				if (preview) {
					try {
						Thread.sleep(4);
					} catch (InterruptedException e) {
					}
				}
			} else {
				// While paused, checks every 100 ms whether to resume or stop.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

			}
			// Updating here lets the next delta include any sleep taken in this pass.
			old = now;
			now = System.currentTimeMillis();

		}
	}

	private synchronized void nextFrame(int stepstogo) {
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas != null) {
			animation_step += stepstogo;
			// Wraps the scroll position into the text length. With length 120 and step 125, the
			// result is 5. A step exactly equal to the length is wrapped at the casai check below.
			while (animation_step > intTextMatrix.length) {
				animation_step %= intTextMatrix.length;
			}
			canvas.drawColor(Color.rgb(0, 0, 0));
			// desenha stripeleds
			paintLed.setColor(parameters.getBackgroundcolor());
			// Circles are centred on the cell origin. Squares are shifted by the radius so that
			// their top-left corner sits on it.
			float halfSide = radius;
			for (int x = 0; x < calculated_width_leds_count; x++) {
				if (parameters.isBackgroundImageEnable()) {
					// An image column list shorter than the grid leaves the extra columns without
					// background LEDs.
					if (x >= backgroundColorFromImage.size())
						continue;
					backgroundColumn = backgroundColorFromImage.get(x);
				}
				for (int y = 0; y < calculated_height_leds_count; y++) {
					if (parameters.isBackgroundImageEnable())
						paintLed.setColor(backgroundColumn[y % backgroundColumn.length]);
					// Spreads the columns evenly across the surface with integer division. For
					// example, with width 800 and 80 columns, x=3 gives 30.
					int rx = surfaceWidth * x / calculated_width_leds_count;
					int ry = surfaceHeight * y / calculated_height_leds_count;
					if (parameters.getShape() == MarqueeParameters.CIRCULAR_SHAPE) {
						canvas.drawCircle(rx, ry, radius, paintLed);
					} else {
						rx += halfSide;
						ry += halfSide;
						canvas.drawRect((int) (rx - halfSide), (int) (ry - halfSide), (int) (rx + halfSide), (int) (ry + halfSide), paintLed);
					}
				}
			}

			paintLed.setColor(parameters.getTextcolor());
			// desenha matriz de texto
			int casai = animation_step;
			for (int ii = 0; ii < calculated_width_leds_count; ii++) {
				int casax;
				if (parameters.isDirectionStraight()) {
					casax = ii;
				} else {
					// When the direction is reversed, screen columns are filled from the right and
					// text columns are read from the end.
					casax = calculated_width_leds_count - 1 - ii;
				}
				if (casai >= intTextMatrix.length)
					casai %= intTextMatrix.length;
				// A negative position means that screen column is still before the text, so it
				// stays blank while the position moves toward zero.
				if (casai < 0) {
					casai += 1;
				} else {
					int[] textColumn;
					if (parameters.isDirectionStraight()) {
						textColumn = intTextMatrix[casai];
					} else {
						textColumn = intTextMatrix[intTextMatrix.length - 1 - casai];
					}
					casai += 1;
					if (parameters.isForegroundImageEnable()) {
						if (ii >= foregroundColorFromImage.size())
							continue;
						foregroundColumn = foregroundColorFromImage.get(ii);
					}
					for (int j = 0; j < textColumn.length; j++) {
						int rx = surfaceWidth * casax / calculated_width_leds_count;
						int ry = surfaceHeight * j / textColumn.length;
						// While blink is true, every text LED is hidden. Transparent pixels, which
						// are 0, are never drawn.
						if (!blink && textColumn[j] != 0) {
							if (parameters.getShape() == MarqueeParameters.CIRCULAR_SHAPE) {
								if (parameters.isForegroundImageEnable())
									paintLed.setColor(foregroundColumn[j]);
								canvas.drawCircle(rx, ry, radius, paintLed);
							} else {
								if (parameters.isForegroundImageEnable())
									paintLed.setColor(foregroundColumn[j % foregroundColumn.length]);
								rx += halfSide;
								ry += halfSide;
								canvas.drawRect((int) (rx - halfSide), (int) (ry - halfSide), (int) (rx + halfSide), (int) (ry + halfSide),
										paintLed);
							}
						}
					}
				}
			}
			// Clears blink after three frames. run sets it again on each pass while
			// parameters.blink is on.
			if (blink) {
				countBlink++;
				if (countBlink >= 3) {
					countBlink = 0;
					blink = false;
				}
			}
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	private void configureLed_Background(MarqueeParameters parameters) {
		if (parameters.isBackgroundImageEnable()) {
			getBackgroundColorFromImage(ctx, parameters);
		}
	}

	private void configureLed_Foreground(MarqueeParameters parameters) {
		if (parameters.isForegroundImageEnable()) {
			getForegroundColorFromImage(ctx, parameters);
		}
	}

	private void configureLed_Message(MarqueeParameters parameters) {
		createTextPaint(parameters);
		intTextMatrix = getTextMatrix(parameters.getMessage());
		// intTextMatrix[x] = coluna... [y] = linha
		matrixIsInverted = false;
	}

	/**
	 * Inverts only when the wanted mirror state and the current state differ, so repeated calls do
	 * not undo each other.
	 */
	private void configureLed_Mirror(MarqueeParameters parameters) {
		if (parameters.isMirror() && !matrixIsInverted || !parameters.isMirror() && matrixIsInverted)
			invertMatrixY();
	}

	/**
	 * Row count is the surface height divided by the ball pitch. For height 400, size 8 and
	 * spacing 2, there are 40 rows. The radius is 95% of half the ball's share of a row:
	 * 400*8/10/40/2*0.95 = 3.8, which truncates to 3.
	 */
	private void configureLed_BallSize(MarqueeParameters parameters) {
		calculated_height_leds_count = surfaceHeight / (parameters.ballSize + parameters.ballSpacing);
		radius = (int) ((((float) surfaceHeight * parameters.ballSize) / (parameters.ballSize + parameters.ballSpacing)
				/ calculated_height_leds_count / 2.0f) * 0.95f);
	}

	/**
	 * The order matters. The row count comes first, the message sets the column count, mirroring
	 * needs the matrix, and image sampling needs both counts.
	 */
	private void configureLedAll() {
		configureLed_BallSize(parameters);
		configureLed_Message(parameters);
		configureLed_Mirror(parameters);
		configureLed_Background(parameters);
		configureLed_Foreground(parameters);
		// For 50 columns this is -70, so about 70 steps pass before text reaches the last screen
		// column.
		animation_step = ((-calculated_width_leds_count * 7) / 5);
	}

	/**
	 * Reverses each column top-to-bottom in place and toggles matrixIsInverted to record the
	 * state.
	 */
	private void invertMatrixY() {
		int column_index, line, temp;
		int matrix_line = intTextMatrix[0].length;
		int matrix_column = intTextMatrix.length;

		for (column_index = 0; column_index < matrix_column; column_index++) {
			for (line = 0; line < matrix_line / 2; line++) {
				temp = intTextMatrix[column_index][matrix_line - 1 - line];
				intTextMatrix[column_index][matrix_line - 1 - line] = intTextMatrix[column_index][line];
				intTextMatrix[column_index][line] = temp;
			}
		}
		matrixIsInverted = !matrixIsInverted;
	}

	private void createTextPaint(MarqueeParameters parameters) {
		textPaint = new TextPaint();
		textPaint.setColor(parameters.getTextcolor());
		// Centre alignment is what lets getTextMatrix draw at posx = w/2 to centre the text in its
		// bitmap.
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(parameters.fontSize);
		auxiliarPaint = new Paint();
		auxiliarPaint.setColor(Color.RED);
		Typeface tf = MarqueeParameters.getFontTypeFace(ctx, parameters.font);
		textPaint.setTypeface(tf);
	}

	// pre. textPaint inicializado
	// pos. text_width_resol atualizado
	// matrix[columns][linhas]
	private int[][] getTextMatrix(String text) {

		int x, y;
		Rect r = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), r);
		float factorScreenSize = 100f / (surfaceHeight);

		// Columns keep the surface aspect ratio. With 40 rows on an 800x400 surface, that gives 80
		// columns.
		calculated_width_leds_count = (int) (calculated_height_leds_count * (surfaceWidth * factorScreenSize) / 100f);

		int w = r.width();
		// Padding is either one full screen width, so the message fully leaves the screen, or five
		// LED columns' worth. For 800 px and 80 columns, that is 800*5/80*0.25 = 12.5, stored as
		// 12.
		if (parameters.getEmptySpaceAtEnds()) {
			w += surfaceWidth * 1.0f * (factorScreenSize);
		} else {
			w += surfaceWidth * (5) / calculated_width_leds_count * factorScreenSize;
		}
		float posx = (w / 2f);
		// Centres the glyph box vertically on 50. It then lifts the baseline by any amount the
		// descent would pass below row 100.
		float hx = 50 + ((r.height() - r.bottom) / 2f);
		float descentOverflow = (r.bottom - (100 - hx));
		float posy = (descentOverflow > 0) ? hx - descentOverflow : hx;
		int h = 100;
		// Chooses enough columns for horizontal LED pitch to match the vertical pitch. With 40
		// rows and w = 300, that is 120 columns.
		text_width_resol = (int) (calculated_height_leds_count * (w / 100f));
		int matrixlines = calculated_height_leds_count;
		int matrixcolumns = text_width_resol; // para proporção no
		// eixo y com o x
		int[][] outputTextMatrix = new int[matrixcolumns][matrixlines];
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawText(text, posx, posy, textPaint);
		for (x = 0; x < matrixcolumns; x++) {
			for (y = 0; y < matrixlines; y++) {
				// Samples the top-left point of each cell. Because the background was drawn
				// transparent, unlit cells read as 0.
				outputTextMatrix[x][y] = bmp.getPixel(((int) ((float) x * w / matrixcolumns)),
						((int) ((float) y * h / matrixlines)));
			}
		}
		bmp.recycle();
		return outputTextMatrix;
	}

	/**
	 * Replaces the list with one colour column per LED column, each cell sampled at its centre.
	 * For example, a 160 px wide image on 80 columns gives wz = 2 and samples x = 1, 3, 5 and so
	 * on.
	 */
	private void getBackgroundColorFromImage(Context ctx, MarqueeParameters parameters) {

		if (backgroundColorFromImage == null)
			backgroundColorFromImage = new ArrayList<Integer[]>();
		else
			backgroundColorFromImage.clear();
		Bitmap bm = BitmapFactory.decodeResource(ctx.getResources(),
				parameters.getImageFromPosition(parameters.getImageBackgroundNo()));
		if (bm == null) {
			System.out.println("asdgf s=" + parameters.getImageBackgroundNo());
		}
		float hz = bm.getHeight() / ((float) calculated_height_leds_count);
		float wz = bm.getWidth() / ((float) calculated_width_leds_count);

		int x, y;
		for (x = 0; x < calculated_width_leds_count; x++) {
			Integer[] column = new Integer[calculated_height_leds_count];
			for (y = 0; y < calculated_height_leds_count; y++) {
				column[y] = bm.getPixel((int) (wz / 2f + x * wz), (int) (hz / 2f + y * hz));
			}
			backgroundColorFromImage.add(column);
		}
	}

	/**
	 * Same sampling as the background image, filling the list that supplies per-LED text colours.
	 */
	private void getForegroundColorFromImage(Context ctx, MarqueeParameters parameters) {

		if (foregroundColorFromImage == null)
			foregroundColorFromImage = new ArrayList<Integer[]>();
		else
			foregroundColorFromImage.clear();
		Bitmap bm = BitmapFactory.decodeResource(ctx.getResources(),
				parameters.getImageFromPosition(parameters.getImageForegroundNo()));
		if (bm == null) {
			System.out.println("asdfasd s=" + parameters.getImageForegroundNo());
		}
		float hz = bm.getHeight() / ((float) calculated_height_leds_count);
		float wz = bm.getWidth() / ((float) calculated_width_leds_count);

		int x, y;
		for (x = 0; x < calculated_width_leds_count; x++) {
			Integer[] column = new Integer[calculated_height_leds_count];
			for (y = 0; y < calculated_height_leds_count; y++) {
				column[y] = bm.getPixel((int) (wz / 2f + x * wz), (int) (hz / 2f + y * hz));
			}
			foregroundColorFromImage.add(column);
		}
	}

	/**
	 * Clears both flags so the loop ends, then joins, retrying after interrupts until the thread
	 * has exited. Called from this thread itself, join would never return.
	 */
	public void stopThread() {
		playing = false;
		working = false;
		boolean retry = true;
		while (retry) {
			try {
				join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	public void play() {
		this.playing = true;
	}

	public void pause() {
		this.playing = false;
	}

	/**
	 * Each piece is rebuilt only when its inputs differ from the stored values. A ball size or
	 * spacing change forces the message and images to rebuild too, because they depend on the grid
	 * counts. The scroll position is kept.
	 */
	public void updateCfg(MarqueeParameters instance) {
		synchronized (parameters) {
			// only update parameters when change (Synchronized verification to
			// increase performance)
			if (parameters.ballSize != instance.ballSize || parameters.ballSpacing != instance.ballSpacing) {
				configureLed_BallSize(instance);
			}
			if (!parameters.getMessage().equals(instance.getMessage()) || parameters.font != instance.font
					|| parameters.fontSize != instance.fontSize || parameters.ballSize != instance.ballSize
					|| parameters.ballSpacing != instance.ballSpacing) {
				configureLed_Message(instance);
			}
			if (parameters.backgroundImageEnable != instance.backgroundImageEnable
					|| parameters.ballSize != instance.ballSize || parameters.ballSpacing != instance.ballSpacing
					|| parameters.getImageBackgroundNo() != instance.getImageBackgroundNo()) {
				configureLed_Background(instance);
			}
			if (parameters.foregroundImageEnable != instance.foregroundImageEnable
					|| parameters.ballSize != instance.ballSize || parameters.ballSpacing != instance.ballSpacing
					|| parameters.getImageForegroundNo() != instance.getImageForegroundNo()) {
				configureLed_Foreground(instance);
			}
			// Also after configureLed_Message, which resets matrixIsInverted; it inverts only when
			// the wanted and current states differ.
			configureLed_Mirror(instance);
			// Copying into the existing object keeps the same instance that run reads and locks.
			instance.copyTo(parameters);
		}
	}
}
