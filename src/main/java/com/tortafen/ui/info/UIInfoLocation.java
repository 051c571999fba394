/*
 * Lets the user locate a point by entering it in one of four formats, each on its own tab: WGS84
 * decimal degrees, WGS84 degrees-minutes-seconds, TWD67 X/Y, or a pole ID. The selected tab tag is
 * kept in selectedTab and in settings; it is restored in onCreate and applied to the TabHost in
 * onResume. Custom click listeners on the tab indicators record the tag before switching tabs. On
 * search, readPosition parses the active tab's fields with CoordinateParser and builds a display
 * string. A valid position inside Taiwan opens an info screen, while a parse failure or an
 * out-of-range point shows a toast.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.CoordinateParser;

import app.extensions.ActivityExtensionsKt;

public class UIInfoLocation extends NaviBaseActivity {
    private TabHost tabHost;
    private EditText longitudeInput;
    private EditText latitudeInput;
    private EditText degreeEInput;
    private EditText minuteEInput;
    private EditText secondEInput;
    private EditText degreeNInput;
    private EditText minuteNInput;
    private EditText secondNInput;
    private EditText twd67XInput;
    private EditText twd67YInput;
    private EditText poleIdInput;
    private Button searchButton;
    /** The tag of the selected tab. */
    private String selectedTab;
    /** Description/Coordinate text based on user input. */
    private String coordinateText;

    /**
     * Shows the pole ID introduction screen only while the first-use setting reports true.
     */
    private void openPoleIdActivity() {
        if (AppSettings.isFirstUsePoleId(this))
            startActivity(new Intent(this, UIInfoLocationFirstPoleID.class));
    }

    /**
     * Looks up the tab's index in CoordinateParser.tabIndexes and returns the indicator view at
     * that index; the tag must be present in the map.
     */
    private View getTabView(String tabKey) {
        return tabHost.getTabWidget().getChildAt((Integer) CoordinateParser.tabIndexes.get(tabKey));
    }

    /**
     * Three outcomes: an unparsed position shows the data error, a position outside Taiwan shows
     * the range error, and anything else opens the info screen.
     */
    private void onSearchClick(View view) {
        KwPosition position = readPosition();
        if (position == null) {
            showDataError();
        } else if (!AppUtils.isInTaiwan(position)) {
            showOutOfRangeError();
        } else {
            // coordinateText was set by the readPosition call above, so the opened screen shows
            // the same input the position came from.
            startActivity(PoiInfoActivity2.IntentFactory.createFromPosition(this, UIInfoLocationOrGPSPhotoInfo.class, position, coordinateText, 0, false));
        }
    }

    private void onWgs84DegTabClick(View view) {
        selectedTab = "tab_wgs84deg";
        selectTab("tab_wgs84deg");
    }

    private void onWgs84DegMinSecTabClick(View view) {
        selectedTab = "tab_wgs84deg_min_sec";
        selectTab("tab_wgs84deg_min_sec");
    }

    private void onTwd67TabClick(View view) {
        selectedTab = "tab_twd67";
        selectTab("tab_twd67");
    }

    /**
     * Unlike the other tabs, this one first opens the first-use pole ID screen, then switches.
     */
    private void onPoleIdTabClick(View view) {
        openPoleIdActivity();
        selectedTab = "tab_pole_id";
        selectTab("tab_pole_id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_location;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_search_location);
    }

    /**
     * These listeners replace the TabHost's own tab-click handling, so selectedTab and the saved
     * setting change with every visible switch.
     */
    @Override
    public void onReady() {
        searchButton.setOnClickListener(v -> onSearchClick(v));
        getTabView("tab_wgs84deg").setOnClickListener(v -> onWgs84DegTabClick(v));
        getTabView("tab_wgs84deg_min_sec").setOnClickListener(v -> onWgs84DegMinSecTabClick(v));
        getTabView("tab_twd67").setOnClickListener(v -> onTwd67TabClick(v));
        getTabView("tab_pole_id").setOnClickListener(v -> onPoleIdTabClick(v));
    }

    /** Get the KwPosition from user input (UI widgets).
     * @return The KwPosition from user input, or null if validation failed.
     */
    public KwPosition readPosition() {
        // selectedTab must be non-null. An unrecognised tag matches no branch, returns null and
        // leaves coordinateText from the previous search.
        KwPosition position = null;
        if (selectedTab.equals("tab_wgs84deg")) {
            String latitude = latitudeInput.getText().toString();
            String longitude = longitudeInput.getText().toString();
            // Longitude goes first. For inputs 121.5 and 25.0 the text becomes "E 121.5, N 25.0".
            position = CoordinateParser.parseDecimalPosition(longitude, latitude);
            coordinateText = "E " + longitude + ", N " + latitude;
        } else if (selectedTab.equals("tab_wgs84deg_min_sec")) {
            String minuteE = minuteEInput.getText().toString();
            String secondE = secondEInput.getText().toString();
            String degreeE = degreeEInput.getText().toString();
            String minuteN = minuteNInput.getText().toString();
            String secondN = secondNInput.getText().toString();
            String degreeN = degreeNInput.getText().toString();
            // Both axes pass as degree, minute, second, with east before north.
            position = CoordinateParser.parseDmsPosition(
                    degreeE, minuteE, secondE,
                    degreeN, minuteN, secondN);
            // For example, 121, 30, 0 east and 25, 2, 0 north give E 121° 30' 0", N 25° 2' 0".
            coordinateText = "E " + degreeE + "° " + minuteE + "' " + secondE + "\", N " +
                    degreeN + "° " + minuteN + "' " + secondN + "\"";
        } else if (selectedTab.equals("tab_twd67")) {
            String x = twd67XInput.getText().toString();
            String y = twd67YInput.getText().toString();
            position = CoordinateParser.parseCoordinatePair(x, y);
            coordinateText = "X " + x + ", Y " + y;
        } else if (selectedTab.equals("tab_pole_id")) {
            // The raw pole ID text is both parsed and used unchanged as the display string.
            position = CoordinateParser.parseCode(poleIdInput.getText().toString());
            coordinateText = poleIdInput.getText().toString();
        }
        return position;
    }

    void restoreSelectedTab() {
        selectedTab = AppSettings.getLocationSearchSelTag(this);
    }

    /**
     * Persists the tag and switches to its index from tabIndexes; nothing happens while tabHost is
     * null.
     */
    public void selectTab(String str) {
        if(tabHost != null) {
            AppSettings.setLocationSearchSelTag(this, str);
            tabHost.setCurrentTab((Integer) CoordinateParser.tabIndexes.get(str));
        }
    }

    void showDataError() {
        Toast.makeText(this, getString(R.string.data_is_not_correct_plz_check_your_input), Toast.LENGTH_SHORT).show();
    }

    void showOutOfRangeError() {
        Toast.makeText(this, getString(R.string.gps_location_is_out_of_range), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Restores selectedTab before onResume passes it to selectTab.
        restoreSelectedTab();
        ActivityExtensionsKt.showKeyboard(this, longitudeInput);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ActivityExtensionsKt.hideKeyboard(this, longitudeInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored tab each time the screen returns, which also writes it back to
        // settings.
        this.selectTab(this.selectedTab);
    }

    @Override
    public void parseArgs(Bundle arg0) {

    }

    /**
     * Four tabs share the same indicator layout and differ only in label. The order of addTab
     * fixes each tab's index, which must match CoordinateParser.tabIndexes for getTabView and
     * selectTab to reach the right tab.
     */
    @Override
    public void initViews() {
        super.initViews();
        tabHost = findViewById(R.id.tabhost);
        tabHost.setup();
        TabHost.TabSpec wgs84deg, wgs84degMinSec, twd67, poleId;
        View v1 = LayoutInflater.from(this).inflate(R.layout.info_location_tab, null);
        ((TextView)v1.findViewById(R.id.tab_label)).setText(R.string.ui_name_info_location_search_wgs84deg);
        View v2 = LayoutInflater.from(this).inflate(R.layout.info_location_tab, null);
        ((TextView)v2.findViewById(R.id.tab_label)).setText(R.string.ui_name_info_location_search_wgs84deg_min_sec);
        View v3 = LayoutInflater.from(this).inflate(R.layout.info_location_tab, null);
        ((TextView)v3.findViewById(R.id.tab_label)).setText(R.string.ui_name_info_location_search_twd67);
        View v4 = LayoutInflater.from(this).inflate(R.layout.info_location_tab, null);
        ((TextView)v4.findViewById(R.id.tab_label)).setText(R.string.ui_name_info_location_search_pole_id);

        wgs84deg = tabHost.newTabSpec("tab_wgs84deg").setIndicator(v1).setContent(R.id.tab_wgs84deg);
        tabHost.addTab(wgs84deg);
        wgs84degMinSec = tabHost.newTabSpec("tab_wgs84deg_min_sec").setIndicator(v2).setContent(R.id.tab_wgs84deg_min_sec);
        tabHost.addTab(wgs84degMinSec);
        twd67 = tabHost.newTabSpec("tab_twd67").setIndicator(v3).setContent(R.id.tab_twd67);
        tabHost.addTab(twd67);
        poleId = tabHost.newTabSpec("tab_pole_id").setIndicator(v4).setContent(R.id.tab_pole_id);
        tabHost.addTab(poleId);

        longitudeInput = (EditText) findViewById(R.id.location_search_wgs84deg_e);
        latitudeInput = (EditText) findViewById(R.id.location_search_wgs84deg_n);
        degreeEInput = (EditText) findViewById(R.id.location_search_wgs84deg_min_sec__deg_e);
        minuteEInput = (EditText) findViewById(R.id.location_search_wgs84deg_min_sec__min_e);
        secondEInput = (EditText) findViewById(R.id.location_search_wgs84deg_min_sec__sec_e);
        degreeNInput = (EditText) findViewById(R.id.location_search_wgs84deg_min_sec__deg_n);
        minuteNInput = (EditText) findViewById(R.id.location_search_wgs84deg_min_sec__min_n);
        secondNInput = (EditText) findViewById(R.id.location_search_wgs84deg_min_sec__sec_n);
        twd67XInput = (EditText) findViewById(R.id.location_search_twd67_x);
        twd67YInput = (EditText) findViewById(R.id.location_search_twd67_y);
        poleIdInput = (EditText) findViewById(R.id.location_search_pole_id);
        searchButton = (Button) findViewById(R.id.button_search);
    }
}
