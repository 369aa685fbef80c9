/*
 * Launches MainActivity through Robolectric and checks that the font, dot shape and text fields
 * show their defaults. It then starts a preview on a FakeSurface and waits for three frames, and
 * the finally block calls surfaceDestroyed whether or not they arrive.
 */
package topspeed.led.marquee.scroller;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The start (job 1): the launcher opens MainActivity on the defaults and the preview draws. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnDefaultsWithLivePreview() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Default", ((TextView) activity.findViewById(R.id.aaoyuaayueoeeayu)).getText().toString());
        assertEquals("Square", ((TextView) activity.findViewById(R.id.yaaoaeaoeauoaeao)).getText().toString());
        assertEquals("I Love You !", ((EditText) activity.findViewById(R.id.oauaaoyoeeouoooy)).getText().toString());

        FakeSurface surface = new FakeSurface();
        activity.surfaceCreated(surface.holder);
        try {
            // frames fails after 20 seconds, so reaching the size check means three posts arrived.
            assertEquals(3, surface.frames(3).size());
        } finally {
            activity.surfaceDestroyed(surface.holder);
        }
    }
}
