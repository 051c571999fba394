/*
 * Turns PoiItem entries into list rows, either reusing a recycled row or inflating one of two
 * layouts, chosen by whether the item is ready. getView hands each position to buildPoiView. That
 * method sets the background, icon, numbered title and highlighted name, then returns early for
 * ready items, or fills in the address, distance label and charging note and runs the inherited
 * direction, extra-info and telephone bindings. Two static colors are loaded from resources on
 * first use and shared by every instance. The create factory turns on forceNewView so rows are
 * always inflated anew.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortafen.model.PoiItem;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.service.EngineService;

import java.util.ArrayList;

public class PoiListAdapter extends com.tortafen.utility.PoiListAdapter {
	/**
	 * When true, getView goes through createPoiViewWithFlag with forceNewView set, so convertView
	 * is never reused.
	 */
	boolean forceNewView = false;
	/**
	 * -1 means the cache is not loaded yet; a resource color that is itself -1 (opaque white)
	 * would simply be looked up again on each call.
	 */
	static int selectedBackgroundColor = -1;
	static int highlightTextColor = -1;

	/**
	 * Resolves the color once and keeps it in the static field, so the Context passed on later
	 * calls is not consulted.
	 */
	static int getHighlightTextColor(Context context) {
		if (highlightTextColor == -1) {
			highlightTextColor = ContextCompat.getColor(context, R.color.listItem_highlight_text_color);
		}
		return highlightTextColor;
	}

	public static PoiListAdapter create(@NonNull Context context, ArrayList<PoiItem> items, String keyword) {
		return new PoiListAdapter(context, items, keyword, true);
	}


	public PoiListAdapter(@NonNull Context            context, ArrayList<PoiItem> items) {
		super(context, items, R.layout.listitem_poi);
	}

	public PoiListAdapter(@NonNull Context context, ArrayList<PoiItem> items, String keyword) {
		super(context, items, R.layout.listitem_poi, keyword);
	}

	public PoiListAdapter(@NonNull Context context, ArrayList<PoiItem> items, String keyword, boolean forceNewView) {
		super(context, items, R.layout.listitem_poi, keyword);

		this.forceNewView = forceNewView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiItem item = (PoiItem) items.get(position);

		if (forceNewView)
			return createPoiViewWithFlag(context, position, convertView, item, keyword, true);
		else
			return createPoiView(context, position, convertView, item, keyword, null);
	}

	/**
	 * An item with its own non-empty segment list is highlighted from those segments; only
	 * otherwise are the keyword and city name used.
	 */
	static void bindName(boolean isLongString, PoiItem item, TextView poiName, String keyword, String cityName, int position, int highlightTextColor) {
		if (item.getItems() != null && !item.getItems().isEmpty()) {
			highlightSegments(item, highlightTextColor, position, poiName, item.getItems());
		} else {
			bindTextWithHighlight(item, highlightTextColor, position, poiName, keyword, cityName);
		}
	}

	public static RelativeLayout createPoiView(@NonNull Context            context,
											   int                 position,
											   View                convertView,
											   @NonNull PoiItem    item,
											   String              keyword,
											   String              cityName)
	{
		// -1000 keeps the default title color, and forceNewView false allows convertView to be
		// reused.
		return buildPoiView(context, position, convertView, item, keyword, cityName, false, -1000);
	}

	// A titleTextColor of -1000 keeps the default title color.
	public static RelativeLayout buildPoiView(@NonNull Context context, int position, View convertView,
											  @NonNull PoiItem item, String keyword, String cityName,
											  boolean forceNewView, int titleTextColor) {

		// A score of exactly 1 keeps the plain numbered name: bindName is skipped and the flag is
		// passed on to bindTitleHighlight.
		boolean showQandAEntry = item.getScore() == 1;
		boolean isLongString  = !showQandAEntry;
		boolean hasPmCode     = item.isModified();

		final int highlightTextColor = PoiListAdapter.getHighlightTextColor(context);

		// A recycled view that holds the "more" row cannot be reused for a POI.
		if (convertView != null && convertView.findViewById(R.id.item_poi_more) != null) {
			convertView = null;
		}

		RelativeLayout 			poiItemView		= null;

        final int layoutId;

		// Ready items use the one-line icon layout that holds the view flipper; all others use the
		// full POI layout with the booking image.
		if (item.isReady()) {
            layoutId = R.layout.listitem_icon_one_line;
        }
		else {
            layoutId = R.layout.listitem_poi;
        }

		// A recycled row is reused only when it contains the marker view of the layout needed now
		// (viewFlipper for ready items, imageview_booking otherwise), so a row of the other layout
		// is never bound with missing ids.
		if (convertView == null || forceNewView
				|| convertView.findViewById(item.isReady() ? R.id.viewFlipper : R.id.imageview_booking) == null)
			poiItemView = (RelativeLayout) inflateView(context, layoutId);
		else
			poiItemView = (RelativeLayout) convertView;

		if (selectedBackgroundColor == -1) {
			selectedBackgroundColor = ContextCompat.getColor(context, R.color.listview_selected_background);
		}

		// The background is set in both cases, so a reused row never keeps the previous item's
		// starred color; 0 is fully transparent.
		if (item.isStarred())
			poiItemView.setBackgroundColor(selectedBackgroundColor);
		else
			poiItemView.setBackgroundColor(0);

		updateFlipper(item, poiItemView);

        // Selected items use the two-line name view; findViewById returns null if the inflated
        // layout lacks that id, and the null check below then skips the title text and color.
        final int poiNameViewId = item.isSelected() ? R.id.item_poi_name_two_line : R.id.item_poi_name;

        final TextView poiName = (TextView) poiItemView.findViewById(poiNameViewId);

		final ImageView poiIcon = (ImageView) poiItemView.findViewById(R.id.item_poi_icon);

		com.tortafen.utility.PoiListAdapter.ImageHelper.loadIntoView(item, poiIcon, EngineService.Companion.getState());

		if (poiName != null) {
			// This numbered text is a first pass; for items whose score is not 1, bindName below
			// replaces it with highlighted text.
			poiName.setText(formatNumberedText(item, position));
			if (titleTextColor != -1000)
				poiName.setTextColor(titleTextColor);
			else
				poiName.setTextColor(ContextCompat.getColor(context, R.color.text_main));
		}

		if (showQandAEntry == false) {
			bindName(isLongString, item, poiName, keyword, cityName, position, highlightTextColor);
		}

        // Ready items end here, after background, flipper child, icon and name.
        if (item.isReady()) {
            return poiItemView;
        }

        final LinearLayout poiExtraIcon = (LinearLayout) poiItemView.findViewById(R.id.listitem_poi_extra_ic);

		final TextView poiAddr = (TextView) poiItemView.findViewById(R.id.item_poi_address);

		final TextView poiRateCount     = (TextView) poiItemView.findViewById(R.id.item_poi_rate_count);
		final TextView poiDistance      = (TextView) poiItemView.findViewById(R.id.item_poi_distance);
		final ImageView poiRateCounpon  = (ImageView) poiItemView.findViewById(R.id.item_poi_rate_coupon);

		final RatingBar   poiRateBar    = (RatingBar) poiItemView.findViewById(R.id.item_poi_ratingBar);
		final ImageView   poiDirect     = (ImageView) poiItemView.findViewById(R.id.item_poi_image_direction);
		final TextView    poiTelephone  = (TextView) poiItemView.findViewById(R.id.item_poi_telphone);
		final ImageView   poiBooking 	= (ImageView) poiItemView.findViewById(R.id.imageview_booking);
		final ImageView	  trafficIv = (ImageView) poiItemView.findViewById(R.id.traffic_status_iv);
		final ImageView   nfcIcon		= (ImageView) poiItemView.findViewById(R.id.imageNfc);

		final TextView    ChargingInfo  =  (TextView) poiItemView.findViewById(R.id.chargingInfo);
		                  // Hidden by default here, then handed to bindItemInfo together with the
		                  // other indicator views.
		                  poiBooking.setVisibility(View.GONE);

		// Only items of data type 9 show the charging note; every other type hides it, which also
		// clears it on a reused row.
		if (item.getDataType() == 9)
		{
			ChargingInfo.setVisibility(View.VISIBLE);
			ChargingInfo.setText(item.getChargingNote());
		}
		else
		{
			ChargingInfo.setVisibility(View.GONE);
		}
		if (poiAddr != null) {
			poiAddr.setText(item.getAddress());
		}
		if (poiDistance != null) {
			poiDistance.setText(item.getLabel());
		}

		setCourseIcon(context, item, poiDirect);

		bindItemInfo(context, hasPmCode, item, poiExtraIcon, poiRateCounpon, poiRateCount, poiRateBar,
				poiBooking, trafficIv, nfcIcon);

		bindTitleHighlight(item, poiTelephone, showQandAEntry, keyword, highlightTextColor);

		return poiItemView;
	}

	public static RelativeLayout createPoiViewWithFlag(@NonNull Context context, int position, View convertView, @NonNull PoiItem item, String keyword, boolean forceNewView) {
		return buildPoiView(context, position, convertView, item, keyword, null, forceNewView, -1000);
	}

	/**
	 * Only ready rows have a flipper. A selected item shows child 1 and any other shows child 0,
	 * so a reused row is reset either way.
	 */
	private static void updateFlipper(PoiItem item, View view) {
        if (!item.isReady()) {
            return;
        }

        if (item.isSelected()) {
            final View poiExpandItemView = view.findViewById(R.id.viewFlipper);
            ((ViewFlipper)poiExpandItemView).setDisplayedChild(1);
        }
        else {
            final View poiExpandItemView = view.findViewById(R.id.viewFlipper);
            ((ViewFlipper)poiExpandItemView).setDisplayedChild(0);
        }
    }
}
