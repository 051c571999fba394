package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of suggested words for the search box; its adapter is a SuggestWordAdapter.
 */
public class SuggestWordGridView extends GridView {

	public SuggestWordGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
