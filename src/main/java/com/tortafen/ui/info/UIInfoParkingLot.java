/*
 * Shows a set of parking-lot search results both as a list and as marks on the engine map, and
 * keeps one lot selected with its name, address, distance, bearing and stall details. parseArgs
 * reads the results, optional parking data and the related (slave) indices from the launch Bundle.
 * It converts each result into a mixed result that shares its position in the list. Sorting, the
 * filter buttons and map taps all set selectedPoi.index, then call selectItem to fill the info
 * panel and refreshMapItems to redraw the marks. Parking data comes either from the Intent or from
 * KindSelectionStore after a refresh.
 */
package com.tortafen.ui.info;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tortafen.engine.extension.CoordinationExtensionKt;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.ParkingData;
import com.tortafen.model.PickInfoWithIndex;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.map.MapMoveMode;
import com.tortafen.model.map.Twd97;
import com.tortafen.navi.MapActions;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.service.EngineService;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.utility.BearingCalculator;
import com.tortafen.utility.DistanceFormatter;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.IntentExtras;
import com.tortafen.utility.PoiItemHolder;
import com.tortafen.widget.ParkingFilterView;

import app.address.SyncItem;
import app.icon.BitmapIconLoader;
import app.extensions.ActivityExtensionsKt;
import app.extensions.EngineExtensionsKt;
import app.extensions.NdbResultMixExtensionsKt;
import app.navi2.NaviBridge;
import app.parking.ParkingPoiMerger;
import app.ui.list.PoiListAdapter;

import app.kind.KindSelectionStore;

import java.util.ArrayList;
import java.util.HashMap;

public class UIInfoParkingLot extends BaseMapFragment {

	/**
	 * These values match VIEW_MODE_PARKING_SORT_BY_RATE, _NEAR and _REFRESH, so updateMenu can
	 * compare sortMode against those menu ids directly.
	 */
	private static final int SORT_MODE_CHEAP = 513;
	private static final int SORT_MODE_NEAR = 514;
	private static final int SORT_MODE_REFRESH = 515;

	/**
	 * Holds one of the SORT_MODE_* values; parseArgs picks REFRESH when no parking data arrived
	 * and NEAR otherwise.
	 */
	private int sortMode;

	private String kindName;

	private PoiItemHolder poiHolder;

	private ParkingFilterView filterView;

	/**
	 * Raw engine results from the launch Bundle; mixList holds their converted forms at the same
	 * positions.
	 */
	private ArrayList resultList;
	/**
	 * Parking data keyed by ubcode, filled from the Intent or replaced by the store's map after a
	 * refresh succeeds.
	 */
	private HashMap parkingDataMap;
	/**
	 * Body indices of related lots, compared against NDB_RESULT.body_idx rather than against list
	 * positions.
	 */
	private ArrayList slaveIndices;
	/**
	 * Its index is a position in mixList, not a body index; null means no lot is selected.
	 */
	private PickInfoWithIndex selectedPoi;

	private ArrayList mixList;

	/**
	 * -1 means the mark layer has not been asked yet; refreshMapItems fills it once and then
	 * writes it back on every redraw.
	 */
	private int selectedIndex = -1;

	private PoiListAdapter listAdapter;
	private ListView listView;
	private FrameLayout mapLayout;

	/**
	 * TWD97 y and x of the reference point, truncated to ints by createIntent; distances and
	 * bearings are measured from here.
	 */
	private int projectLat = 0;
	private int projectLon = 0;
	private LinearLayout poiInfoLayout;
	private View headerView;

	private Bitmap getListViewIconBitmap(int pos) {
		return com.tortafen.utility.PoiListAdapter.ImageHelper.loadListViewBitmap(this, listView, pos, EngineService.Companion.getState());
	}

	private String getAddressText(NDB_RESULT_MIX poi) {
		return poi != null && (poi.address != null && poi.address.length() > 0) ? poi.address : getFallbackAddress(poi);
	}

	/**
	 * Returns the position whose positive empty-stall count is smallest, and ties keep the earlier
	 * entry. Entries with no data or with a count of 0 or below are skipped. For counts [0, 12, 5,
	 * 5] the result is 2. If the map is empty or no entry qualifies, 0 is returned.
	 */
	private int findCheapestIndex() {
		if (parkingDataMap == null || parkingDataMap.size() == 0) {
			return 0;
		}

		int index = 0, minimum = -1;
		for (int i = 0; i < mixList.size(); ++i) {
			String ubcode = ((NDB_RESULT_MIX) mixList.get(i)).mPOIBodyInfo.ubcode;
			ParkingData data = (ParkingData) parkingDataMap.get(ubcode);

			if (data == null || !(data.getEmptyStallInt() > 0)) {
				continue;
			}

			// The first qualifying entry seeds the minimum; the strict less-than below then only
			// moves on a smaller count.
			if (minimum < 0) {
				index = i;
				minimum = data.getEmptyStallInt();
			}

			if (data.getEmptyStallInt() < minimum) {
				index = i;
				minimum = data.getEmptyStallInt();
			}
		}

		return index;
	}

	/**
	 * Measures the WGS84 distance from the reference point to each mixed result and returns the
	 * position of the closest one; ties keep the earliest, and an empty list gives 0.
	 */
	private int findNearestIndex() {
		int index = 0, shortest = -1;
		KwPosition current = NaviBridge.Coordinates.toKwPosition(projectLon, projectLat);
		for (int i = 0; i < mixList.size(); ++i) {
			NDB_RESULT dbResult = ((NDB_RESULT_MIX) mixList.get(i)).dbResult;
			int d = NaviBridge.Distances.distanceWgs84(current, NaviBridge.Coordinates.toKwPosition(dbResult.x, dbResult.y));

			if (shortest < 0) {
				index = i;
				shortest = d;
			}

			if (d < shortest) {
				index = i;
				shortest = d;
			}
		}

		return index;
	}

	/**
	 * Prefers the coordinates of the current mixed result, falls back to the stored WGS84 target,
	 * and yields an empty string when neither is available.
	 */
	private String getDistanceText() {
		NDB_RESULT_MIX result = poiData.getNdbMixResult();
		KwPosition target = poiData.getWgs84Position();
		KwPosition current = NaviBridge.Coordinates.toKwPosition(projectLon, projectLat);

		if (hasMixResult() && result != null) {
			return DistanceFormatter.formatDistanceText(NaviBridge.Distances.distanceWgs84(current, NaviBridge.Coordinates.toKwPosition(result.dbResult.x, result.dbResult.y)));
		} else if (target != null) {
			return DistanceFormatter.formatDistanceText(NaviBridge.Distances.distanceWgs84(current, target));
		} else {
			return "";
		}
	}

	/**
	 * The list, map and sort values double as menu item ids in onOptionsItemSelected.
	 */
	private static final int VIEW_MODE_LIST = 64;
	private static final int VIEW_MODE_PARKING_SORT_BY_RATE = 513;
	private static final int VIEW_MODE_PARKING_SORT_BY_NEAR = 514;
	private static final int VIEW_MODE_PARKING_REFRESH = 515;
	private static final int VIEW_MODE_VIEW_MAP = 517;
	private int viewMode;

	/**
	 * An address containing a comma is returned as is. Otherwise the address is formatted when it
	 * is a six-digit code, and admin_name is formatted in its place when it is not.
	 */
	private String getFallbackAddress(NDB_RESULT_MIX poi) {
		if (poi == null) {
			return "";
		}

		if (poi.address != null && poi.address.contains(",")) {
			return poi.address;
		}

		return PoiSearch.AddressFormatter.formatAddressCode(PoiSearch.AddressFormatter.isSixDigitCode(poi.address) ? poi.address : poi.admin_name);
	}

	/**
	 * kind_name goes straight onto the Intent and the rest into a Bundle; putExtras merges both,
	 * so parseArgs finds every key in one Bundle. The coordinates are cast to int, so fractions
	 * are dropped.
	 */
	public static Intent createIntent(Context context, String kind_name, Twd97 projectPos, HashMap parkingData, ArrayList resultArray, ArrayList slaveList) {
		int lat = (int) projectPos.getY();
		int lon = (int) projectPos.getX();

		Intent intent = new Intent(context, UIInfoParkingLot.class);
		intent.putExtra("kind_name", kind_name);
		Bundle extras = new Bundle();
		extras.putInt("mProjectLat", lat);
		extras.putInt("mProjectLon", lon);

		extras.putSerializable("parking_data", parkingData);
		extras.putSerializable("dbKindResultList", resultArray);
		extras.putSerializable("parking_data_slave", slaveList);

		intent.putExtras(extras);

		return intent;
	}

	/**
	 * Opens the detail screen for the result at the tapped position and passes along the row icon
	 * taken from the list view.
	 */
	private void onItemClicked(AdapterView<?> arg0, View arg1, int position, long id) {
		NDB_RESULT result = (NDB_RESULT) this.resultList.get(position);
		Bitmap iconBitmap = getListViewIconBitmap(position);
		Intent intent = PoiInfoActivity2.IntentFactory.createWithoutParkingButton(this, UIInfoPOIInfo.class, result);

		IntentExtras.putIconExtra(intent, iconBitmap);
		startActivity(intent);
	}

	/**
	 * Shows the total stall count only when the total is known and the empty count is negative.
	 * With total 120 and empty -1 the result is 120; with empty 35 it is 35.
	 */
	private int getParkingCount(ParkingData data) {
		return (data.getTotalStallInt() > 0 && data.getEmptyStallInt() < 0) ? data.getTotalStallInt() : data.getEmptyStallInt();
	}

	/**
	 * Related lots get status 5 or 4 and other lots 8 or 7. The higher code is used when only the
	 * total is known, as in getParkingCount.
	 */
	private int getParkingStatus(int bodyIdx, ParkingData data) {
		int total = data.getTotalStallInt();
		int free = data.getEmptyStallInt();

		if (isSlaveIndex(bodyIdx)) {
			return (total > 0 && free < 0) ? 5 : 4;
		} else {
			return (total > 0 && free < 0) ? 8 : 7;
		}
	}

	/**
	 * Redraws the marks first, then either re-selects the stored position or hides the info panel.
	 */
	private void refreshSelection(int mode, boolean zoomIn) {
		refreshMapItems(mode, zoomIn);

		if (selectedPoi != null) {
			selectItem(selectedPoi.index);
		} else {
			hidePoiInfo();
		}
	}

	@Override
	protected boolean wantsActionBar() {
		return true;
	}

	private void updateSelectedIndex() {
		selectedIndex = NaviBridge.MarkControl.getZf();
	}

	/**
	 * Only the first related body index is looked up; returns -1 when there are none or when no
	 * result has that body_idx.
	 */
	private int findSlaveIndex() {
		int index = -1;

		if (slaveIndices != null && !slaveIndices.isEmpty()) {
			int slaveIndex = (Integer) slaveIndices.get(0);

			for (int i = 0; i < resultList.size(); ++i) {
				if (slaveIndex == ((NDB_RESULT) resultList.get(i)).body_idx) {
					index = i;
					break;
				}
			}
		}

		return index;
	}

	private boolean isSlaveIndex(int index) {
		return !(slaveIndices == null || slaveIndices.isEmpty()) && slaveIndices.contains(index);
	}

	/**
	 * Without related lots the exclusive button is hidden and the near filter becomes active
	 * instead; filterView must already be bound.
	 */
	private void updateFilterView() {
		if (slaveIndices == null || slaveIndices.isEmpty()) {
			filterView.hideExclusiveButton();
			filterView.selectNear();
		} else {
			filterView.selectExclusive();
		}
	}

	/**
	 * Rebuilds every parking mark from mixList, walking backwards. The value shown on each mark
	 * depends on the mode. Cheap mode shows the rate, near mode the stall count, and any lot
	 * without data, or any other mode, gets -1. Parking data is read from the store here, not from
	 * parkingDataMap.
	 */
	private void refreshMapItems(int mode, boolean zoomIn) {
		int selectedBodyIdx = selectedPoi == null ? -1 : selectedPoi.index;
		NaviBridge.MarkControl.clearParkingLotMarks();

		int selectedValue = 0, x = 0, y = 0, status = 0, selectedStatus = 0;
		HashMap parkingData = KindSelectionStore.Instance.get().getParkingMap();
		for (int i = mixList.size() - 1; i >= 0; --i) {
			NDB_RESULT_MIX result = (NDB_RESULT_MIX) mixList.get(i);
			int value;

			if (parkingData == null || parkingData.get(result.getUbcode()) == null) {
				value = -1;
				status = isSlaveIndex(result.dbResult.body_idx) ? 3 : 6;
			} else {
				ParkingData data = (ParkingData) parkingData.get(result.getUbcode());
				if (data == null) {
					value = -1;
				} else if (mode == SORT_MODE_CHEAP) {
					value = data.getRateInt();
					status = isSlaveIndex(result.dbResult.body_idx) ? 3 : 6;
				} else if (mode == SORT_MODE_NEAR) {
					value = getParkingCount(data);
					status = getParkingStatus(result.dbResult.body_idx, data);
				} else {
					value = -1;
				}
			}

			// The selected lot is marked last, after all the others
			if (i == selectedBodyIdx) {
				selectedValue = value;
				selectedStatus = status;
				poiData.setWgs84TargetName(result.name);
				x = result.dbResult.x;
				y = result.dbResult.y;
			} else {
				NaviBridge.MarkControl.addParkingLotMark(i, value, CoordinationExtensionKt.asTw97(result.dbResult), false, status);
			}
		}

		if (selectedBodyIdx >= 0) {
			NaviBridge.MarkControl.addParkingLotMark(selectedBodyIdx, selectedValue, new Twd97(x, y), true, selectedStatus);
		}
		if (zoomIn) {
			NaviBridge.MarkControl.zoomAllParkingLotMarks();
		}

		if (selectedIndex < 0) {
			updateSelectedIndex();
		}

		NaviBridge.MarkControl.setZf(selectedIndex);
	}

	/**
	 * With no saved state, the first result becomes the selection and the list mode is set.
	 * Otherwise the selection, sort and view modes are copied from the instance that
	 * onRetainCustomNonConfigurationInstance returned.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			createSelectedPoi();

			viewMode = VIEW_MODE_LIST;
		} else {

			// Take over the state of the instance retained across the configuration change
			if (getLastCustomNonConfigurationInstance() == null) {
				// Without a retained instance (the process was ended) the state starts afresh.
				restoreState(null);
				return;
			}

			try {
				UIInfoParkingLot callerActivity = (UIInfoParkingLot) getLastCustomNonConfigurationInstance();

				selectedPoi = callerActivity.selectedPoi;
				selectedIndex = callerActivity.selectedIndex;
				sortMode = callerActivity.sortMode;
				viewMode = callerActivity.viewMode;

			} catch (ClassCastException e) {
				// On a cast failure the fields keep their defaults.
				e.printStackTrace();
			}

		}

	}

	/**
	 * viewMode 0 matches neither list nor map, so updateMenu adds no items until an option is
	 * chosen; switchView(false) shows the list.
	 */
	private void initView() {
		if (!ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		viewMode = 0;
		updateMenu();
		switchView(false);
	}

	/**
	 * Sends one SyncItem per mixed result to the store. Progress and the redraw happen in
	 * connectionCallback, so nothing is redrawn here.
	 */
	private void requestParkingInfo() {
		if (!AppUtils.hasNetworkConnection(this)) {
			Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList syncs = new ArrayList();
		for (NDB_RESULT_MIX result : (Iterable<NDB_RESULT_MIX>) mixList) {
			syncs.add(new SyncItem(result.mPOIBodyInfo.ubcode, result.mPOIBodyInfo.roadid_and_se));
		}
		KindSelectionStore.Instance.get().loadParkingData(this, syncs, resultList, connectionCallback);
	}

	private void updateHeader() {

		String name = getDisplayName();
		String address = queryEngineInfo();
		String distance = getDistanceText();

		poiHolder.nameText.setText(name);
		poiHolder.addressText.setText(address);
		poiHolder.distanceText.setText(distance);

		// Name, address and distance are set before this point; the bearing icon needs a picked
		// point.
		if (pickInfo == null) {
			return;
		}

		KwPosition src = NaviBridge.Coordinates.toKwPosition(projectLon, projectLat);
		NDB_RESULT_MIX result = poiData.getNdbMixResult();
		KwPosition target = poiData.getWgs84Position();

		if (hasMixResult() && result != null) {
			KwPosition dest = NaviBridge.Coordinates.toKwPosition(result.dbResult.x, result.dbResult.y);
			double angle = BearingCalculator.calculateBearing(src.getLat(), src.getLon(), dest.getLat(), dest.getLon());
			// The bearing is truncated to whole degrees before the icon is chosen.
			poiHolder.setDirectionIcon(this, (int) angle);
		} else if (target != null) {
			double angle = BearingCalculator.calculateBearing(src.getLat(), src.getLon(), target.getLat(), target.getLon());
			poiHolder.setDirectionIcon(this, (int) angle);
		}

	}

	/**
	 * Each check overwrites the previous one, so a mixed result's address wins over the address
	 * derived from the position.
	 */
	@Override
	protected String queryEngineInfo() {
		NDB_RESULT_MIX result = poiData.getNdbMixResult();
		KwPosition target = poiData.getWgs84Position();
		String address = "";

		if (hasPoiData()) {
			address = PoiSearch.AddressFormatter.addressFromPosition(target);
		}

		if (hasSelectedPoi()) {
			address = PoiSearch.AddressFormatter.addressFromPosition(target);
		}

		if (hasMixResult()) {
			address = getAddressText(result);
		}
		return address;
	}

	@Override
	protected String getDisplayName() {
		// selectItem stores the selected lot's name as the custom name, so after a selection that
		// name takes precedence here.
		String suggestName = prefs.getCustomName();
		NDB_RESULT_MIX result = poiData.getNdbMixResult();

		if (suggestName != null && suggestName.length() > 0) {
			return suggestName;
		} else if (hasMixResult() && result != null) {
			return result.name;
		} else {
			return poiData.getWgs84TargetName();
		}
	}

	@Override
	public void onPoiLoading() {
		// Clearing the icon and both results makes updateIcon and the header fall back until a new
		// lot is loaded.
		icon = null;
		iconDisplayType = -1;
		poiData.setNdbResult(null);
		poiData.setNdbMixResult(null);
	}

	@Override
	public void onReady() {
		super.onReady();

		filterView.setOnFiltering(new ParkingFilterView.ParkingFilterListener() {

			// Creates a selection from the first result if none exists, moves it to the chosen
			// position, and redraws the marks in the current sort mode without zooming.
			private void applyFilter(int index) {
				if (selectedPoi == null) {
					createSelectedPoi();
				}

				selectedPoi.index = index;
				selectItem(selectedPoi.index);
				refreshMapItems(sortMode, false);
			}

			@Override
			public void onCheapSelected() {
				showAlert(R.string.ga_category_poi_page_empty, R.string.ga_action_parking_click_cheap);

				applyFilter(findCheapestIndex());
			}

			@Override
			public void onNearSelected() {
				showAlert(R.string.ga_category_poi_page_empty, R.string.ga_action_parking_click_near);

				applyFilter(findNearestIndex());
			}

			@Override
			public void onExclusiveSelected() {
				showAlert(R.string.ga_category_poi_page_empty, R.string.ga_action_parking_click_slave);

				applyFilter(findSlaveIndex());
			}
		});

	}

	@Override
	public int getLayoutResId() {
		return R.layout.parking_lot_activity;
	}

	@Override
	public String getPageName() {
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		restoreState(savedInstanceState);
		// restoreState must run first because it sets the viewMode passed here.
		setMenuOptions(viewMode);

		headerView.setVisibility(View.GONE);

		onMapResumed();
		initView();
	}

	@Override
	public PlaceInfo2 getPoiInfo() {
		NDB_RESULT_MIX result = poiData.getNdbMixResult();
		return NdbResultMixExtensionsKt.toPoiInfoFromEngine(result, EngineExtensionsKt.getEngine(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Without an action bar there are no tabs to remove.
		ActionBar ab = getActionBar();
		if (ab == null) {
			return;
		}

		ab.removeAllTabs();
	}

	@Override
	public void onMapResumed() {

		if (ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		Twd97 pos = new Twd97(projectLon, projectLat);

		MapActions.INSTANCE.showPoint(pos, "", "", 0);
		MapActions.INSTANCE.moveToPoint(pos);

	}

	@Override
	public void onMapClick(int lat, int lon) {
		// A negative index means the tap hit no parking mark, so the tap is ignored.
		int index = NaviBridge.MarkControl.getParkingLotResultOnPick(lat, lon);

		if (index < 0) {
			return;
		}

		pickInfo = NaviBridge.MapPick.pickOnMap(lat, lon);
		MapActions.INSTANCE.showPickedPoint(pickInfo, pickInfo.name, "", 0);

		selectedPoi = new PickInfoWithIndex(pickInfo);
		selectedPoi.index = index;
		selectItem(selectedPoi.index);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if (ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		// The surface goes to the engine before the marks are drawn; passing true zooms the map to
		// fit every parking mark.
		NaviBridge.onSurfaceCreated(holder.getSurface());
		refreshSelection(sortMode, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the first Menu is kept, so later calls rebuild the same instance through
		// updateMenu.
		if (this.menu == null) {
			this.menu = menu;
		}

		updateMenu();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case VIEW_MODE_LIST:
				this.viewMode = VIEW_MODE_LIST;
				updateMenu();
				switchView(true);
				setupListAdapter();
				break;

			case VIEW_MODE_VIEW_MAP:
				this.viewMode = VIEW_MODE_VIEW_MAP;
				updateMenu();
				switchView(false);
				break;

			case VIEW_MODE_PARKING_SORT_BY_NEAR:
				sortMode = SORT_MODE_NEAR;
				updateMenu();
				refreshSelection(sortMode, true);
				break;
			case VIEW_MODE_PARKING_SORT_BY_RATE:
				sortMode = SORT_MODE_CHEAP;
				updateMenu();
				refreshSelection(sortMode, true);
				break;
			// Only starts the download; the marks and list are rebuilt in
			// connectionCallback.onSuccess once data arrives.
			case VIEW_MODE_PARKING_REFRESH:
				sortMode = SORT_MODE_REFRESH;
				requestParkingInfo();
				break;
			// Any other id, such as the home button, closes the activity.
			default:
				finish();
				break;
		}

		super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		// Leaves the shared map without parking marks, stops map movement and returns it to the
		// current position.
		NaviBridge.MarkControl.clearParkingLotMarks();
		NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true);
		NaviBridge.goCurrent();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return this;
	}

	@Override
	protected void updatePoiPanelVisible(boolean isVisible) {
		super.updatePoiPanelVisible(isVisible);

		updateSelectedIndex();

		// A visible panel clears the selection, which in turn hides the info layout below.
		if (isVisible) {
			selectedPoi = null;
		}

		if (selectedPoi == null) {
			hidePoiInfo();
		} else {
			showPoiInfo();
		}
	}

	@Override
	protected boolean isParkingEnabled() {
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		if (ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		NaviBridge.onSurfaceChanged(holder.getSurface(), width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		if (ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		NaviBridge.onSurfaceDestroyed(holder.getSurface());
	}

	@Override
	public void parseArgs(Bundle extra) {
		if (extra == null) {
			return;
		}

		kindName = extra.getString("kind_name", null);
		if (extra.getSerializable("dbKindResultList") == null) {
			return;
		}

		resultList = (ArrayList) extra.getSerializable("dbKindResultList");

		if (resultList == null || resultList.isEmpty()) {
			return;
		}

		mixList = new ArrayList();

		for (NDB_RESULT result : (Iterable<NDB_RESULT>) resultList) {
			mixList.add(PoiSearch.toResultMix(result));
		}

		slaveIndices = new ArrayList();
		if (extra.getSerializable("parking_data_slave") != null) {
			slaveIndices = (ArrayList) extra.getSerializable("parking_data_slave");
		}

		parkingDataMap = new HashMap();
		if (extra.getSerializable("parking_data") != null) {
			parkingDataMap = (HashMap) extra.getSerializable("parking_data");
		}

		projectLat = extra.getInt("mProjectLat");
		projectLon = extra.getInt("mProjectLon");

		if (parkingDataMap == null || parkingDataMap.size() == 0) {
			sortMode = SORT_MODE_REFRESH;
		} else {
			sortMode = SORT_MODE_NEAR;
		}

		// These calls touch the menu, the list view and the filter view, so those must already be
		// bound.
		updateMenu();
		setupListAdapter();
		updateFilterView();
	}

	@Override
	protected void pauseMap() {

		if (ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		NaviBridge.waitRendering(true);
	}

	@Override
	protected void resumeMap() {

		if (ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		NaviBridge.waitRendering(false);
	}

	@Override
	protected void onMapTouchDown() {

		if (ActivityExtensionsKt.hasPermissionState(this)) {
			return;
		}

		Twd97 pos = new Twd97(projectLon, projectLat);
		MapActions.INSTANCE.showPoint(pos, "", "", 0);
	}

	@Override
	public void initViews() {
		super.initViews();

		mapLayout = ((FrameLayout) findViewById(R.id.layout_ui_map));
		listView = ((ListView) findViewById(R.id.listView));
		headerView = findViewById(R.id.layout_header);
		poiInfoLayout = ((LinearLayout) findViewById(R.id.layout_poi_info));

		// The name, address, distance and icon holders are all found inside the map layout.
		poiHolder = PoiItemHolder.bind(mapLayout);
		filterView = ((ParkingFilterView) findViewById(R.id.parking_filter_view));

		filterView.setVisibility(View.VISIBLE);
		poiInfoLayout = ((LinearLayout) findViewById(R.id.layout_poi_info));

		updateFilterView();
	}

	/**
	 * Merges the mixed results with the current parking data and installs a new adapter each time,
	 * so a refresh replaces the rows.
	 */
	public void setupListAdapter() {
		ArrayList data = ParkingPoiMerger.Companion.mergeParkingData(mixList, parkingDataMap);

		listAdapter = new PoiListAdapter(this, data);
		listAdapter.enableComments();

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener((adapter, view, position, id) -> {
			onItemClicked(adapter, view, position, id);
		});
	}

	void refreshAll() {
		updateHeader();
		updateIcon();

		updateFavButton(addFavoriteButton);
	}

	/**
	 * Picks the icon in this order: an explicit bitmap, a resource id, the icon for the result's
	 * kind and brand, a search-axis icon if a lot is selected, then a car icon.
	 */
	public void updateIcon() {
		if (icon != null) {
			poiHolder.iconImage.setImageBitmap(icon);
			return;
		}

		if (iconDisplayType != -1) {
			poiHolder.iconImage.setImageResource(iconDisplayType);
			return;
		}

		NDB_RESULT_MIX result = poiData.getNdbMixResult();
		Bitmap movieIcon = result == null || result.mKindInfo == null ? null : BitmapIconLoader.loadIcon(result.mKindInfo.kind_code, result.dbResult.brd_code, EngineService.Companion.getState());
		if (movieIcon != null) {
			poiHolder.iconImage.setImageBitmap(movieIcon);
		} else if (selectedPoi != null) {
			poiHolder.iconImage.setImageResource(R.drawable.icon_search_axis);
		} else {
			poiHolder.iconImage.setImageResource(R.drawable.poi_cat_car);
		}

	}

	/**
	 * Looks up the ubcode of the mixed result and takes the first converted search result as the
	 * new selection. It binds parking stall, rate and promotion text when data exists for that
	 * ubcode. It then stores the name as the custom name and refreshes the header, icon and
	 * favourite button before showing the panel.
	 */
	public void selectItem(int index) {
		if (index < 0 || mixList == null || mixList.get(index) == null) {
			return;
		}

		// The current result is cleared before the checks below, so every later return leaves
		// poiData without a result.
		onPoiLoading();

		var mix = (NDB_RESULT_MIX) mixList.get(index);
		// The lookup only continues for a ubcode that passes this check.
		if (!AppUtils.containsUrl(mix.getUbcode())) {
			return;
		}

		poiHolder.cachedText = mix.getUbcode();

		ArrayList rs = PoiSearch.searchConverted(mix.getUbcode());
		if (rs == null) {
			return;
		}

		poiData.setCouponPoiInfo(null);
		setDataDisplayType(0);

		NDB_RESULT result = (NDB_RESULT) rs.get(0);
		poiData.setNdbResult(result);

		NDB_RESULT_MIX selectedResultMix = PoiSearch.toResultMix(result);
		poiData.setNdbMixResult(selectedResultMix);

		if (parkingDataMap != null && parkingDataMap.get(poiHolder.cachedText) != null) {
			ParkingData data = (ParkingData) parkingDataMap.get(poiHolder.cachedText);
			poiHolder.bindParkingInfo(this, data.formatEmptyStall(this), data.formatRate(this), data.getParkingPromotion());
		}

		if (selectedResultMix == null) {
			return;
		}

		prefs.setCustomName(selectedResultMix.name);

		refreshAll();
		showPoiInfo();
	}

	/**
	 * Rebuilds the menu from scratch. List mode offers the item for the current sort mode, map
	 * mode offers the view-map item, and other modes leave it empty.
	 */
	public void updateMenu() {

		if (menu == null) {
			return;
		}

		menu.clear();

		if (viewMode == VIEW_MODE_LIST) {
			if (sortMode == VIEW_MODE_PARKING_SORT_BY_NEAR) {
				ActionBarMenus.addParkingStallMenu(menu);
			} else if (sortMode == VIEW_MODE_PARKING_SORT_BY_RATE) {
				ActionBarMenus.addParkingRateMenu(menu);
			} else if (sortMode == VIEW_MODE_PARKING_REFRESH) {
				ActionBarMenus.addRefreshMenu(menu);
			}
		} else if (viewMode == VIEW_MODE_VIEW_MAP) {
			ActionBarMenus.addViewMapMenu(menu);
		}

	}

	void showPoiInfo() {
		poiInfoLayout.setVisibility(View.VISIBLE);
		showPoiBadge();
	}

	/**
	 * The extra icon appears only after selectItem has cached a ubcode and while a lot is
	 * selected.
	 */
	private void showPoiBadge() {
		if (poiHolder.cachedText == null || selectedPoi == null) {
			return;
		}
		poiHolder.extraIcon.setVisibility(View.VISIBLE);
	}

	void hidePoiInfo() {
		poiInfoLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * true makes the map layout visible and hides the list; false does the reverse.
	 */
	private void switchView(boolean show_list) {

		if (show_list) {
			mapLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			mapLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Selects the first result; mixList must be non-empty.
	 */
	void createSelectedPoi() {
		NDB_RESULT_MIX result = (NDB_RESULT_MIX) mixList.get(0);

		selectedPoi = new PickInfoWithIndex();
		selectedPoi.map_x = result.dbResult.x;
		selectedPoi.map_y = result.dbResult.y;
		selectedPoi.name = result.name;
		selectedPoi.index = 0;

		poiData.setWgs84TargetName(selectedPoi.name);
	}

	/**
	 * Drives the progress indicator around a parking-data download. On success it takes the
	 * store's map, switches to near sorting, redraws and zooms the marks, and rebuilds the list.
	 */
	private final KindSelectionStore.Callback connectionCallback = new KindSelectionStore.Callback() {

		@Override
		public void onError() {
			var activity = UIInfoParkingLot.this;
			activity.setProgressBarIndeterminate(false);
			activity.setProgressBarIndeterminateVisibility(false);

			Toast.makeText(activity, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart() {
			var activity = UIInfoParkingLot.this;
			activity.setProgressBarIndeterminate(true);
			activity.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		public void onSuccess() {
			var activity = UIInfoParkingLot.this;
			activity.setProgressBarIndeterminate(false);
			activity.setProgressBarIndeterminateVisibility(false);

			UIInfoParkingLot.this.parkingDataMap = KindSelectionStore.Instance.get().getParkingMap();
			UIInfoParkingLot.this.sortMode = SORT_MODE_NEAR;
			UIInfoParkingLot.this.updateMenu();
			activity.refreshSelection(UIInfoParkingLot.this.sortMode, true);

			activity.setupListAdapter();
		}
	};

}
