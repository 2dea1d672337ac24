/*
 * Renders each Filter as a row with its name and a preview image. The image is chosen by an exact,
 * case-sensitive match of the name against a fixed set of filter names, grouped as warp, artistic,
 * blur and colour filters. Rows are reused through convertView and inflated from item_filter only
 * when none is offered.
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
import com.elbetor.hdwallpapers.model.Filter;

import java.util.ArrayList;

public class FilterPickerAdapter extends ArrayAdapter<Filter>{

	private ArrayList<Filter> objects;
	
	public FilterPickerAdapter(Context context, int textViewResourceId,
			ArrayList<Filter> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_filter, null);
		}
		
		// A null entry returns the row untouched, so a recycled row keeps its previous name and
		// image.
		Filter o = objects.get(position);
		
		if(o!=null){
			
			((TextView) v.findViewById(R.id.txtFilterName)).setText(o.getName());
			
			// The checks are independent ifs, not else-ifs, so each name is compared against all
			// of them. A name outside this list sets no image, so a recycled row keeps the preview
			// of the filter it showed before; a new filter needs its own branch here and its own
			// drawable.
			if(o.getName().equals("None"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_none));
			if(o.getName().equals("Grayscale"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_grayscale));
			if(o.getName().equals("Invert"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_invert));
				
			//Warp
			if(o.getName().equals("Diffuse"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_diffuse));
			// Drawable names do not always follow the filter name (Kaleidoscope uses
			// filter_kaleydo, 8 BIT uses filter_block), so the resource must be looked up here
			// rather than built from the name.
			if(o.getName().equals("Kaleidoscope"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_kaleydo));
			if(o.getName().equals("Marble"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_marble));
			if(o.getName().equals("Pinch"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_pinch));
			if(o.getName().equals("Polar"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_polar));
			if(o.getName().equals("Ripple"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_riple));
			if(o.getName().equals("Twirl"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_twirl));
			
			//Artistic
			if(o.getName().equals("8 BIT"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_block));
			if(o.getName().equals("Crystallize"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_crystal));
			if(o.getName().equals("Noise"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_noise));
			
			//Blur
			if(o.getName().equals("Blur"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_blur));
			// Matching is exact, so "Motion Blur" needs its space and capitals and does not also
			// match the plain "Blur" check above.
			if(o.getName().equals("Motion Blur"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_motion));
			
			//Filters
			if(o.getName().equals("Sepia"))
				((ImageView) v.findViewById(R.id.imgFilter)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.filter_sepia));
			
		}
			
		return v;
	}
	
	
}
