/*
 * Abstract screen that shows subclass-supplied city names in a grid and sends taps back to the
 * subclass. initViews finds the grid, onReady attaches the click listener, and populateGrid fills
 * the grid with a StringListAdapter built from getCityNames and isMultiSelect. Subclasses decide
 * when to call populateGrid. Each step checks the grid for null, so calls made before initViews
 * change nothing.
 */
package com.tortafen.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

import app.ui.list.StringListAdapter;

public abstract class CityFilterActivity extends NaviBaseActivity {

    private GridView gridView;

    public abstract String[] getCityNames();

    public abstract void onGridItemClick(View view, int position, long id);

    /**
     * Defaults are single selection and three columns; subclasses override these to change them.
     */
    public boolean isMultiSelect() { return false; }

    public int getColumnCount() { return 3; }

    @Override
    public int getLayoutResId() {
        return R.layout.info_city_filter;
    }

    @Override
    public void parseArgs(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has an effect only if initViews already set gridView during super.onCreate; otherwise no
        // column count is applied here.
        applyColumnCount();
    }

    private void applyColumnCount() {
        int columnCount = this.getColumnCount();
        if (gridView != null) {
            gridView.setNumColumns(columnCount);
        }
    }

    /**
     * The parent view is dropped; the subclass receives only the tapped view, its position and its
     * row id.
     */
    private static void dispatchItemClick(CityFilterActivity activity, AdapterView<?> parent, View view, int position, long id) {
        activity.onGridItemClick(view, position, id);
    }

    @Override
    public void initViews() {
        super.initViews();
        gridView = this.findViewById(R.id.gridViewCityFilter);
    }

    @Override
    public void onReady() {
        if (gridView != null) {
            this.gridView.setOnItemClickListener((parent, view, position, id) -> dispatchItemClick(this, parent, view, position, id));
        }
    }

    public final void populateGrid() {
        String[] cityNames = getCityNames();
        // A null name array, or a missing grid, leaves any adapter already in place unchanged.
        if (cityNames != null) {
            StringListAdapter adapter = new StringListAdapter(this, cityNames, isMultiSelect());
            if (gridView != null) {
                gridView.setAdapter(adapter);
            }
        }
    }
}
