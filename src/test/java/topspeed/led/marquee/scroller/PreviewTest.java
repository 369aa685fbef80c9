/*
 * Drives MainActivity's controls through its views and reads the results off frames drawn on a
 * FakeSurface. A test types text or moves a control, then starts the preview with surfaceCreated
 * on a fresh fake holder. It waits for posted frames and measures their lit pixels by row or by
 * column. tearDown ends a preview a test started by passing the last holder made to
 * surfaceDestroyed.
 */
package topspeed.led.marquee.scroller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static topspeed.led.marquee.scroller.FakeSurface.lit;
import static topspeed.led.marquee.scroller.FakeSurface.sum;

/** What MainActivity's preview draws, on the bitmap behind the surface (jobs 2 to 8 and 12). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    private MainActivity activity;
    private FakeSurface surface;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        if (surface != null) activity.surfaceDestroyed(surface.holder);
    }

    private void startPreview() {
        surface = new FakeSurface();
        activity.surfaceCreated(surface.holder);
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.oauaaoyoeeouoooy)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    /**
     * Expects at least one non-zero count; an all-zero array runs off the end and throws.
     */
    private static int first(int[] counts) {
        int i = 0;
        while (counts[i] == 0) i++;
        return i;
    }

    private static int last(int[] counts) {
        int i = counts.length - 1;
        while (counts[i] == 0) i--;
        return i;
    }

    /** Lit pixels per row: the top half of the lit rows against the bottom half. */
    private static boolean topHeavy(Bitmap frame) {
        int[] rows = lit(frame, true);
        int first = first(rows), last = last(rows);
        int top = 0, bottom = 0;
        for (int y = first; y <= last; y++) {
            // Rows on either side of the midpoint of the lit span are summed: with first 10 and
            // last 20 the midpoint is 15, so rows 10 to 14 go to top, rows 16 to 20 to bottom and
            // row 15 to neither.
            if (2 * y < first + last) top += rows[y];
            else if (2 * y > first + last) bottom += rows[y];
        }
        return top > bottom;
    }

    @Test
    public void bannerTextLightsLedsAndAnEditChangesThem() throws Exception {
        startPreview();
        Bitmap frame = surface.litFrame();
        // The default foreground is image 2, a solid yellow, over the default background colour.
        int[] pixels = new int[400 * 200];
        frame.getPixels(pixels, 0, 400, 0, 0, 400, 200);
        // One exact yellow pixel and one background pixel anywhere in the frame are enough.
        boolean yellow = false, back = false;
        for (int p : pixels) {
            yellow |= p == 0xffffeb3b;
            back |= p == FakeSurface.BACK;
        }
        assertTrue(yellow && back);

        // A blank text must leave every one of the next 40 frames without a lit pixel.
        type(" ");
        for (Bitmap blank : surface.frames(40)) assertEquals(0, sum(lit(blank, true)));
    }

    @Test
    public void mirrorStaysAppliedAfterAnEdit() throws Exception {
        type("LLLLLLLLLLLL");
        startPreview();
        // L has its stroke at the foot, so unflipped its lit rows weigh toward the bottom.
        assertTrue(!topHeavy(surface.litFrame()));
        // The check box must turn the text upside down, and retyping at 232 must not undo it.
        click(R.id.uaaoauueyuoyauou);
        assertTrue(topHeavy(surface.litFrame()));
        type("LLLLLLLLLLLLLLLL");
        assertTrue(topHeavy(surface.litFrame()));
    }

    @Test
    public void blinkingHidesTheTextInSomeFrames() throws Exception {
        type("I Love You ! I Love You !");
        startPreview();
        // Waits until the text is on screen, so blank frames at startup are not taken for blinks.
        surface.litFrame();
        for (Bitmap frame : surface.frames(20)) assertTrue(sum(lit(frame, true)) > 0);
        click(R.id.yoyeueayyoauuouo);
        int blank = 0;
        // After the click, at least 5 of the next 40 frames must show no lit pixel.
        for (Bitmap frame : surface.frames(40)) if (sum(lit(frame, true)) == 0) blank++;
        assertTrue("blank frames: " + blank, blank >= 5);
    }

    /** The mean x of the lit pixels in the first frame that lights the text. */
    private int entryX() throws Exception {
        // litFrame ensures at least one lit pixel, so the division never is by zero; 2 lit pixels
        // at x 300 and 2 at x 310 give (600 + 620) / 4 = 305.
        int[] columns = lit(surface.litFrame(), false);
        long weighted = 0;
        for (int x = 0; x < columns.length; x++) weighted += (long) x * columns[x];
        return (int) (weighted / sum(columns));
    }

    @Test
    public void backwardScrollingEntersFromTheLeft() throws Exception {
        startPreview();
        // By default the text must first show in the right half of the 400-pixel width.
        assertTrue(entryX() > 200);
        // The preview is stopped before the click and started on a new surface, so the entry is
        // measured again from the first frames; tearDown then ends the second surface.
        activity.surfaceDestroyed(surface.holder);
        click(R.id.uuoyoeueauoaueua);
        startPreview();
        assertTrue(entryX() < 200);
    }

    /** LED rows: runs of lit pixels down the first column of LEDs. */
    private static int ledRows(Bitmap frame) {
        int runs = 0;
        // Counts each place down column 1 where a non-black pixel starts, at the top or below a
        // black one; 10 LED rows on 200 pixels make each LED 20 pixels high.
        for (int y = 0; y < frame.getHeight(); y++) {
            if (frame.getPixel(1, y) != Color.BLACK && (y == 0 || frame.getPixel(1, y - 1) == Color.BLACK)) runs++;
        }
        return runs;
    }

    @Test
    public void speedSetsTheFrameDelay() throws Exception {
        startPreview();
        int delay = MarqueeParameters.getInstance().getSpeed();
        seek(R.id.ooeauooyyyeyuyoy, 0);
        // Progress 0 must give a larger getSpeed value than the default.
        assertTrue(MarqueeParameters.getInstance().getSpeed() > delay);
        // The fastest speed with the smallest dots still draws.
        seek(R.id.ooeauooyyyeyuyoy, 100);
        seek(R.id.uuoyeeuouayyyeuo, 0);
        // Two posts within 20 seconds show that drawing goes on at this setting.
        surface.frames(2);
    }

    @Test
    public void dotSizeSetsTheNumberOfLedRows() throws Exception {
        startPreview();
        assertEquals(10, ledRows(surface.frames(1).get(0)));
        seek(R.id.uuoyeeuouayyyeuo, 0);
        // Progress 0 must give 50 rows, 4 pixels each on the 200-pixel height.
        assertEquals(50, ledRows(surface.frames(1).get(0)));
    }

    /** The height of the lit text: all its columns are full-height stems. */
    private int textHeight() throws Exception {
        int[] rows = lit(surface.litFrame(), true);
        // The span from first to last lit row; with only I, every lit column runs full height, so
        // the span is the glyph height.
        return last(rows) - first(rows);
    }

    @Test
    public void fontSizeSetsTheTextHeight() throws Exception {
        type("IIIIIIIIIIIIIIIIIIII");
        startPreview();
        int height = textHeight();
        seek(R.id.oaeuyeyeueooaoau, 0);
        assertTrue(textHeight() < height);
    }

    @Test
    public void circleDotsLeaveTheCellCentreDark() throws Exception {
        startPreview();
        // With the default 10 rows, (10, 10) is the centre of the first 20-pixel cell: square dots
        // light it, and after item 1 of the shape list the circle must leave it black.
        assertNotEquals(Color.BLACK, surface.frames(1).get(0).getPixel(10, 10));
        click(R.id.aaeyaoueoyyuyeaa);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Circle", ((TextView) activity.findViewById(R.id.yaaoaeaoeauoaeao)).getText().toString());
        assertEquals(Color.BLACK, surface.frames(1).get(0).getPixel(10, 10));
    }

    @Test
    public void playSavesAndTheMarqueeDrawsThemFullScreen() throws Exception {
        // Progress 60 is set before play so the saved config can be checked for it.
        seek(R.id.uuoyeeuouayyyeuo, 60);
        click(R.id.eeyeuouoouaooaoa);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1300, started.requestCode);
        assertEquals(60, MarqueeConfig.load(activity).nPixelSize);

        MarqueeActivity marquee = Robolectric.buildActivity(MarqueeActivity.class, started.intent).setup().get();
        // The marquee must have no action bar and must set the full-screen window flag.
        assertNull(marquee.getSupportActionBar());
        assertTrue((marquee.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        FakeSurface full = new FakeSurface();
        marquee.surfaceCreated(full.holder);
        // The finally block ends the marquee's drawing on the surface even if an assertion fails.
        try {
            // Full screen, dot size 60 makes LEDs of 66 pixels: 3 rows on 200.
            assertEquals(3, ledRows(full.frames(1).get(0)));
            assertTrue(sum(lit(full.litFrame(), true)) > 0);
        } finally {
            marquee.surfaceDestroyed(full.holder);
        }
        // Back must finish the marquee.
        marquee.onBackPressed();
        assertTrue(marquee.isFinishing());
    }
}
