package com.tortafen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Fits the measure spec and derives a missing dimension from the drawable's aspect ratio.
 */
public class ScaleImageView extends ImageView
{
	public ScaleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec)
	{
        try {
            Drawable d = getDrawable();

            if(d == null) {
                setMeasuredDimension(0, 0); // if image does not exist lets draw nothing.

                return;
            }
            // Only sizes are read and spec modes are ignored, so a size of 0 marks a dimension as
            // open.
            int w = View.MeasureSpec.getSize(wMeasureSpec);
            int h = View.MeasureSpec.getSize(hMeasureSpec);

            if ((h == 0) && (w == 0)) {
            	// neither size given, keep the zero size
            	setMeasuredDimension(w, h);
            } else if (h == 0) {
	          	// if height spec not defined, adjust height to maintain aspect ratio.
	          	h = d.getIntrinsicHeight() * w / d.getIntrinsicWidth();
	          	setMeasuredDimension(w, h);
            } else if (w == 0) {
              	// if width spec not defined, adjust width to maintain aspect ratio.
              	w = d.getIntrinsicWidth() * h / d.getIntrinsicHeight();
              	setMeasuredDimension(w, h);
            } else {
              	// both sizes defined, use them as given
                setMeasuredDimension(w, h);
            }
        } catch (Exception e) {
            // Any exception, such as an ArithmeticException from a zero intrinsic size, falls back
            // to ImageView's own measuring.
            super.onMeasure(wMeasureSpec, hMeasureSpec);
        }
	}	
}
