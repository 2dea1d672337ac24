/*
 * Decimal input that shows a comma as the decimal separator and converts to and from float. Every
 * constructor attaches a WatcherWithComma, which after each edit keeps only the first comma,
 * restores the cursor and reports getValue to the optional OnChangeListener. getValue turns the
 * comma into a dot for Float.parseFloat, and setValue does the reverse.
 */
package com.obsaza.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class JDecimalInput extends JInput {
	public interface OnChangeListener {
		void onChange(float value);
	}
	
	private OnChangeListener onChangeListener; 
	 
	public void setOnChangeListener(OnChangeListener l){
		onChangeListener = l;
	}
	
	public JDecimalInput(Context context) {
		super(context);
		setWatcher();
	}

	public JDecimalInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWatcher();
	}

	public JDecimalInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWatcher();
	}

	private void setWatcher() {
		addTextChangedListener(new WatcherWithComma(this));
	}

	/**
	 * Empty text reads as 0, the same as a typed zero; "3,5" becomes "3.5" and parses to 3.5.
	 */
	public float getValue(){
		float out = 0;
		
		String val = getText().toString();
		if(val.equals("")){
			out = 0;
		}else
			try {
				out = Float.parseFloat(getText().toString().replace(",", "."));
			} catch (NumberFormatException e) {
				// A lone comma or minus sign, typed on the way to a number, reads as 0 too.
				out = 0;
			}
		
		return out;
	}
	
	/**
	 * Zero is shown as an empty field; 2.5 is written as "2,5".
	 */
	public void setValue(float val){
		if(val==0){
			setText("");
		}else{
			setText((val+"").replace(".", ","));
		}
	}

	public class WatcherWithComma implements TextWatcher {

		private boolean hasFractionalPart;

		private static final String TAG = "NumberTextWatcher";

		private DecimalFormat df;
		private DecimalFormat dfnd;
		private EditText et;

		private NumberFormat formatter;

		public WatcherWithComma(EditText et) {
			df = new DecimalFormat("##,##0.00");
			dfnd = new DecimalFormat("#,##");

			DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
			otherSymbols.setDecimalSeparator(',');
			otherSymbols.setGroupingSeparator('.');

			formatter = NumberFormat.getCurrencyInstance(Locale.GERMAN);

			this.et = et;
			hasFractionalPart = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Removing the watcher while setText runs keeps the rewrite from re-entering
			// afterTextChanged; re-adding it after the try means a failure still leaves the field
			// watched.
			et.removeTextChangedListener(this);
			try {
				// Keep only the first comma as decimal separator
				String v = et.getText().toString()
						.replaceFirst(",", "A")

						.replaceAll(",", "")

						.replace("A", ",");

				// Example: "1,2,3" becomes "1,23". The cursor is read before setText moves it,
				// then clamped to the new, possibly shorter, length.
				int cp = et.getSelectionStart();
				et.setText(v);

				if (cp < v.length())
					et.setSelection(cp); 
				else 
					et.setSelection(v.length());
				
				if(onChangeListener!=null){
					onChangeListener.onChange(getValue());
				}
			} catch (Exception ex) {
			}
			et.addTextChangedListener(this);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().contains(
					String.valueOf(df.getDecimalFormatSymbols()
							.getDecimalSeparator()))) {
				hasFractionalPart = true;
			} else {
				hasFractionalPart = true;
			}
		}

	}
}
