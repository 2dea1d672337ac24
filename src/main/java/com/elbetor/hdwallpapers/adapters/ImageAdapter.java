/*
 * Binds each Image to a grid cell: the view count, the plus-one count in the stars label, and a
 * thumbnail requested from AppTools at the width fixed when the adapter was built. Rows are
 * recycled or inflated from the constructor's layout id, and the shared ImageLoader fills the
 * image view asynchronously.
 */
package com.elbetor.hdwallpapers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbetor.hdwallpapers.R;
import com.elbetor.hdwallpapers.model.Image;
import com.elbetor.hdwallpapers.tools.AppTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Draws a grid cell: the thumbnail at the column's width and the image's counters.
 */
public class ImageAdapter extends ArrayAdapter<Image> {

	private ArrayList<Image> objects;
	private ImageLoader imageLoader;
	private int imageWidth;
	private int layout;

	public ImageAdapter(Context context, int textViewResourceId,
			ArrayList<Image> objects, ImageLoader imageLoader, int imageWidth) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.imageLoader = imageLoader;
		// Fixed for the adapter's life; a change in column width needs a new adapter.
		this.imageWidth = imageWidth;
		this.layout = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layout, null);
		}

		Image o = objects.get(position);
		if (o != null) {
			((TextView) v.findViewById(R.id.txtImageViews)).setText("" + o.getViews());
			((TextView) v.findViewById(R.id.txtImageStars)).setText("" + o.getPlusOne());
			// Only the width goes into the URL, for example 360 for a 360-pixel column, so the
			// height follows from the server's scaling.
			imageLoader.displayImage(AppTools.getImageUrlW(o.getID(), imageWidth),
					(ImageView) v.findViewById(R.id.imgImage));
		}
		return v;
	}
}
