/*
 * Runs an intersection search screen where the user types two road names separated by a single
 * space. Every edit of the text box is validated; valid input triggers a two-keyword search whose
 * results are grouped by the first three characters of each address and shown in an expandable
 * list. setViewState switches between the result list, a hint panel and a no-data panel. A static
 * flag set in applyInputMode picks either the system soft keyboard or a custom keyboard widget,
 * and the touch, click, scroll and Back handling follows that choice. Tapping a result opens an
 * address info screen with the result's icon, and a city filter screen can be opened under request
 * code 999.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PoiItem;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.NaviSettings;
import com.tortafen.navi.PoiSearch;
import com.tortafen.service.EngineService;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.PoiListAdapter;
import com.tortafen.widget.EditTextHelper;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.KeyboardWidget;
import com.tortafen.widget.TextCallback;
import app.extensions.ActivityExtensionsKt;
import app.extensions.ActivityExtensionsKt;
import app.icon.HighlightFinder;
import app.icon.RouteSearchUtils;
import app.icon.SearchTitles;
import app.ui.list.ExpandableGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class UIInfoIntersection extends NaviBaseActivity {
    /**
     * Set by applyInputMode from the default view-mode setting: true means the system soft
     * keyboard is used, false means the custom KeyboardWidget is used. Being static, the value is
     * shared by every instance of this activity.
     */
    private static boolean isOnlineMode;
    protected ListView listView = null;
    protected EditText editText = null;
    ExpandableListView groupList;
    LinearLayout hintGroup;
    LinearLayout noDataGroup;
    RelativeLayout invisibleKeyboardLayout;
    LinearLayout keyboardLayout;
    KeyboardWidget keyboard;
    Button cityButton;
    /**
     * Maps a three-character address prefix to the results that share it; groupResultsByPrefix
     * replaces it on each search.
     */
    HashMap<String,ArrayList> groupedResults;
    /**
     * Holds the prefixes in first-seen order, so a group index from the list maps to a key here
     * and then to its results in groupedResults; the two must always be rebuilt together.
     */
    ArrayList<String> groupKeys;
    TextView titleView;
    TextView contentView;
    String cityName;

    private void setCityButtonText(String str) {
        cityButton.setText(str);
    }

    /**
     * Persists cityName as the upload city filter, or an empty string when either the all-city
     * string resource or cityName is empty.
     */
    private void saveCityName() {
        String temp = "";
        temp = temp + cityName;
        if (getString(R.string.all_city_town).equals("") || cityName.equals(""))
            temp = "";
        AppSettings.CityFilter.setUploadInvalidAddressCityTown(this, temp);
    }

    /**
     * Static entry point so the TextWatcher in onReady can raise the input error on this activity.
     */
    static void reportInputError(UIInfoIntersection intersection) {
        intersection.showInputError();
    }

    private void expandAllGroups(IntersectionResultAdapter adapter) {
        for (int i = 0; i < adapter.getGroupCount(); i++)
            groupList.expandGroup(i);
    }

    /**
     * Posts to a Handler on the current thread's looper and shows the keyboard 500 ms later,
     * through both AppUtils and the activity extension.
     */
    private void showKeyboardDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppUtils.showKeyboardOnLayout(UIInfoIntersection.this, editText);
                ActivityExtensionsKt.showKeyboard(UIInfoIntersection.this, editText);
            }
        }, 500L);
    }

    /**
     * Puts the "input any two road names" error on the text box; a NullPointerException thrown
     * here is only logged, so the screen keeps running.
     */
    private void showInputError() {
        try {
            editText.setError(getString(R.string.ui_input_any_two_cross_road_name));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both grouping fields from scratch. Each raw result is converted to a mixed result
     * and keyed by address.substring(0, 3), so every address needs at least three characters. For
     * example, addresses "abcX", "abcY" and "defZ" give groupKeys [abc, def], with two results
     * under abc and one under def.
     */
    private void groupResultsByPrefix(ArrayList<NDB_RESULT> list) {
        groupedResults = new HashMap<String, ArrayList>();
        groupKeys = new ArrayList<String>();
        for (NDB_RESULT dbResult : list) {
            NDB_RESULT_MIX result = PoiSearch.toResultMix(dbResult);
            String key = result.address.substring(0, 3);
            // A new key is added to both groupKeys and groupedResults together, which keeps the
            // index-to-key mapping in step.
            if (groupKeys.contains(key)) {
                groupedResults.get(key).add(result);
            } else {
                ArrayList<NDB_RESULT_MIX> results = new ArrayList<NDB_RESULT_MIX>();
                results.add(result);
                groupedResults.put(key, results);
                groupKeys.add(key);
            }
        }
    }

    private String loadCityName() {
        return AppSettings.CityFilter.getCityFilterCityName(this);
    }

    /**
     * The online branch shows the system keyboard now and again after the 500 ms delay, hides the
     * custom keyboard and sets the example texts. The other branch keeps the custom keyboard and
     * switches the window to adjust-resize.
     */
    private void applyInputMode() {
        isOnlineMode = NaviSettings.ViewModeSettings.isDefaultViewMode(this);
        editText.requestFocus();
        if (isOnlineMode) {
            titleView.setText(R.string.ui_name_info_intersetion_please_input_two_road_name_example);
            contentView.setText(R.string.ui_name_info_intersetion_demo);
            showKeyboardDelayed();
            keyboardLayout.setVisibility(View.GONE);
            ActivityExtensionsKt.showKeyboard(this, editText);
        } else {
            titleView.setText(R.string.ui_name_info_intersetion_please_input_two_road_name_example_localking);
            contentView.setText(R.string.ui_name_info_intersetion_demo_localking);
            AppUtils.setAdjustResize(this);
        }
    }

    private void onCityButtonClicked(View view) {
        openCityFilter();
    }

    /**
     * Touching the transparent area over the custom keyboard hides it; returning false leaves the
     * touch unconsumed so the views beneath still receive it.
     */
    private boolean onKeyboardAreaTouch(View view, MotionEvent event) {
        keyboardLayout.setVisibility(View.GONE);
        return false;
    }

    /**
     * In the custom-keyboard mode, focus is cleared so the system keyboard does not take over.
     */
    private void onEditTextClick(View view) {
        if (isOnlineMode)
            AppUtils.showKeyboardOnLayout(this, editText);
        else
            editText.clearFocus();
    }

    /**
     * Enter hides the system keyboard and is consumed; every other key returns false and is
     * handled normally.
     */
    private boolean onEditTextKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideKeyboardDelayed(this, editText.getWindowToken());
            return true;
        }
        return false;
    }

    private boolean onEditTextTouch(View view, MotionEvent event) {
        return handleEditTouch(event);
    }

    /**
     * Looks up the tapped result through groupKeys[groupPosition] and then childPosition, loads
     * its icon as a type-2 item at the engine's scale, and opens the address screen. Returning
     * false leaves the click unconsumed.
     */
    private boolean onResultChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        String groupKey = groupKeys.get(groupPosition);
        NDB_RESULT_MIX result = (NDB_RESULT_MIX) ((ArrayList) groupedResults.get(groupKey)).get(childPosition);

        Bitmap bitmap = PoiListAdapter.ImageHelper.loadIcon(this,
                RouteSearchUtils.convertMixWithType(result, 2),
                EngineService.Companion.getScale());

        openAddressInfo(result, bitmap);
        return false;
    }

    /**
     * The screen receives the result's name as the address text and a formatted code built from
     * result.address, plus the raw dbResult and the icon.
     */
    private void openAddressInfo(NDB_RESULT_MIX result, Bitmap bitmap) {
        String addressCode = PoiSearch.AddressFormatter.formatAddressCode(result.address);
        String address = result.name;
        Intent intent = UIInfoAddressInfo.createIntent(this,
                result.dbResult, bitmap, address, addressCode, true, true);
        startActivity(intent);
    }

    private void saveRecentResult(String name, int cityIdx) {
        AppSettings.CityFilter.setCityFilter(this, name, cityIdx);
    }

    /**
     * Called only after validation succeeds, so splitRoadNames yields at least two parts. Both
     * names go to the adapter for highlighting, and every group is expanded so all matches show at
     * once.
     */
    public void populateList() {
        setViewState(0);
        String[] roadNames = splitRoadNames();
        String roadA = roadNames[0];
        String roadB = roadNames[1];

        IntersectionResultAdapter adapter = new IntersectionResultAdapter(this,
				roadA, roadB);
		groupList.setAdapter(adapter);
		expandAllGroups(adapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_intersection;
    }

    /**
     * Returns 0 only when splitting on one space gives exactly two non-empty parts, and returns 1
     * otherwise. "A B" gives 0. "A  B" splits into ["A", "", "B"] and gives 1. "A " splits into
     * ["A"] because trailing empties are dropped, so it gives 1. " B" gives ["", "B"], and the
     * empty first part returns 1.
     */
    public int validateTwoRoadNames(String str) {
        if (str != null && !str.isEmpty()) {
            String[] tmpStr = str.split(" ");
            if (tmpStr.length != 2) {
                return 1;
            }
            if (tmpStr[0].isEmpty() || tmpStr[1].isEmpty())
                return 1;
            return 0;
        }
        return 1;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_intersection);
    }

    @Override
    public void onReady() {
        cityButton.setOnClickListener(v -> onCityButtonClicked(v));
        invisibleKeyboardLayout.setOnTouchListener((v, ev) -> onKeyboardAreaTouch(v, ev));
        editText.setOnClickListener(v -> onEditTextClick(v));
        editText.setOnKeyListener((v, kc, ev) -> onEditTextKey(v, kc, ev));
        editText.setOnTouchListener((v, ev) -> onEditTextTouch(v, ev));

        // The search runs from afterTextChanged, so each keystroke or insertion that leaves two
        // valid names starts a new search.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is refreshed before the empty check so it also updates when the
                // text has just been cleared.
                KEditText.updateClearIcon(UIInfoIntersection.this, editText);
                // Empty text stops here, leaving the current view state untouched; handleEditTouch
                // is what sets the hint state when the clear icon is used.
                if (editable.toString().length() < 1)
                    return;
                String str = editText.getText().toString();
                int r = validateTwoRoadNames(str);
                if (r == 0) {
                    searchIntersection();
                } else {
                    // Invalid input shows the error on the box and switches back to the hint
                    // panel, hiding any earlier results.
                    UIInfoIntersection.reportInputError(UIInfoIntersection.this);
                    setViewState(2);
                }
            }
        });
        // Sets the custom keyboard to its crossroad input method. Its callbacks write into
        // editText through EditTextHelper rather than through the system IME.
        keyboard.switchInputMethod(KeyboardWidget.InputMethod.QUICK_PING_IN_WITH_CROSSROAD);
        keyboard.setKeyboardPressedListener(new TextCallback() {
            @Override
            public void onClear() {
            }

            @Override
            public void onHide() {
                // Inserts the single space that validateTwoRoadNames expects between the two
                // names.
                EditTextHelper.insertText(editText, " ");
            }

            @Override
            public void onShow() {
                EditTextHelper.moveCursorToEnd(editText);
            }

            @Override
            public void onSubmit() {
                SearchTitles.setDefaultTitle(UIInfoIntersection.this, true);
            }

            @Override
            public void onTextChanged(CharSequence charSequence) {
                // Characters typed on the custom keyboard are inserted at the cursor, which fires
                // the TextWatcher above.
                EditTextHelper.insertText(editText, charSequence);
            }
        });

        groupList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> onResultChildClick(parent, v, groupPosition, childPosition, id));

        // In system-keyboard mode, scrolling the results hides the soft keyboard through the
        // extension; otherwise hideKeyboardOnScroll hides the custom keyboard widget.
        if (isOnlineMode) {
            ActivityExtensionsKt.attachScrollListener(this, groupList, editText.getWindowToken());
        } else {
            hideKeyboardOnScroll(groupList, keyboardLayout);
        }
    }

    /**
     * Splits on a single space; callers read indexes 0 and 1 only after validation.
     */
    public String[] splitRoadNames() {
        return editText.getText().toString().split(" ");
    }

    void updateCityButton() {
        cityButton.setText(loadCityName());
    }

    /**
     * Handles the city filter's reply: it shows ResultName on the city button, stores ResultName
     * and ResultCityIdx as the city filter, and persists CityName, which defaults to "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 999 is the request code used in openCityFilter.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            String resultName = bundle.getString("ResultName");
            int cityIdx = bundle.getInt("ResultCityIdx");
            cityName = bundle.getString("CityName", "");
            setCityButtonText(resultName);
            saveRecentResult(resultName, cityIdx);
            saveCityName();
        }
    }

    /**
     * The search state is reset before anything is shown, and the hint panel is visible at start.
     * setViewState needs the views bound by initViews to exist by this point.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PoiSearch.resetSearch();
        setViewState(2);
        applyInputMode();
        updateCityButton();
    }

    /**
     * Only the first Menu passed in is kept. The back-to-map action is added only when
     * hasPermissionState is false.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.menu == null) {
            this.menu = menu;
        }

        if (!ActivityExtensionsKt.hasPermissionState(this)) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY);
        }
        return true;
    }

    /**
     * Any other key, or Back with the keyboard already hidden, falls through to the base activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // Back closes an open custom keyboard first instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardLayout.getVisibility() == View.VISIBLE) {
            keyboardLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityExtensionsKt.hideKeyboard(this, editText);
    }

    /**
     * The city button is bound but hidden here, so openCityFilter is reachable only through its
     * click listener on a visible button.
     */
    @Override
    public void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.editText);
        hintGroup = (LinearLayout) findViewById(R.id.group_hint);
        noDataGroup = (LinearLayout) findViewById(R.id.group_hint_nodate);
        groupList = (ExpandableListView) findViewById(R.id.exp_listview);
        keyboardLayout = (LinearLayout) findViewById(R.id.keyboardWidgetLayoutParent);
        invisibleKeyboardLayout = (RelativeLayout)  findViewById(R.id.keyboardWidgetInvisableLayout);
        keyboard = (KeyboardWidget) findViewById(R.id.crossRoadKeyboardWidget);
        cityButton = (Button) findViewById(R.id.btn_city_switch);
        cityButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.textview_title);
        contentView = (TextView) findViewById(R.id.textview_content);
    }

    /**
     * If the touch lands on the clear icon, the text is cleared and the hint panel is shown. In
     * custom-keyboard mode any touch hides the system keyboard and shows the widget. It returns
     * false so the EditText still handles the touch, for example placing the cursor.
     */
    boolean handleEditTouch(MotionEvent ev) {
        if (KEditText.handleClearTouch(editText, ev)) {
            setViewState(2);
            editText.getEditableText().clear();
        }

        if (!isOnlineMode) {
            AppUtils.hideKeyboardDelayed(this, editText.getWindowToken());
            keyboardLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Assumes the current text already passed validateTwoRoadNames. An empty grouping shows the
     * no-data panel and keeps the old adapter; otherwise populateList installs a fresh one.
     */
    public void searchIntersection() {
        String[] tmpStr = splitRoadNames();
        ArrayList<NDB_RESULT> results = PoiSearch.DualKeywordSearch.searchDual(tmpStr[0], tmpStr[1]);
        groupResultsByPrefix(results);
        if (groupedResults == null || groupedResults.isEmpty()) {
            setViewState(3);
            return;
        }
        populateList();
    }

    /**
     * Reads the activity's groupKeys and groupedResults directly instead of copies, so its counts
     * and children always reflect the latest search.
     */
    class IntersectionResultAdapter extends ExpandableGroupAdapter {
		String roadA;
		String roadB;

		public IntersectionResultAdapter(Context context, String roadA,
				String roadB) {
			super(context);
			this.roadA = roadA;
			this.roadB = roadB;
		}

		/**
		 * Maps a group index to its prefix key and then to that group's result list.
		 */
		ArrayList<NDB_RESULT_MIX> getGroupResults(int i) {
        	String key = groupKeys.get(i);
            return groupedResults.get(key);
        }
        @Override
        public Object getChild(int i, int j)
        {
        	// Returns an item converted without a type, while getChildView builds its row from the
        	// type-2 conversion.
        	return RouteSearchUtils.convertMix(getGroupResults(i).get(j));
        }
        @Override
        public View getChildView(int groupIdx, int centerIndex, boolean flag, View convertView, ViewGroup vg)
        {
			NDB_RESULT_MIX result = getGroupResults(groupIdx).get(centerIndex);
			PoiItem child = RouteSearchUtils.convertMixWithType(result, 2);
			// Marks the parts of the result that match roadA or roadB, so the row can highlight
			// both road names.
			child.setItems(HighlightFinder.splitHighlights(result, this.roadA, this.roadB));
			return app.ui.list.PoiListAdapter.createPoiView(this.context, centerIndex, convertView, child, this.roadA, this.roadB);
		}
        @Override
        public int getChildrenCount(int groupIdx)
        {
            return getGroupResults(groupIdx).size();
        }
        @Override
        public Object getGroup(int i)
        {
            return groupKeys.get(i);
        }
        @Override
        public int getGroupCount()
        {
            return groupKeys.size();
        }
        @Override
        public View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup)
        {
            // convertView is inflated only when null and reused otherwise. The title is the prefix
            // key, the counter is that group's child count, and the indicator follows the expanded
            // flag.
            String s = groupKeys.get(i);
            if(view == null)
                view = PoiListAdapter.inflateView(UIInfoIntersection.this, com.tortafen.naviking.telemetrics.R.layout.expendlist_group_item);
            TextView title = (TextView) view.findViewById(R.id.exp_list_group_title);
            title.setText(s);
            int count = getChildrenCount(i);
            TextView groupCount = (TextView) view.findViewById(R.id.exp_list_group_count);
            groupCount.setText(String.valueOf(count));
            updateGroupIndicator(flag, view, groupCount);
            return view;
        }
    }


    /**
     * Any change of scroll state, including the start of a scroll, hides both the system keyboard
     * and the given keyboard widget.
     */
    protected void hideKeyboardOnScroll(ListView listView, final LinearLayout keyboardWidget) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AppUtils.hideKeyboardDelayed(UIInfoIntersection.this, editText.getWindowToken());
                keyboardWidget.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

	@Override
	public void parseArgs(Bundle arg0) {
	}

    /**
     * 0 shows only the result list, 2 only the hint panel and 3 only the no-data panel. Any other
     * value, such as 1, hides all three, because each starts as GONE.
     */
    public void setViewState(int index) {
        int group_list = View.GONE;   //0
        int hint_group = View.GONE;  //2
        int no_data = View.GONE;    //3

        switch (index) {
            case 0:
                group_list = View.VISIBLE;
                break;
            case 2:
                hint_group = View.VISIBLE;
                break;
            case 3:
                no_data = View.VISIBLE;
                break;
            default:
                break;
        }
        groupList.setVisibility(group_list);
        hintGroup.setVisibility(hint_group);
        noDataGroup.setVisibility(no_data);
    }


	/**
	 * The request code 999 is the one onActivityResult checks before reading the city filter
	 * reply.
	 */
	public void openCityFilter() {
        Intent intent = new Intent(UIInfoIntersection.this, UICityFilterActivity.class);
        startActivityWithExtras(intent, 999);
    }
}
