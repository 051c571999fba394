package com.tortafen.engine.api;

import android.graphics.Bitmap;
import android.util.Size;

import com.tortafen.engine.wrap.WrapInt;

public interface CrossViewManagerApi {
	WrapInt getWrapWidth();
	WrapInt getWrapHeight();
	boolean isShowing();

	/**
	 * Separate from the wrapped width and height; returned as an Android Size.
	 */
	Size getExtViewSize();
	void bitmapCopy(Bitmap bmp);
}
