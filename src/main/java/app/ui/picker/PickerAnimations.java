/*
 * Maps a gravity to a slide-in or slide-out animation resource, returning -1 for anything other
 * than Gravity.BOTTOM.
 */
package app.ui.picker;

import android.view.Gravity;

import com.tortafen.naviking.telemetrics.R;

public abstract class PickerAnimations
{
	public static int getPickerAnimation(int gravity, boolean in)
	{
		switch(gravity)
		{
			case Gravity.BOTTOM:
				return in ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
		}

		return -1;
	}
}
