/*
 * Shows the junction nodes of one road as a list. The list is filled first from a per-road cache
 * string or from default nodes, then replaced by the reply to a background web request for that
 * road. initialize either restores a retained previous instance on recreation, or loads the cache
 * and starts the request. A successful reply is cached under routeListId, the node nearest the
 * last known location is highlighted, and the list scrolls to it or to a requested section.
 * Picking another road in the list swaps routeListId and reloads, and the action bar cycles the
 * adapter between positive, reverse and two-way display.
 */
package com.tortafen.ui.kmpt;

import app.auth.WebApi;
import app.request.RoadIdBody;
import dallazo.RoadNodeManager;
import app.traffic.KmptRoad;
import app.traffic.OtherRoadInfo;
import app.traffic.RoadRouteInfo;
import app.traffic.RouteNodesResponse;
import lanes.ListViewController;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.LocationTracker;
import com.tortafen.widget.JunctionAdapter;

import java.util.ArrayList;

public class UiKmptRouteList extends NaviBaseActivity
{    
    /**
     * Holds both list views added in initViews; adapter, scroll and adapter lookups all go through
     * it.
     */
    ListViewController listController;
    JunctionAdapter routeAdapter;
    /**
     * Index over the nodes of the last successful reply. It is null before that and right after
     * switching roads, and getCurrentSectionPosition then returns 0.
     */
    RoadNodeManager routeSectionIndex;
    /**
     * Section to scroll to when a reply arrives; when null, the list scrolls to the node nearest
     * the current location instead.
     */
    String selectedSectionId;
    /**
     * Id of the shown road, used as the cache key, the request body and the direction lookup; -1
     * makes the request return null without a call.
     */
    int routeListId;
    KmptRoad selectedRoad;
    /**
     * True from onPreExecute until a reply for the current road is handled; a retained instance
     * with this set makes the new instance start its own request.
     */
    boolean nodesRequestRunning;
    
    TextView positiveDirectionLabel;
    TextView reverseDirectionLabel;
    Button currentButton;
    Button refreshButton;
           
    /**
     * These extra keys are the same ones parseArgs looks up.
     */
    public static Intent createIntent(Context context, KmptRoad selectedRoad, int routeListId) 
    {
        final Class target = UiKmptRouteList.class;
        
        Intent intent = new Intent(context, target);
        intent.putExtra("kmptSelectedRoad", selectedRoad);
        intent.putExtra("kmptRouteListId", routeListId);
        return intent;
    }
    
    @Override
    public int getLayoutResId()
    {
        return R.layout.ui_kmpt_route_list;
    }
    
    @Override
    public String getPageName()
    {
        return getString(R.string.ga_page_kmpt_list);
    }
    
    /**
     * Retains the whole activity across a configuration change, so restoreInstance can read its
     * adapter items, ids, node index and request flag.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        return this;
    }

    @Override
    protected boolean wantsActionBar()
    {
        return true;
    }
      
    @Override
    public void onReady()
    {
        // Current jumps to the node nearest the device; Refresh asks the server again for the
        // current road.
        currentButton.setOnClickListener(v -> onCurrentClick(v));
        refreshButton.setOnClickListener(v -> onRefreshClick(v));
    }    
    
    private void onCurrentClick(View view) 
    {
        // A value of 0 here (no index or no last location) highlights and scrolls to the first
        // row.
        int currentSection = getCurrentSectionPosition();
        selectPosition(currentSection);
        scrollToPosition(currentSection);
    }

    private void onRefreshClick(View view) 
    {
        // Offline shows a toast and stops; otherwise a new request starts even if one is running,
        // and each reply for the same road is applied in turn.
        if(isNetworkUnavailable())
        {
            return;
        }
        
        requestRouteNodes(false);
    }
    
    @Override
    public void initViews()
    {
        super.initViews();
        
        listController = new ListViewController();
        listController.addListView(findViewById(R.id.listView));
        listController.addListView(findViewById(R.id.horizontal_listView));
        
        positiveDirectionLabel = (TextView)findViewById(R.id.text_route_direction_positive);
        reverseDirectionLabel = (TextView)findViewById(R.id.text_route_direction_reverse);
        
        currentButton = (Button)findViewById(R.id.btnCurrent);
        refreshButton = (Button)findViewById(R.id.btnRefresh);
    }
    
    /**
     * Reads the start extras of createIntent. With no extras, the route id, road and selected
     * section keep their current values.
     */
    @Override
    protected void parseArgs(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            return;
        }
        
        // createIntent puts no kmptSelectedSectionId, so for its intents this reads null and the
        // reply scrolls to the current node.
        routeListId = savedInstanceState.getInt("kmptRouteListId");
        selectedRoad = savedInstanceState.getParcelable("kmptSelectedRoad");
        selectedSectionId = savedInstanceState.getString("kmptSelectedSectionId", null);
    }
    
    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        
        // A saved bundle with a retained instance marks a recreation. The retained instance then
        // supplies the nodes, and the disk cache is not used.
        boolean cached = savedState != null && getLastCustomNonConfigurationInstance() != null;
        // The menu starts on the two-way item, the first step of the cycle in
        // onOptionsItemSelected.
        setMenuOptions(ActionBarMenus.ACTION_KMPT_TWO_WAY);
        
        initialize(savedState, cached);
    }
    
    void initialize(Bundle savedState, boolean cached)
    {
        // restoreInstance runs first so the title and direction labels below use the retained road
        // and id; with cached true the cache load and request return early and the retained nodes
        // stay on screen.
        restoreInstance(savedState, cached);
        loadCachedNodes(cached);
        requestRouteNodes(cached);
        updateTitle();
        updateDirectionLabels();
    }
    
    String getCachedNodes()
    {
        // Raw node text stored for the current routeListId; loadCachedNodes treats null as nothing
        // cached.
        return AppSettings.KmptCache.getKmptRouteListId(this, routeListId);        
    }
    
    private void scrollToPosition(int position)
    {
        listController.scrollTo(position);
    }
    
    void reload()
    {
        // Runs the non-recreation path with the current fields: the existing adapter gets the new
        // road's cached or default nodes and a request for that road starts.
        initialize(null, false);
    }
    
    public void restoreInstance(Bundle savedState, boolean cached)
    {
        // Only the recreation path copies state; with cached false nothing happens here.
        if (cached)
        {
            // Null when nothing was retained. onCreate then passes cached as false, so this is not
            // reached.
            Object cachedRestore = getLastCustomNonConfigurationInstance();
            if (cachedRestore == null)
            {
                return;
            }
            
            UiKmptRouteList restore = (UiKmptRouteList)cachedRestore;
            // Items come from the old adapter because this instance has no adapter yet;
            // showRouteNodes builds one around them.
            ArrayList sectionNodes = restore.routeAdapter.getItems();
            
            this.selectedRoad = restore.selectedRoad;
            this.routeListId = restore.routeListId;
            this.selectedSectionId = restore.selectedSectionId;
            // The shared node index lets the Current button work before any new reply.
            this.routeSectionIndex = restore.routeSectionIndex;
            
            showRouteNodes(sectionNodes);
            // A task started by the old instance delivers its result to that instance, so a new
            // request is started for this one.
            if (restore.nodesRequestRunning)
            {
                requestRouteNodes(false);
            }
            return;
        }        
    }
    
    private void loadCachedNodes(boolean cached)
    {
        if(cached)
        {
            return;
        }
        
        String sectionNodesCache = getCachedNodes();
        
        // Without a cached string the list shows RoadNodeManager.createNodes() until the reply
        // arrives.
        ArrayList defaultSectionNodes = (null != sectionNodesCache)
                ? RoadNodeManager.parse(sectionNodesCache).getNodes()
                : RoadNodeManager.createNodes();
        
        showRouteNodes(defaultSectionNodes);
    }
        
    private void requestRouteNodes(boolean cached)
    {
        if(cached)
        {
            return;
        }
        
        // onPreExecute and onPostExecute run on the main thread and doInBackground runs off it;
        // all callbacks act on this activity instance.
        new AsyncTask()
        {
            // Road id captured when the task is created. handleResult drops the reply if the road
            // has changed since, e.g. after onItemSelected, so a late reply cannot overwrite the
            // new road's list.
            final int requestRouteListId = routeListId;
            
            @Override
            protected RouteNodesResponse doInBackground(Object... params)
            {
                // -1 yields null, which handleResult reports as a failed request.
                if (routeListId == -1)
                {
                    return null;
                }
                
                RoadIdBody body = new RoadIdBody(routeListId);
                final RouteNodesResponse response = 
                        WebApi.CctvApi.getKmptNodeByRoadId(getApplicationContext(), body);
                
                if(response == null)
                {
                    return null;
                }
                else if(response.getFirstNodes() == null || response.getSecondNodes() == null)
                {
                    return null;
                }
                
                return response;
            }
            
            @Override
            protected void onPostExecute(Object rawResult)
            {
                handleResult((RouteNodesResponse) rawResult);
            }
            
            protected void handleResult(RouteNodesResponse wrapper)
            {
                super.onPostExecute(wrapper);
                
                // On a stale reply the request flag and spinner are left for the newer task to
                // clear.
                if (requestRouteListId != routeListId)
                {
                    return;
                }
                
                nodesRequestRunning = false;
                setProgressBarIndeterminate(false);
                setProgressBarIndeterminateVisibility(false);
                
                if (wrapper == null)
                {
                    showRequestFailed();
                    return;
                }
                
                // The index is built before the position lookups below, which read it.
                routeSectionIndex = new RoadNodeManager(wrapper);
                // Caches the raw reply under the current routeListId, so the next open of this
                // road shows it before its request returns.
                storeRouteNodes(UiKmptRouteList.this, wrapper.getSource());
            
                showRouteNodes(routeSectionIndex.getNodes());
                
                // The highlight always marks the node nearest the last location, while
                // applyPosition may scroll elsewhere.
                int currentSectionPosition = currentRoutePosition(UiKmptRouteList.this);
                selectAdapterItem(UiKmptRouteList.this, currentSectionPosition);
                
                applyPosition(currentSectionPosition);
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();  
                // Set before the request runs, so a recreation in between restarts it in the new
                // instance.
                nodesRequestRunning = true;
                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
            }
            
            void applyPosition(int rawPosition) 
            {
                // With no selected section, the list scrolls to the highlighted current node;
                // otherwise the node found by name for the section id is passed unchanged to the
                // scroll.
                final String selectedSectionId = UiKmptRouteList.this.selectedSectionId;
                if(selectedSectionId == null)
                {
                    scrollToCurrentPosition(UiKmptRouteList.this, rawPosition);
                    return;
                }
                
                int selectedPosition = 
                        UiKmptRouteList.this.routeSectionIndex.findIndexByName(selectedSectionId);
                scrollToCurrentPosition(UiKmptRouteList.this, selectedPosition);
            }

        }.execute();
    }
    
    /**
     * isSimpleMode is asked on each call, so the adapter follows the current orientation: simple
     * in portrait.
     */
    private JunctionAdapter.ModeProvider createModeProvider()
    {
        return new JunctionAdapter.ModeProvider()
        {
            @Override
            public boolean isSimpleMode()
            {
                return isPortrait();
            }
        };
    }
    
    /**
     * The first call builds the adapter with the current road and list, then attaches it. Later
     * calls keep it and swap road and items. Every path of initialize reaches here, so the adapter
     * exists before any menu item is handled.
     */
    void showRouteNodes(ArrayList routeResponse)
    {
        if(routeAdapter == null)
        {
            routeAdapter = new JunctionAdapter(
                this, 
                selectedRoad,
                routeResponse,
                createModeProvider(),
                adapterListener
            );
            
            listController.setAdapter(routeAdapter);
        }
        else
        {
            routeAdapter.setDataSource(selectedRoad);
            routeAdapter.setItems(routeResponse);
            routeAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Returns 0 without an index (only cached nodes shown) or without a last location; otherwise
     * the index of the node nearest that location.
     */
    private int getCurrentSectionPosition()
    {
        if(routeSectionIndex == null)
        {
            return 0;
        }
        
        Location bestLocation = LocationTracker.getBestLastLocation(this);    
        if (bestLocation == null)
        {  
            return 0;
        }
            
        double latitude = bestLocation.getLatitude();
        double longitude = bestLocation.getLongitude();
        int currentSection = routeSectionIndex.findNearestIndex(latitude, longitude);
        
        return currentSection;
    }
        
    /**
     * Parses the cached road list and checks whether the current routeListId is flagged there; the
     * result picks which wording the labels and menu items use.
     */
    private boolean isRouteFlagged()
    {
        final String routeList = AppSettings.KmptCache.getKmptRoadInfo(this);
        
        RoadRouteInfo routeInfo = new RoadRouteInfo(routeList);
        return RoadRouteInfo.isRouteFlagged(routeInfo.getRoute(), routeListId);
    }
    
    private void updateDirectionLabels()
    {
        boolean isPositiveWay = isRouteFlagged();
        setDirectionLabels(isPositiveWay);
    }
    
    /**
     * true selects the first pair of direction strings, false the second pair.
     */
    void setDirectionLabels(boolean isPositiveWay)
    {
        if (isPositiveWay)
        {
            positiveDirectionLabel.setText(R.string.acton_bar_item_kmpt_positive_way);
            reverseDirectionLabel.setText(R.string.acton_bar_item_kmpt_reverse_way);
        }
        else
        {
            positiveDirectionLabel.setText(R.string.acton_bar_item_kmpt_positive_way2);
            reverseDirectionLabel.setText(R.string.acton_bar_item_kmpt_reverse_way2);
        }
    }    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        
        // Cast without a check; showRouteNodes has always set the adapter by now.
        JunctionAdapter adapter = (JunctionAdapter)listController.getAdapter();
        
        // Cycles the direction filter: positive -> reverse -> two-way
        switch (item.getItemId())
        {
        // The two positive-way items lead to the reverse step, and the two reverse-way items to
        // the two-way step. isRouteFlagged picks which form is shown.
        case ActionBarMenus.ACTION_KMPT_TWO_WAY:
            // Example: on a flagged road, tapping two-way shows positive and offers
            // ACTION_KMPT_POSITIVE_WAY; the next tap shows reverse, and the one after returns to
            // two-way.
            adapter.setDisplayMode(JunctionAdapter.Direction.POSITIVE);
            
            if(isRouteFlagged())
            {
                setMenuOptions(ActionBarMenus.ACTION_KMPT_POSITIVE_WAY);
            }
            else
            {
                setMenuOptions(ActionBarMenus.ACTION_KMPT_POSITIVE_WAY2);
            }
            
            break;
        case ActionBarMenus.ACTION_KMPT_POSITIVE_WAY:
        case ActionBarMenus.ACTION_KMPT_POSITIVE_WAY2:
            adapter.setDisplayMode(JunctionAdapter.Direction.REVERSE);
            
            if(isRouteFlagged())
            {
                setMenuOptions(ActionBarMenus.ACTION_KMPT_REVERSE_WAY);
            }
            else
            {
                setMenuOptions(ActionBarMenus.ACTION_KMPT_REVERSE_WAY2);
            }

            break;
        case ActionBarMenus.ACTION_KMPT_REVERSE_WAY:
        case ActionBarMenus.ACTION_KMPT_REVERSE_WAY2:
            adapter.setDisplayMode(JunctionAdapter.Direction.TWO_WAY);
            
            setMenuOptions(ActionBarMenus.ACTION_KMPT_TWO_WAY);
            break;
        }
        
        // Any item, including ids outside the cycle, redraws the list and menu and is reported as
        // handled.
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
        
        return true;
    }

    private void updateTitle() 
    {
        // Without a road the existing title stays.
        if(selectedRoad == null)
        {
            return;
        }
        
        setTitle(selectedRoad.getName());
    }
    
    public void showRequestFailed()
    {
        AppUtils.showShortToastRes(UiKmptRouteList.this, R.string.web_request_fail);
    }
    
    public boolean isNetworkUnavailable()
    {
        // The toast is shown here, so callers only need to return on true.
        boolean noNetwork = !AppUtils.hasNetworkConnection(UiKmptRouteList.this);
        
        if(noNetwork)
        {
            AppUtils.showShortToastRes(UiKmptRouteList.this, R.string.error_download_favorite);
            return true;
        }
        
        return false;
    }
    
    private void saveRouteNodes(String rawSectionData)
    {
        // Stored under the current routeListId, where getCurrentSectionPosition's sibling
        // getCachedNodes reads it back.
        AppSettings.KmptCache.setKmptRouteListId(this, routeListId, rawSectionData);
    }
    
    /**
     * Field initializer, so the listener exists before showRouteNodes hands it to the adapter.
     */
    JunctionAdapter.ActionListener adapterListener = new JunctionAdapter.ActionListener()
    {
        @Override
        public void onSpeedSelected(int position)
        {
            if(isNetworkUnavailable())
            {
                return;
            }
            
            // Opens the camera viewer for the tapped node position.
            Intent cameraListIntent = UiKmptCameraViewer.createIntent(UiKmptRouteList.this, position);        
            startActivity(cameraListIntent);
        }
        
        @Override
        public void onItemSelected(OtherRoadInfo sourceItem)
        {
            if(isNetworkUnavailable())
            {
                return;
            }
            
            try
            {
                final String appendedCC = sourceItem.getRoadNum();
                final String streetName = sourceItem.getRoadName();
                
                // New id, road and target section are set first because reload reads them for the
                // cache key, request body, title and scroll target.
                routeListId = sourceItem.getRoadId();
                selectedRoad = new KmptRoad(appendedCC, streetName, routeListId);
                
                selectedSectionId = sourceItem.getSectionId();
                
                // Clears the old nodes and scrolls to the top; the reset index makes nearest-node
                // lookups return 0 until the new road's reply.
                routeAdapter.setItems(new ArrayList());
                listController.scrollTo(0);
                
                routeSectionIndex = null;
                reload();
                
            }
            catch(Exception ex)
            {
                // Any failure while switching is printed and ignored, keeping whatever fields were
                // already changed.
                ex.printStackTrace();
            }
        }
    };
    
    /**
     * Static helpers the request task uses to reach this instance's private methods.
     */
    static void selectAdapterItem(UiKmptRouteList instance, int position)
    {
        instance.selectPosition(position);
    }
    
    private void selectPosition(int position)
    {
        if (listController != null)
        {
            // Does nothing when the controller or its adapter is missing.
            JunctionAdapter adapter = listController.getAdapter() != null
                    ? (JunctionAdapter)listController.getAdapter()
                    : null;
            
            if (adapter != null)
            {
                adapter.setHighlight(position);
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    static int currentRoutePosition(UiKmptRouteList instance)
    {
        return instance.getCurrentSectionPosition();
    }
    
    static void scrollToCurrentPosition(UiKmptRouteList instance, int rawPosition) 
    {
        instance.scrollToPosition(rawPosition);
    }
    
    static void storeRouteNodes(UiKmptRouteList instance, String rawSectionData)
    {
        instance.saveRouteNodes(rawSectionData);    
    }
}
