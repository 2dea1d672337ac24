/*
 * Button that opens a single-choice dialog over a string list and shows the chosen string as its
 * text. The list comes only from setValues, which also resets the selection; each constructor
 * wires clicks to the picker, which builds an ArrayAdapter over the current list. Picking a
 * different item runs doSelect and then the optional OnChangeListener.
 */
package com.obsaza.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class JSelectList extends JButton {
	public interface OnChangeListener {
		void onChange(int value);
	}
	
	private OnChangeListener onChangeListener; 
	
	public JSelectList(Context context) {
		super(context);
		onCreate(context, null);
	}

	public JSelectList(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate(context, attrs);
	}

	public JSelectList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreate(context, attrs);
	} 

	private String dialogTitle;
	private ArrayList<String> values;
	public int selected = 0;

	public ArrayList<String> getValues() {
		return values;
	}

	/**
	 * values must be non-null, since isEmpty is called on it before any check.
	 */
	public void setValues(ArrayList<String> values) {
		this.values = values;
		// A new list resets the selection to the first item; an empty list clears it.
		doSelect(values.isEmpty() ? -1 : 0);
	}

	public void setOnChangeListener(OnChangeListener l){
		onChangeListener = l;
	}
	
	private void onCreate(final Context context, AttributeSet attrs) {
		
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
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), 
		        android.R.layout.select_dialog_singlechoice, 
		        values);
		builder.setSingleChoiceItems(adapter, selected,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						// Picking the already selected item only dismisses the dialog, so the
						// listener fires only on a real change.
						if(selected!=index){
							doSelect(index);
							
							if(onChangeListener!=null){
								onChangeListener.onChange(index);
							}
						}
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void doSelect(int index) {
		// A negative index, used for an empty list, sets selected to -1 but leaves the previous
		// text on the button.
		if(index>=0)
			setText(values.get(index));
		selected = index;
	}
	
	public void setValue(int index){
		try {
			// Out-of-range indexes or a null list are caught and printed, leaving selected as it
			// was.
			doSelect(index);
		} catch (Exception e) {
			e.printStackTrace();
		}		 
	}

	public int getValue() {
		return selected;
	}
}
