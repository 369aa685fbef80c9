/*
 * Turns an ImageOption array into list rows that each show only the option's drawable. Rows come
 * from the image_pick_item layout, and recycled rows are reused through a ViewHolder kept in the
 * row's tag.
 */
package topspeed.led.marquee.scroller.imgpick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import topspeed.led.marquee.scroller.R;

public class ImagePickAdapter extends ArrayAdapter<ImageOption>{

	private static final int RESOURCE = R.layout.image_pick_item;

	private LayoutInflater inflater;

	/**
	 * Holds the views for adapter.
	 */
	static class ViewHolder {
		ImageView img;
	}

	public ImagePickAdapter(Context context, ImageOption[] objects) {
		// The same layout given to the superclass is the one getView inflates.
		super(context, RESOURCE, objects);

		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Only a new row is inflated and searched for its ImageView; the holder in its tag spares
		// recycled rows that lookup.
		if (convertView == null) {
			view = inflater.inflate(RESOURCE, null);

			holder = new ViewHolder();

			holder.img = view.findViewById(R.id.image_pick_img);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		ImageOption option = getItem(position);

		// Recycled rows keep their old drawable until this call replaces it.
		holder.img.setImageDrawable(option.getImg());

		return view;
	}

}
