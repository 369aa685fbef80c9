/*
 * Fills a list with the names that MarqueeParameters gives for font numbers 0 to 11 and opens it
 * with the config's current font checked. A tap writes the tapped index into that same config
 * object, then asks the activity to redraw from it, then closes the dialog.
 */
package topspeed.led.marquee.scroller;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The font chooser: a single-choice list of the fonts of MarqueeParameters. A tap stores the font
 * in the config and refreshes the screen and the preview.
 */
public class ConfigEditorDialog {

    private final Context context;

    public ConfigEditorDialog(Context context) {
        this.context = context;
    }

    public void showAndGo(final MarqueeConfig config, final MainActivity activity) {
        CharSequence[] fonts = new CharSequence[12];
        for (int i = 0; i < fonts.length; i++) fonts[i] = MarqueeParameters.getFontName(i);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MaterialThemeDialog);
        alertDialogBuilder.setTitle(R.string.label_font_dialog);
        alertDialogBuilder.setSingleChoiceItems(fonts, config.nFontNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list position is stored as the font number, so the list order must match
                // getFontName's numbering.
                config.nFontNo = which;
                activity.updateFromCfg();
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }
}
