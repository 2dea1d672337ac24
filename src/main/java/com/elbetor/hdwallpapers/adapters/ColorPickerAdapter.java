/*
 * Binds each colour to a row from the layout given to the constructor: its swatch view gets the
 * colour's hex value as a background, and its text view gets the colour's name. Recycled rows are
 * reused as they are and only rebound.
 */
package com.elbetor.hdwallpapers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elbetor.hdwallpapers.R;
import com.elbetor.hdwallpapers.model.Color;

import java.util.ArrayList;

/**
 * A row of the colour picker: the colour's swatch and its name.
 */
public class ColorPickerAdapter extends ArrayAdapter<Color> {

	private ArrayList<Color> objects;
	private int layout;

	public ColorPickerAdapter(Context context, int textViewResourceId,
			ArrayList<Color> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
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

		Color o = objects.get(position);
		if (o != null) {
			// parseColor accepts forms such as "#ff0000", which paints a red swatch; any text it
			// cannot parse throws IllegalArgumentException.
			v.findViewById(R.id.txtColorColor).setBackgroundColor(android.graphics.Color.parseColor(o.getHex()));
			((TextView) v.findViewById(R.id.txtColorName)).setText(o.getName());
		}
		return v;
	}
}
