package com.tortafen.engine.api;

import android.graphics.Bitmap;

import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.engine.wrap.WrapString;

public interface JunctionApiInterface {
	WrapString getWrapId();
	WrapInt getWrapWidth();
	WrapInt getWrapHeight();
	boolean isShowing();
	/**
	 * Plain int in meters, unlike the wrapped width and height above.
	 */
	int getRemainingDistanceMeter();
	
	boolean updateInfo();
	boolean updateBitmap(Bitmap bmp);
	boolean isNightMode();
}
