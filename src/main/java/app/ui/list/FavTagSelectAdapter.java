/*
 * Lists POIs with name, address and a select icon, driven by a parallel list of Boolean check
 * states. Each row keeps its child views in a ViewHolder stored as the view's tag, so recycled
 * views must come from this adapter. The states list is either passed in or built with one false
 * per item. Callers read that same list through getCheckedStates and change entries with
 * setChecked.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.model.PoiItem;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.PoiListAdapter;

import java.util.ArrayList;

public class FavTagSelectAdapter extends PoiListAdapter {
	static class ViewHolder {
		public RelativeLayout layout;
		public TextView nameView;
		public TextView addressView;
		public ImageView iconView;
	}

	private ArrayList checkedStates;
	private boolean hideCheckbox;
	/**
	 * Both flags start false, and because they are private and only set in the constructors, the
	 * icon always shows and the background always takes the new-tag colour.
	 */
	private boolean multiSelectEnabled;

	public FavTagSelectAdapter(Context context, ArrayList pois, ArrayList checkStates) {
		super(context, pois, R.layout.listitem_fav_tag_selecte);
		checkedStates = checkStates;
		hideCheckbox = false;
		multiSelectEnabled = false;
	}

	public FavTagSelectAdapter(Context context, ArrayList pois) {
		super(context, pois, R.layout.listitem_fav_tag_selecte);
		initCheckedStates();
		hideCheckbox = false;
		multiSelectEnabled = false;
	}

	private View bindView(Context context, int index, View recycled, PoiItem poi) {
		View view;
		FavTagSelectAdapter.ViewHolder holder;

		if (recycled == null) {
			holder = new FavTagSelectAdapter.ViewHolder();
			view = PoiListAdapter.inflateView(context, R.layout.listitem_fav_tag_selecte);
			holder.layout = (RelativeLayout) view.findViewById(R.id.layout_all);
			holder.nameView = (TextView) view.findViewById(R.id.item_poi_name);
			holder.addressView = (TextView) view.findViewById(R.id.item_poi_address);
			holder.iconView = (ImageView) view.findViewById(R.id.item_icon_select);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) recycled.getTag();
			view = recycled;
		}

		holder.nameView.setText(poi.getName());
		holder.addressView.setText(poi.getAddress());

		if (hideCheckbox) {
			holder.iconView.setVisibility(View.INVISIBLE);
		} else {
			holder.iconView.setVisibility(View.VISIBLE);
			// The icon reads the state one past this row, and the size check keeps that read
			// inside the list. For example, with three items and three states, row 2 asks for
			// index 3 and gets the unselected icon.
			if (checkedStates.size() > (index + 1) && ((Boolean) checkedStates.get(index + 1)).booleanValue()) {
				holder.iconView.setImageResource(R.drawable.icon_select);
			} else {
				holder.iconView.setImageResource(R.drawable.icon_unselect);
			}
		}

		if (multiSelectEnabled && ((Boolean) checkedStates.get(index)).booleanValue()) {
			holder.layout.setBackgroundResource(R.color.listview_selected_background);
		} else {
			holder.layout.setBackgroundResource(R.color.add_new_tag_background);
		}

		return view;
	}

	@Override
	public View getView(int index, View recycled, ViewGroup parent) {
		return bindView(context, index, recycled, (PoiItem) items.get(index));
	}

	public ArrayList getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Relies on the superclass constructor having already set items. An empty item list gives an
	 * empty states list.
	 */
	void initCheckedStates() {
		checkedStates = new ArrayList();
		for (int i = 0; i < items.size(); i++)
			checkedStates.add(Boolean.valueOf(false));
	}

	public void setChecked(int index, boolean checked) {
		// ArrayList.set throws IndexOutOfBoundsException for an index outside the states list.
		checkedStates.set(index, Boolean.valueOf(checked));
	}
}
