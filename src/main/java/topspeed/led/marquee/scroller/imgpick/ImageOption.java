/*
 * Pairs a drawable with the integer stored when it is picked; both are set once and only read.
 */
package topspeed.led.marquee.scroller.imgpick;

import android.graphics.drawable.Drawable;

public class ImageOption {
	private Drawable _img;
	private int _val;
	public ImageOption(Drawable img, int val) {
		_img=img;
		_val=val;
	}
	public Drawable getImg() {
		return _img;
	}
	public int getVal() {
		return _val;
	}
}
