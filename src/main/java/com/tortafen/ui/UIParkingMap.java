/*
 * Shows parking lot search results as marks on the engine map, with a details panel for the lot
 * that is picked. The results arrive in the launch extras and are converted to mixed results.
 * updateMapMarkers then draws them, giving each mark a value from the live parking data that
 * KindSelectionStore keeps keyed by ubcode. displayMode selects both the mark values and the menu;
 * each change goes through updateOptionsMenu and then updateDisplayMode, which redraws the marks
 * and reselects the current lot. The selection, Zf value and mode survive a configuration change
 * because this object is retained and read back in restoreFromInstance.
 */
package com.tortafen.ui;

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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.extensions.EngineExtensionsKt;
import app.extensions.NdbResultMixExtensionsKt;
import app.icon.BitmapIconLoader;
import app.navi2.NaviBridge;
import app.address.SyncItem;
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
import com.tortafen.ui.info.BaseMapFragment;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DistanceFormatter;
import com.tortafen.utility.LocationTracker;
import com.tortafen.utility.PoiItemHolder;

import java.util.ArrayList;
import java.util.HashMap;

import app.kind.KindSelectionStore;

public class UIParkingMap extends BaseMapFragment {

    /**
     * Parking data keyed by ubcode, copied from the shared store; it stays null until the store
     * holds data, and initState relies on that to choose mode 515.
     */
    private HashMap parkingDataMap;
    private String kindName;
    /**
     * Read by updateOptionsMenu to choose the menu and by updateMapMarkers to choose mark values;
     * only 513 and 514 give marks a value, and every other mode leaves them at -1.
     */
    private int displayMode;
    /**
     * Built in parseArgs from dbKindResults in the same order, so a position here is also the mark
     * id passed to the map and the index kept in selectedResult.
     */
    private ArrayList resultList;
    /**
     * The chosen lot, whose index is its position in resultList; when null, updateDisplayMode and
     * updatePoiPanelVisible hide the panel.
     */
    private PickInfoWithIndex selectedResult;
    private ArrayList dbKindResults;
    private LinearLayout poiInfoLayout;
    /**
     * Mirrors MarkControl's Zf value; -1 means it has not been read yet.
     */
    private int currentSelection = -1;
    /**
     * Receives the result of loadParkingData. On success it reloads the shared parking map and
     * redraws every mark.
     */
    private final KindSelectionStore.Callback loadCallback = new KindSelectionStore.Callback() {
        @Override
        public void onError() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            Toast.makeText(UIParkingMap.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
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
            parkingDataMap = KindSelectionStore.Instance.getInstance().getParkingMap();
            // Fresh data switches to the rate view and redraws, so every mark shows the values
            // just loaded.
            displayMode = 514;
            updateOptionsMenu(displayMode);
            updateDisplayMode(displayMode);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.parking_map;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected String queryEngineInfo() {
        // Each later check overrides the earlier ones, so a mix result's address wins over the one
        // derived from the position; when none applies the result is an empty string.
        String addr = "";
        NDB_RESULT_MIX result = poiData.getNdbMixResult();
        KwPosition position = poiData.getWgs84Position();
        if (hasPoiData()) {
            addr = PoiSearch.AddressFormatter.addressFromPosition(position);
        }
        if (hasSelectedPoi()) {
            addr = PoiSearch.AddressFormatter.addressFromPosition(position);
        }
        if (hasMixResult() && result != null) {
            addr = getAddressText(result);
        }
        return addr;
    }

    /**
     * Uses the result's own address when it is non-empty, and otherwise falls back to
     * formatAddress.
     */
    private String getAddressText(NDB_RESULT_MIX result) {
        if (result.address != null && result.address.length() > 0) {
            return result.address;
        }
        return formatAddress(result);
    }

    /**
     * Reads only what the store already caches; fetching fresh data is done by
     * requestParkingStatus.
     */
    private void loadParkingData() {
        parkingDataMap = KindSelectionStore.Instance.getInstance().getParkingMap();
    }

    @Override
    public PlaceInfo2 getPoiInfo() {
        NDB_RESULT_MIX mix = poiData.getNdbMixResult();
        return NdbResultMixExtensionsKt.toPoiInfoFromEngine(mix, EngineExtensionsKt.getEngine(this));
    }

    void hidePoiInfo() {
        this.poiInfoLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Requires resultList to hold at least one item, since get(0) throws on an empty or null list;
     * the selection takes that lot's map coordinates and index 0.
     */
    void selectFirstResult() {
        NDB_RESULT_MIX item = ((NDB_RESULT_MIX) this.resultList.get(0));
        this.selectedResult = new PickInfoWithIndex();
        this.selectedResult.map_x = item.dbResult.x;
        this.selectedResult.map_y = item.dbResult.y;
        this.selectedResult.name = item.name;
        this.selectedResult.index = 0;
        poiData.setWgs84TargetName(item.name);
    }

    /**
     * Priority is custom name, then mix result name, then target name; because selectResult stores
     * the mix name as the custom name, the custom name usually wins after a selection.
     */
    @Override
    protected String getDisplayName() {
        NDB_RESULT_MIX mix = poiData.getNdbMixResult();
        String customName = this.prefs.getCustomName();
        if (customName != null && customName.length() > 0) {
            return customName;
        }
        if (mix != null && hasMixResult()) {
            return mix.name;
        }
        return poiData.getWgs84TargetName();
    }

    private String getDistanceText() {
        NDB_RESULT_MIX mix = poiData.getNdbMixResult();
        KwPosition position = poiData.getWgs84Position();
        String distanceText = "";
        // A mix result carries a database distance; otherwise the WGS84 distance from the current
        // location to the target position is computed, and with neither the text stays empty.
        if (hasMixResult() && mix != null) {
            distanceText = DistanceFormatter.formatDistanceText(mix.dbResult.distance);
        } else if (position != null) {

            int distance = NaviBridge.Distances.distanceWgs84(LocationTracker.getCurrentPosition(this), position);

            distanceText = DistanceFormatter.formatDistanceText(distance);
        }
        return distanceText;
    }

    /**
     * Clears the icon and result state so updateIcon and the text getters fall back until
     * selectResult sets new data.
     */
    @Override
    public void onPoiLoading() {
        icon = null;
        iconDisplayType = -1;

        poiData.setNdbResult(null);
        poiData.setNdbMixResult(null);
    }

    void refreshMap() {
        NaviBridge.MarkControl.clearFlag();
    }

    void showPoiInfo() {
        this.poiInfoLayout.setVisibility(View.VISIBLE);
        showInfoPanel();
    }

    void updateCurrentSelection() {
        currentSelection = NaviBridge.MarkControl.getZf();
    }

    @Override
    protected boolean isParkingEnabled() {
        return true;
    }

    /**
     * The extra icon appears only once selectResult has stored a ubcode in cachedText and a lot is
     * selected.
     */
    private void showInfoPanel() {
        if (this.poiActionHandler.cachedText == null || this.selectedResult == null) {
            return;
        }
        this.poiActionHandler.extraIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one SyncItem per result, built from its ubcode and road id, together with the raw
     * database results; loadCallback then reports progress and redraws on success, and with no
     * network nothing is sent.
     */
    private void requestParkingStatus() {
        if (!AppUtils.hasNetworkConnection(this)) {
            Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList syncItems = new ArrayList();
        for (Object o : this.resultList) {
            NDB_RESULT_MIX resultMix = (NDB_RESULT_MIX) o;
            syncItems.add(new SyncItem(resultMix.mPOIBodyInfo.ubcode, resultMix.mPOIBodyInfo.roadid_and_se));
        }
        KindSelectionStore.Instance.getInstance().loadParkingData(this, syncItems, dbKindResults, loadCallback);
    }

    @Override
    public void initViews() {
        super.initViews();

        ViewGroup layout = (ViewGroup) findViewById(R.id.layout_ui_map);
        this.poiInfoLayout = (LinearLayout) findViewById(R.id.layout_poi_info);
        this.poiActionHandler = PoiItemHolder.bind(layout);
        this.poiInfoLayout = (LinearLayout) findViewById(R.id.layout_poi_info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the first menu so that updateOptionsMenu can rebuild it later.
        if (this.menu == null) {
            this.menu = menu;
        }
        updateOptionsMenu(displayMode);
        return true;
    }

    /**
     * Rebuilds the menu from scratch, and does nothing until onCreateOptionsMenu has stored it;
     * modes other than the four listed get only the items from setMenuOptions.
     */
    public void updateOptionsMenu(int displayMode) {
        if (this.menu == null)
            return;

        this.menu.clear();
        setMenuOptions(displayMode);

        if (displayMode == 514) {
            ActionBarMenus.addParkingSpaceMenu(this.menu);
        } else if (displayMode == 513) {
            ActionBarMenus.addParkingRateMoneyMenu(this.menu);
        } else if (displayMode == 515) {
            ActionBarMenus.addRefreshMenu(this.menu);
        } else if (displayMode == 517) {
            ActionBarMenus.addRouteListMenu(this.menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case ActionBarMenus.ACTION_PARKING_RATE_MONEY:
                displayMode = 514;
                updateOptionsMenu(514);
                updateDisplayMode(displayMode);
                break;
            // Each view switch updates the menu and redraws the marks at once, while refresh waits
            // for loadCallback.onSuccess, which then moves the mode on to 514.
            case ActionBarMenus.ACTION_PARKING_STALL_TOTAL:
                displayMode = 513;
                updateOptionsMenu(513);
                updateDisplayMode(displayMode);
                break;
            case ActionBarMenus.ACTION_REFRESH:
                displayMode = 515;
                requestParkingStatus();
                break;
            // Any other item, the home button included, closes the screen.
            default:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The mark layer is shared, so parking marks are removed and the map is sent back to the
        // current position before leaving.
        NaviBridge.MarkControl.clearParkingLotMarks();

        NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true);
        NaviBridge.goCurrent();
    }

    @Override
    public void parseArgs(Bundle extras) {
        // resultList stays null when the list extra is missing or empty.
        if (extras != null) {
            this.kindName = extras.getString(Key.KIND_NAME, null);
            if (extras.getSerializable(Key.DB_KIND_RESULT_LIST) != null) {
                this.dbKindResults = (ArrayList) extras.getSerializable(Key.DB_KIND_RESULT_LIST);
                if (this.dbKindResults != null && !this.dbKindResults.isEmpty()) {
                    this.resultList = new ArrayList();
                    for (Object o : this.dbKindResults) {

                        NDB_RESULT_MIX mix = PoiSearch.toResultMix((NDB_RESULT) o);
                        this.resultList.add(mix);
                    }
                }
            }
        }
    }

    @Override
    protected boolean wantsActionBar() {
        return true;
    }

    @Override
    public void onMapResumed() {

    }

    /**
     * Clicks that do not hit a parking mark are ignored; the returned index is the mark id set in
     * updateMapMarkers, that is, the position in resultList.
     */
    @Override
    public void onMapClick(int x, int y) {
        int index = NaviBridge.MarkControl.getParkingLotResultOnPick(x, y);
        if (index < 0) {
            return;
        }
        this.pickInfo = NaviBridge.MapPick.pickOnMap(x, y);
        MapActions.INSTANCE.showPickedPoint(pickInfo, pickInfo.name, "", 0);
        this.selectedResult = new PickInfoWithIndex(this.pickInfo);
        this.selectedResult.index = index;
        selectResult(index);
        refreshMap();
    }

    /**
     * Sources are tried in order: the stored bitmap, the stored resource id, a kind icon sized by
     * the engine state, and then a fallback that depends on whether a lot is selected.
     */
    public void updateIcon() {
        if (icon != null) {
            poiActionHandler.iconImage.setImageBitmap(icon);
            return;
        }
        if (iconDisplayType != -1) {
            poiActionHandler.iconImage.setImageResource(iconDisplayType);
            return;
        }

        Bitmap bitmap = null;
        NDB_RESULT_MIX mixResult = poiData.getNdbMixResult();
        if (mixResult != null && mixResult.mKindInfo != null) {

            int iconSize = EngineService.Companion.getState();
            bitmap = BitmapIconLoader.loadIcon(mixResult.mKindInfo.kind_code, mixResult.dbResult.brd_code, iconSize);
        }
        if (bitmap != null) {
            poiActionHandler.iconImage.setImageBitmap(bitmap);
        } else {
            if (this.selectedResult != null) {
                this.poiActionHandler.iconImage.setImageResource(R.drawable.icon_search_axis);
            } else {
                this.poiActionHandler.iconImage.setImageResource(R.drawable.poi_cat_car);
            }
        }
    }

    /**
     * Requires index to be below the list size, since get throws past the end, and leaves the
     * panel unchanged when the ubcode fails the containsUrl check.
     */
    public void selectResult(int index) {
        if (index < 0 || this.resultList == null || this.resultList.get(index) == null) {
            return;
        }
        onPoiLoading();

        NDB_RESULT_MIX selectedMix = (NDB_RESULT_MIX) this.resultList.get(index);

        if (!AppUtils.containsUrl(selectedMix.getUbcode())) {
            return;
        }

        // The ubcode is the key for parkingDataMap and is what showInfoPanel checks.
        poiActionHandler.cachedText = selectedMix.getUbcode();
        // Searches the engine by ubcode and takes the first hit as the panel's data, so the search
        // must return at least one result.
        ArrayList searchResults = PoiSearch.searchConverted(selectedMix.getUbcode());
        poiData.setCouponPoiInfo(null);
        setDataDisplayType(0);
        NDB_RESULT result = (NDB_RESULT) searchResults.get(0);
        poiData.setNdbResult(result);
        NDB_RESULT_MIX resultMix = PoiSearch.toResultMix(result);
        poiData.setNdbMixResult(resultMix);
        if (this.parkingDataMap != null && this.parkingDataMap.get(this.poiActionHandler.cachedText) != null) {
            ParkingData parkingData = (ParkingData) this.parkingDataMap.get(this.poiActionHandler.cachedText);
            if (parkingData != null) {
                this.poiActionHandler.bindParkingInfo(this, parkingData.formatEmptyStall(this), parkingData.formatRate(this), parkingData.getParkingPromotion());
            }
        }
        // The panel is refreshed only when a mix result was built, and its name becomes the custom
        // name that getDisplayName prefers.
        if (resultMix != null) {
            this.prefs.setCustomName(resultMix.name);
            refreshPoiView();
            showPoiInfo();
        }
    }

    void refreshPoiView() {
        updateInfoTexts();

        updateIcon();

        updateFavButton(addFavoriteButton);
    }

    private void updateInfoTexts() {
        String poiName = getDisplayName();
        String address = queryEngineInfo();
        String distance = getDistanceText();

        this.poiActionHandler.nameText.setText(poiName);
        this.poiActionHandler.addressText.setText(address);
        this.poiActionHandler.distanceText.setText(distance);

        if (this.pickInfo != null) {
            this.poiActionHandler.bindMapPick(this, this.pickInfo);
        }
    }

    /**
     * Reselecting after the redraw rebinds the panel to the current parking data; with no
     * selection the panel is hidden.
     */
    private void updateDisplayMode(int displayMode) {
        updateMapMarkers(displayMode);
        if (this.selectedResult != null) {
            this.selectResult(this.selectedResult.index);
        } else {
            this.hidePoiInfo();
        }
    }

    /**
     * Rebuilds every parking mark: each lot gets a value and flag from its parking data, the
     * selected lot is held back, and the view is then zoomed to fit all marks.
     */
    private void updateMapMarkers(int displayMode) {
        int selectedId = (this.selectedResult == null) ? -1 : this.selectedResult.index;

        NaviBridge.MarkControl.clearParkingLotMarks();

        int selectedStatus = 0;
        int selectedPosx = 0;
        int selectedPosy = 0;
        int selectedFlag = 0;

        HashMap data = KindSelectionStore.Instance.getInstance().getParkingMap();

        // Walks resultList from last to first, and lots without parking data keep value -1 and
        // flag 0.
        for (int i = resultList.size() - 1; i >= 0; i--) {
            NDB_RESULT_MIX poiInfo = (NDB_RESULT_MIX) resultList.get(i);

            int statusText = -1;
            int flag = 0;
            if (data != null && data.get(poiInfo.getUbcode()) != null) {
                ParkingData parkingData = (ParkingData) data.get(poiInfo.getUbcode());
                if (parkingData != null) {
                    // 513 shows free spaces, 514 shows rates
                    if (displayMode == 513) {
                        statusText = parkingData.getEmptyStallInt();
                        flag = 0;
                    } else if (displayMode == 514) {
                        int ratePreTime = parkingData.getRatePreTimeInt();
                        int rate = parkingData.getRateInt();

                        // A positive per-time rate with a negative rate shows the per-time value
                        // with flag 2; for example, 30 and -1 give value 30 and flag 2, while 0
                        // and 50 give value 50 and flag 1.
                        if (ratePreTime > 0 && rate < 0) {
                            statusText = parkingData.getRatePreTimeInt();
                            flag = 2;
                        } else {
                            statusText = parkingData.getRateInt();
                            flag = 1;
                        }
                    }
                }
            }
            // The selected lot is not added here; its values are kept for the pass after the loop.
            if (i == selectedId) {
                poiData.setWgs84TargetName(poiInfo.name);
                selectedStatus = statusText;
                selectedFlag = flag;
                selectedPosx = poiInfo.dbResult.x;
                selectedPosy = poiInfo.dbResult.y;
            } else {
                Twd97 position = CoordinationExtensionKt.asTw97(poiInfo.dbResult);
                NaviBridge.MarkControl.addParkingLotMark(
                        i,
                        statusText,
                        position,
                        false,
                        flag
                );
            }
        }

        // the selected mark is added last so it is drawn on top
        if (selectedId >= 0) {
            Twd97 position = new Twd97(
                    selectedPosx,
                    selectedPosy
            );

            NaviBridge.MarkControl.addParkingLotMark(
                    selectedId,
                    selectedStatus,
                    position,
                    true,
                    selectedFlag
            );
        }

        NaviBridge.MarkControl.zoomAllParkingLotMarks();

        // Zf is read from the map only while currentSelection is still -1; after that, the stored
        // value is written back after each redraw.
        if (currentSelection < 0) {
            updateCurrentSelection();
        }

        NaviBridge.MarkControl.setZf(currentSelection);
    }

    @Override
    protected void pauseMap() {
        NaviBridge.waitRendering(true);
    }

    @Override
    protected void resumeMap() {
        NaviBridge.waitRendering(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        NaviBridge.onSurfaceCreated(holder.getSurface());
        // Marks can be drawn only once the surface exists, using the mode set in
        // restoreFromInstance or initState.
        updateDisplayMode(displayMode);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        NaviBridge.onSurfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        NaviBridge.onSurfaceDestroyed(holder.getSurface());
    }

    @Override
    protected void onMapTouchDown() {
        NaviBridge.MarkControl.clearFlag();
    }

    @Override
    protected void updatePoiPanelVisible(boolean isUpdate) {
        // When isUpdate is true the selection is dropped, so the panel is hidden.
        super.updatePoiPanelVisible(isUpdate);
        updateCurrentSelection();
        if (isUpdate) {
            this.selectedResult = null;
        }
        if (this.selectedResult != null) {
            this.showPoiInfo();
        } else {
            this.hidePoiInfo();
        }
    }

    /**
     * Parking data must be loaded before restoreState, because initState picks the mode from
     * whether that map is null. pauseMoveCenter must run before any mark is added.
     */
    @Override
    protected void onCreate(Bundle extras) {
        super.onCreate(extras);

        loadParkingData();

        NaviBridge.MarkControl.pauseMoveCenter();

        restoreState(extras);
        setMenuOptions(displayMode);
        updateTitle();
    }

    void updateTitle() {
        if (this.kindName != null) {
            this.setTitle(this.kindName);
        }
    }

    /**
     * A null bundle, or one with no retained instance (the process was ended), means a fresh
     * start, which selects the first result.
     */
    private void restoreState(Bundle state) {
        if (state == null || getLastCustomNonConfigurationInstance() == null) {
            initState();
            return;
        }
        restoreFromInstance(state);
    }

    /**
     * Copies the selection, Zf value and mode from the retained instance; if the retained object
     * is of another type, the error is logged and the defaults stay.
     */
    private void restoreFromInstance(Bundle savedInstanceState) {
        if (savedInstanceState == null || getLastCustomNonConfigurationInstance() == null)
            return;
        try {
            UIParkingMap cacheData = (UIParkingMap) this.getLastCustomNonConfigurationInstance();
            this.selectedResult = cacheData.selectedResult;
            this.currentSelection = cacheData.currentSelection;
            this.displayMode = cacheData.displayMode;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void initState() {
        selectFirstResult();

        // 515 when no live parking data is loaded yet
        if (this.parkingDataMap == null) {
            this.displayMode = 515;
        } else {
            this.displayMode = 514;
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The whole object is retained so that restoreFromInstance can read its fields after a
        // recreate.
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ActionBar bar = this.getActionBar();
        if (bar == null) {
            return;
        }
        bar.removeAllTabs();
    }

    /**
     * An address containing a comma is returned as is; otherwise a six-digit code address is
     * formatted, or admin_name is formatted when the address is not such a code, and a null result
     * gives an empty string.
     */
    private String formatAddress(NDB_RESULT_MIX dbResult) {
        if (dbResult == null) {
            return "";
        }

        String address = dbResult.address;

        if (address != null && address.contains(",")) {
            return address;
        }

        String name = !PoiSearch.AddressFormatter.isSixDigitCode(address) ? dbResult.admin_name : address;
        return PoiSearch.AddressFormatter.formatAddressCode(name);
    }

    /**
     * parseArgs reads back the kind name and result list under the same keys.
     */
    public static Intent createIntent(Context context, String kindName, HashMap parkingDataMap, ArrayList list) {
        Intent intent = new Intent(context, UIParkingMap.class);
        intent.putExtra(Key.KIND_NAME, kindName);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Key.PARKING_DATA, parkingDataMap);
        bundle.putSerializable(Key.DB_KIND_RESULT_LIST, list);
        intent.putExtras(bundle);
        return intent;
    }

    private static class Key {
        public static final String KIND_NAME = "kind_name";
        public static final String PARKING_DATA = "parking_data";
        public static final String DB_KIND_RESULT_LIST = "dbKindResultList";
    }
}
