/*
 * Sits between a drawing thread and a test. The proxy holder hands out canvases on one shared 400
 * by 200 bitmap, and each post wakes any waiting test, copying the bitmap first if a test is
 * recording. posted and frames share the object's monitor, so the drawing thread's posts and the
 * test's waits take turns.
 */
package topspeed.led.marquee.scroller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * Plays the host's part for a SurfaceView, which Robolectric never creates: a holder whose canvas
 * draws on a bitmap, keeping a copy of the frames that a test asks for.
 */
final class FakeSurface {
    static final int BACK = 0xff142014; // MarqueeConfig's default background colour

    final SurfaceHolder holder;
    /**
     * Every lockCanvas draws on this one bitmap, so a frame's pixels last only until the next
     * frame draws over them.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
    private List<Bitmap> recording;
    private int wanted;

    FakeSurface() {
        // Only lockCanvas and unlockCanvasAndPost do anything; every other call on the holder
        // returns null.
        holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) return new Canvas(bitmap);
                    if (method.getName().equals("unlockCanvasAndPost")) posted();
                    return null;
                });
    }

    private synchronized void posted() {
        // The copy keeps the frame, because the next lockCanvas draws over the same bitmap; posts
        // made while no test records, or after enough are kept, are dropped.
        if (recording != null && recording.size() < wanted) recording.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        // Wakes a waiting frames call even when nothing was kept, so it can check its deadline
        // again.
        notifyAll();
    }

    /** The next n frames that the drawing thread posts; fails after 20 seconds. */
    synchronized List<Bitmap> frames(int n) throws InterruptedException {
        // Only posts after this point count; frames drawn earlier are not kept.
        recording = new ArrayList<>();
        wanted = n;
        long deadline = System.currentTimeMillis() + 20000;
        while (recording.size() < n) {
            // The time left is worked out again on each pass, since wait can return early on any
            // notify: with 5 seconds gone, the next wait is for at most 15.
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) fail("only " + recording.size() + " of " + n + " frames were drawn");
            wait(left);
        }
        // Setting recording back to null stops posted from keeping frames until the next call.
        List<Bitmap> frames = recording;
        recording = null;
        return frames;
    }

    /** The first of the next 300 frames that lights LEDs of the text. */
    Bitmap litFrame() throws InterruptedException {
        // Each pass waits for one new frame under its own 20-second limit.
        for (int i = 0; i < 300; i++) {
            Bitmap frame = frames(1).get(0);
            if (sum(lit(frame, true)) > 0) return frame;
        }
        throw new AssertionError("no frame lit the text");
    }

    /** Pixels that are neither black nor the default background, counted per row or per column. */
    static int[] lit(Bitmap frame, boolean byRow) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] counts = new int[byRow ? h : w];
        // With w = 400, pixel 805 lies in row 805 / 400 = 2 and column 805 % 400 = 5.
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != Color.BLACK && pixels[i] != BACK) counts[byRow ? i / w : i % w]++;
        }
        return counts;
    }

    static int sum(int[] counts) {
        int sum = 0;
        for (int c : counts) sum += c;
        return sum;
    }
}
