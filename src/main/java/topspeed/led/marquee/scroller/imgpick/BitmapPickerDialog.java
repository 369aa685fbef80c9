/*
 * Shows a single-choice dialog of twelve fixed drawables and stores the picked image's value in
 * the shared config as either the foreground or the background image. showBitmapDialog loads each
 * drawable through getImg, wraps it in an ImageOption whose value equals its list position, and
 * hands the array to ImagePickAdapter for the rows. A tap writes the value into config, calls
 * activity.updateFromCfg so the activity applies the change, then dismisses the dialog.
 */
package topspeed.led.marquee.scroller.imgpick;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import topspeed.led.marquee.scroller.R;
import topspeed.led.marquee.scroller.MainActivity;
import topspeed.led.marquee.scroller.MarqueeConfig;

public class BitmapPickerDialog {

	private static Drawable getImg(MainActivity activity, int id) {
        System.out.println("########## 3  ");
        Drawable dr=activity.getResources().getDrawable(id);
        // Gives the drawable fixed 48 by 48 pixel bounds before it is shown in a row.
        dr.setBounds(0, 0, 48, 48);
        return dr;
       }

    /**
     * isForeground equal to 1 targets the foreground image; any other number targets the
     * background. The stored config value is used directly as the checked row, which lines up
     * because each option's value equals its index.
     */
    public static void showBitmapDialog(final MainActivity activity, final MarqueeConfig config,final int isForeground) {

       final ImageOption[] imageOptions = {
    		   new ImageOption(getImg(activity, R.drawable.pick_img_0),0),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_1),1),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_2),2),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_3),3),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_4),4),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_5),5),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_6),6),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_7),7),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_8),8),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_9),9),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_10),10),
    		   new ImageOption(getImg(activity, R.drawable.pick_img_11),11)

       };

        ListAdapter adapter = new ImagePickAdapter(activity, imageOptions);

        // Preselect the image already set for this layer, else item 0
        new AlertDialog.Builder(activity)
        .setSingleChoiceItems(adapter, (
        		isForeground==1)?(
        		(config.nForegroundImage!=-1)?config.nForegroundImage:0):(
        		(config.nBackgroundImage!=-1)?config.nBackgroundImage:0), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                           // which is the tapped row's position, so tapping the third row gives
                           // which 2 and value 2.
                           int val=imageOptions[which].getVal();
                           if(isForeground==1) {
                           config.nForegroundImage=val;
                           // Config is written first so updateFromCfg reads the new choice.
                           activity.updateFromCfg();
                           }else {
                           config.nBackgroundImage=val;
                           activity.updateFromCfg();
                           }
                              dialog.dismiss();
                }
            }).show();
    }

}
