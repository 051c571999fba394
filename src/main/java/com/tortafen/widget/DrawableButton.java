/*
 * Button that reads up to four drawable resource ids from its layout attributes and shows each as
 * a compound drawable sized to the image_item_bound integer in dp. Every setter replaces all four
 * compound drawables, so only the last side set remains.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.tortafen.naviking.telemetrics.R;

import ui.styleable.StyleableIds;

public class DrawableButton extends android.widget.Button{

	public DrawableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyledAttributes(context, attrs);
	}

	private void applyStyledAttributes(Context context, AttributeSet attrs) {
		TypedArray styledAttrs = context.obtainStyledAttributes(
                attrs, StyleableIds.drawableButtonAttrs);
        // =====> indices
        // = 0 bottom drawable
        // = 1 left drawable
        // = 2 right drawable
        // = 3 top drawable
        int drawableId = 0;
        
        // Sides are applied left, top, right, bottom. Because each setter clears the others, a
        // layout giving both left and top shows only top, and a bottom drawable wins over all.
        drawableId = styledAttrs.getResourceId(1, 0);
        if(drawableId != 0)
        	setLeftDrawable(drawableId);
        
        drawableId = styledAttrs.getResourceId(3, 0);
        if(drawableId != 0)
        	setTopDrawable(drawableId);
        
        drawableId = styledAttrs.getResourceId(2, 0);
        if(drawableId != 0)
        	setRightDrawable(drawableId);
        
        drawableId = styledAttrs.getResourceId(0, 0);
        if(drawableId != 0)
        	setBottomDrawable(drawableId);
        
        // Returns the TypedArray to the shared pool; it must not be read after this.
        styledAttrs.recycle();
	}
	
	public void setBottomDrawable(int resId) {
		// Converts the bound from dp to pixels using the display density. A bound of 24 at density
		// 2.0 gives 48.0, which the cast turns into a 48 by 48 pixel square.
		final float imageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				getResources().getInteger(R.integer.image_item_bound), getResources()
				.getDisplayMetrics());
		// resId must name a drawable, because the result is used without a null check.
		Drawable imageDrawable = ContextCompat.getDrawable(getContext(), resId);
		imageDrawable.setBounds(0, 0, (int)imageSize, (int)imageSize);
		// setCompoundDrawables uses the bounds set above rather than the drawable's intrinsic
		// size.
		setCompoundDrawables(null, null, null, imageDrawable);
	}
	
	public void setLeftDrawable(int resId) {
		final float imageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				getResources().getInteger(R.integer.image_item_bound), getResources()
				.getDisplayMetrics());
		Drawable imageDrawable = ContextCompat.getDrawable(getContext(), resId);
		imageDrawable.setBounds(0, 0, (int)imageSize, (int)imageSize);
		setCompoundDrawables(imageDrawable, null, null, null);
	}
	
	public void setRightDrawable(int resId) {
		final float imageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				getResources().getInteger(R.integer.image_item_bound), getResources()
				.getDisplayMetrics());
		Drawable imageDrawable = ContextCompat.getDrawable(getContext(), resId);
		imageDrawable.setBounds(0, 0, (int)imageSize, (int)imageSize);
		setCompoundDrawables(null, null, imageDrawable, null);
	}
	
	public void setTopDrawable(int resId) {
		final float imageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				getResources().getInteger(R.integer.image_item_bound), getResources()
				.getDisplayMetrics());
		Drawable imageDrawable = ContextCompat.getDrawable(getContext(), resId);
		imageDrawable.setBounds(0, 0, (int)imageSize, (int)imageSize);
		setCompoundDrawables(null, imageDrawable, null, null);
	}
}
