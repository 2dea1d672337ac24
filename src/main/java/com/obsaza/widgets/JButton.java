/*
 * A Button that, when inflated from XML, reads a font asset name from the CustomFontTxtView
 * styleable and applies it through FontFactory's cache. The one-argument constructor skips this
 * and keeps the default typeface.
 */
package com.obsaza.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.elbetor.hdwallpapers.R;
import com.obsaza.tools.FontFactory;

public class JButton extends Button {

	private static final String TAG = "CustomFont";

	public JButton(Context context) {
		super(context);
	}

	public JButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context, attrs);
	}

	public JButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context ctx, AttributeSet attrs) {
		// Index 0 of the CustomFontTxtView styleable names the font asset, as in JInput.
		TypedArray a = ctx.obtainStyledAttributes(attrs,
				R.styleable.CustomFontTxtView);
		String customFont = a.getString(0);
		setCustomFont(customFont);
		// TypedArray instances are pooled and must be recycled once their values have been read.
		a.recycle();
	}

	public boolean setCustomFont(String asset) {
		Typeface tf = null;
		try {
			tf = FontFactory.getInstance().getFont(asset);
		} catch (Exception e) {
			Log.e(TAG, "Error to get typeface: " + asset + ", " + e.getMessage());
			return false;
		}

		setTypeface(tf);
		return true;
	}
}
