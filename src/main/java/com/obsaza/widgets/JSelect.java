/*
 * Button that opens a single-choice dialog over a list of texts and shows the chosen entry as its
 * own text. When inflated, it loads an array resource and a dialog title named by the jSelect
 * styleable and selects entry 0; every constructor then wires clicks to the picker. Picking an
 * item goes through doSelect and then the optional OnChangeListener.
 */
package com.obsaza.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.elbetor.hdwallpapers.R;

public class JSelect extends JButton {
	public interface OnChangeListener {
		void onChange(int value);
	}
	
	private OnChangeListener onChangeListener; 
	
	public JSelect(Context context) {
		super(context);
		onCreate(context, null);
	}

	public JSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate(context, attrs);
	}

	public JSelect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreate(context, attrs);
	}

	private String dialogTitle;
	private CharSequence[] types;
	public int selected = 0;

	public CharSequence[] getTypes() {
		return types;
	}

	/**
	 * Replacing the entries does not change selected or the shown text.
	 */
	public void setTypes(CharSequence[] types) {
		this.types = types;
	}

	public void setOnChangeListener(OnChangeListener l){
		onChangeListener = l;
	}
	
	private void onCreate(final Context context, AttributeSet attrs) {

		if (attrs !=null){
			final TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.jSelect);
	
			try{
				// A missing array attribute gives id 0, which getTextArray rejects; the empty
				// catch then leaves types unset.
				int id = a.getResourceId(0, 0);
				dialogTitle = a.getString(1);
	
	
				CharSequence[] entries = getResources().getTextArray(id);
				if (entries!=null){
					types = entries;
					doSelect(0);
				}
	
			}catch(Exception ex){
				
			}finally{
				a.recycle();
			}
		}
		
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPicker(v);
			}
		});
	}

	private void showPicker(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(dialogTitle);
		// The current selection is pre-checked; picking any item, even the same one, notifies the
		// listener and closes the dialog.
		builder.setSingleChoiceItems(types, selected,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						doSelect(index);
						if(onChangeListener!=null){
							onChangeListener.onChange(index);
						}
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void doSelect(int index) {
		// Throws if types is null or the index is out of range, leaving selected as it was; only
		// setValue catches this.
		setText(types[index]);
		selected = index;
	}
	
	public void setValue(int index){
		try {
			doSelect(index);
		} catch (Exception e) {
			e.printStackTrace();
		}		 
	}

	public int getValue() {
		return selected;
	}
}
