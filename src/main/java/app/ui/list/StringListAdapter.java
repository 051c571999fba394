/*
 * Adapts a fixed array of strings into centred, single-line, auto-sized text views with a hollow
 * button background, cut off with an ellipsis at the end. getView reuses a recycled view or makes
 * one through createTextView, then only sets its text, so colour and size are fixed when a view is
 * created.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.AutoSizeTextView;

/**
 * General purpose list adapter for display a list of strings
 *
 */
public class StringListAdapter extends BaseAdapter
{
	// ------------------------------------------------------------------------
	// Members
	// ------------------------------------------------------------------------
	Context context;
	/**
	 * getCount and getItem read this array directly, so it must not be null. The adapter uses the
	 * array as given and does not copy it.
	 */
	String[] items;
	/**
	 * This is chosen once per adapter and applied only when a view is created, so views that
	 * already exist keep their colour.
	 */
	boolean highlighted;

	// ------------------------------------------------------------------------
	// Constructor

	// ------------------------------------------------------------------------
	public StringListAdapter(Context context, String[] items, boolean highlighted) {

		this.context = context;
		this.items = items;
		this.highlighted = highlighted;
	}

	// ------------------------------------------------------------------------
	// Helpers

	// ------------------------------------------------------------------------
	TextView createTextView() {

		TextView textView = new AutoSizeTextView(context, false);

		// getDimension returns pixels, so dividing by density and setting the size in dp gives
		// back the dimension's pixel size. For example, 36 px at density 2 becomes 18 dp, which
		// renders as 36 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				context.getResources().getDimension(R.dimen.font_text_size_xl)
				/ context.getResources().getDisplayMetrics().density);
		textView.setBackgroundResource(R.drawable.button_hollon);

		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER);

		// Non-highlighted views are white: the theme's default text is dark, like the tile.
		if (highlighted)
			textView.setTextColor(context.getResources().getColor(
					R.color.text_highlight));
		else
			textView.setTextColor(android.graphics.Color.WHITE);

		return textView;
	}

	// ------------------------------------------------------------------------
	// BaseAdapter implementation
	// ------------------------------------------------------------------------
	@Override
	public int getCount() {

		return items.length;
	}

	// ------------------------------------------------------------------------
	@Override
	public Object getItem(int position) {

		return items[position];
	}

	// ------------------------------------------------------------------------
	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	// ------------------------------------------------------------------------
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String item = (String) getItem(position);

		TextView v;

		if (convertView == null) {
			v = (AutoSizeTextView) createTextView();
		} else {
			// The cast assumes every recycled view was made by createTextView.
			v = (AutoSizeTextView) convertView;
		}

		v.setText(item);
		return v;
	}
}
