/*
 * Binds the apps list to rows. It reuses the recycled row or inflates the layout id passed to the
 * constructor, then sets the name text and asks the given ImageLoader to fetch the icon URL into
 * the icon view. The list is also passed to the ArrayAdapter superclass, so the count and getView
 * index the same data.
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
import com.elbetor.hdwallpapers.model.AppItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A row of the apps list: the app's icon and name.
 */
public class AppAdapter extends ArrayAdapter<AppItem> {

	private ArrayList<AppItem> objects;
	private ImageLoader imageLoader;
	private int layout;

	public AppAdapter(Context context, int textViewResourceId,
			ArrayList<AppItem> objects, ImageLoader imageLoader) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.imageLoader = imageLoader;
		// The id is used as the whole row layout, not as a TextView, so that layout must contain
		// txtAppName and imgAppIcon.
		this.layout = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the layout_ attributes on the row's root are not applied.
			v = vi.inflate(layout, null);
		}

		AppItem o = objects.get(position);
		// A null item leaves a recycled row showing whatever it held before.
		if (o != null) {
			((TextView) v.findViewById(R.id.txtAppName)).setText(o.getName());
			imageLoader.displayImage(o.getIcon(), (ImageView) v.findViewById(R.id.imgAppIcon));
		}
		return v;
	}
}
