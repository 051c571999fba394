/*
 * Runs a point-of-interest or address search screen, picked by the "search_is_poi" extra, where
 * typed text from an in-app phonetic keyboard or the system keyboard leads to searches through
 * PoiSearch. The status code in searchMode picks the input mode, and that mode decides the text
 * watcher, key listener, hint and which grid of the ViewFlipper is shown. Typing posts delayed
 * runnables that cancel their predecessor, so only the latest query runs; the delay grows to one
 * second when the previous search took 500 ms or more. Tapping a result opens a detail, group,
 * list or lane-and-number screen. On a configuration change the activity retains itself, and the
 * new instance copies results and mode from it.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import app.extensions.ActivityExtensionsKt;
import app.icon.HttpCacheEntry;
import app.icon.RouteSearchUtils;
import app.icon.SearchResultGroups;
import app.icon.SearchTitles;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.NaviSettings;
import com.tortafen.navi.PoiSearch;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.utility.AnalyticsHelper;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.TrackReporter;
import com.tortafen.widget.EditTextHelper;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.KeyboardWidget;
import com.tortafen.widget.SuggestWordAdapter;
import com.tortafen.widget.SuggestGridAdapter;
import com.tortafen.widget.SuggestWordGridView;
import com.tortafen.widget.TextCallback;
import com.tortafen.widget.ZhuInGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import logging.Logger;

@Deprecated
public class UiInfoPoiSearch extends NaviBaseActivity {
    /**
     * Latest grouped results, replaced by each runSearch and read by result clicks and
     * refreshSuggestions; null until the first search, in which case onResultItemClick does
     * nothing.
     */
    private SearchResultGroups searchResult;
    /**
     * Suggestion strings shown in zhuInGrid; insertSuggestion indexes into it with the adapter's
     * page offset, and a null list counts as "has suggestions" in updateEmptyState.
     */
    private ArrayList zhuInSuggestions;
    /**
     * Title text copied from the retained instance, reapplied by restoreSearchPreferences when
     * restored is true.
     */
    private String savedQuery;
    /**
     * Chooses POI or address behaviour throughout: search call, hints, keyboard variant, page name
     * and whether single results open a lane-number dialog.
     */
    private boolean isPoi = false;
    /**
     * True only between restoreState and the first text change; it makes applyMode and
     * updateKeyboardVisibility skip, and each text watcher clears it once instead of searching.
     */
    private boolean restored = false;

    /**
     * statusCode holds the input mode (303 or 304 are written here), and url holds the last query
     * passed to runSearch so onCityChanged can rerun it.
     */
    private HttpCacheEntry searchMode;
    private Button cityButton;
    private Button searchButton;
    private EditText searchEditText;
    private TextView suggestHintText;
    private ViewFlipper suggestFlipper;
    private KeyboardWidget keyboard;
    private SuggestWordGridView suggestWordGrid;
    private ZhuInGridView zhuInGrid;
    /**
     * Keyboard input method read from the retained instance; left unset unless restored.
     */
    private KeyboardWidget.InputMethod inputMethod;
    /**
     * Measures each runSearch and decides whether later typing waits 1000 ms or 0 ms before
     * searching; created at the end of onCreate.
     */
    private SearchTiming searchTiming;
    private String cityName;
    /**
     * Pending task posted on the keyboard view; kept so the next key press can remove it before
     * posting a new one.
     */
    private Runnable queryRunnable;
    /**
     * Pending task posted on the edit text by the address watcher; removed and replaced on every
     * text change.
     */
    private Runnable suggestRunnable;

    private void restoreSearchPreferences() {
        // The default title is set first and only overwritten by the saved query after a restore.
        SearchTitles.setDefaultTitle(this, isPoi);

        if (restored) {
            SearchTitles.setTitleText(this, savedQuery);
        }
    }

    private void restoreKeyboardInput() {
        // inputMethod is only filled in by restoreState, so a fresh start keeps the keyboard's own
        // method.
        if (!restored) {
            return;
        }
        keyboard.switchInputMethod(inputMethod);
    }

    private void applyMode() {
        // After a restore, statusCode was already copied from the old instance, so the setting is
        // not reapplied over it.
        if (restored) {
            return;
        }

        boolean isQuickPin = AppSettings.InputMethod.isQuickPinInputMethod(this);
        searchMode.setModified(isQuickPin);
    }

    private void updateKeyboardVisibility() {
        // A restored keyboard keeps its state; otherwise POI search gets the plain quick-pin
        // layout and address search gets the variant with numbers.
        if (restored) {
            return;
        }

        if (isPoi) {
            keyboard.showQuickPin();
        } else {
            keyboard.showQuickPinWithNumber();
        }
    }

    private void updateHint() {
        String hint = getHintText();
        searchEditText.setHint(hint);
    }

    private void applyInputFilter() {
        // Typed spaces are stored as underscores; normalizeQuery turns them back.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
                return s.toString().equals(" ") ? "_" : null;
            }
        };
        String editableText = searchEditText.getText().toString();
        // The filter is only installed when the field already holds text at this point in
        // onCreate, so a fresh, empty field gets no filter.
        if (!editableText.equals("")) {
            searchEditText.setFilters(new InputFilter[]{inputFilter});
        }
    }

    private String loadLastCity() {
        // Reads the city name saved by the city filter screen through saveCity.
        return AppSettings.CityFilter.getCityFilterCityName(this);
    }

    public static Intent createIntent(Context context, boolean isPoi) {

        // First-time users get the demo screen instead; FLAG_ACTIVITY_NO_HISTORY keeps it out of
        // the back stack. Both intents carry the flag that parseArgs reads back.
        if (AppSettings.isFirstTimeUseSearch(context, isPoi)) {
            Intent intent = new Intent(context, UIInfoSearchDemo.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("search_is_poi", isPoi);
            return intent;
        } else {
            Intent intent = new Intent(context, UiInfoPoiSearch.class);
            intent.putExtra("search_is_poi", isPoi);
            return intent;
        }
    }

    public static void startLaneSearch(Context context, NDB_RESULT item) {
        // Casts the context to Activity, so a non-activity context throws ClassCastException.
        context.startActivity(UiInfoAddressLaneAndNumberSearch.createIntent(
                (Activity) context, item.name1, item.admin2_idx));
    }

    public static Intent createPoiIntent(Context context) {
        return UiInfoPoiSearch.createIntent(context, true);
    }

    /**
     * Returns null when decoding runs out of memory; the error is logged and the caller passes the
     * null bitmap on.
     */
    static Bitmap loadIconBitmap(Activity activity) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.icon_search_address);
        } catch (OutOfMemoryError error) {
            Logger.logException(error);
            bitmap = null;
        }

        return bitmap;
    }

    private ArrayList searchResults(String query) {
        // getColumnCountSetting returns the city filter index, which both search calls take as
        // their city argument.
        int cityIndex = getColumnCountSetting();

        return isPoi ? PoiSearch.INSTANCE.searchWithLimit(query, cityIndex)
            : PoiSearch.INSTANCE.searchKeyword(query, cityIndex);
    }

    public static void openAddressInfo(NaviBaseActivity activity, NDB_RESULT item) {
        Intent intent = UIInfoAddressInfo.createIntent(
                activity, item, loadIconBitmap(activity), "", "", true, false);
        activity.startActivity(intent);
    }

    static void openResultInfo(NaviBaseActivity activity, NDB_RESULT item, String title) {
        // A result with group_count above zero stands for a group, so the group screen opens with
        // its index and count; otherwise the detail screen opens with no icon.
        if (item.group_count > 0) {
            int groupIdx = item.group_idx;
            Intent intent = UIInfoSearchByGroupId.createIntent(activity, item.name1,
                    groupIdx, item.group_count, title);
            activity.startActivity(intent);
        } else {
            Intent intent = UIInfoAddressInfo.createIntent(
                    activity, item, null, "", "", true, false);
            activity.startActivity(intent);
        }
    }

    /**
     * Only the first element is used. Any exception, including an empty list's
     * IndexOutOfBoundsException, is printed and nothing opens; the analytics event is logged
     * before the screen starts.
     */
    private void showFirstResult(ArrayList resultList, String title) {
        try {
            NDB_RESULT item = (NDB_RESULT) resultList.get(0);
            saveSearchHistory(item.name1);

            if (isPoi) {
                openResultInfo(this, item, title);
            } else {
                openAddressInfo(this, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void saveCityName() {
        // cityName comes from the "CityName" extra with an empty default just before this runs; an
        // empty value, or an empty all-cities string, stores "" instead.
        String returnCityName = "" + cityName;
        if (getString(R.string.all_city_town).equals("") || cityName.equals("")) {
            returnCityName = "";
        }
        AppSettings.CityFilter.setUploadInvalidAddressCityTown(this, returnCityName);
    }

    /**
     * Character.isDigit also accepts non-ASCII digits such as full-width ones; null or empty input
     * gives false. Example: "Lane 5" gives true, "Main Rd" false.
     */
    public static boolean containsDigit(String s) {
        boolean containsDigit = false;

        if (s != null && !s.isEmpty()) {
            for (int i = 0; i < s.length(); i++) {
                if (Character.isDigit(s.charAt(i))) {
                    containsDigit = true;
                    break;
                }
            }
        }
        return containsDigit;
    }

    private void searchAndRefresh(String query) {
        // runSearch must come first because refreshSuggestions reads the searchResult it replaces.
        runSearch(query);
        refreshSuggestions();
    }

    /**
     * Through createZhuInRunnable, title receives the runnable's query and query receives the
     * edited title. Mode 0 looks up suggestions by key and mode 1 by phonetic text and city; any
     * other mode keeps the previous list. Example: commitTitle with an empty title posts mode 1
     * with the current field text.
     */
    private void showSuggestions(int inputMode, String title, String query) {
        if (inputMode == 0) {
            loadSuggestionList(title);
        } else if (inputMode == 1) {
            loadZhuInList(title);
        }

        SearchTitles.setTitleText(this, query);
        showView(zhuInGrid);
        updateEmptyState();

        SuggestGridAdapter adapter = (SuggestGridAdapter) zhuInGrid.getAdapter();
        adapter.setItems(zhuInSuggestions, true);
    }

    private void showKeyboardIfNeeded() {
        // Only shows the system keyboard when the system input setting is on; onResume posts this
        // one second after resuming.
        if (AppSettings.InputMethod.isSearchInputSystem(this)) {
            AppUtils.showKeyboardOnLayout(this, searchEditText);
        }
    }

    private void onDialogItemSelected(ArrayList searchResult, String query, DialogInterface dialog, int which) {
        // Indexes follow the address_lane_number_item array: 0 opens the first result's details, 1
        // starts the lane and number search, any other index does nothing.
        switch (which) {
            case 0:
                showFirstResult(searchResult, query);
                break;
            case 1:
                startLaneNumberSearch(searchResult);
                break;
        }
    }

    private void onEditTextClick(View v) {
        searchEditText.clearFocus();
    }

    private boolean onEnterKey(View v, int keyCode, KeyEvent event) {
        // Consumes every Enter key event and only hides the keyboard, so Enter never starts a
        // search or reaches the EditText.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideKeyboardDelayed(this, searchEditText.getWindowToken());
            return true;
        }

        return false;
    }

    private boolean onEditTouch(View v, MotionEvent event) {
        return this.onEditTouchEvent(event);
    }

    private void onCityButtonClick(View v) {
        openCityFilter();
    }

    private void onSuggestItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.onResultItemClick(i);
    }

    private void onZhuInItemClick(AdapterView<?> parent, View v, int pos, long l) {
        // pos is shifted by the adapter's page offset inside insertSuggestion, so an index past
        // the list is logged instead of crashing.
        try {
            insertSuggestion(v, pos);
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.logException(e);
        } catch (IndexOutOfBoundsException e) {
            Logger.logException(e);
        }
    }

    private void onSearchButtonClick(View v) {
        doSearch();
    }

    /**
     * Checks run in order: two specific titles send analytics strings through
     * showMessageWithTitle, a single fuzzy result is reported, then an address title without
     * digits opens the dialog, a "more" cell opens the grouped list, several items open the result
     * list, and the rest open the first result. Example: address title "Main Rd" with one item
     * shows the dialog; "Main Rd 12" opens details directly.
     */
    private void onResultItemClick(int position) {
        if (searchResult == null) {
            return;
        }

        String searchTitle = searchResult.getKey(position);

        if (searchTitle != null && searchTitle.equals(getString(R.string.poi_search_result_mcdonald_quick_1))) {
            showMessageWithTitle(
                    getString(R.string.ga_category_search),
                    R.string.ga18_4_action_search_click_searched_poi_result,
                    getString(R.string.ga18_4_label_search_mcdonald_quick_1));

        }

        if (searchTitle != null && searchTitle.equals(getString(R.string.poi_search_result_mcdonald_quick_2))) {
            showMessageWithTitle(
                    getString(R.string.ga_category_search),
                    R.string.ga18_4_action_search_click_searched_poi_result,
                    getString(R.string.ga18_4_label_search_mcdonald_quick_2));
        }

        ArrayList resultList = searchResult.getItems(position);
        if (resultList == null) {
            return;
        }

        boolean isSelectMorePoi = getPoiAdapter().isMoreItem(position);
        boolean isSelectAddress = resultList.size() > 1;

        // Only a single, directly chosen result is reported, and only when its fuzzy_mode is 1.
        if (!isSelectMorePoi && !isSelectAddress) {
            if (((NDB_RESULT) resultList.get(0)).fuzzy_mode == 1) {
                saveRecentSearch(((NDB_RESULT) resultList.get(0)));
            }
        }

        if (!isPoi && !containsDigit(searchTitle) && !isSelectAddress && !isSelectMorePoi) {
            showDisambiguationDialog(resultList, searchTitle);
            return;
        }

        if (isSelectMorePoi) {
            openSearchList(position);
            return;
        }

        if (isSelectAddress) {
            openResultList(searchTitle, getQueryText(), resultList);
            return;
        }

        showFirstResult(resultList, searchTitle);
    }

    /**
     * Returns isPoi; the key listeners pass it to SearchTitles where a POI flag is needed.
     */
    static boolean getTimingFlag(UiInfoPoiSearch activity) {
        return activity.isPoi;
    }

    /**
     * An empty query only sets an error on the field. Otherwise the branch is: address search
     * without digits and one result shows the dialog; POI search with one grouped result opens the
     * group screen; anything else opens the list, including a null result list. Example: POI
     * "station" returning one item with group_count 3 opens the group screen with count 3.
     */
    private void doSearch() {
        final String query = getQueryText();

        if (query.isEmpty()) {
            searchEditText.setError(getString(R.string.no_search_list_result));
        } else {
            ArrayList resultList = searchResults(query);

            boolean isInputDigit = containsDigit(query);
            boolean hasSingleResult = resultList != null && resultList.size() == 1;
            boolean hasGroup = resultList != null
                    && !resultList.isEmpty()
                    && ((NDB_RESULT) resultList.get(0)).group_count > 0;

            if (!isPoi && !isInputDigit && hasSingleResult) {
                showDisambiguationDialog(resultList, query);
            } else if (isPoi && hasSingleResult && hasGroup) {
                int groupIdx = ((NDB_RESULT) resultList.get(0)).group_idx;
                int groupCount = ((NDB_RESULT) resultList.get(0)).group_count;
                String title = ((NDB_RESULT) resultList.get(0)).name1;
                Intent intent =
                        UIInfoSearchByGroupId.createIntent(this, title, groupIdx, groupCount, query);
                startActivity(intent);
                saveSearchHistory(title);
            } else {
                openResultList(query, getQueryText(), resultList);

                // get(0) on an empty list throws; the catch keeps that from stopping the list
                // screen already started.
                if (resultList != null) {
                    try {
                        saveSearchHistory(((NDB_RESULT) resultList.get(0)).name1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * These static accessors and setters give the anonymous watchers and listeners below access to
     * the activity's fields.
     */
    static SearchTiming getSearchTiming(UiInfoPoiSearch activity) {
        return activity.searchTiming;
    }

    static EditText getEditText(UiInfoPoiSearch activity) {
        return activity.searchEditText;
    }

    static HttpCacheEntry getSearchMode(UiInfoPoiSearch activity) {
        return activity.searchMode;
    }

    static boolean isRestored(UiInfoPoiSearch activity) {
        return activity.restored;
    }

    static KeyboardWidget getKeyboard(UiInfoPoiSearch activity) {
        return activity.keyboard;
    }

    static Runnable getSuggestRunnable(UiInfoPoiSearch activity) {
        return activity.suggestRunnable;
    }

    static ZhuInGridView getZhuInGrid(UiInfoPoiSearch activity) {
        return activity.zhuInGrid;
    }

    static ArrayList getZhuInSuggestions(UiInfoPoiSearch activity) {
        return activity.zhuInSuggestions;
    }

    /**
     * Logs the "search_poi_input" analytics event with the clicked name; nothing is stored
     * locally.
     */
    private void saveSearchHistory(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("user_click_result", result);
        AnalyticsHelper.logEventBundle(this, "search_poi_input", bundle);
    }

    static Runnable getQueryRunnable(UiInfoPoiSearch activity) {
        return activity.queryRunnable;
    }

    static void setRestored(UiInfoPoiSearch activity, boolean restored) {
        activity.restored = restored;
    }

    static void setSuggestRunnable(UiInfoPoiSearch activity, Runnable runnable) {
        activity.suggestRunnable = runnable;
    }

    static void setQueryRunnable(UiInfoPoiSearch activity, Runnable runnable) {
        activity.queryRunnable = runnable;
    }

    private void restoreState() {
        // The previous instance is the activity itself, returned by
        // onRetainCustomNonConfigurationInstance; without one the screen starts fresh.
        if (getLastCustomNonConfigurationInstance() == null) {
            return;
        }

        try {
            // Its fields and views are read directly: results, suggestions, title, POI flag,
            // search button state, mode status and keyboard method. A ClassCastException is
            // printed and leaves restored false.
            UiInfoPoiSearch prevActivity = (UiInfoPoiSearch) getLastCustomNonConfigurationInstance();
            searchResult = prevActivity.searchResult;
            zhuInSuggestions = prevActivity.zhuInSuggestions;
            savedQuery = SearchTitles.getTitle(prevActivity);
            isPoi = prevActivity.isPoi;
            boolean isSearchEnabled = prevActivity.searchButton.isEnabled();
            setSearchEnabled(isSearchEnabled);

            searchMode.statusCode = prevActivity.searchMode.statusCode;

            inputMethod = prevActivity.keyboard.getCurrentInputMethod();

            // Set last, so a failure partway leaves the later steps of onCreate treating this as a
            // fresh start.
            restored = true;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void saveCity(String cityName, int cityIdx) {
        AppSettings.CityFilter.setCityFilter(this, cityName, cityIdx);
    }

    private void showView(View view) {
        // The view must be a child of suggestFlipper, since its index there picks the displayed
        // child.
        int childIdx = suggestFlipper.indexOfChild(view);
        suggestFlipper.setDisplayedChild(childIdx);
    }

    public String getHintText() {
        // Four hints: phonetic or quick-pin input, each for POI or address search.
        int resId;
        if (isPoi) {
            resId = searchMode.isNotModified()
                    ? R.string.search_edittext_hint_for_zhunin_poi
                    : R.string.search_edittext_hint_for_quickpin_poi;
        } else {
            resId = searchMode.isNotModified()
                    ? R.string.search_edittext_hint_for_zhunin_address
                    : R.string.search_edittext_hint_for_quickpin_address;
        }

        return getString(resId);
    }

    /**
     * Returns the field text with underscores turned back into spaces, so "Main_Rd" becomes "Main
     * Rd".
     */
    String getQueryText() {
        String rawText = searchEditText.getEditableText().toString();
        return normalizeQuery(rawText);
    }

    void showResultView() {
        // Not-modified mode shows the phonetic grid; otherwise the word grid with results.
        View viewToShow = searchMode.isNotModified() ? zhuInGrid : suggestWordGrid;
        showView(viewToShow);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_poi_search;
    }

    void updateEmptyState() {
        // Leaves the current view as is while both the field and the title are empty.
        if (getQueryText().isEmpty() && SearchTitles.getTitle(this).isEmpty()) {
            return;
        }

        // A null list counts as having suggestions, so only an empty list shows the no-data
        // message.
        boolean hasSuggestions = zhuInSuggestions == null || !zhuInSuggestions.isEmpty();

        if (hasSuggestions) {
            showResultView();
        } else {
            String noSuggestionMsg = getString(R.string.edittet_zhuin_search_no_data);
            showView(suggestHintText);
            suggestHintText.setText(noSuggestionMsg);
        }
    }

    @Override
    public String getPageName() {
        String pageName;
        if (isPoi) {
            pageName = getString(R.string.ga_page_view_search_poi);
        } else {
            pageName = getString(R.string.ga_page_view_search_address);
        }
        return pageName;
    }

    public String getCityName() {
        // Reads the city or town string written by saveCityName, which is prefixed to reported
        // names and passed to the list screens.
        return AppSettings.CityFilter.getUploadInvalidAddressCityTown(this);
    }

    void showNoResult(SearchResultGroups searchResultGroup) {
        String query = getQueryText();
        boolean queryIsNotNull = !query.isEmpty();

        // The no-result message only appears for a non-empty query with a non-null group whose
        // results are null or empty; every other case shows the result grid.
        if (queryIsNotNull && searchResultGroup != null) {
            boolean hasResults = !(searchResultGroup.getResults() == null || searchResultGroup.getResults().isEmpty());

            if (hasResults) {
                showResultView();
            } else {
                String noResult = getString(R.string.no_search_list_result);
                showView(suggestHintText);
                suggestHintText.setText(noResult);
            }
        } else {
            showResultView();
        }
    }

    void startLaneNumberSearch(ArrayList resultList) {
        // Uses the first result's name and admin2 index; an empty list throws here.
        startActivity(UiInfoAddressLaneAndNumberSearch.createIntent(
                this,
                ((NDB_RESULT) resultList.get(0)).name1,
                ((NDB_RESULT) resultList.get(0)).admin2_idx));
    }

    @Override
    public void onReady() {
        // Adapters are created here; refreshAdapters, showSuggestions, performSearch and
        // getPoiAdapter cast and use them, so this must run before any of those.
        setupEditListeners();
        cityButton.setOnClickListener(this::onCityButtonClick);

        suggestWordGrid.setAdapter(new SuggestWordAdapter(this, suggestWordGrid));
        suggestWordGrid.setOnItemClickListener(this::onSuggestItemClick);

        zhuInGrid.setAdapter(new SuggestGridAdapter(this, zhuInGrid));
        zhuInGrid.setOnItemClickListener(this::onZhuInItemClick);

        searchButton.setOnClickListener(this::onSearchButtonClick);
    }

    public void openCityFilter() {
        // 999 is the request code matched in onActivityResult.
        startActivityWithExtras(new Intent(this, UICityFilterActivity.class), 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Saving the filter before onCityChanged matters, because the rerun search reads the city
        // index back from settings; the upload city name is saved last.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String cityName = extras.getString("ResultName");
                int cityIdx = extras.getInt("ResultCityIdx");
                this.cityName = extras.getString("CityName", "");
                saveCity(cityName, cityIdx);
                onCityChanged(cityName, cityIdx);
                saveCityName();
            }
        }
    }

    public Runnable createSearchRunnable(String query) {
        // Captures the query at posting time, so a delayed run searches what was typed then.
        return () -> searchAndRefresh(query);
    }

    public SuggestWordAdapter getPoiAdapter() {
        return (SuggestWordAdapter) suggestWordGrid.getAdapter();
    }

    void openSearchList(int position) {
        String title = getString(R.string.more);

        // Groups from the "more" position onward; the LinkedHashMap keeps their order, so the
        // names array matches the map's iteration order.
        LinkedHashMap categoriesWithPoi = searchResult.getGroupsFrom(position);

        String[] categoryNames = RouteSearchUtils.toStringArray(categoriesWithPoi.keySet());

        Intent intent = UiInfoPoiSearchList.createGroupedResultIntent(
                this, title, getQueryText(), categoryNames, categoriesWithPoi, getCityName());
        startActivity(intent);
    }

    public int getPoiColumnCount() {
        // Portrait uses the default cell count and landscape the landscape count;
        // getZhuInColumnCount computes the same value.
        int defaultVal = SuggestGridAdapter.GridConfig.landscapeCellCount;
        return isPortrait()
                ? SuggestGridAdapter.GridConfig.defaultCellCount
                : defaultVal;
    }

    void openResultList(String searchTitle, String query, ArrayList resultList) {
        startActivity(UiInfoPoiSearchList.createResultIntent(this, searchTitle, query, resultList, getCityName()));
    }

    public SuggestGridAdapter getZhuInAdapter() {
        return (SuggestGridAdapter) zhuInGrid.getAdapter();
    }

    public int getZhuInColumnCount() {
        int defaultVal = SuggestGridAdapter.GridConfig.landscapeCellCount;
        return isPortrait()
                ? SuggestGridAdapter.GridConfig.defaultCellCount
                : defaultVal;
    }

    void updateKeyboardDisplay(boolean isSearchInputSystem) {
        // Only address search on the in-app keyboard switches back to the layout with numbers
        // after a clear.
        if (!isPoi && (!isSearchInputSystem)) {
            keyboard.showQuickPinWithNumber();
        }
    }

    public Runnable createZhuInRunnable(String msg, String query, int inputMode) {
        // Arguments are passed on in a different order; see showSuggestions for which value lands
        // where.
        return () -> showSuggestions(inputMode, query, msg);
    }

    void onCityChanged(String cityName, int cityIdx) {
        this.setCityLabel(cityName);
        // Modified mode reruns the last query kept in searchMode.url; before any search that is
        // null and runSearch returns at once. Not-modified mode reloads phonetic suggestions for
        // the field text.
        if (!searchMode.isNotModified()) {
            runSearch(searchMode.url);
            refreshSuggestions();
        } else {
            performSearch(getQueryText());
        }
    }

    void initCityButton() {
        cityName = loadLastCity();
        cityButton.setText(cityName);
    }

    void setupKeyboardListener() {
        // Not-modified mode gets quickPinKeyListener; any other status gets zhuInKeyListener.
        if (searchMode.isNotModified()) {
            keyboard.setKeyboardPressedListener(quickPinKeyListener);
        } else {
            keyboard.setKeyboardPressedListener(zhuInKeyListener);
        }
    }

    public void onPreInit() {

    }

    void refreshAdapters() {
        // Cell counts follow orientation, so this runs on every onCreate, including after
        // rotation.
        int poiColumnCount = getPoiColumnCount();

        getPoiAdapter().setCellCount(poiColumnCount);

        int zhuInColumnCount = getZhuInColumnCount();
        getZhuInAdapter().setCellCount(zhuInColumnCount);
    }

    void refreshSuggestions() {
        // The visible view is chosen first, then the word adapter receives the results and the
        // normalized query.
        showNoResult(searchResult);

        getPoiAdapter().setResults(searchResult, getQueryText());
    }

    void setupInitialFocus() {
        boolean isSearchInputSystem = AppSettings.InputMethod.isSearchInputSystem(this);

        searchEditText.requestFocus();

        // With system input, status 304 is stored and the in-app keyboard is made INVISIBLE,
        // keeping its layout space; otherwise the window is set to resize and the in-app keyboard
        // gets its listener and layout.
        if (isSearchInputSystem) {
            searchMode.statusCode = 304;
            updateInputMode(304);
            AppUtils.showKeyboardOnLayout(this, searchEditText);
            keyboard.setVisibility(View.INVISIBLE);
        } else {
            AppUtils.setAdjustResize(this);
            setupKeyboardListener();
            updateKeyboardVisibility();
        }
    }

    void setSearchEnabled(boolean enabled) {
        // Enabled shows white text, disabled the keyboard_disable_color.
        searchButton.setEnabled(enabled);

        int keyboardDisableColor = ContextCompat.getColor(this,
                R.color.keyboard_disable_color);
        int color = Color.WHITE;
        if (!enabled) {
            color = keyboardDisableColor;
        }

        searchButton.setTextColor(color);
    }

    void saveRecentSearch(NDB_RESULT item) {
        // Both names are required; the reported string is city, name1 and name2 joined without
        // separators.
        if (item == null || item.name1 == null || item.name2 == null) {
            return;
        }

        String fullName = getCityName() + item.name1 + item.name2;
        TrackReporter.TrackEventReporter.reportInvalidAddress(this, fullName, true);
    }

    boolean onEditTouchEvent(MotionEvent event) {
        boolean isHandlingClearTouch = KEditText.handleClearTouch(searchEditText, event);
        boolean isSearchInputSystem = AppSettings.InputMethod.isSearchInputSystem(this);
        // A touch on the clear icon resets the title, empties the field, restores the keyboard
        // layout and clears the word grid.
        if (isHandlingClearTouch) {
            SearchTitles.setDefaultTitle(this, isPoi);
            clearEditText();
            updateKeyboardDisplay(isSearchInputSystem);
            getPoiAdapter().clearItems();
        }

        // Always returns false so the EditText still handles the touch itself, for example placing
        // the cursor; only which keyboard is shown differs.
        if (isSearchInputSystem) {
            keyboard.setVisibility(View.INVISIBLE);
            return false;
        } else {
            AppUtils.hideKeyboardDelayed(this, searchEditText.getWindowToken());
            keyboard.setVisibility(View.VISIBLE);
        }
        return false;
    }

    public void updateInputMode(int modeStatus) {
        // Keyboard layout and hint are refreshed before the grid and button, whatever the status.
        updateKeyboardVisibility();
        updateHint();

        // Mode 303 shows the word suggestions and hides the search button.
        if (modeStatus != 303) {
            showView(zhuInGrid);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            showView(suggestWordGrid);
            searchButton.setVisibility(View.GONE);
        }
    }

    void setupEditListeners() {
        searchEditText.setOnClickListener(this::onEditTextClick);
        searchEditText.setOnKeyListener(this::onEnterKey);
        searchEditText.setOnTouchListener(this::onEditTouch);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returns the whole activity; restoreState in the next instance reads its fields and
        // views.
        return this;
    }

    void setupColumns() {
        // Column counts change with orientation; both grids always use the same count.
        if (isPortrait()) {
            suggestWordGrid.setNumColumns(SuggestGridAdapter.GridConfig.portraitColumns);
            zhuInGrid.setNumColumns(SuggestGridAdapter.GridConfig.portraitColumns);
        } else {
            suggestWordGrid.setNumColumns(SuggestGridAdapter.GridConfig.landscapeColumns);
            zhuInGrid.setNumColumns(SuggestGridAdapter.GridConfig.landscapeColumns);
        }
    }

    public void setCityLabel(String cityLabel) {
        cityButton.setText(cityLabel);
    }

    void clearEditText() {
        searchEditText.getEditableText().clear();
    }

    void onClearClick() {
        // The status is written before updateTextWatcher and setupKeyboardListener run, so they
        // act on the new status. Not-modified mode moves to 303 with keyboard type 0; otherwise
        // 304 with type 1.
        searchEditText.getText().clear();

        if (searchMode.isNotModified()) {
            searchMode.statusCode = 303;
            NaviSettings.KeyboardSettings.setKeyboardType(this, 0);
        } else {
            searchMode.statusCode = 304;
            NaviSettings.KeyboardSettings.setKeyboardType(this, 1);
        }
        updateTextWatcher();
        setupKeyboardListener();
        SearchTitles.setDefaultTitle(this, isPoi);

        updateInputMode(searchMode.statusCode);
    }

    void insertSuggestion(View v, int pos) {
        // Grid positions are relative to the current page. Example: position 2 with page offset 12
        // reads item 14.
        int index = pos + ((SuggestGridAdapter) zhuInGrid.getAdapter()).getPageOffset();
        String selectedItem = (String) zhuInSuggestions.get(index);
        int cursorPos = searchEditText.getSelectionStart();

        // Inserts at the selection start, so text after the cursor stays in place.
        searchEditText.getEditableText().insert(cursorPos, selectedItem);
        // With the in-app keyboard, the composing title is cleared once a suggestion is taken; the
        // system keyboard keeps it.
        if (!AppSettings.InputMethod.isSearchInputSystem(this)) {
            SearchTitles.clearTitle(this);
        }
    }

    void runSearch(String query) {
        if (query == null) {
            return;
        }

        // Stored so onCityChanged can rerun the same query for a new city.
        searchMode.url = query;
        int cityIndex = getColumnCountSetting();
        long searchStartTime = AppUtils.getCurrentTimeMillis();
        ArrayList searchResultList = PoiSearch.searchByMode(query, cityIndex, isPoi);
        // Elapsed time decides the next delay. Example: a search taking 620 ms turns the 1000 ms
        // delay on; 120 ms turns it off.
        searchTiming.markTime(searchStartTime, searchTiming.delayEnabled);
        searchResult = new SearchResultGroups(query, searchResultList, SearchResultGroups.SearchMode.POI);
    }

    void loadSuggestionList(String msg) {
        if (msg == null) {
            return;
        }

        // Null input keeps the previous list.
        zhuInSuggestions = PoiSearch.PoiQueryCache.queryByKey(msg);
    }

    void loadZhuInList(String zhuIn) {
        if (zhuIn == null) {
            return;
        }

        int cityIdx = getColumnCountSetting();
        // POI search looks up by keyword and address search by key code, both within the filtered
        // city.
        zhuInSuggestions = isPoi
                ? PoiSearch.PoiQueryCache.queryByKeyword(zhuIn, cityIdx)
                : PoiSearch.PoiQueryCache.queryByKeyCode(zhuIn, cityIdx);
    }

    String normalizeQuery(String query) {
        try {
            // A null query throws here; the exception is printed and null is returned.
            return query.replace('_', ' ');
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
            return query;
        } catch (Exception exception) {
            exception.printStackTrace();
            return query;
        }
    }

    void updateTextWatcher() {
        // The other watcher is removed first so the two are swapped when the mode changes.
        if (searchMode.isNotModified()) {
            searchEditText.removeTextChangedListener(addressTextWatcher);
            searchEditText.addTextChangedListener(poiTextWatcher);
        } else {
            searchEditText.removeTextChangedListener(poiTextWatcher);
            searchEditText.addTextChangedListener(addressTextWatcher);
        }
    }

    @Override
    protected void parseArgs(Bundle extras) {
        // A missing extra reads as false, so address search is the default.
        isPoi = extras.getBoolean("search_is_poi");
    }

    public int getColumnCountSetting() {
        // Returns the saved city filter index, used as the city argument in every search.
        return AppSettings.CityFilter.getCityFilterCityIdx(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before restoreState, which writes the old statusCode into it.
        searchMode = new HttpCacheEntry();

        // Later steps read restored and searchMode, so restoreState must run before them;
        // searchTiming is created last, and runSearch dereferences it.
        PoiSearch.resetSearch();
        restoreState();
        restoreSearchPreferences();
        applyMode();
        onPreInit();
        setupInitialFocus();
        updateTextWatcher();
        restoreKeyboardInput();
        setupColumns();
        refreshAdapters();
        updateInputMode(searchMode.statusCode);
        applyInputFilter();
        initCityButton();

        searchTiming = new SearchTiming();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the first menu passed in is kept.
        if (this.menu == null) {
            this.menu = menu;
        }

        // The back-to-map item is only added when hasPermissionState is false.
        if (!ActivityExtensionsKt.hasPermissionState(this)) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Waits one second before showing the system keyboard so the layout has settled.
        searchEditText.postDelayed(this::showKeyboardIfNeeded, 1000);
    }

    void performSearch(String query) {
        // The button follows the field text, not the query argument, which is raw text that may
        // still hold underscores.
        boolean isSearchEnabled = !getQueryText().isEmpty();
        setSearchEnabled(isSearchEnabled);

        loadZhuInList(query);
        SuggestGridAdapter adapter = (SuggestGridAdapter) zhuInGrid.getAdapter();
        adapter.setItems(zhuInSuggestions, true);
    }

    void showDisambiguationDialog(ArrayList resultList, String title) {
        // The title formats the first result's name; picking an item calls onDialogItemSelected
        // with the same list and title.
        new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.query_with_something, ((NDB_RESULT) resultList.get(0)).name1))
                .setItems(R.array.address_lane_number_item, (dialog, which) ->
                        onDialogItemSelected(resultList, title, dialog, which))
                .show();
    }

    @Override
    public void initViews() {
        super.initViews();

        cityButton = findViewById(R.id.btn_city_switch);
        searchButton = findViewById(R.id.btn_search);
        searchEditText = findViewById(R.id.editText);
        suggestHintText = findViewById(R.id.text_suggest_hint);
        suggestFlipper = findViewById(R.id.viewFlipperSuggest);
        keyboard = findViewById(R.id.quickKeyboardWidget);
        suggestWordGrid = findViewById(R.id.suggestWordGridView);
        zhuInGrid = findViewById(R.id.zhuInGridView);

    }

    /**
     * Active in not-modified mode. Searches run at once on every change, with no delay.
     */
    TextWatcher poiTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            KEditText.updateClearIcon(UiInfoPoiSearch.this, searchEditText);

            String query = s.toString();
            // The first change after a restore only shows the copied suggestions again and clears
            // the flag.
            if (isRestored(UiInfoPoiSearch.this)) {
                UiInfoPoiSearch.setRestored(UiInfoPoiSearch.this, false);
                SuggestGridAdapter adapter =
                        (SuggestGridAdapter) getZhuInGrid(UiInfoPoiSearch.this).getAdapter();
                adapter.setItems(getZhuInSuggestions(UiInfoPoiSearch.this), true);
                return;
            }
            performSearch(query);
        }
    };

    /**
     * Active in modified mode; searches are debounced through suggestRunnable.
     */
    TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            KEditText.updateClearIcon(UiInfoPoiSearch.this, searchEditText);

            String rawQuery = s.toString();
            String normalizedQuery = normalizeQuery(rawQuery);
            // The first change after a restore only redraws the copied results and clears the
            // flag.
            if (isRestored(UiInfoPoiSearch.this)) {
                UiInfoPoiSearch.setRestored(UiInfoPoiSearch.this, false);
                refreshSuggestions();

                return;
            }
            scheduleSearch(normalizedQuery);
        }

        // Removing the pending runnable before posting keeps only the newest query. Example:
        // typing "abc" quickly with the delay on searches only "abc", one second after the last
        // key.
        void scheduleSearch(String query) {
            getSearchMode(UiInfoPoiSearch.this).markChecked();

            long searchRunnableDelayMillis =
                    getSearchTiming(UiInfoPoiSearch.this).delayEnabled ? 1000 : 0;

            EditText searchEditText = getEditText(UiInfoPoiSearch.this);
            searchEditText.removeCallbacks(getSuggestRunnable(UiInfoPoiSearch.this));
            setSuggestRunnable(UiInfoPoiSearch.this, createSearchRunnable(query));
            searchEditText.postDelayed(
                    getSuggestRunnable(UiInfoPoiSearch.this), searchRunnableDelayMillis);
        }
    };

    /**
     * Used in modified mode: keys edit the field directly. onShow deletes one character before the
     * cursor and onHide inserts a space.
     */
    TextCallback zhuInKeyListener = new TextCallback() {
        @Override
        public void onShow() {
            EditTextHelper.deleteBackward(getEditText(UiInfoPoiSearch.this));
        }

        @Override
        public void onTextChanged(CharSequence text) {
            EditTextHelper.insertText(getEditText(UiInfoPoiSearch.this), text);
        }

        @Override
        public void onClear() {
            UiInfoPoiSearch.this.onClearClick();
        }

        @Override
        public void onHide() {
            EditTextHelper.insertText(getEditText(UiInfoPoiSearch.this), " ");
        }

        @Override
        public void onSubmit() {
            // Always resets the title as a POI title, whatever isPoi is.
            SearchTitles.setDefaultTitle(UiInfoPoiSearch.this, true);
        }
    };

    /**
     * Used in not-modified mode: phonetic keys build up a title that drives suggestion lookups,
     * while number, English and symbol keys write into the field.
     */
    TextCallback quickPinKeyListener = new TextCallback() {
        @Override
        public void onShow() {
            String titleText = SearchTitles.getTitle(UiInfoPoiSearch.this);
            boolean isDefaultTitle =
                    SearchTitles.isDefaultTitle(UiInfoPoiSearch.this, getTimingFlag(UiInfoPoiSearch.this));

            // With composing text in the title, the delete key trims the title and reschedules a
            // lookup; with the default or empty title, it deletes from the field instead.
            if (!(isDefaultTitle || titleText.isEmpty())) {
                SearchTitles.trimTitle(UiInfoPoiSearch.this);
                commitTitle(SearchTitles.getTitle(UiInfoPoiSearch.this));
            } else {
                EditTextHelper.deleteBackward(getEditText(UiInfoPoiSearch.this));
            }
        }

        @Override
        public void onTextChanged(CharSequence text) {
            boolean isAddressInput =
                    getKeyboard(UiInfoPoiSearch.this).isAddressNumber() | getKeyboard(UiInfoPoiSearch.this).isEnglishOrSymbol();
            if (isAddressInput) {
                EditTextHelper.insertText(getEditText(UiInfoPoiSearch.this), text);
            } else {
                boolean isSearchInputSystem = AppSettings.InputMethod.isSearchInputSystem(UiInfoPoiSearch.this);
                SearchTitles.appendToTitle(UiInfoPoiSearch.this, text, getTimingFlag(UiInfoPoiSearch.this), isSearchInputSystem);
                commitTitle(SearchTitles.getTitle(UiInfoPoiSearch.this));
            }
        }

        @Override
        public void onClear() {
            UiInfoPoiSearch.this.onClearClick();
        }

        @Override
        public void onHide() {
            EditTextHelper.insertText(getEditText(UiInfoPoiSearch.this), " ");
        }

        @Override
        public void onSubmit() {
            SearchTitles.setDefaultTitle(UiInfoPoiSearch.this, getTimingFlag(UiInfoPoiSearch.this));
        }

        void commitTitle(String editedTitle) {
            SearchTitles.setTitleText(UiInfoPoiSearch.this, editedTitle);

            // An empty title looks up by the current field text in mode 1; any other title looks
            // up by itself in mode 0.
            if (editedTitle.length() == 0 && getQueryText() != null) {
                scheduleSearchWith(editedTitle, getQueryText(), 1);
            } else {
                scheduleSearchWith(editedTitle, editedTitle, 0);
            }
        }

        void scheduleSearchWith(String editedTitle, String query, int inputMode) {
            // Posted on the keyboard view and cancelled through queryRunnable, separate from the
            // address watcher's runnable.
            int searchRunnableDelayMillis =
                    getSearchTiming(UiInfoPoiSearch.this).delayEnabled ? 1000 : 0;

            getSearchMode(UiInfoPoiSearch.this).markChecked();
            getKeyboard(UiInfoPoiSearch.this).removeCallbacks(getQueryRunnable(UiInfoPoiSearch.this));
            setQueryRunnable(UiInfoPoiSearch.this, createZhuInRunnable(editedTitle, query, inputMode));
            getKeyboard(UiInfoPoiSearch.this).postDelayed(getQueryRunnable(UiInfoPoiSearch.this), searchRunnableDelayMillis);
        }
    };


    /**
     * delayEnabled is rewritten after every search; flag is set by markTime and not read here.
     */
    static class SearchTiming {

        boolean delayEnabled = false;
        boolean flag = false;

        void markTime(long startTime, boolean delayEnabled) {
            flag = true;
            long endTime = AppUtils.getCurrentTimeMillis();
            long diff = endTime - startTime;
            // 500 ms is the threshold. Example: start 1000, end 1530 gives 530, so the delay turns
            // on.
            this.delayEnabled = diff >= 500;
        }
    }
}
