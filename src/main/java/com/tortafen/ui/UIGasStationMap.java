/*
 * Shows a list of gas-station search results as marks on the map and lets the user pick one to see
 * its name, address, distance and icon in an info panel. parseArgs keeps the raw results in
 * savedResults and converted copies in results, in the same order, so one index works for both.
 * onCreate either selects the first result or restores the retained pick, and showSelection draws
 * the marks once the surface exists. Tapping a mark or a price refresh through CacheLoader leads
 * back to selectResult or showSelection, which reload the panel. pendingIndex and currentAction
 * are static, so every instance of the screen shares them.
 */
package com.tortafen.ui;

import com.tortafen.api.utility.UtilityApi;
import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PickInfoWithFlag;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.RouteDetail;
import com.tortafen.model.map.MapMoveMode;
import com.tortafen.model.map.Twd97;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.MapActions;
import com.tortafen.navi.PoiSearch;
import com.tortafen.service.EngineService;
import com.tortafen.ui.info.BaseMapFragment;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DistanceFormatter;
import com.tortafen.utility.LocationTracker;
import com.tortafen.utility.PoiItemHolder;
import app.navi2.NaviBridge;
import app.navi2.NaviBridge.MapPick;
import app.navi2.NaviBridge.MarkControl;
import app.sync3.CacheLoader;
import app.icon.BitmapIconLoader;
import app.extensions.EngineExtensionsKt;
import app.extensions.NdbResultMixExtensionsKt;
import app.address.SyncItem;

import java.util.ArrayList;
import java.util.HashMap;

public class UIGasStationMap extends BaseMapFragment
{

	/**
	 * A value of -1 means unset, and populateMapItems then replaces it with the current
	 * MarkControl.getZf() value before writing it back.
	 */
	private static int pendingIndex; // map index applied after the marks are drawn
    private PickInfoWithFlag selectedPoi;

	/**
	 * Holds menu action code 516 or 517. It drives setMenuOptions and updateMenu and is passed
	 * through showSelection to populateMapItems.
	 */
	private static int currentAction;

    private LinearLayout poiInfoLayout;

	/**
	 * Holds NDB_RESULT_MIX entries built from savedResults, which keeps the raw NDB_RESULT list
	 * that is also passed to the price fetch.
	 */
	private ArrayList results;
	private ArrayList savedResults;

	/**
	 * populateMapItems overwrites these codes for every result it visits, so after its descending
	 * loop they hold the codes of index 0.
	 */
	private int kindCode;
	private int brdCode;
	private String kindName;
	private HashMap kindMap;

	/**
	 * With a mix result, the distance comes from the engine's stored value; otherwise it is
	 * computed from the current location to the WGS84 position. With neither, the text is empty.
	 */
	private String getDistanceText() {
		String text = "";
		KwPosition poiPosition = poiData.getWgs84Position();
		if (hasMixResult())
		{
			NDB_RESULT_MIX poiResult = poiData.getNdbMixResult();
			if (poiResult != null) {
				text = DistanceFormatter.formatDistanceText(poiResult.dbResult.distance);
			}
		} else if (poiPosition != null){
			KwPosition currentPosition = LocationTracker.getCurrentPosition(this);
			text = DistanceFormatter.formatDistanceText(NaviBridge.Distances.distanceWgs84(currentPosition, poiPosition));
		}

		return text;
	}

	/**
	 * Uses the given result's own address when it is non-empty; otherwise it formats from
	 * poiData's mix result, which can be a different object.
	 */
	private String resolveAddress(NDB_RESULT_MIX poiResult) {
		String address = poiResult.address;
		if (address != null && address.length() > 0) {
			return poiResult.address;
		}
		return formatAddress(poiData.getNdbMixResult());
	}

	/**
	 * An address containing a comma is returned as is. Otherwise, when it is not a six-digit code,
	 * admin_name replaces it before formatting.
	 */
	private String formatAddress(NDB_RESULT_MIX poiResult) {
		String address = poiResult != null ? poiResult.address : "";

		if (address != null && address.contains(",")) {
			return address;
		}
		if (!PoiSearch.AddressFormatter.isSixDigitCode(address)) {
			try {
				address = poiResult != null ? poiResult.admin_name : "";
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return PoiSearch.AddressFormatter.formatAddressCode(address);
	}

	private void loadKindMap() {
		CacheLoader cacheLoader = CacheLoader.getInstance();
		kindMap = cacheLoader.getItems();
	}

    /**
     * Returns null when there is no saved state or nothing was retained. The retained object is
     * whatever onRetainCustomNonConfigurationInstance returned, and when the cast fails the
     * current selectedPoi is used instead.
     */
    private PickInfoWithFlag restoreRetainedInfo(Bundle savedInstanceState) {
        PickInfoWithFlag poiInfo = null;

        if (savedInstanceState == null) return null;
        if (getLastCustomNonConfigurationInstance() == null) return null;
        try {
			poiInfo = (PickInfoWithFlag) getLastCustomNonConfigurationInstance();
		} catch (ClassCastException cce) {
			cce.printStackTrace();
		}
		return poiInfo == null ? selectedPoi : poiInfo;
	}

	/**
	 * Needs results to hold at least one entry. Setting pendingIndex to -1 makes the next
	 * populateMapItems take the index from MarkControl, and the chosen action depends on whether
	 * the price cache already has items.
	 */
	private void initSelection() {
		pendingIndex = -1;
		selectFirstResult();
		if (kindMap == null){
			currentAction = 516;
		} else {
			currentAction = 517;
		}
	}

	private void resetMapIndex() {
		pendingIndex = MarkControl.getZf();
	}

	/**
	 * The extra icon appears only after selectResult has stored a ubcode in cachedText and a pick
	 * exists.
	 */
	private void showPoiBubble() {
		if (poiActionHandler.cachedText != null && selectedPoi != null) {
			poiActionHandler.extraIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one SyncItem per result, in results order, from its ubcode and road id. When offline
	 * it shows a toast and sends no request.
	 */
	private void requestPrices() {
		if (!UtilityApi.isNetworkWorking(this)) {
			Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList keys = new ArrayList();
		for (Object result : results) {
			NDB_POI_BODY_INFO poiBodyInfo = ((NDB_RESULT_MIX) result).mPOIBodyInfo;
			keys.add(new SyncItem(poiBodyInfo.ubcode, poiBodyInfo.roadid_and_se));
		}
		CacheLoader.getInstance().fetch(this, keys, savedResults, requestCallback);
	}

	private void updatePoiTitle() {
		String name = getDisplayName();
		String address = getAddressText();
		String distance = getDistanceText();
		poiActionHandler.nameText.setText(name);
		poiActionHandler.addressText.setText(address);
		poiActionHandler.distanceText.setText(distance);
	}

	/**
	 * onSuccess reloads kindMap so that selectResult can bind the business info, then rebuilds the
	 * menu and redraws the marks with the current selection.
	 */
	private CacheLoader.Callback requestCallback = new CacheLoader.Callback() {
		@Override
		public void onError() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
			Toast.makeText(UIGasStationMap.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart() {
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		public void onSuccess() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
			loadKindMap();
			updateMenu(currentAction);
			showSelection(currentAction);
		}
	};

	/**
	 * Stores index 0 so that the later showSelection highlights and opens the first result.
	 */
	void selectFirstResult() {
		NDB_RESULT_MIX poiResult = (NDB_RESULT_MIX) results.get(0);
		selectedPoi= new PickInfoWithFlag();
		selectedPoi.map_x = poiResult.dbResult.x;
		selectedPoi.map_y = poiResult.dbResult.y;
		selectedPoi.name = poiResult.name;
		selectedPoi.index = 0;
		poiData.setWgs84TargetName(selectedPoi.name);
	}

	void hidePoiInfo() {
		poiInfoLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public PlaceInfo2 getPoiInfo() {
		return NdbResultMixExtensionsKt.toPoiInfoFromEngine(poiData.getNdbMixResult(), EngineExtensionsKt.getEngine(this));
	}

	/**
	 * With no pick the panel is hidden, but the marks are still drawn.
	 */
	void showSelection(int action) {
		populateMapItems(action);
		if (selectedPoi != null) {
			selectResult(selectedPoi.index); // show selected place
		} else {
			hidePoiInfo();
		}
	}

	/**
	 * The loop runs from the last result down to the first and skips the selected one, adding it
	 * last with the highlight flag so it sits on top. For example, with three results and
	 * selection 1, the marks are added in the order 2, 0, then 1 highlighted.
	 */
	void populateMapItems(int action) {
		int selectedIndex = selectedPoi == null ? -1 : selectedPoi.index;
		MarkControl.clearGasStationMarks(); // clear all pushpins and labels on map
		int selectedX = 0, selectedY = 0, selectedBrdCode = 0, selectedKindCode = 0;
		NDB_RESULT_MIX poiResult;

		CacheLoader cacheLoader = CacheLoader.getInstance();
		HashMap itemsMap = cacheLoader.getItems();

		for (int index = results.size() - 1; index >= 0; --index) {
			poiResult = (NDB_RESULT_MIX) results.get(index);
			brdCode = poiResult.dbResult.brd_code;
			kindCode = poiResult.mKindInfo.kind_code;

			RouteDetail kindInfo;
			if (itemsMap != null && itemsMap.get(poiResult.getUbcode()) != null) {
				kindInfo = (RouteDetail) itemsMap.get(poiResult.getUbcode());
			}
			if (index == selectedIndex) {
				selectedBrdCode = brdCode;
				selectedKindCode = kindCode;
				poiData.setWgs84TargetName(poiResult.name);
				selectedX = poiResult.dbResult.x;
				selectedY = poiResult.dbResult.y;
			} else {
				Twd97 pos = new Twd97(poiResult.dbResult.x, poiResult.dbResult.y);
				MarkControl.addGasStationMark(index, poiResult.dbResult.brd_code, poiResult.mKindInfo.kind_code, pos, false);
			}
		}

		// draw selected as the last
		if (selectedIndex >= 0) {
			MarkControl.addGasStationMark(selectedIndex, selectedBrdCode, selectedKindCode, new Twd97(selectedX, selectedY), true);
		}

		// fit all markers on screen
		MarkControl.zoomAllGasStationMarks();

		// When the index is unset, the current value is read back so setZf leaves it unchanged.
		if (pendingIndex < 0) {
			resetMapIndex();
		}

		MarkControl.setZf(pendingIndex);
	}

	void showPoiInfo() {
		poiInfoLayout.setVisibility(View.VISIBLE);
		showPoiBubble();
	}

	/**
	 * The custom name in prefs wins, then the mix result's name, then the stored target name.
	 * selectResult writes the custom name, so after a selection that name is shown.
	 */
	@Override
	protected String getDisplayName() {
		String title = prefs.getCustomName();
		NDB_RESULT_MIX poiResult = poiData.getNdbMixResult();
		String name = poiData.getWgs84TargetName();

		if (title != null && title.length() > 0) {
			return title;
		}
		if (poiResult != null && hasMixResult()) {
			return poiResult.name;
		}
		return name;
	}

	/**
	 * Starts from an address derived from the position when poiData or a selected pick exists. A
	 * mix result overrides it through resolveAddress.
	 */
	@Override
	protected String getAddressText() {
		KwPosition position = poiData.getWgs84Position();
		String address = hasPoiData() ? PoiSearch.AddressFormatter.addressFromPosition(position) : "";
		if (hasSelectedPoi()) {
			address = PoiSearch.AddressFormatter.addressFromPosition(position);
		}
		if (hasMixResult()) {
			NDB_RESULT_MIX poiResult = poiData.getNdbMixResult();
			if (poiResult != null) {
				return resolveAddress(poiResult);
			}
		}
		return address;
	}

	/**
	 * Clearing the icon state makes updateIcon fall through to the engine icon or the defaults for
	 * the next result.
	 */
	@Override
	public void onPoiLoading() {
		icon = null;
		iconDisplayType = -1;
		poiData.setNdbResult(null);
		poiData.setNdbMixResult(null);
	}

	/**
	 * Tries, in order: an explicit bitmap, a resource id (-1 means none), an engine icon from kind
	 * and brand codes, then a default that depends on whether a pick exists.
	 */
	public void updateIcon() {
		Bitmap bitmap = icon;
		if (bitmap != null) {
			poiActionHandler.iconImage.setImageBitmap(bitmap);
			return;
		}

		int id = iconDisplayType;
		if (id != -1) {
			poiActionHandler.iconImage.setImageResource(id);
			return;
		}

		NDB_RESULT_MIX poiResult = poiData.getNdbMixResult();
		Bitmap poiBitmap = null;

		if (poiResult != null && poiResult.mKindInfo != null) {
			int iconSize = EngineService.Companion.getState();
			poiBitmap = BitmapIconLoader.loadIcon(
				poiResult.mKindInfo.kind_code,
				poiResult.dbResult.brd_code,
				iconSize
			);
		}

		if (poiBitmap != null) {
			poiActionHandler.iconImage.setImageBitmap(poiBitmap);
		} else {
			if (selectedPoi != null) {
				poiActionHandler.iconImage.setImageResource(R.drawable.icon_search_axis);
			} else {
				poiActionHandler.iconImage.setImageResource(R.drawable.poi_cat_car);
			}
		}
	}

    /**
     * onPoiLoading runs before the ubcode check. A result that fails AppUtils.containsUrl
     * therefore leaves poiData cleared while the panel is not refreshed.
     */
    public void selectResult(int index) {
        if (index < 0 || results == null || results.get(index) == null) {
            return;
        }

        onPoiLoading();

        NDB_RESULT_MIX poiResult = (NDB_RESULT_MIX) results.get(index);

		if (!AppUtils.containsUrl(poiResult.getUbcode())) {
			return;
		} else {
			poiActionHandler.cachedText = poiResult.getUbcode();
			// The result is looked up again by ubcode, and the first hit replaces both the
			// NDB_RESULT and the mix result in poiData. The ubcode in cachedText is also the key
			// into kindMap.
			ArrayList searchResults = PoiSearch.searchConverted(poiResult.getUbcode());
			poiData.setCouponPoiInfo(null);
			setDataDisplayType(0);
			NDB_RESULT ndbResult = (NDB_RESULT) searchResults.get(0);
			poiData.setNdbResult(ndbResult);
			poiResult = PoiSearch.toResultMix(ndbResult);
			poiData.setNdbMixResult(poiResult);

			if (kindMap != null && kindMap.get(poiActionHandler.cachedText) != null) {
				RouteDetail detail = (RouteDetail) kindMap.get(poiActionHandler.cachedText);
				poiActionHandler.bindBusinessInfo(detail.getName(), detail.getInfoText(this));
			}

			if (poiResult != null) {
				// Because getDisplayName prefers this saved custom name, the panel title follows
				// the latest selection.
				prefs.setCustomName(poiResult.name);
			}

			refreshDetails();
			showPoiInfo();
		}
    }

	/**
	 * Does nothing until the options menu exists. Clearing first keeps the added items from being
	 * duplicated when the menu is rebuilt.
	 */
	public void updateMenu(int action) {
		if (menu == null) {
			return;
		}

		menu.clear();
		setMenuOptions(action);
		ActionBarMenus.addActionItems(menu, action);
	}

    void refreshDetails() {
	    updatePoiTitle();
	    updateIcon();
	    updateFavButton(addFavoriteButton);
    }

	void updateTitle() {
		if (kindName != null) {
			setTitle(kindName);
		}
	}

    @Override
    protected boolean wantsActionBar() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.parking_map;
    }

    @Override
    public String getPageName() {
	    return "";
    }

	@Override
	protected boolean isParkingEnabled() {
		return true;
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ActionBar actionBar = getActionBar();
		if (actionBar == null) {
			return;
        }
        actionBar.removeAllTabs();
	}

    /**
     * kindMap is loaded before initSelection because currentAction is chosen by whether it is
     * null. On recreation the pick comes from the retained instance instead of the first result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		loadKindMap();
        MarkControl.pauseMoveCenter();

        if (savedInstanceState == null) {
            initSelection();
        } else {
            selectedPoi = restoreRetainedInfo(savedInstanceState);
        }
	    setMenuOptions(currentAction);
	    updateTitle();
    }

	/**
	 * 516 refreshes prices and keeps that action; 517 closes the screen. The event is always
	 * reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int id = item.getItemId();

		switch (id) {
			case 516: // refresh prices
				currentAction = 516;
				requestPrices();
				break;
			case 517: // close the map
				finish();
				break;
		}

		return true;
	}

	/**
	 * Removes the marks and returns the map to the current position. showSelection draws the marks
	 * again when the surface is recreated.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MarkControl.clearGasStationMarks();
		NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true);
		NaviBridge.goCurrent();
	}

    @Override
    protected void onResume() {
	    super.onResume();
	    updateMenu(currentAction);
    }

    /**
     * restoreRetainedInfo reads this object back after a configuration change.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return selectedPoi;
    }

    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onMapResumed() {
	}

    /**
     * Taps that hit no gas-station mark are ignored. The mark index is stored in the new pick so
     * later redraws highlight it.
     */
    @Override
    public void onMapClick(int x, int y) {
        int index = MarkControl.getGasStationResultOnPick(x, y);
        if (index < 0) return;

	    pickInfo = MapPick.pickOnMap(x, y);
	    MapActions.INSTANCE.showPickedPoint(pickInfo, pickInfo.name, "", 0);

        selectedPoi = new PickInfoWithFlag(pickInfo);
        selectedPoi.index = index;
        selectResult(index);
	    clearDrawings();
    }

    /**
     * poiActionHandler must be bound here before selectResult or updatePoiTitle write into its
     * views.
     */
    @Override
    public void initViews() {
	    super.initViews();

	    ViewGroup vgMapRoot = (ViewGroup) findViewById(R.id.layout_ui_map);

        poiInfoLayout = (LinearLayout) findViewById(R.id.layout_poi_info);
        poiActionHandler= PoiItemHolder.bind(vgMapRoot);
    }

	/**
	 * pauseMap and resumeMap only toggle NaviBridge's rendering wait.
	 */
	@Override
	protected void pauseMap() {
	    NaviBridge.waitRendering(true);
	}

	@Override
	protected void resumeMap() {
        NaviBridge.waitRendering(false);
	}

	@Override
	public void surfaceChanged(SurfaceHolder sfh, int format, int width, int height) {
	    NaviBridge.onSurfaceChanged(sfh.getSurface(), width, height);
	}

	/**
	 * Marks are drawn only once the rendering surface exists, which also restores them after
	 * onPause cleared them.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		NaviBridge.onSurfaceCreated(holder.getSurface());
        showSelection(currentAction);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		NaviBridge.onSurfaceDestroyed(holder.getSurface());
	}

	@Override
	protected void onMapTouchDown() {
		MarkControl.clearFlag();
	}

	/**
	 * A reset drops the pick, so the panel hides; pendingIndex is reloaded from MarkControl in
	 * either case.
	 */
	@Override
	protected void updatePoiPanelVisible(boolean reset) {
		super.updatePoiPanelVisible(reset);

		resetMapIndex();
		if (reset) {
			selectedPoi = null;
		}

		if (selectedPoi != null) {
			showPoiInfo();
		} else {
			hidePoiInfo();
		}
	}

	/**
	 * results stays unchanged when the list is missing or empty. Otherwise each NDB_RESULT is
	 * converted in order, keeping its index aligned with savedResults.
	 */
	@Override
	public void parseArgs(Bundle bundle) {
		if (bundle == null) return;
		kindName = bundle.getString("kind_name", null);

		if (bundle.getSerializable("dbKindResultList") != null) {
			savedResults = (ArrayList) bundle.getSerializable("dbKindResultList");
			if (savedResults != null && savedResults.size() != 0) {
				results = new ArrayList();
				for (Object result : savedResults) {
					results.add(PoiSearch.toResultMix((NDB_RESULT) result));
				}
			}
		}
	}

	/**
	 * Clears the flag that MarkControl draws on the map, as onMapTouchDown also does.
	 */
	void clearDrawings() {
		MarkControl.clearFlag();
	}

}
