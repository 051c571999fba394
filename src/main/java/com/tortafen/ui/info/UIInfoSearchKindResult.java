/*
 * Searches POIs by kind codes around a projected position and shows the hits as a list, or as gas
 * and charging station marks on the map. The view model and these fields decide which kinds to
 * search, what happens after each search, and which menu items appear. Each search runs in a
 * background task and writes into its own holder. Only the newest request's holder becomes the
 * shared resultsHolder, and only on the UI thread. The parking, nearby-station, charging and oil
 * price fetches that follow a search report through callbacks. Those callbacks merge the extra
 * data into the existing adapter and may switch displayMode.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.ui.buttons.ButtonFactory;
import app.charging.ChargingCache;
import app.drawable.BitmapDrawables;
import app.extensions.ActivityExtensionsKt;
import app.extensions.EngineExtensionsKt;
import app.extensions.NdbResultMixExtensionsKt;
import model2.NdbKindInfoParcel;
import app.navi2.NaviBridge;
import kotlin.Pair;
import app.fuel.OilPriceData;
import app.kind.KindSelectionStore;
import app.icon.BitmapIconLoader;
import app.icon.RouteSearchUtils;
import app.parking.ParkingPoiMerger;
import app.parking.PoiSearchViewModel;
import app.address.ListResult;
import app.address.SyncItem;
import app.sync3.OilPriceManager;
import app.sync3.CacheLoader;
import app.auth.WebApi;

import com.tortafen.ui.UIMap;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.search.EvFilter;
import com.tortafen.engine.search.KindSearch;
import com.tortafen.engine.search.ParkingLotsFilter;
import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.UI_GAS_INFO;
import com.tortafen.model.ChargingData;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PickInfoWithFlag;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.PoiStatusMap;
import com.tortafen.model.RouteDetail;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.MapActions;
import com.tortafen.navi.PoiSearch;
import com.tortafen.service.EngineService;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.UIParkingMap;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.CommonUtils;
import com.tortafen.utility.IntentExtras;
import com.tortafen.utility.PoiItemHolder;
import com.tortafen.utility.MapRepository;
import com.tortafen.utility.PoiKindTable;
import com.tortafen.utility.PoiListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * The layout follows displayMode. Mode 64 shows the list, plus the oil price panel for gas names.
 * Any other mode shows the map surface when the map view menu is enabled. The parking, gas and
 * charging flags are derived once from kindName, and they choose which follow-up data source is
 * queried after each search.
 */
public class UIInfoSearchKindResult extends SearchKindResultBaseActivity {

    private LinearLayout kindButtonLayout, poiInfoLayout;
    private ListView resultListView;
    private RelativeLayout oilPriceLayout;
    private app.ui.list.PoiListAdapter resultAdapter;
    private LinearLayout noDataLayout;
    private PoiItemHolder poiItem;
    private MAP_PICK_INFO pickedInfo;
    /**
     * Checked first in updateMapIcon, so when it is set it wins over iconResId and every
     * kind-based icon.
     */
    private Bitmap poiBitmap;
    /**
     * -1 means no icon resource. updateMapIcon uses the resource only when the value differs from
     * -1.
     */
    private int iconResId = -1;

    private final KindSelectionStore mapSearchManager = KindSelectionStore.Instance.get();
    private final OilPriceManager oilPriceManager = OilPriceManager.Companion.get();
    private OilPriceData oilPrice;
    private final ChargingCache poiSearchManager = ChargingCache.Companion.getInstance();
    /**
     * Replaced by the charging cache's map when that cache reports success. It is read by ubcode
     * in updatePoiTexts and by the view model when the charging list is rebuilt.
     */
    private HashMap chargingDataMap = new HashMap<>();
    private PoiSearchViewModel viewModel;

    private EditText searchEditText;
    private ProgressBar progressBar;
    private TextView noParkingHint, noDataHint, oilPriceView;

    /**
     * Search centre passed to KindSearch together with mProjectLon. -1 is the default, and
     * createIntent always passes -1 for both.
     */
    private int mProjectLat = -1;
    private int mProjectLon = -1;

    /**
     * Parking map taken from mapSearchManager in refreshResultList. It is handed to UIParkingMap
     * when the parking map is opened.
     */
    private HashMap searchResultMap;

    /**
     * Set just before a restored tab is clicked, so the click handler keeps the restored zoom and
     * selection instead of resetting them. Each tab handler clears it again at its end.
     */
    private boolean restoringTab;
    /**
     * Raised by a user tab click. It is consumed once in showSearchOnMap, which then selects the
     * first filtered result because no earlier selection exists.
     */
    private boolean resetSelectionPending;

    private NdbKindInfoParcel[] kindInfos;

    /**
     * A value of 0 or less makes showSearchOnMap read the map's current zoom before applying it,
     * so a fresh tab keeps the fit-all zoom.
     */
    private int zoomLevel;

    private boolean bQuickSelect = false, mShowMapViewMenu = false;
    private Boolean is_booking;
    private boolean isParkingMode = false, isGasStationMode = false, isChargingStationMode = false;
    private String kindName, titleName;
    /**
     * displayMode, tabIndex and poiHighlight are written to the saved-state bundle and read back
     * on restore. poiHighlight becomes -1 whenever the POI panel is hidden.
     */
    private int displayMode, tabIndex, poiHighlight;

    /**
     * Swapped to the newest search's lists in onPostExecute. Every list, map and booking path
     * reads its results from here.
     */
    private final SearchResultHolder resultsHolder = new SearchResultHolder();
    /**
     * Its index field points into the filtered lists, the same indexes used for the map marks and
     * by selectResult.
     */
    private PickInfoWithFlag selectedResult;

    /**
     * Set by kind tab clicks. It gates the charging info text and the charging list rebuild, which
     * run only when it equals one of two fixed strings.
     */
    private String currentKindName = "";

    private final AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Assumes the row position in the adapter matches the index in the results list. The
            // adapter rows are built from the mixes, which run parallel to the results.
            NDB_RESULT result = (NDB_RESULT) resultsHolder.getResults().get(position);
            int state = EngineService.Companion.getState();
            Bitmap bitmap = PoiListAdapter.ImageHelper.loadListViewBitmap(UIInfoSearchKindResult.this, resultListView,
                    position, state);
            Intent intent = UIMap.IntentFactory.createIntent(UIInfoSearchKindResult.this, UIInfoPOIInfo.class, null, result, false);
            IntentExtras.putIconExtra(intent, bitmap);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Steps run in this order so tab buttons exist before restoreStateOrDefault clicks one. A
        // restored or quick-selected click can start a search before loadKindSearch starts
        // another; the request tag keeps only the newest one.
        label = getString(R.string.category_search_kind_result);
        resolveMenuType();
        updateTitle();
        showKindNameField();
        setupKindLayout();
        prepareLayout();
        restoreStateOrDefault(savedInstanceState);
        loadKindSearch();
        updateViewsForMode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the first menu passed in is kept. switchDisplayMode later clears and refills that
        // same instance.
        if (this.menu == null)
            this.menu = menu;
        setupOptionsMenu();
        return true;
    }

    /**
     * Restore state, or apply defaults.
     *
     * @param savedInstanceState An object to retrieve the state variables.
     */
    private void restoreStateOrDefault(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            restoreDefaults();
        else
            restoreStateFromBundle(savedInstanceState);
    }

    /**
     * The selection is read from CacheLoader because onSaveInstanceState stores it there rather
     * than in the bundle. The rest comes back as plain ints; a missing key yields 0.
     */
    private void restoreStateFromBundle(Bundle savedInstanceState) {
        zoomLevel = savedInstanceState.getInt("zoomLevel");
        displayMode = savedInstanceState.getInt("displayMode");
        tabIndex = savedInstanceState.getInt("tabIndex");
        poiHighlight = savedInstanceState.getInt("poiHighlight");
        selectedResult = CacheLoader.getLastResult();

        // Clearing every tab first leaves exactly one selected. getSelectedTabIndex returns the
        // first selected child, and that is what gets saved next time.
        deselectAllTabs();
        View button = kindButtonLayout.getChildAt(tabIndex);
        // A saved index beyond the rebuilt button count yields null, so nothing is clicked and no
        // restored search starts from here.
        if (button == null) return;

        button.setSelected(true);

        // The click runs the tab's search. Because restoringTab is set, the restored zoomLevel and
        // selectedResult survive the click.
        restoringTab = true;
        ((Button) button).performClick();
    }

    /**
     * Apply default values to state variables.
     */
    private void restoreDefaults() {
        // In quick-select mode the view model picks the starting tab, and clicking that tab starts
        // its search at once.
        if (bQuickSelect)
            selectTabFromIndex();

        // A fresh start uses mode 64 when the map menu is enabled and ACTION_BACK_TO_MAP_ACTIVITY otherwise.
        if (mShowMapViewMenu)
            displayMode = 64;
        else
            displayMode = ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY;

        // Drops data held by the manager instances from their static accessors. Parking, nearby
        // and charging data from an earlier search then cannot be merged into this one.
        releaseManagers();
        CacheLoader.clearLastResult();
    }

    @Override
    public void onDestroy() {
        // Station marks live on the shared map, so they are removed when this screen goes away.
        NaviBridge.MarkControl.clearGasStationMarks();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Menu ids are the display modes. 64 opens the map or parking view. 516 sends the booking
        // request. 517 returns to mode 64, shows the list and rebuilds the menu for that mode.
        switch (item.getItemId()) {
            case 64: {
                onMapItemSelected();
            }
            break;
            case 516:
                displayMode = 516;
                sendBookingRequest();
                break;
            case 517:
                displayMode = 64;
                updateViewsForMode();
                switchDisplayMode(displayMode);
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-merges any parking or station data that arrived while the screen was paused, for
        // example after returning from the parking map.
        refreshResultList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab index is read from the buttons' selected state rather than the tabIndex field,
        // so it reflects the latest click.
        outState.putInt("tabIndex", getSelectedTabIndex());
        outState.putInt("displayMode", displayMode);
        outState.putInt("zoomLevel", zoomLevel);
        outState.putInt("poiHighlight", poiHighlight);
        CacheLoader.setLastResult(selectedResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMapResumed() {

    }

    protected boolean hasMapView() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_search_kind_result;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_search_kind_result);
    }

    @Override
    public PlaceInfo2 getPoiInfo() {
        return NdbResultMixExtensionsKt.toPoiInfoFromEngine(poiData.getNdbMixResult(), EngineExtensionsKt.getEngine(this));
    }

    @Override
    public void onPostSetup() {
        super.onPostSetup();
        resultListView.setOnItemClickListener(resultItemClickListener);
        oilPriceLayout.setOnClickListener(view -> onOilPriceClick(view));
    }

    @Override
    public void setLayout(int state) {
        super.setLayout(state);
        // ViewModelProvider returns the same PoiSearchViewModel across configuration changes, so
        // the filter settings kept in the view model survive a rotation.
        viewModel = new ViewModelProvider(this).get(PoiSearchViewModel.class);
    }

    protected boolean isStationSearch() {
        return isGasStationMode || isChargingStationMode;
    }

    /**
     * Initialize views.
     */
    @Override
    public void initViews() {
        super.initViews();
        //Content data
        resultListView = (ListView) findViewById(R.id.listView);
        //Content keyword
        searchEditText = (EditText) findViewById(R.id.editText);
        // The field stays hidden, but showKindNameField still writes kindName into it.
        searchEditText.setVisibility(View.GONE);

        kindButtonLayout = (LinearLayout) findViewById(R.id.kind3_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_hint_text);

        //search 中的圖示
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noParkingHint = (TextView) findViewById(R.id.no_parking_data_hint);
        noDataHint = (TextView) findViewById(R.id.no_data_hint);
        oilPriceLayout = (RelativeLayout) findViewById(R.id.total_oil_price_info);
        poiInfoLayout = (LinearLayout) findViewById(R.id.layout_poi_info);
        poiItem = PoiItemHolder.bind((ViewGroup) findViewById(R.id.layout_ui_map));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // All three surface callbacks do nothing while hasPermissionState reports true;
        // updateMenuItems checks the same state.
        if (ActivityExtensionsKt.hasPermissionState(this)) return;
        NaviBridge.onSurfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (ActivityExtensionsKt.hasPermissionState(this)) return;
        NaviBridge.onSurfaceCreated(holder.getSurface());
        // Marks are drawn only once a surface exists, so the selection restored in onCreate
        // appears when the map becomes ready.
        showSelectedPoiIfMapReady();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (ActivityExtensionsKt.hasPermissionState(this)) return;
        // Marks are cleared before the engine releases the surface.
        NaviBridge.MarkControl.clearGasStationMarks();
        NaviBridge.onSurfaceDestroyed(holder.getSurface());
    }

    @Override
    public void onMapClick(int x, int y) {
        // A negative position means the tap hit no station mark, and the current selection stays
        // unchanged.
        int position = NaviBridge.MarkControl.getGasStationResultOnPick(x, y);
        if (position < 0) return;

        MAP_PICK_INFO info = NaviBridge.MapPick.pickOnMap(x, y);
        pickedInfo = info;
        MapActions.INSTANCE.showPickedPoint(info, info.name, "", 0);

        // The mark position becomes the selection index. It matches filtered-list indexes because
        // the marks are built from the filtered mixes.
        selectedResult = new PickInfoWithFlag(pickedInfo);
        selectedResult.index = position;
        poiHighlight = position;
        selectResult(position);
        updatePoiInfoClear();
    }

    @Override
    protected void onMapTouchDown() {
        NaviBridge.MarkControl.clearFlag();
    }

    @Override
    protected void updatePoiPanelVisible(boolean clear) {
        super.updatePoiPanelVisible(clear);

        // The zoom is re-read on every panel update so that a later save or redraw keeps the
        // user's current zoom.
        loadZoomLevel();
        if (clear)
            selectedResult = null;
        if (selectedResult != null) {
            showPoiInfoPanel();
        } else {
            poiHighlight = -1;
            hidePoiInfoPanel();
        }
    }

    private void loadZoomLevel() {
        zoomLevel = NaviBridge.MarkControl.getZf();
    }

    @Override
    public void parseArgs(Bundle bundle) {
        // viewModel is dereferenced below, so this must run after setLayout has created it.
        if (bundle == null) return;

        bQuickSelect = bundle.getBoolean("bQuickSelect", false);
        // The key spelling must match the one written by IntentFactory, or the flag always reads
        // false.
        mShowMapViewMenu = bundle.getBoolean("mShowMapViewMeun", false);
        is_booking = bundle.getBoolean("is_booking", false);
        kindName = bundle.getString("kind_name", null);
        titleName =  bundle.getString("set_title_name", null );
        mProjectLat = bundle.getInt("mProjectLat", -1);
        mProjectLon = bundle.getInt("mProjectLon", -1);
        // Both view model settings come straight from extras. A missing array or flag sets null or
        // false.
        viewModel.setUbcodes(bundle.getStringArray("SHOW_KIND3_ARRAY_DIRECTLY"));
        viewModel.setParkingEnabled(bundle.getBoolean("BUNDLE_IS_EXTRA_PARKING_DATA", false));

        restoreDisplayType(bundle);
        restoreKindInfos(bundle);
    }

    private void restoreDisplayType(Bundle bundle) {
        // A missing entry leaves the view model's current kind type unchanged, which
        // loadKindSearch then uses.
        PoiSearchViewModel.KindFilterType displayType =
                (PoiSearchViewModel.KindFilterType) bundle.getSerializable("BUNDLE_DISPLAY_TYPE");
        if (displayType == null) return;
        viewModel.setKindType(displayType);
    }

    private void restoreKindInfos(Bundle bundle) {
        // Only createKindsIntent supplies this array, so quick-select launches leave kindInfos
        // null.
        Parcelable[] parcels = bundle.getParcelableArray("kindInfos");
        if (parcels != null) {
            kindInfos = viewModel.toKindInfoArray(parcels);
        }
    }

    private void prepareLayout() {
    }

    /**
     * Click the tab whose index the view model picks.
     */
    private void selectTabFromIndex() {
        if (kindButtonLayout == null) return;

        // Example: a flag of 5 with three buttons fails the range check, so the first tab is
        // clicked instead.
        int flag = viewModel.getRouteCarFlag(isChargingStationMode);

        if (flag < 0 || flag >= kindButtonLayout.getChildCount())
            flag = 0;

        tabIndex = flag;

        kindButtonLayout.getChildAt(flag).performClick();
    }

    private void resolveMenuType() {
        // Each flag is true only when kindName equals that string resource exactly. A null
        // kindName leaves all three false.
        if (kindName == null) return;

        isParkingMode = kindName.equals(getResources().getString(R.string.ui_navi_menu_parking));
        isGasStationMode = kindName.equals(getResources().getString(R.string.ui_navi_menu_gas_station));
        isChargingStationMode = kindName.equals(getResources().getString(R.string.ui_navi_menu_charging_station));
    }

    private void setupKindLayout() {
        // Quick select hides the tab row when it holds only one button. The other path always adds
        // an All button first, so it hides the row at two buttons: All plus one child.
        if (bQuickSelect) {
            buildKindButtonsFromSaved();
            hideKindLayoutIfSingle();
        } else {
            buildKindButtons();
            hideKindLayoutIfDouble();
        }
    }

    private void buildKindButtons() {
        // Buttons are built only when the view model reports a single kind.
        if (!viewModel.isSingleKind(kindInfos)) return;

        NDB_KIND_INFO info = kindInfos[0];
        int kind2Idx = info.kind2_idx;
        // The -1 indexes give the kind's level. With kind2_idx and kind3_idx both -1 it is top
        // level, and its kind2 children become tabs. With only kind3_idx at -1, its kind3 children
        // become tabs. A kind with a kind3 index gets no tabs.
        boolean isKind1 = kind2Idx == -1 && info.kind3_idx == -1;
        boolean isKind2 = kind2Idx != -1 && info.kind3_idx == -1;
        int kindCode = info.kind_code;
        if (isKind1) {
            ArrayList kind2List = new ArrayList<>(KindSearch.INSTANCE.getKind2List(kindCode));
            int level = viewModel.getKind2Level(kind2List);
            addAllKindButton(kindButtonLayout, info.kind_code, level);
            addKind2Buttons(kind2List, level);
            return;
        }
        if (isKind2) {
            ArrayList<NDB_KIND_INFO> kind3List = KindSearch.INSTANCE.getKind3List(kindCode);
            int level = viewModel.getKind3Level(kind3List);
            addAllKindButton(kindButtonLayout, info.kind_code, level);
            addKind3Buttons(kind3List, level);
        }
    }

    private void buildKindButtonsFromSaved() {
        // Tabs come from the saved kind table group named kindName. The LinkedHashMap keeps
        // insertion order, so tab indexes stay stable between launches, which restored tab indexes
        // rely on.
        PoiKindTable.KindGroup group = MapRepository.INSTANCE.getMapManager(getApplicationContext()).findGroup(kindName);

        if (group != null) {
            LinkedHashMap kindLevel3Items = group.items;
            int level = viewModel.getKindLevelFromMap(kindLevel3Items);

            for (Map.Entry entry : (Set<Map.Entry>) kindLevel3Items.entrySet()) {
                PoiKindTable.KindItem poiKindItem = (PoiKindTable.KindItem) entry.getValue();
                String name = poiKindItem.name;
                int[] codes = poiKindItem.getCodes();
                try {
                    // An item whose code is not numeric throws here and is skipped, so it gets no
                    // button.
                    int state = Integer.parseInt(poiKindItem.code);
                    BitmapDrawable drawable = BitmapDrawables.createDrawableOrDefault(
                            this,
                            name,
                            state,
                            EngineService.Companion.getState());
                    addKindButtonWithIcon(
                            name,
                            state,
                            codes,
                            level,
                            drawable
                    );
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
    }

    private void addKind2Buttons(List kind2List, int level) {
        for (NDB_KIND_INFO info : (List<NDB_KIND_INFO>) kind2List) {
            addKindButton(info.kind2_name, info.kind_code, level);
        }
    }

    private void addKind3Buttons(ArrayList kind3List, int level) {
        for (Object item : kind3List) {
            NDB_KIND_INFO info = (NDB_KIND_INFO) item;
            addKindButton(info.kind3_name, info.kind_code, level);
        }
    }

    private void addKindButton(String name, int kindCode, int level) {
        // A single-code button searches exactly its own kind code.
        addKindButtonWithIcon(name, kindCode, new int[]{kindCode}, level,
                BitmapDrawables.createBitmapDrawable(this, kindCode, EngineService.Companion.getState()));
    }

    private void addKindButtonWithIcon(String name, int kindCode, int[] codes, int level, BitmapDrawable drawable) {
        // The lambda captures this button's name and codes, so every click searches the same
        // codes.
        Button button = ButtonFactory.INSTANCE.createButton(this, name, kindCode, codes, level, drawable,
                view -> onKindButtonClick(name, codes, view));
        kindButtonLayout.addView(button);
    }

    private void addAllKindButton(LinearLayout layout, int kindCode, int level) {
        layout.addView(ButtonFactory.INSTANCE.createAllButton(this, kindCode, level,
                view -> onAllKindTabClick(view)));
    }

    private void onAllKindTabClick(View view) {
        deselectAllTabs();
        view.setSelected(true);
        // The All tab reruns loadKindSearch over the whole kind set instead of one child's codes.
        reloadSearch();
        updateTitle();
        // A real user click resets the zoom to 0 so the next map draw fits all marks. It also
        // flags that the first result should be selected and drops any selection.
        if (!restoringTab) {
            zoomLevel = 0;
            resetSelectionPending = true;
            selectedResult = null;
        }
        restoringTab = false;
    }

    private void onKindButtonClick(String name, int[] codes, View view) {
        // The alert runs before the search starts. currentKindName is then updated, and it decides
        // whether charging details appear.
        showFullAlert(label, kindName, name);
        deselectAllTabs();
        view.setSelected(true);
        searchKinds(codes);
        currentKindName = name;
        if (!restoringTab) {
            zoomLevel = 0;
            resetSelectionPending = true;
            selectedResult = null;
        }
        restoringTab = false;
    }

    private void onOilPriceClick(View view) {
        // Without a cached price the click starts a fetch instead of opening the real-time oil
        // screen.
        if (oilPrice == null) {
            fetchOilPrice();
            return;
        }
        startActivity(UIInfoRealTimeOilActivity.Companion.createIntent(this));
    }

    private void onMapItemSelected() {
        // Parking opens its own map screen and leaves displayMode unchanged. For stations, a gas
        // search with no kind map yet goes to 516; any other case, or any charging search, goes to
        // 517.
        if (isParkingMode) {
            openParkingMap();
        } else if (isGasStationMode || isChargingStationMode) {
            if (viewModel.getKindMap() == null && !isChargingStationMode) {
                displayMode = 516;
            } else {
                displayMode = 517;
            }
            updateViewsForMode();
        }
        switchDisplayMode(displayMode);
    }

    private void openParkingMap() {
        // Opens only when results exist. The outdated map data toast is shown after the parking
        // screen is started.
        if (!resultsHolder.isEmpty()) {
            startActivity(UIParkingMap.createIntent(this, kindName, searchResultMap, resultsHolder.getResults()));
            if (!mapSearchManager.isMapDataUpToDate(this)) {
                Toast.makeText(this, R.string.please_update_newest_map_data_hint, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void hideKindLayoutIfCount(int count) {
        // The count must match exactly. A row with more buttons stays visible.
        if (kindButtonLayout != null && kindButtonLayout.getChildCount() == count) {
            kindButtonLayout.setVisibility(View.GONE);
        }
    }

    private void hideKindLayoutIfSingle() {
        hideKindLayoutIfCount(1);
    }

    private void hideKindLayoutIfDouble() {
        hideKindLayoutIfCount(2);
    }

    private int getSelectedTabIndex() {
        if (kindButtonLayout != null && kindButtonLayout.getChildCount() > 0) {
            for (int index = 0; index < kindButtonLayout.getChildCount(); index++) {
                if (kindButtonLayout.getChildAt(index).isSelected()) {
                    return index;
                }
            }
        }
        // With no tabs, or none selected, index 0 is reported and saved.
        return 0;
    }

    private void showKindNameField() {
        if (kindName != null) {
            searchEditText.setText(kindName);
        }
    }

    /**
     * Update map sub-views visibility based on results.
     */
    private void updateMapVisibility() {
        // With no results the map, list and POI panel are all hidden, and the version check is
        // skipped.
        if (!resultsHolder.hasResults()) {
            SurfaceView view = mapView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            resultListView.setVisibility(View.GONE);
            hidePoiInfoPanel();
            return;
        }

        boolean isVersionMatch = viewModel.getPoiManager().isVersionSupported(this);
        boolean allowAlert = CacheLoader.isAllowed();

        // The toast is shown once. CacheLoader.block is then called so that isAllowed can turn
        // this alert off for later updates.
        if (!isVersionMatch && allowAlert) {
            ActivityExtensionsKt.showToast(this, getString(R.string.please_update_newest_map_data_hint));
            CacheLoader.block();
        }

        // Marks are drawn only in the modes the view model accepts; other modes keep the map
        // empty.
        if (viewModel.isSpecialKindCode(displayMode))
            showSearchOnMap();
    }

    private void updateViewsForMode() {
        // Mode 64 always shows the list, whatever the map view menu setting, and hides both the
        // map and the POI panel.
        if (displayMode == 64) {
            if (viewModel.isGasStationName(kindName)) {
                updateOilPrice();
            } else {
                oilPriceLayout.setVisibility(View.GONE);
            }
            SurfaceView view = mapView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            resultListView.setVisibility(View.VISIBLE);
            hidePoiInfoPanel();
            return;
        }
        oilPriceLayout.setVisibility(View.GONE);
        // In every other mode the map view menu flag decides between map and list. Only station
        // searches go on to draw marks.
        if (mShowMapViewMenu) {
            mapView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
        }
        if (!isGasStationMode && !isChargingStationMode) return;
        updateMapVisibility();
    }

    private void showPoiInfoPanel() {
        poiInfoLayout.setVisibility(View.VISIBLE);
        bindSelectedPoi();
    }

    private void hidePoiInfoPanel() {
        // INVISIBLE rather than GONE keeps the panel's layout space, so the views around it do not
        // shift.
        poiInfoLayout.setVisibility(View.INVISIBLE);
    }

    private void bindSelectedPoi() {
        // cachedText is the ubcode set by selectResult. Without it, or without a selection,
        // nothing is bound.
        if (poiItem.cachedText == null || selectedResult == null) return;

        HashMap map = viewModel.getKindMap();
        if (map != null) {
            // Business info exists only for ubcodes present in the view model's kind map. The
            // extra icon is shown even when no entry is found.
            if (map.get(poiItem.cachedText) != null) {
                RouteDetail routeDetail = (RouteDetail) map.get(poiItem.cachedText);
            if (routeDetail != null)
                poiItem.bindBusinessInfo(
                        routeDetail.getName(),
                        routeDetail.getInfoText(this)
                );
            }
        }

        poiItem.extraIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Deselect all tabs.
     */
    private void deselectAllTabs() {
        if (kindButtonLayout == null || kindButtonLayout.getChildCount() <= 0) return;
        for (int index = 0; index < kindButtonLayout.getChildCount(); index++) {
            kindButtonLayout.getChildAt(index).setSelected(false);
        }
    }

    private void refreshPoiViews() {
        // Texts first, then icon, then favourite state, all read from the same poiData set by
        // selectResult.
        updatePoiTexts();
        updateMapIcon();
        updateFavButton(addFavoriteButton);
    }

    private void updatePoiTexts() {
        String name = getDisplayName();
        String address = getPoiAddress();
        KwPosition position = poiData.getWgs84Position();
        NDB_RESULT_MIX mix = poiData.getNdbMixResult();
        // The distance is formatted by the view model from the WGS84 position and the mix result.
        String distance = viewModel.formatDistance(position, mix, hasMixResult());
        poiItem.nameText.setText(name);
        poiItem.addressText.setText(address);
        poiItem.distanceText.setText(distance);
        // Charging details show only for the two fixed kind names after a charging map has
        // arrived. A ubcode with no entry shows the dashed placeholder text instead of numbers.
        if (chargingDataMap != null
                && (Objects.equals(currentKindName, "\u5168\u90e8") || Objects.equals(currentKindName, "\u96fb\u52d5\u6c7d\u8eca"))) {
            String ubcode = getUbCode();
            ChargingData data = (ChargingData) chargingDataMap.get(ubcode);
            String chargingInfo = data != null
                    ? "\u7e3d\u6578 : " + data.getConnectorNum() + " \u6700\u9ad8\u529f\u7387 : " + data.getMaxPower()
                    + " \u50f9\u683c : " + data.getCostInfo()
                    : "\u7e3d\u6578 : -- \u6700\u9ad8\u529f\u7387 :  -- \u50f9\u683c : --";
            poiItem.showChargingInfo(chargingInfo);
            return;
        }
        poiItem.hideChargingInfo();
    }

    private void updateChargingList() {
        if (chargingDataMap != null
                && (Objects.equals(currentKindName, "\u5168\u90e8") || Objects.equals(currentKindName, "\u96fb\u52d5\u6c7d\u8eca"))) {
            // Rebuilt from all mixes, not just the filtered twenty. It goes into the existing
            // adapter, so nothing changes before a search has created one.
            ArrayList searchResults = viewModel.buildChargingResults(resultsHolder.getMixes(), chargingDataMap);
            if (resultAdapter != null) {
                resultAdapter.setItems(searchResults);
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadKindSearch() {
        int[] kindIds;
        // TYPE_ALL_KIND searches the codes of the launched kinds, and TYPE_SPECIFY_KIND3_CODE
        // searches the ubcode ids. Any other type, or null ids, starts no search and leaves the
        // current results on screen.
        if (viewModel.getKindType() == PoiSearchViewModel.KindFilterType.TYPE_ALL_KIND)
            kindIds = viewModel.toKindCodes(kindInfos);
        else if (viewModel.getKindType() == PoiSearchViewModel.KindFilterType.TYPE_SPECIFY_KIND3_CODE)
            kindIds = viewModel.getUbcodeIds();
        else
            return;
        if (kindIds == null) return;

        searchKinds(kindIds);
    }

    private void reloadSearch() {
        loadKindSearch();
    }

    private void searchKinds(int[] kindIds) {

        // Each search writes its start time into the list view's tag. Example: a tab tapped at 100
        // ms and another at 105 ms leave the tag at 105, so the earlier task finishes without
        // touching the screen.
        final Long requestTime = System.currentTimeMillis();
        resultListView.setTag(requestTime);

        new AsyncTask<Object, Object, ArrayList>() {

            // Each task fills its own holder, so the background thread never writes the lists that
            // the UI thread is reading.
            private final SearchResultHolder pending = new SearchResultHolder();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setViewState(100);
            }

            private int resolveLimit() {
                // Quick-select parking asks for 30 hits, and every other search asks for 200.
                if (bQuickSelect && isParkingMode) return 30;
                return 200;
            }

            private void loadCharging(List ubcodes, ArrayList results, ChargingCache.Callback callback) {
                poiSearchManager.refresh(UIInfoSearchKindResult.this, ubcodes, results, callback);
            }

            private void loadKinds(List ubcodes, ArrayList results, KindSelectionStore.Callback listener) {
                mapSearchManager.loadParkingData(UIInfoSearchKindResult.this, ubcodes, results, listener);
            }

            @Override
            protected ArrayList doInBackground(Object... objects) {
                int limit = resolveLimit();
                EvFilter evFilter = null;
                if (isChargingStationMode) {
                    evFilter = viewModel.buildEvFilter();
                }
                ParkingLotsFilter parkingLotsFilter = null;
                if (isParkingMode) {
                    parkingLotsFilter = viewModel.buildParkingLotsFilter();
                }
                // The filters are built only for the matching mode. The rest stay null, and
                // KindSearch receives them that way.
                int[] ids = viewModel.filterRoadOnlyKinds(kindIds);
                List<NDB_RESULT> results = new ArrayList<>(
                        KindSearch.INSTANCE.getKindListByKindCode(ids, mProjectLat, mProjectLon,
                                limit, evFilter, parkingLotsFilter));
                // The lists are cleared first, so a search that returns nothing leaves them empty
                // when they are handed to the shared holder.
                pending.clearLists();
                if (results.isEmpty()) return null;

                ArrayList ubCodeIds = new ArrayList<>();
                for (NDB_RESULT result : results) {
                    NDB_RESULT_MIX resultMix = PoiSearch.toResultMix(result);

                    // Quick select drops far hits. Example: a parking hit at distance 2500 exceeds
                    // 2000 and is skipped, while a station hit is kept up to 20000.
                    if (bQuickSelect && isParkingMode && resultMix.dbResult.distance > 2000)
                        continue;
                    if (bQuickSelect && (isGasStationMode || isChargingStationMode) && resultMix.dbResult.distance > 20000)
                        continue;

                    pending.getMixes().add(resultMix);
                    pending.getResults().add(result);
                    ubCodeIds.add(resultMix.mPOIBodyInfo.ubcode);

                    // For stations, only the first 20 kept hits go to the filtered lists. These
                    // feed the map marks and selectResult. Example: 35 station hits give 35 mixes
                    // but 20 filtered entries.
                    if ((isGasStationMode || isChargingStationMode) && pending.getFilteredResults().size() < 20) {
                        pending.getFilteredResults().add(result);
                        pending.getFilteredMixes().add(resultMix);
                    }
                }
                // The adapter list is built from the mixes. When every hit was dropped by distance
                // it comes back empty, and onPostExecute shows the no-data state.
                return RouteSearchUtils.SearchResultBuilder.convertMixList(pending.getMixes());
            }

            // This check guards the holder update and the UI work in onPostExecute, so the holder
            // reflects the latest search only.
            private boolean isCurrentRequest() {
                Long latestSearch = (Long) resultListView.getTag();
                return latestSearch != null && requestTime.longValue() == latestSearch.longValue();
            }

            @Override
            protected void onPostExecute(ArrayList searchResults) {
                super.onPostExecute(searchResults);
                if (!isCurrentRequest()) return;
                resultsHolder.replaceWith(pending);

                // A null list (no raw hits) and an empty one (all dropped by distance) both show
                // the no-data hints and hide the map and panel.
                if (searchResults == null || searchResults.isEmpty()) {
                    setViewState(3);
                    mapView.setVisibility(View.GONE);
                    hidePoiInfoPanel();
                } else {
                    setViewState(0);
                    setResultList(searchResults);

                    // These ubcodes are built from all mixes and are the keys for every follow-up
                    // fetch below.
                    List ubcodes = PoiSearchViewModel.Companion.toRoadPairs(resultsHolder.getMixes());
                    // In quick-select map mode each kind has its own source: parking data, nearby
                    // gas info plus oil price, or the charging cache. Otherwise parking-enabled
                    // searches load parking data, and every other search asks the web API for POI
                    // status.
                    if (mShowMapViewMenu && bQuickSelect) {
                        if (isParkingMode)
                            loadKinds(ubcodes, resultsHolder.getResults(), parkingListener);
                        else if (isGasStationMode) {
                            viewModel.getPoiManager().fetch(UIInfoSearchKindResult.this, ubcodes,
                                    resultsHolder.getFilteredResults(), nearbyListener);
                            fetchOilPrice();
                            updateViewsForMode();
                        } else if (isChargingStationMode) {
                            updateViewsForMode();
                            loadCharging(ubcodes, resultsHolder.getResults(), searchProgressListener);
                        }
                    } else if (viewModel.isParkingEnabled())
                        loadKinds(ubcodes, resultsHolder.getResults(), parkingListener);
                    else fetchChargingData(ubcodes);
                }

                // Oil price and menu visibility are refreshed after both empty and filled
                // searches.
                updateOilPrice();
                setMenuItemsVisible();
                updateMenuItems();
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void setResultList(ArrayList searchResults) {
        // A new adapter per search. The follow-up callbacks call setItems on this instance, so
        // their merges apply to the latest list.
        resultAdapter = new app.ui.list.PoiListAdapter(this, searchResults);
        resultAdapter.enableComments();
        resultListView.setAdapter(resultAdapter);
    }

    /**
     * Switch the list, progress and hint views: 0 shows the list, 3 the no-data hints,
     * 100 the progress bar, anything else hides them all.
     */
    public void setViewState(int state) {
        int noDataLayoutVisibility = View.VISIBLE;
        int listVisibility = View.GONE;
        int progressVisibility;
        int noParkingVisibility;
        int noDataHintVisibility;
        if (state != 0) {
            if (state != 3) {
                if (state != 100) {
                    progressVisibility = View.GONE;
                    noDataLayoutVisibility = View.GONE;
                } else {
                    progressVisibility = View.VISIBLE;
                    noDataLayoutVisibility = View.GONE;
                }
                noParkingVisibility = View.GONE;
                noDataHintVisibility = View.GONE;
            } else {
                // Example: state 3 for a parking kind shows the parking hint and hides the generic
                // hint. noDataLayout keeps its VISIBLE default in both no-data cases.
                if (kindName != null && kindName.equals(getString(R.string.ui_navi_menu_parking))) {
                    noParkingVisibility = View.VISIBLE;
                    progressVisibility = View.GONE;
                    noDataHintVisibility = View.GONE;
                } else {
                    noDataHintVisibility = View.VISIBLE;
                    progressVisibility = View.GONE;
                    noParkingVisibility = View.GONE;
                }
            }
        } else {
            progressVisibility = View.GONE;
            noParkingVisibility = View.GONE;
            noDataHintVisibility = View.GONE;
            listVisibility = View.VISIBLE;
            noDataLayoutVisibility = View.GONE;
        }
        noDataLayout.setVisibility(noDataLayoutVisibility);
        resultListView.setVisibility(listVisibility);
        progressBar.setVisibility(progressVisibility);
        noParkingHint.setVisibility(noParkingVisibility);
        noDataHint.setVisibility(noDataHintVisibility);
    }

    private void showSearchOnMap() {
        if (ActivityExtensionsKt.hasPermissionState(this)) return;

        // When there is no selection and a tab was just clicked, an empty selection is created and
        // the first filtered result is chosen.
        int lastIndex = selectedResult == null ? -1 : selectedResult.index;
        if (lastIndex == -1 && resetSelectionPending) {
            selectedResult = new PickInfoWithFlag();
            lastIndex = 0;
            resetSelectionPending = false;
        }

        // Old marks are cleared before new ones are added, so redraws do not stack duplicates.
        NaviBridge.MarkControl.clearGasStationMarks();
        Pair gasInfo = viewModel.buildGasInfoList(resultsHolder.getFilteredMixes(), lastIndex);
        if (gasInfo.getFirst() != null)
            setTargetName((String) gasInfo.getFirst());
        NaviBridge.MarkControl.addGasStationMarks((UI_GAS_INFO[]) gasInfo.getSecond());
        // Zooming to fit all marks comes first. A zoomLevel of 0 then reads that fitted zoom back,
        // while a restored positive zoom overrides it.
        NaviBridge.MarkControl.zoomAllGasStationMarks();

        if (zoomLevel <= 0) loadZoomLevel();
        NaviBridge.MarkControl.setZf(zoomLevel);

        if (lastIndex >= 0)
            selectResult(lastIndex);
    }

    private void showSelectedPoi() {
        if (selectedResult == null) {
            hidePoiInfoPanel();
            return;
        }

        selectResult(selectedResult.index);
    }

    private void showSelectedPoiIfMapReady() {
        // Needs results and a mode the view model accepts as special; otherwise the surface comes
        // up without marks.
        if (!resultsHolder.hasResults() || !viewModel.isSpecialKindCode(displayMode))
            return;

        showSearchOnMap();
        showSelectedPoi();
    }

    public void selectResult(int index) {
        int mode = displayMode;
        // The index must be below the filtered list size, since get would otherwise throw. Callers
        // pass a mark position, 0, or a saved selection index.
        if ((mode != 516 || mode != 517) && index >= 0) {
            ArrayList filteredResults = resultsHolder.getFilteredResults();
            if (filteredResults != null && !filteredResults.isEmpty() && filteredResults.get(index) != null) {
                onPoiLoading();
                NDB_RESULT_MIX mix = (NDB_RESULT_MIX) resultsHolder.getFilteredMixes().get(index);
                // onPoiLoading has already run when an empty ubcode returns here, and the panel is
                // not shown.
                if (!com.tortafen.api.utility.UtilityApi.checkStringNotEmpty(mix.getUbcode())) {
                    return;
                }
                poiItem.cachedText = mix.getUbcode();
                // The POI is looked up again by ubcode, and the first hit becomes the panel data.
                // pickInfo is cleared so the panel shows this result rather than an earlier map
                // pick.
                ArrayList results = PoiSearch.searchConverted(mix.getUbcode());
                pickInfo = null;
                setDataDisplayType(0);
                NDB_RESULT result = (NDB_RESULT) results.get(0);
                poiData.setNdbResult(result);
                NDB_RESULT_MIX resultMix = PoiSearch.toResultMix(result);
                poiData.setNdbMixResult(resultMix);
                HashMap map = viewModel.getKindMap();
                if (map != null && map.get(poiItem.cachedText) != null) {
                    RouteDetail routeDetail = (RouteDetail) map.get(poiItem.cachedText);
                    poiItem.bindBusinessInfo(routeDetail.getName(), routeDetail.getInfoText(this));
                }
                getActionBar().setSubtitle(resultMix.name);
                refreshPoiViews();
                showPoiInfoPanel();
            }
        }
    }

    public void switchDisplayMode(int mode) {
        Menu currentMenu = menu;
        // Does nothing before onCreateOptionsMenu has stored a menu, so early calls only change
        // displayMode.
        if (currentMenu == null) {
            return;
        }
        currentMenu.clear();
        setMenuOptions(mode);
        ActionBarMenus.addActionItems(menu, mode);
        updateMenuItems();
    }

    private void sendBookingRequest() {
        // Without a network connection only a toast is shown, and displayMode stays at 516.
        if (!AppUtils.hasNetworkConnection(this)) {
            Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList syncItems = new ArrayList<>();
        ArrayList mixes = resultsHolder.getMixes();
        // Every mix, not just the filtered ones, contributes its ubcode and road id to the
        // request.
        for (Object item : mixes) {
            NDB_RESULT_MIX mix = (NDB_RESULT_MIX) item;
            NDB_POI_BODY_INFO bodyInfo = mix.mPOIBodyInfo;
            syncItems.add(new SyncItem(bodyInfo.ubcode, bodyInfo.roadid_and_se));
        }
        viewModel.getPoiManager().fetch(this, syncItems, resultsHolder.getFilteredResults(),
                nearbyRouteListener);
    }

    private void refreshResultList() {
        // Both merges write into the same adapter. When both conditions hold, the station list set
        // second replaces the parking list.
        if (viewModel.hasParking(mapSearchManager, kindName)) {
            searchResultMap = mapSearchManager.getParkingMap();
            if (searchResultMap != null) {
                ArrayList searchResults =
                        ParkingPoiMerger.Companion.mergeParkingData(resultsHolder.getMixes(), searchResultMap);

                if (resultAdapter != null) {
                    resultAdapter.setItems(searchResults);
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
        if (viewModel.getPoiManager().isGasOrChargingStation(this, kindName)) {
            HashMap kindMap = viewModel.getKindMap();
            if (kindMap != null) {
                ArrayList searchResults =
                        viewModel.buildSearchResults(resultsHolder.getMixes(), kindMap);

                if (resultAdapter != null) {
                    resultAdapter.setItems(searchResults);
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void releaseManagers() {
        // All three managers are reset together so that no data from an earlier screen survives.
        mapSearchManager.release();
        viewModel.getPoiManager().reset();
        poiSearchManager.clear();
    }

    private void updatePoiInfoClear() {
        NaviBridge.MarkControl.clearFlag();
    }

    public void updateMapIcon() {
        Bitmap bitmap;
        // Priority: poiBitmap, then iconResId, then the engine's kind and brand icon, then a
        // fallback chosen by whether a selection exists. A map pick's icon replaces whichever of
        // the last three was set.
        if (poiBitmap != null) {
            bitmap = poiBitmap;
            poiItem.iconImage.setImageBitmap(bitmap);
            return;
        }
        if (iconResId != -1) {
            poiItem.iconImage.setImageResource(iconResId);
            return;
        }
        NDB_RESULT_MIX mix = poiData.getNdbMixResult();
        if (mix != null && mix.mKindInfo != null) {
            int state = EngineService.Companion.getState();
            bitmap = BitmapIconLoader.loadIcon(
                    mix.mKindInfo.kind_code, mix.dbResult.brd_code,
                    state);
        } else bitmap = null;
        if (bitmap != null) {
            poiItem.iconImage.setImageBitmap(bitmap);
        } else if (selectedResult != null) {
            poiItem.iconImage.setImageResource(R.drawable.icon_search_axis);
        } else {
            poiItem.iconImage.setImageResource(R.drawable.poi_cat_car);
        }
        if (pickedInfo != null) {
            poiItem.setPoiIcon(this, pickedInfo);
        }
    }

    private void updateTitle() {
        // A title from titleName shows only while kindName is null. Example: createIntent supplies
        // both, so the kind name, or the booking title, wins.
        if (titleName != null)
            setTitle(titleName);
        if (kindName == null) return;
        if (kindName.equals(getString(R.string.around_menu_03)) && is_booking) {
            setTitle(getString(R.string.ui_main_btn_booking));
        } else {
            setTitle(kindName);
        }
    }

    public void fetchChargingData(final List searchResults) {
        // Does nothing when offline or when the holder has no results.
        if (!AppUtils.hasNetworkConnection(this) || !resultsHolder.hasResults()) return;

        new AsyncTask<Object, Object, PoiStatusMap>() {

            @Override
            protected PoiStatusMap doInBackground(Object... objects) {
                ListResult listResult = new ListResult(searchResults);
                return WebApi.getPoiSearchList(UIInfoSearchKindResult.this, listResult);
            }

            @Override
            protected void onPostExecute(PoiStatusMap poiStatusMap) {
                handleResult(poiStatusMap);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                UIInfoSearchKindResult.this.setProgressBarIndeterminate(true);
                UIInfoSearchKindResult.this.setProgressBarIndeterminateVisibility(true);
            }

            void handleResult(PoiStatusMap poiStatusMap) {
                // The task's own onPostExecute calls this. It stops the progress indicator before
                // applying the result.
                super.onPostExecute(poiStatusMap);
                UIInfoSearchKindResult.this.setProgressBarIndeterminate(false);
                UIInfoSearchKindResult.this.setProgressBarIndeterminateVisibility(false);
                applyResult(poiStatusMap);
            }

            synchronized void applyResult(PoiStatusMap poiStatusMap) {
                int resultCode = poiStatusMap.getResultCode();
                // Only result code 1 rebuilds the list from the status map. Code 0 and any other
                // code leave the current list unchanged.
                switch (resultCode) {
                    case 1:
                        HashMap statusMap = poiStatusMap.getStatusMap();
                        ArrayList searchResults =
                                viewModel.buildMixedPoiResults(
                                        resultsHolder.getMixes(), statusMap);

                        if (resultAdapter != null) {
                            resultAdapter.setItems(searchResults);
                            resultAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 0:
                    default:
                        break;
                }
            }
        }.execute();
    }

    /**
     * Used only by quick-select charging searches. On success it loads the charging map, then
     * refreshes both the panel and the list.
     */
    private final ChargingCache.Callback searchProgressListener = new ChargingCache.Callback() {

        @Override
        public void onStart() {
            setProgressBarIndeterminate(true);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onSuccess() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            chargingDataMap = poiSearchManager.getChargingMap();
            refreshPoiViews();
            updateChargingList();
        }

        @Override
        public void onFailure() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
        }
    };

    /**
     * After parking data loads, refreshResultList merges it into the current adapter.
     */
    private final KindSelectionStore.Callback parkingListener = new KindSelectionStore.Callback() {

        @Override
        public void onStart() {
            setProgressBarIndeterminate(true);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onSuccess() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            refreshResultList();
        }

        @Override
        public void onError() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
        }
    };

    /**
     * After gas search nearby data loads, the list is re-merged, and a special mode is moved to
     * 517 with its menu rebuilt. On error displayMode becomes 516, but the menu is not rebuilt.
     */
    private final CacheLoader.Callback nearbyListener = new CacheLoader.Callback() {

        @Override
        public void onStart() {
            setProgressBarIndeterminate(true);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onSuccess() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            refreshResultList();
            if (viewModel.isSpecialKindCode(displayMode)) {
                displayMode = 517;
                switchDisplayMode(displayMode);
            }
        }

        @Override
        public void onError() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            displayMode = 516;
            Toast.makeText(UIInfoSearchKindResult.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same as nearbyListener, and after success it also re-shows the current selection, because
     * the booking request starts from the map.
     */
    private final CacheLoader.Callback nearbyRouteListener = new CacheLoader.Callback() {

        @Override
        public void onStart() {
            setProgressBarIndeterminate(true);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onSuccess() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            refreshResultList();
            if (viewModel.isSpecialKindCode(displayMode)) {
                displayMode = 517;
                switchDisplayMode(displayMode);
                showSelectedPoi();
            }
        }

        @Override
        public void onError() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            displayMode = 516;
            Toast.makeText(UIInfoSearchKindResult.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
        }
    };

    private void fetchOilPrice() {
        oilPriceManager.fetchOilPrice(this, oilPriceListener);
    }

    /**
     * Both success paths re-read the price from the manager instead of using the value passed in.
     */
    private final OilPriceManager.Callback oilPriceListener = new OilPriceManager.Callback() {

        @Override
        public void onStart() {
            setProgressBarIndeterminate(true);
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onSuccess() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            updateOilPrice();
        }

        @Override
        public void onFailure() {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
        }

        @Override
        public void onDataLoaded(OilPriceData oilPriceData) {
            setProgressBarIndeterminate(false);
            setProgressBarIndeterminateVisibility(false);
            updateOilPrice();
        }
    };

    private void updateMenuItems() {
        // Items 64 and ACTION_BACK_TO_MAP_ACTIVITY are hidden only when hasPermissionState reports true.
        if (menu == null)
            return;
        else if (!ActivityExtensionsKt.hasPermissionState(this))
            return;

        menuItemsHide();
    }

    private void menuItemsHide() {
        Menu currentMenu = menu;
        if (currentMenu != null) {
            int size = currentMenu.size();
            for (int i = 0; i < size; i++) {
                // Only the two navigation ids are hidden. Every other item keeps its visibility.
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == 64 || item.getItemId() == ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY) {
                    item.setVisible(false);
                }
            }
        }
    }

    private void updateOilPrice() {
        // Shown only for gas names in mode 64. Offline shows the hint; online with no price yet
        // leaves the current text unchanged.
        if (!viewModel.isGasStationName(kindName))
            return;
        else if (displayMode != 64)
            return;

        oilPrice = oilPriceManager.getOilPrice();
        oilPriceView =
                (TextView) oilPriceLayout.findViewById(R.id.info_oil_price);
        oilPriceLayout.setVisibility(View.VISIBLE);

        if (!oilPriceManager.isOnline())
            oilPriceView.setText(R.string.plz_open_internet_to_get_oil_price);
        else if (oilPrice != null)
            oilPriceView.setText(CommonUtils.INSTANCE.formatData(this, oilPrice));
    }

    private void setMenuItemsVisible() {
        // In map view menu mode every item follows whether results exist, so an empty search hides
        // the whole menu.
        if (mShowMapViewMenu && menu != null) {
            boolean hasData = resultsHolder.hasResults();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(hasData);
            }
        }
    }

    private void setupOptionsMenu() {
        // Quick-select map mode for parking or station kinds keeps the current displayMode and
        // hides items until results exist.
        if (bQuickSelect && mShowMapViewMenu && (isParkingMode || isGasStationMode || isChargingStationMode)) {
            ActionBarMenus.addActionItems(menu, displayMode);
            setMenuItemsVisible();
        } else {
            // Outside quick-select map mode for parking or station kinds, the mode is forced to
            // ACTION_BACK_TO_MAP_ACTIVITY.
            setMenuOptions(ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY);
            displayMode = ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY;
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY);
        }
        updateMenuItems();
        hideMenuIfSpecifyKind();
    }

    private void hideMenuIfSpecifyKind() {
        // Searches for given kind3 codes never show the map or back-to-map items.
        if (viewModel.getKindType() == PoiSearchViewModel.KindFilterType.TYPE_SPECIFY_KIND3_CODE)
            menuItemsHide();
    }

    /**
     * The extra keys here must match those read in parseArgs. Quick-select intents carry no kind
     * infos; kind intents carry them and clear bQuickSelect.
     */
    public abstract static class IntentFactory {

        public static Intent createQuickSelectIntent(Context context, String kindName, int mProjectLat, int mProjectLon, boolean bShowMapViewMenu, boolean isMapDefault) {
            Intent intent = new Intent(context, UIInfoSearchKindResult.class);
            intent.putExtra("bQuickSelect", true);
            intent.putExtra("kind_name", kindName);
            intent.putExtra("mProjectLat", mProjectLat);
            intent.putExtra("mProjectLon", mProjectLon);
            intent.putExtra("mShowMapViewMeun", bShowMapViewMenu);
            intent.putExtra("is_map_default", isMapDefault);
            return intent;
        }

        static Intent createKindIntent(Context context, NdbKindInfoParcel kindInfo,
                                       String kindName, int mProjectLat, int mProjectLon) {
            // A single kind is wrapped in a one-element array, so both paths reach the same
            // extras.
            return createKindsIntent(context,
                    new NdbKindInfoParcel[]{kindInfo},
                    kindName,
                    mProjectLat,
                    mProjectLon);
        }

        static Intent createKindsIntent(Context context, NdbKindInfoParcel[] kindInfos,
                                        String kindName, int mProjectLat, int mProjectLon) {

            Intent intent = new Intent(context, UIInfoSearchKindResult.class);
            intent.putExtra("bQuickSelect", false);
            intent.putExtra("kindInfos", kindInfos);
            intent.putExtra("kind_name", kindName);
            intent.putExtra("mProjectLat", mProjectLat);
            intent.putExtra("mProjectLon", mProjectLon);
            return intent;
        }

    }

    /**
     * Keeps mixes and results as parallel lists: index i in both describes the same POI. The
     * filtered pair follows the same rule. All four lists are null until the first clearLists or
     * replaceWith call.
     */
    private class SearchResultHolder {

        private ArrayList mixes, results, filteredMixes, filteredResults;

        public SearchResultHolder() {
        }

        public ArrayList getMixes() {
            return mixes;
        }

        public ArrayList getResults() {
            return results;
        }

        public ArrayList getFilteredMixes() {
            return filteredMixes;
        }

        public ArrayList getFilteredResults() {
            return filteredResults;
        }

        public void replaceWith(SearchResultHolder other) {
            // Takes over the other holder's list references without copying. The search task does
            // not touch them after handing them over.
            mixes = other.mixes;
            results = other.results;
            filteredMixes = other.filteredMixes;
            filteredResults = other.filteredResults;
        }

        public void clearLists() {
            // New list instances are created rather than old ones cleared, so references already
            // handed out stay unchanged.
            mixes = new ArrayList<NDB_RESULT_MIX>();
            results = new ArrayList<NDB_RESULT>();
            filteredResults = new ArrayList<NDB_RESULT>();
            filteredMixes = new ArrayList<NDB_RESULT_MIX>();
        }

        public boolean hasResults() {
            // hasResults and isEmpty are exact opposites. A null list counts as empty.
            return this.results != null && !this.results.isEmpty();
        }

        public boolean isEmpty() {
            return this.results == null || this.results.isEmpty();
        }
    }


    /**
     * Kind results around the car for one kind name, titled with the given string; the map view
     * menu is offered.
     */
    public static Intent createIntent(Context context, String kindName, int titleRes, boolean isMapDefault) {
        // Passes -1 for both coordinates and always offers the map view menu.
        Intent intent = IntentFactory.createQuickSelectIntent(context, kindName, -1, -1, true, isMapDefault);
        intent.putExtra("set_title_name", context.getString(titleRes));
        return intent;
    }
}
