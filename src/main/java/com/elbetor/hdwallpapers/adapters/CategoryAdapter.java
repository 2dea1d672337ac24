/*
 * Renders each Category as a row with its upper-cased name and an icon glyph looked up by name and
 * coloured from the category's colour string. The selection marker depends on the shared
 * SearchForm: when all or none of the categories are selected, the marker is hidden and every row
 * is drawn as selected. Otherwise each row shows a checked or empty check glyph matching its own
 * flag.
 */
package com.elbetor.hdwallpapers.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elbetor.hdwallpapers.R;
import com.elbetor.hdwallpapers.model.Category;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<Category>{
	
	private ArrayList<Category> objects;
	
	public CategoryAdapter(Context context, int textViewResourceId,
			ArrayList<Category> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		// Rows are inflated only when no recycled view is given; because recycled rows keep their
		// old state, both branches below set visibility and selection again.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_category, null);
		}
		
		Category o = objects.get(position);
		
		if(o!=null){
			
			((TextView) v.findViewById(R.id.txtCatName)).setText(o.getName().toUpperCase());
			((TextView) v.findViewById(R.id.txtCatIcon)).setText(AppTools.getStringResourceByName(o.getIcon()));
			((TextView) v.findViewById(R.id.txtCatIcon)).setTextColor(Color.parseColor(o.getIconColor()));
			
			if(SearchForm.getForm().isAllCategoriesSelected() || SearchForm.getForm().isAllCategoriesNotSelected()){
				v.findViewById(R.id.btnCatSelect).setVisibility(View.GONE);
				v.findViewById(R.id.txtCatName).setSelected(true);
				v.findViewById(R.id.btnCatSelect).setSelected(true);
			}else{
				
				if(o.isSelected()){
					((TextView) v.findViewById(R.id.btnCatSelect)).setText(getContext().getString(R.string.awesome_check));
				}else{
					((TextView) v.findViewById(R.id.btnCatSelect)).setText(getContext().getString(R.string.awesome_check_empty));
				}
				
				v.findViewById(R.id.txtCatName).setSelected(o.isSelected());
				v.findViewById(R.id.btnCatSelect).setSelected(o.isSelected());
				v.findViewById(R.id.btnCatSelect).setVisibility(View.VISIBLE);
			}
			
		}
			
		return v;
	}

}
