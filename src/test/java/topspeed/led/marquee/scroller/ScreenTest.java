/*
 * Checks MainActivity's dialogs by tapping rows and list items through Robolectric's latest-dialog
 * handle. It then reads back the row labels, swatches, MarqueeParameters values and started
 * intents. Each test runs with a preview that setUp starts on a fresh FakeSurface and tearDown
 * ends, so drawing goes on in the background while the dialogs are used.
 */
package topspeed.led.marquee.scroller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.refactor.library.SmoothCheckBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs, the menu, the rating prompt and the saved settings of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    private MainActivity activity;
    private final FakeSurface surface = new FakeSurface();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.surfaceCreated(surface.holder);
    }

    @After
    public void tearDown() {
        activity.surfaceDestroyed(surface.holder);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the click posted before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row, then the item at position in the list of the dialog that opens. */
    private AlertDialog choose(int row, int position) {
        // Row 0 skips the tap and works on the dialog already showing, such as a second list
        // opened by the first.
        if (row != 0) activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        return dialog;
    }

    /** Taps the row, Color, then the colour at position in the picker, and OK. */
    private void pickColour(int row, int position) {
        // Item 0 of the row's list opens the colour picker; OK then hands the picker's selected
        // colour on.
        choose(row, 0);
        press(choose(0, position), DialogInterface.BUTTON_POSITIVE);
    }

    private int swatch(int id) {
        return ((ColorDrawable) ((ImageView) activity.findViewById(id)).getBackground()).getColor();
    }

    @Test
    public void fontRowChoosesAFont() {
        // Item 3 must close the dialog and set font 3, shown as DigitalPlay.
        AlertDialog dialog = choose(R.id.ayuoouyoyeoyuaey, 3);
        assertTrue(!dialog.isShowing());
        assertEquals("DigitalPlay", text(R.id.aaoyuaayueoeeayu));
        assertEquals(3, MarqueeParameters.getInstance().font);
    }

    @Test
    public void foregroundTakesAColourOrAnImage() {
        pickColour(R.id.yeaeueoyayoaeoee, 4);
        // The picker's rows sit 360 / density degrees apart, so position 4 giving hue 120 means 12
        // colours 30 degrees apart; position 8 then gives 240.
        int green = Color.HSVToColor(new float[]{120f, 1f, 1f});
        assertEquals(green, MarqueeParameters.getInstance().getTextcolor());
        assertTrue(!MarqueeParameters.getInstance().isForegroundImageEnable());
        assertEquals("Color", text(R.id.yeayyuaaeaouyuye));
        assertEquals(green, swatch(R.id.eeyuyuayuoyyeuea));

        // Item 1 of the row opens a second list of images, where item 5 is chosen.
        choose(R.id.yeaeueoyayoaeoee, 1);
        choose(0, 5);
        assertEquals(5, MarqueeParameters.getInstance().getImageForegroundNo());
        assertEquals("Bitmap", text(R.id.yeayyuaaeaouyuye));
    }

    @Test
    public void backgroundTakesAColourOrAnImage() {
        choose(R.id.eeaouyuueoyaoyye, 1);
        choose(0, 7);
        assertEquals(7, MarqueeParameters.getInstance().getImageBackgroundNo());
        assertEquals("Bitmap", text(R.id.ooyyyoyaaeaueaau));

        // A colour picked after an image must switch the background back to colour mode.
        pickColour(R.id.eeaouyuueoyaoyye, 8);
        int blue = Color.HSVToColor(new float[]{240f, 1f, 1f});
        assertEquals(blue, MarqueeParameters.getInstance().getBackgroundcolor());
        assertTrue(!MarqueeParameters.getInstance().isBackgroundImageEnable());
        assertEquals("Color", text(R.id.ooyyyoyaaeaueaau));
        assertEquals(blue, swatch(R.id.yaauoeeaoyeaeyya));
    }

    /** The marquee returns to MainActivity with request code 1300. */
    private AlertDialog returnFromMarquee(MainActivity main) {
        main.findViewById(R.id.eeyeuouoouaooaoa).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // A return with RESULT_CANCELED and no data is enough; the dialog read is the latest one
        // shown, or null if none was.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratingPromptShowsOnlyAfterAFewLaunches() {
        // setUp's activity is the first launch, so no prompt appears yet.
        assertNull(returnFromMarquee(activity));
        // Two more launches bring the count to three, the stub's threshold, so the third
        // activity's return shows the prompt.
        Robolectric.setupActivity(MainActivity.class);
        MainActivity third = Robolectric.setupActivity(MainActivity.class);
        AlertDialog prompt = returnFromMarquee(third);
        assertTrue(prompt.isShowing());
        // Rate must open the package's store page.
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals("market://details?id=topspeed.led.marquee.scroller", store.getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.ooyeouaaueauaeoa));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent comes wrapped in a chooser, and the link is its EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=topspeed.led.marquee.scroller"));
    }

    @Test
    public void moreAppsIsHandedToTheSdk() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.uoouyouoeyeueaue));
        // The stubbed SDK does nothing, so no activity is started for this item.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsLastAcrossLaunches() {
        ((EditText) activity.findViewById(R.id.oauaaoyoeeouoooy)).setText("Hello");
        activity.findViewById(R.id.uaaoauueyuoyauou).performClick();
        ((SeekBar) activity.findViewById(R.id.ooeauooyyyeyuyoy)).setProgress(80);
        // Back must finish the activity; the next launch must restore the text, the check box and
        // the progress set above.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Hello", ((EditText) next.findViewById(R.id.oauaaoyoeeouoooy)).getText().toString());
        assertTrue(((SmoothCheckBox) next.findViewById(R.id.uaaoauueyuoyauou)).isChecked());
        assertEquals(80, ((SeekBar) next.findViewById(R.id.ooeauooyyyeyuyoy)).getProgress());
    }
}
