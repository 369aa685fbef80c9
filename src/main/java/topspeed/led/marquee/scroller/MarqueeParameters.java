/*
 * Holds the render settings for the marquee in one shared static instance, which loadFromConfig
 * fills from a MarqueeConfig. It derives ball size, frame delay and font size from the raw
 * settings and roughly halves the ball size for preview. Lookup helpers turn numeric positions
 * into drawable ids, font names and Typefaces, with out-of-range numbers giving 0, an empty string
 * or null. clone makes a shallow copy, and copyTo overwrites another instance field by field.
 */
package topspeed.led.marquee.scroller;

import android.content.Context;
import android.graphics.Typeface;

public class MarqueeParameters implements Cloneable
{
	int fontSize;

	boolean backgroundImageEnable;

	int ballSize;

	boolean foregroundImageEnable;

	boolean mirror;

	int ballSpacing;

	private int imageBackgroundNo;

	/**
	 * Colors are packed ARGB ints, copied from the config's dot and back colors.
	 */
	int textColor;

	int bckColor;

	private int imageForegroundNo;

	boolean blink;

	int shape;

	String message;

	int font;

	/**
	 * This is the frame delay from loadFromConfig, and it is never below 1 after loading.
	 */
	int speed;

	boolean straightDirection;

	boolean emptySpaceAtEnds = false;

	public boolean isBackgroundImageEnable()
	{
		return backgroundImageEnable;
	}

	public void setBackgroundImageEnable(boolean b)
	{
		backgroundImageEnable = b;
	}

	public boolean isForegroundImageEnable()
	{
		return foregroundImageEnable;
	}

	public void setForegroundImageEnable(boolean b)
	{
		foregroundImageEnable = b;
	}

	public void setTextColor(int color)
	{
		textColor = color;
	}

	public void setBallSize(int size)
	{
		ballSize = size;
	}

	public void setBallSpacing(int spacing)
	{
		ballSpacing = spacing;
	}

	public void setBckColor(int color)
	{
		bckColor = color;
	}

	public boolean isBlink()
	{
		return blink;

	}

	public void setBlink(boolean b)
	{
		blink = b;
	}

	public boolean getEmptySpaceAtEnds()
	{
		return emptySpaceAtEnds;
	}

	public void setEmptySpaceAtEnds(boolean yes)
	{
		emptySpaceAtEnds = yes;
	}

	public boolean isDirectionStraight()
	{
		return straightDirection;
	}

	public int getSpeed()
	{
		return speed;
	}

	public void setStraightDirection(boolean b)
	{
		straightDirection = b;
	}

	public void setSpeed(int x)
	{
		speed = x;
	}

	public int getBackgroundcolor()
	{
		return bckColor;
	}

	public int getShape()
	{
		return shape;
	}

	public void setShape(int x)
	{
		shape = x;
	}

	public int getTextcolor()
	{
		return textColor;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String msg)
	{
		message = msg;
	}

	public boolean isMirror()
	{
		return mirror;
	}

	public void setMirror(boolean b)
	{
		mirror = b;
	}

	public int getImageBackgroundNo()
	{
		return imageBackgroundNo;
	}

	public int getImageForegroundNo()
	{
		return imageForegroundNo;
	}

	public void setFont(int font)
	{
		this.font = font;
	}

	public void setForegroundImageNo(int position)
	{
		imageForegroundNo = position;
	}

	public void setBackgroundImageNo(int position)
	{
		imageBackgroundNo = position;
	}

	public static final int SQUARED_SHAPE = 0;

	public static final int CIRCULAR_SHAPE = 1;


	/**
	 * Positions 0 to 11 map to drawable resource ids. Any other position, including the config's
	 * -1 for no image, returns 0, which is never a valid resource id.
	 */
	public int getImageFromPosition(int position)
	{
		switch (position)
		{
			case 0:
				return R.drawable.uuuauauyooeuauua;
			case 1:
				return R.drawable.eoayaaaaeuoyyeuo;
			case 2:
				return R.drawable.aeoeyeeyeayuaeyu;
			case 3:
				return R.drawable.eueoyoaueyueeuye;
			case 4:
				return R.drawable.eaaoayeeaoaoyuye;
			case 5:
				return R.drawable.eyeuoouyuaeeaoyo;
			case 6:
				return R.drawable.ayoyueoaoeouaoee;
			case 7:
				return R.drawable.eoouyyoeooayuyyy;
			case 8:
				return R.drawable.ouoeayyuoueeuaya;
			case 9:
				return R.drawable.uoyoyaoeyauueaee;
			case 10:
				return R.drawable.eeeooouaaeyyaoyo;
			case 11:
				return R.drawable.aeuyuuyuuaoouuay;
			default:
				return 0;
		}
	}

	/**
	 * Created eagerly, so getInstance and loadFromConfig both use this one object and every holder
	 * sees the values last loaded.
	 */
	private static MarqueeParameters sharedInstance = new MarqueeParameters();

	static MarqueeParameters getInstance()
	{
		return sharedInstance;
	}

	/**
	 * Makes a shallow copy, and because the class implements Cloneable the null branch is not
	 * reached.
	 */
	@Override
	public MarqueeParameters clone()
	{
		try
		{
			return (MarqueeParameters) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	/**
	 * Assigns all 17 fields, private image numbers included, leaving dest equal to this.
	 */
	public void copyTo(MarqueeParameters dest)
	{
		dest.bckColor = bckColor;
		dest.backgroundImageEnable = backgroundImageEnable;
		dest.foregroundImageEnable = foregroundImageEnable;
		dest.blink = blink;
		dest.imageBackgroundNo = imageBackgroundNo;
		dest.imageForegroundNo = imageForegroundNo;
		dest.message = message;
		dest.mirror = mirror;
		dest.shape = shape;
		dest.speed = speed;
		dest.straightDirection = straightDirection;
		dest.textColor = textColor;
		dest.ballSize = ballSize;
		dest.ballSpacing = ballSpacing;
		dest.font = font;
		dest.emptySpaceAtEnds = emptySpaceAtEnds;
		dest.fontSize = fontSize;
	}

	/**
	 * Names fonts 0 to 11 in the same order as getFontTypeFace, and other numbers give an empty
	 * string.
	 */
	public static String getFontName(int font)
	{
		switch (font)
		{
			case 0:
				return "Default";
			case 1:
				return "RobotoRegular";
			case 2:
				return "LemonMilk";
			case 3:
				return "DigitalPlay";
			case 4:
				return "OldLondon";
			case 5:
				return "ArcadeRounded";
			case 6:
				return "Theminion";
			case 7:
				return "ItalianBreakfastRegular";
			case 8:
				return "Grobold";
			case 9:
				return "Commo64";
			case 10:
				return "Intransitive";
			case 11:
				return "MacizoCompany";
		}
		return "";
	}

	/**
	 * Index 0 and 1 line up with SQUARED_SHAPE and CIRCULAR_SHAPE.
	 */
	public static final CharSequence[] PIXEL_TYPES_LIST =
	{ "Square", "Circle" };

	public static final CharSequence[] COLOR_TYPES_LIST =
	{ "Color", "Bitmap" };

	/**
	 * Font 0 is the system sans-serif, and 1 to 11 each load their asset file through
	 * createFromAsset on every call. Other numbers return null.
	 */
	public static Typeface getFontTypeFace(Context ctx, int font)
	{
		switch (font)
		{
			case 0:
				return Typeface.SANS_SERIF;
			case 1:
				return Typeface.createFromAsset(ctx.getAssets(), "RobotoRegular.ttf");
			case 2:
				return Typeface.createFromAsset(ctx.getAssets(), "LemonMilk.otf");
			case 3:
				return Typeface.createFromAsset(ctx.getAssets(), "DigitalPlay.ttf");
			case 4:
				return Typeface.createFromAsset(ctx.getAssets(), "OldLondon.ttf");
			case 5:
				return Typeface.createFromAsset(ctx.getAssets(), "ArcadeRounded.ttf");
			case 6:
				return Typeface.createFromAsset(ctx.getAssets(), "Theminion.otf");
			case 7:
				return Typeface.createFromAsset(ctx.getAssets(), "ItalianBreakfastRegular.ttf");
			case 8:
				return Typeface.createFromAsset(ctx.getAssets(), "Grobold.ttf");
			case 9:
				return Typeface.createFromAsset(ctx.getAssets(), "Commo64.ttf");
			case 10:
				return Typeface.createFromAsset(ctx.getAssets(), "Intransitive.ttf");
			case 11:
				return Typeface.createFromAsset(ctx.getAssets(), "MacizoCompany.otf");
		}
		return null;
	}

	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}

	public static void loadFromConfig(MarqueeConfig cx, boolean isPreview)
	{

		// Fills the shared instance in place rather than returning a new one.
		MarqueeParameters cfg = MarqueeParameters.getInstance();

		cfg.setBckColor(cx.backColor);
		cfg.setTextColor(cx.dotColor);

		// With the default size 30 and integer division, full screen gives (30 + 4) / 1 + 2 = 36
		// and preview gives 34 / 2 + 2 = 19.
		int nPixelSize = (cx.nPixelSize + 4) / (isPreview ? 2 : 1) + 2;

		// frame delay grows quadratically as the configured speed drops, scaled by pixel size
		float f = (100 - cx.nAnimSpeed) * (100 - cx.nAnimSpeed) / 100 + 1;
		f *= nPixelSize;

		// The squared term in f is computed in int math before it becomes a float. At default
		// speed 60 on full screen, 40 * 40 / 100 + 1 = 17, times 36 is 612, and 612 / 2 / 10 gives
		// 30. Speed 100 gives 36 / 20, which truncates to 1, and max keeps the result at least 1.
		cfg.setSpeed(Math.max(1, (int) (f / (isPreview ? 1 : 2) / 10)));
		cfg.setShape(cx.shape);
		cfg.setStraightDirection(!cx.backwardAnim);
		cfg.setMirror(cx.mirrorText);
		cfg.setMessage(cx.textMessage);
		cfg.setBallSize(nPixelSize);
		cfg.setBallSpacing(0);
		cfg.setBlink(cx.blinking);
		cfg.setFont(cx.nFontNo);
		cfg.setFontSize(25 + cx.nFontSize * 2);
		// A negative image number, as in the default background -1, disables that layer, and the
		// number is stored either way.
		cfg.setBackgroundImageEnable(cx.nBackgroundImage >= 0);
		cfg.setBackgroundImageNo(cx.nBackgroundImage);
		cfg.setForegroundImageEnable(cx.nForegroundImage >= 0);
		cfg.setForegroundImageNo(cx.nForegroundImage);
		cfg.setEmptySpaceAtEnds(true);

	}

}
