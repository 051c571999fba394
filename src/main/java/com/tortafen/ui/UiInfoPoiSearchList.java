/*
 * Lists POI search results either as a flat list of NDB_RESULT or as named groups, and sends a
 * tapped row to the next screen. Callers build the launch intent with createResultIntent or
 * createGroupedResultIntent, and parseArgs reads those extras back. A non-null group map puts the
 * screen in grouped mode. Tapping a group opens its only result directly or relaunches this screen
 * with that group's list, while tapping a result chooses the next screen from its group count,
 * database type and fuzzy mode.
 */
package com.tortafen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.ui.list.PoiListAdapter;
import app.extensions.ActivityExtensionsKt;
import app.icon.RouteSearchUtils;
import app.icon.SearchResultGroups;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.service.EngineService;
import com.tortafen.ui.info.PoiInfoActivity2;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.ui.info.UIInfoSearchByGroupId;
import com.tortafen.ui.info.UiInfoPoiSearch;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.IntentExtras;
import com.tortafen.utility.TrackReporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UiInfoPoiSearchList extends NaviBaseActivity {
    protected EditText searchEditText = null;
    protected ListView listView = null;
    private ArrayList resultList;
    /**
     * Group name to result list, in the order of the key array; when non-null the screen is
     * grouped.
     */
    private LinkedHashMap resultGroupMap;
    private String highlightText;
    private String titleName;
    private String searchCityTown;
    private LinearLayout hintLayout;
    private boolean isPoiSearch;

    /**
     * Sorts the list with sortByGroupCount before storing it; the extra key strings must match
     * those read in parseArgs.
     */
    public static Intent createResultIntent(Activity activity, String titleName, String highlightText, List list, String searchCityTown) {
        ArrayList results = new ArrayList<>(SearchResultGroups.ResultSorter.sortByGroupCount(list));
        Intent intent = new Intent(activity, UiInfoPoiSearchList.class);
        intent.putExtra(Key.NDB_RESULT_ARRAY, results);
        intent.putExtra("titleName", titleName);
        intent.putExtra("hightlight_text", highlightText);
        intent.putExtra("search_city_town", searchCityTown);
        return intent;
    }

    /**
     * The key array fixes the order in which groups are listed.
     */
    public static Intent createGroupedResultIntent(Activity activity, String titleName, String highlightText, String[] keys, LinkedHashMap map, String searchCityTown) {
        Intent intent = new Intent(activity, UiInfoPoiSearchList.class);
        intent.putExtra(Key.NDB_RESULT_MAP_ARRAY, map);
        intent.putExtra(Key.LINKED_KEY_SORT_ARRAY, keys);
        intent.putExtra("titleName", titleName);
        intent.putExtra("hightlight_text", highlightText);
        intent.putExtra("search_city_town", searchCityTown);
        return intent;
    }

    /**
     * Grouped mode takes precedence, the flat list is converted over its full range from 0 to its
     * size, and null means there is nothing to show.
     */
    private List getResultItems() {
        if (this.isGroupedResult()) {
            return RouteSearchUtils.SearchResultBuilder.buildGroupedResults(this.resultGroupMap, this.highlightText, R.drawable.poi_cat_folder);
        }
        if (this.resultList != null) {
            int count = this.resultList.size();
            return RouteSearchUtils.SearchResultBuilder.convertRangeWithPrefix(this.resultList, 0, count, this.highlightText);
        }
        return null;
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        this.selectItem(position);
    }

    private void initSearchList() {
        List items = this.getResultItems();
        if (items != null) {
            items.isEmpty();
        }
        if (this.titleName != null) {
            this.titleName.isEmpty();
        }
        AppSettings.InputMethod.isSearchInputSystem(this);
        AppSettings.InputMethod.isQuickPinInputMethod(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_poi_search_list;
    }

    @Override
    public void onReady() {
        // Without items no adapter is set; with an empty list, the hint layout is shown as the
        // empty view.
        List list = this.getResultItems();
        if (list == null) {
            return;
        }
        PoiListAdapter adapter = PoiListAdapter.create(this, new ArrayList(list), this.highlightText);

        listView.setAdapter(adapter);
        UiInfoPoiSearchList.this.listView.setEmptyView(this.hintLayout);
        UiInfoPoiSearchList.this.listView.setOnItemClickListener(this::onItemClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PoiSearch.resetSearch();
        this.setTitle(this.titleName);
        this.initSearchList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.menu == null) {
            this.menu = menu;
        }
        // The back-to-map item is added only when hasPermissionState returns false.
        if (!ActivityExtensionsKt.hasPermissionState(this)) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY);
        }
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();

        this.listView = findViewById(R.id.listView);
        this.hintLayout = findViewById(R.id.layout_hint);

        this.listView = findViewById(R.id.listView);


        this.searchEditText = findViewById(R.id.editText);
    }

    @Override
    protected void parseArgs(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        this.searchCityTown = bundle.getString("search_city_town");
        this.titleName = bundle.getString("titleName");
        this.highlightText = bundle.getString("hightlight_text");

        // Bundle.getBoolean gives false when this key is absent.
        this.isPoiSearch = bundle.getBoolean("search_is_poi");

        this.resultList = bundle.getParcelableArrayList(Key.NDB_RESULT_ARRAY);
        this.resultGroupMap = this.readResultMap(bundle);
    }

    /**
     * Returns null when no map extra is present, which keeps the screen in flat mode.
     */
    LinkedHashMap readResultMap(Bundle extra) {
        Map map = (Map) extra.getSerializable(Key.NDB_RESULT_MAP_ARRAY);
        if (map != null) {
            String[] linkedKeyArray = extra.getStringArray(Key.LINKED_KEY_SORT_ARRAY);
            return SearchResultGroups.subsetByKeys(linkedKeyArray, map);
        }
        return null;
    }

    boolean isGroupedResult() {
        return this.resultGroupMap != null;
    }

    /**
     * In grouped mode the row position indexes the groups; otherwise it indexes resultList.
     */
    void selectItem(int index) {
        if (this.isGroupedResult()) {
            this.openGroup(index);
        } else if (this.resultList != null) {
            NDB_RESULT result = (NDB_RESULT) this.resultList.get(index);
            this.handleResultClick(result, this.titleName, index);
        }
    }

    void openGroup(int index) {
        try {
            // The group key is looked up by its position in the key set; an out-of-range position
            // is logged and nothing opens.
            String key = SearchResultGroups.MapIndex.keyInSet(this.resultGroupMap.keySet(), index);
            ArrayList list = (ArrayList) this.resultGroupMap.get(key);
            // A group with a single result skips the nested list and opens that result under the
            // group name.
            if (list != null && list.size() == 1) {
                this.openResult((NDB_RESULT) list.get(0), key);
            } else {
                Intent intent = UiInfoPoiSearchList.createResultIntent(this, key, this.highlightText, list, this.searchCityTown);
                this.startActivity(intent);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    void openResult(NDB_RESULT result, String key) {
        this.handleResultClick(result, key, -1);
    }

    /**
     * Checks run in order: grouped results open a group search, database type 7 opens POI info, a
     * non-fuzzy result whose key has no digit asks which search to run, and everything else opens
     * address info.
     */
    void handleResultClick(final NDB_RESULT result, String key, int index) {
        if (result.group_count > 0) {
            this.startActivity(UIInfoSearchByGroupId.createIntent(this, result.name1, result.group_idx, result.group_count, key));
        } else if (result.db_type == 7) {
            Bitmap icon = null;

            // openResult passes -1 because there is no list row, so no icon is copied into the
            // intent.
            if (index >= 0) {
                int IconZf = EngineService.Companion.getState();

                icon = com.tortafen.utility.PoiListAdapter.ImageHelper.loadListViewBitmap(this, this.listView, index, IconZf);
            }

            Intent intent = PoiInfoActivity2.IntentFactory.createFromResult(this, UIInfoPOIInfo.class, result);
            IntentExtras.putIconExtra(intent, icon);

            this.startActivity(intent);
        } else if (result.fuzzy_mode != 1 && !UiInfoPoiSearch.containsDigit(key)) {
            this.showAddressChoiceDialog(result);
        } else {
            // Only fuzzy results are reported before address info opens.
            if (result.fuzzy_mode == 1) {
                this.saveSearchHistory(result);
            }
            UiInfoPoiSearch.openAddressInfo(this, result);
        }
    }

    void showAddressChoiceDialog(final NDB_RESULT result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.query_with_something, result.name1));
        builder.setItems(R.array.address_lane_number_item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens address info and item 1 starts a lane search; other choices do
                // nothing.
                switch (which) {
                    case 0:
                        UiInfoPoiSearch.openAddressInfo(UiInfoPoiSearchList.this, result);
                        break;
                    case 1:
                        UiInfoPoiSearch.startLaneSearch(UiInfoPoiSearchList.this, result);
                        break;
                }
            }
        });
        builder.show();
    }

    void saveSearchHistory(NDB_RESULT dbResult) {
        // The reported name is the city or town followed by both name parts, with no separators.
        String addressName = this.searchCityTown + dbResult.name1 + dbResult.name2;
        TrackReporter.TrackEventReporter.reportInvalidAddress(this, addressName, true);
    }

    private static class Key {
        public static final String NDB_RESULT_ARRAY = "ndbResultArray";
        public static final String NDB_RESULT_MAP_ARRAY = "ndbResultLinkedMapArray";
        public static final String LINKED_KEY_SORT_ARRAY = "linkedKeySortArray";
    }
}
