/*
 * Shows the selectable roads as a grid and opens the node list for a tapped road.
 * loadRouteSelection first fills the grid from the cached road list, falling back to a bundled
 * default, then fetches the list from the web API. A successful reply is cached and replaces the
 * grid, while a failed one leaves the cached grid in place. A tap needs loaded data and a network
 * connection, and starts UiKmptRouteList with the road and its id.
 */
package com.tortafen.ui.kmpt;

import app.auth.WebApi;
import app.roads.AssetRoadLoader;
import app.traffic.KmptRoad;
import app.traffic.RoadRouteInfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.widget.RouteGridAdapter;

public class UiKmptRouteSelectedActivity extends NaviBaseActivity
{
    /**
     * Data currently shown; null until a grid is shown, and taps are ignored until then.
     */
    RoadRouteInfo routeResponse;
    String logTag = "UiKmptSelectedRoute";
    GridView routeGrid;
    
    @Override
    public int getLayoutResId()
    {
        return R.layout.ui_kmpt_route_selected;
    }

    @Override
    public String getPageName()
    {
        return getString(R.string.ga_page_kmpt_select);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // execute() runs onPreExecute at once on this thread, so showRouteGrid may touch routeGrid
        // during this call.
        loadRouteSelection();
        configureColumns();
    }
    
    @Override
    protected void parseArgs(Bundle savedInstanceState) { }
    
    @Override
    public void initViews()
    {
        super.initViews();
        routeGrid = (GridView)findViewById(R.id.gridView);   
    }
    
    private void loadRouteSelection()
    {
        new AsyncTask()
        {
            @Override
            protected RoadRouteInfo doInBackground(Object... params)
            {
                return WebApi.CctvApi.getKmptRoad(UiKmptRouteSelectedActivity.this);
            }
            
            @Override
            protected void onPostExecute(Object rawResult)
            {
                handleResult((RoadRouteInfo) rawResult);
            }
            
            protected void handleResult(RoadRouteInfo wrapper)
            {
                super.onPostExecute(wrapper);
                
                // A null or unsuccessful reply changes nothing, so the cached grid stays.
                final boolean isSuccess = wrapper != null && wrapper.isSuccess();
                
                if(isSuccess)
                { 
                    final String rawResponse = wrapper.getRawData();
                    // Caches the raw reply so the next opening shows it before the request
                    // returns.
                    AppSettings.KmptCache.setKmptRoadInfo(getBaseContext(), rawResponse);
                    showRouteGrid(wrapper);
                }
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // The bundled default is loaded on every run and used only when no road list is
                // cached.
                String fallbackResponse = getDefaultRoadInfo();
                
                // Show the cached road list until the request returns
                String cachedResponse = AppSettings.KmptCache.getKmptRoadInfoOrDefault(getBaseContext(), fallbackResponse);
                // If neither cache nor default gives text, the grid stays empty until the reply.
                boolean noCachedData = cachedResponse == null || cachedResponse.isEmpty();
                
                if (noCachedData)
                {
                    return;
                }
                
                RoadRouteInfo routeCache = new RoadRouteInfo(cachedResponse);
                showRouteGrid(routeCache);
            }
            
            private String getDefaultRoadInfo()
            {
                boolean shouldUpdate = true;
                return AssetRoadLoader.INSTANCE.loadDefaultRoadInfo(UiKmptRouteSelectedActivity.this, shouldUpdate);
            }
            
        }.execute();
    }
    
    void configureColumns() 
    {
        // 4 columns in portrait, 6 in landscape, set once in onCreate.
        boolean isPortrait = isPortrait();
        
        if(isPortrait)
        {
            routeGrid.setNumColumns(4);
        }
        else
        {
            routeGrid.setNumColumns(6);
        }
    }

    @Override
    public void onReady()
    {
        routeGrid.setOnItemClickListener(itemClickListener);
    }
    
    void showRouteGrid(RoadRouteInfo data)
    {
        routeResponse = data;
        
        // A new adapter per call, so the reply fully replaces the cached grid.
        RouteGridAdapter routeAdapter = new RouteGridAdapter(this, routeResponse.getRoad(), true);
        routeGrid.setAdapter(routeAdapter);
    }
    
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() 
    {
        @Override
        public void onItemClick(AdapterView parent, View v, int position, long id) 
        {
            if(routeResponse == null)
            {
                return;
            }
            
            if(!AppUtils.hasNetworkConnection(UiKmptRouteSelectedActivity.this))
            {
                AppUtils.showShortToastRes(UiKmptRouteSelectedActivity.this, R.string.error_download_favorite);
                return;
            }
            
            try
            {
                // Only an out-of-bounds index is caught; the item is cast to KmptRoad and its road
                // id is passed along with it.
                KmptRoad selectedItem = (KmptRoad)routeGrid.getAdapter().getItem(position);
                int routeListId = selectedItem.getRoadId();                
                openRouteList(selectedItem, routeListId);    
            }
            catch(ArrayIndexOutOfBoundsException obx)
            {
                obx.printStackTrace();
                return;
            }
        }
    }; 
    
    void openRouteList(KmptRoad selectedRoad, int routeListId)
    {
        Intent intent = UiKmptRouteList.createIntent(this, selectedRoad, routeListId);
        startActivity(intent);
    }
}
