/*
 * Shows favourite POIs as rows with name, address and icon, and paints a row with the selected
 * colour when its POI is starred. getView fetches the item and hands it to the static createView,
 * which reuses a recycled row or inflates a new one.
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
import com.tortafen.service.EngineService;
import com.tortafen.utility.PoiListAdapter;

import java.util.ArrayList;

public class FavEditAdapter extends PoiListAdapter {
	/**
	 * Shared by all instances, with -1 meaning not yet loaded, so the colour is read once from the
	 * first caller's resources. A resolved colour equal to -1, which is opaque white, would be
	 * read again on every row.
	 */
	static int cachedSelectedColor = -1;

	public FavEditAdapter(Context context, ArrayList pois) {
		super(context, pois, R.layout.listitem_fav_edit);
	}

	protected static RelativeLayout createView(Context context, int index, View recycled, PoiItem poi) {
		RelativeLayout layout;
		if (recycled == null)
			layout = (RelativeLayout) PoiListAdapter.inflateView(context, R.layout.listitem_fav_edit);
		else {
			layout = (RelativeLayout) recycled;
		}

		TextView nameView = (TextView) layout.findViewById(R.id.item_poi_name);
		TextView addrView = (TextView) layout.findViewById(R.id.item_poi_address);
		ImageView iconView = (ImageView) layout.findViewById(R.id.item_poi_icon);

		PoiListAdapter.ImageHelper.loadIntoView(poi, iconView, EngineService.Companion.getState());

		if (nameView != null) {
			nameView.setText(poi.getName());
		}
		if (addrView != null) {
			addrView.setText(poi.getAddress());
		}

		if (cachedSelectedColor == -1) {
			cachedSelectedColor = context.getResources().getColor(R.color.listview_selected_background);
		}

		if (poi.isStarred()) {
			layout.setBackgroundColor(cachedSelectedColor);
		} else {
			// Setting 0 clears a highlight left over from a recycled starred row.
			layout.setBackgroundColor(0);
		}

		return layout;
	}

	@Override
	public View getView(int index, View recycled, ViewGroup parent) {
		PoiItem poi = (PoiItem) items.get(index);
		return createView(context, index, recycled, poi);
	}
}
