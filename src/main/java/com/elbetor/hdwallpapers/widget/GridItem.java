/*
 * Square cell for a grid: onMeasure hands the width spec to RelativeLayout as both dimensions, so
 * children lay out inside a square box, and then sets the measured height equal to the measured
 * width.
 */
package com.elbetor.hdwallpapers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GridItem extends RelativeLayout {

	public GridItem(Context context) {
		super(context);
	}

	public GridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Keeps the item square: height follows the measured width
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
