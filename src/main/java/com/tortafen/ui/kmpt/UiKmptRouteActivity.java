/*
 * Shows a grid of KMPT roads and opens the route list for the road that is tapped. loadRoutes
 * first fills the grid in onPreExecute from the KmptCache value, with AssetRoadLoader's default
 * passed as the fallback, and then fetches fresh data in the background. A successful response is
 * cached as raw JSON and replaces the grid. routeList holds whatever was shown last and gates item
 * clicks. The running task is kept so onDestroy can cancel it.
 */
package com.tortafen.ui.kmpt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.auth.WebApi;
import app.roads.AssetRoadLoader;
import app.traffic.KmptRoad;
import app.traffic.RoadRouteInfo;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.widget.RouteGridAdapter;

public class UiKmptRouteActivity extends NaviBaseActivity {


    RoadRouteInfo routeList;
    GridView routeGrid;
    /**
     * Kept only so onDestroy can cancel the request. It is set to null after cancelling.
     */
    private AsyncTask loadTask;

    private void loadRoutes() {
        AsyncTask task = new AsyncTask() {

            private String loadDefaultRoad() {
                String defaultData = AssetRoadLoader.INSTANCE.loadDefaultRoadInfo(UiKmptRouteActivity.this, true);

                return defaultData;
            }

            @Override
            protected RoadRouteInfo doInBackground(Object[] objects) {
                // Runs on the background thread. A null response or one whose isSuccess is false
                // leaves the grid from onPreExecute untouched.
                RoadRouteInfo response = WebApi.CctvApi.getKmptRoad(UiKmptRouteActivity.this);


                return response;
            }

            protected void showResult(final RoadRouteInfo result) {
                super.onPostExecute(result);

                if (result == null) return;
                if (!result.isSuccess()) return;


                // Only a successful response reaches here. Its raw JSON is stored so the next
                // launch's onPreExecute can show it before the network call.
                String roadInfoRaw = result.getRawData();

                // cache the raw road info
                AppSettings.KmptCache.setKmptRoadInfo(getBaseContext(), roadInfoRaw);

                showRoutes(result);
            }

            @Override
            protected void onPostExecute(Object o) {
                showResult((RoadRouteInfo) o);
            }

            // Runs on the UI thread before the fetch, so the grid shows cached or default roads
            // right away. A null or empty string leaves the grid empty until the fetch returns.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // if cached road data exists, display it first
                String defaultJson = loadDefaultRoad();
                String currentJson = AppSettings.KmptCache.getKmptRoadInfoOrDefault(getBaseContext(), defaultJson);

                if (currentJson == null || currentJson.isEmpty()) {
                    return;
                }

                RoadRouteInfo info = new RoadRouteInfo(currentJson);
                showRoutes(info);
            }
        };
        task.execute();
        loadTask = task;
    }

    @Override
    protected void onDestroy() {
        // Cancelling with interrupt before super.onDestroy lets a pending task's onPostExecute be
        // skipped.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ui_kmpt_route_selected;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_kmpt_select);
    }

    @Override
    public void onReady() {

        routeGrid.setOnItemClickListener(itemClickListener);
    }

    /**
     * Portrait gets 4 columns and landscape gets 6. This is only evaluated in onCreate.
     */
    void updateColumnCount() {
        if (isPortrait()) {
            routeGrid.setNumColumns(4);
        } else {
            routeGrid.setNumColumns(6);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v,
                                int position, long id) {
            // Ignores taps until some road data has been shown. Without a network connection it
            // shows a toast instead of opening the list.
            if (routeList == null) return;

            if (!AppUtils.hasNetworkConnection(UiKmptRouteActivity.this)) {
                AppUtils.showShortToastRes(UiKmptRouteActivity.this, R.string.error_download_favorite);
                return;
            }

            try {
                // The adapter item at the tapped position is cast to KmptRoad. An out-of-range
                // position is caught and the tap is dropped.
                KmptRoad road = (KmptRoad) routeGrid.getAdapter().getItem(position);
                int roadId = road.getRoadId();
                openRouteList(road, roadId);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            }
        }
    };

    void openRouteList(KmptRoad road, int roadId) {
        Intent intent = UiKmptRouteList.createIntent(this, road, roadId);
        startActivity(intent);
    }

    /**
     * Replaces routeList and builds a new adapter each time, so cached data is swapped out when
     * fresh data arrives.
     */
    void showRoutes(RoadRouteInfo routes) {
        this.routeList = routes;

        RouteGridAdapter adapter = new RouteGridAdapter(this, this.routeList.getRoad(), true);
        routeGrid.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the load, whose onPreExecute fills the grid at once, then sets the column count
        // from the current orientation.
        loadRoutes();
        updateColumnCount();
    }

    @Override
    protected void parseArgs(Bundle args) {
    }

    @Override
    public void initViews() {
        super.initViews();
        routeGrid = findViewById(R.id.gridView);
    }

}
