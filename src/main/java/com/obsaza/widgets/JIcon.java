/*
 * Icon text view whose typeface, when inflated from XML, becomes the webhostinghub-glyphs.ttf font
 * fetched from FontFactory, so its text renders as that font's glyphs. The Context-only
 * constructor skips this step and leaves the default typeface until setCustomFont is called.
 */
package com.obsaza.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.obsaza.tools.FontFactory;

public class JIcon extends TextView {

	public JIcon(Context context) {
		super(context);
	}

	public JIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context, attrs);
	}

	public JIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context ctx, AttributeSet attrs) {
		setCustomFont("webhostinghub-glyphs.ttf");
	}

	public boolean setCustomFont(String asset) {
		// The layout editor preview skips the font lookup, shows placeholder text and reports
		// false.
		if (isInEditMode() == true) {
			this.setText("<i>");
			return false;
		}

		Typeface tf = null;
		try {
			tf = FontFactory.getInstance().getFont(asset);
		} catch (Exception e) {
			Log.e("joules", "Error to get typeface: " + e.getMessage());
			return false;
		}

		setTypeface(tf);
		return true;
	}
}
