/*
 * A GridView whose paging cells page a SuggestGridAdapter instead of reporting an item click; its
 * adapter must be a SuggestGridAdapter for the paging casts.
 */
package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

public class ZhuInGridView extends GridView {

	public ZhuInGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Paging cells are consumed here instead of being reported as item clicks
		if (view.getTag() == "pre" && ((TextView) view).getText() == "<") {
			((SuggestGridAdapter) this.getAdapter()).previousPage();
			// Returning true marks the click handled and skips super, so no item-click listener is
			// notified.
			return true;
		} else if (view.getTag() == "next" && ((TextView) view).getText() == ">") {
			((SuggestGridAdapter) this.getAdapter()).nextPage();
			return true;
		}
				
		return super.performItemClick(view, position, id);
	}
	
	
}
