/*
 * Lists the junction nodes of one urban road, first from a per-road cache string or default nodes,
 * then from a background request to the city node endpoint. initialize either restores a retained
 * previous instance on recreation, or loads the cache and starts the request. A successful reply
 * is cached under routeListId and indexed with UrbanRoadNodeManager; the node nearest the last
 * location is highlighted and scrolled to. Tapping another road switches routeListId and reloads,
 * and the action bar cycles the adapter between positive, reverse and two-way display, worded from
 * the cached city road list.
 */
package com.tortafen.ui.kmpt;

import app.auth.WebApi;
import app.request.RoadIdBody;
import dallazo.RoadNodeManager;
import dallazo.UrbanRoadNodeManager;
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

public class UiKmptUrbanRoadRouteList extends NaviBaseActivity
{    
    /**
     * Holds both list views added in initViews; adapter, scroll and lookup calls go through it.
     */
    ListViewController listController;
    JunctionAdapter routeAdapter;
    /**
     * Index over the last successful reply's nodes. It is null before that and after switching
     * roads, in which case getCurrentSectionPosition returns 0.
     */
    UrbanRoadNodeManager routeSectionIndex;
    /**
     * Section to scroll to when a reply arrives; null means scroll to the node nearest the current
     * location.
     */
    String selectedSectionId;
    /**
     * Road id used as urban cache key, request body and direction lookup; -1 makes the request
     * return null without a call.
     */
    int routeListId;
    KmptRoad selectedRoad;
    /**
     * True from onPreExecute until a reply for the current road is handled; read from a retained
     * instance to restart the request.
     */
    boolean nodesRequestRunning;
    
    TextView positiveDirectionLabel;
    TextView reverseDirectionLabel;
    Button currentButton;
    Button refreshButton;
           
    /**
     * Puts the road and its id under the keys parseArgs reads.
     */
    public static Intent createIntent(Context context, KmptRoad selectedRoad, int routeListId) 
    {
        final Class target = UiKmptUrbanRoadRouteList.class;
        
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
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    /**
     * Retains the whole activity so the next instance can copy its adapter items, ids, index and
     * request flag in restoreInstance.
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
        // Current jumps to the node nearest the device; Refresh asks the city endpoint again.
        currentButton.setOnClickListener(v -> onCurrentClick(v));
        refreshButton.setOnClickListener(v -> onRefreshClick(v));
    }
    
    private void onCurrentClick(View view) 
    {
        // 0 (no index or no last location) highlights and scrolls to the first row.
        int currentSection = getCurrentSectionPosition();
        selectPosition(currentSection);
        scrollToPosition(currentSection);
    }

    private void onRefreshClick(View view) 
    {
        // Offline shows a toast and stops; otherwise a new request starts even while one runs.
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
     * Reads the start extras. With no extras, the route id, road and section id
     * keep their current values.
     */
    @Override
    protected void parseArgs(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            return;
        }
        
        // No kmptSelectedSectionId is put by createIntent, so for its intents the section id reads
        // null.
        routeListId = savedInstanceState.getInt("kmptRouteListId");
        selectedRoad = savedInstanceState.getParcelable("kmptSelectedRoad");
        selectedSectionId = savedInstanceState.getString("kmptSelectedSectionId", null);
    }
    
    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        
        // A saved bundle with a retained instance means recreation. Nodes then come from the
        // retained instance, not from disk.
        boolean cached = savedState != null && getLastCustomNonConfigurationInstance() != null;
        // The menu starts on the two-way item, the first step of the cycle below.
        setMenuOptions(ActionBarMenus.ACTION_KMPT_TWO_WAY);
        
        initialize(savedState, cached);
    }
    
    void reload()
    {
        // Non-recreation path with current fields: the existing adapter gets the new road's cached
        // or default nodes and a request starts.
        initialize(null, false);
    }
    
    void initialize(Bundle savedState, boolean cached)
    {
        // restoreInstance comes first so the title and labels use the retained road and id; with
        // cached true the load and request return early.
        restoreInstance(savedState, cached);
        loadCachedNodes(cached);
        requestRouteNodes(cached);
        updateTitle();
        updateDirectionLabels();
    }
    
    String getCachedNodes()
    {
        // Raw node text from the urban cache for routeListId; null means nothing cached.
        return AppSettings.KmptCache.getKmptUrbanRoadListId(this, routeListId);        
    }
    
    private void scrollToPosition(int position)
    {
        listController.scrollTo(position);
    }
    
    /**
     * Highlights the position in the list's adapter and redraws it; does nothing before the
     * controller exists.
     */
    private void selectPosition(int position)
    {
        if (listController == null)
        {
            return;
        }
        
        ((JunctionAdapter)listController.getAdapter()).setHighlight(position);
        ((JunctionAdapter)listController.getAdapter()).notifyDataSetChanged();
    }
    
    public void restoreInstance(Bundle savedState, boolean cached)
    {
        if (!cached)
        {
            return;
        }
        
        // Null when nothing was retained. onCreate then passes cached as false, so this is not
        // reached.
        UiKmptUrbanRoadRouteList restore = (UiKmptUrbanRoadRouteList)getLastCustomNonConfigurationInstance();
        if (restore == null)
        {
            return;
        }
        
        // Items come from the old adapter, since showRouteNodes builds this instance's adapter
        // around them.
        ArrayList sectionNodes = restore.routeAdapter.getItems();
        
        this.selectedRoad = restore.selectedRoad;
        this.routeListId = restore.routeListId;
        this.selectedSectionId = restore.selectedSectionId;
        this.routeSectionIndex = restore.routeSectionIndex;
        
        showRouteNodes(sectionNodes);
        // The old instance's task delivers to that instance, so this one starts its own request.
        if (restore.nodesRequestRunning)
        {
            requestRouteNodes(false);
        }
    }
    
    private void loadCachedNodes(boolean cached)
    {
        if(cached)
        {
            return;
        }
        
        String sectionNodesCache = getCachedNodes();
        
        // Cached text is read through RoadNodeManager.parse, and createNodes gives default nodes
        // when nothing is cached; only live replies build an UrbanRoadNodeManager.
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
        
        // onPreExecute and onPostExecute run on the main thread, doInBackground off it.
        new AsyncTask()
        {
            // Road id captured at creation; handleResult drops replies for a road that is no
            // longer shown, e.g. after onItemSelected switched roads.
            final int requestRouteListId = routeListId;
            
            @Override
            protected RouteNodesResponse doInBackground(Object... params)
            {
                // -1 yields null, reported by handleResult as a failed request.
                if (routeListId == -1)
                {
                    return null;
                }
                
                RoadIdBody body = new RoadIdBody(routeListId);
                final RouteNodesResponse response = 
                        WebApi.CctvApi.getKmptNodeByRoadIdCity(getApplicationContext(), body);
                
                // No reply or a reply missing either node list counts as a failure.
                if(response == null || response.getFirstNodes() == null || response.getSecondNodes() == null)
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
                
                // A stale reply leaves the flag and spinner for the newer task.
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
                
                // Built before the position lookups below, which read it.
                routeSectionIndex = new UrbanRoadNodeManager(wrapper);
                // Caches the raw reply under routeListId for the next open of this road.
                storeRouteNodes(UiKmptUrbanRoadRouteList.this, wrapper.getSource());
            
                showRouteNodes(routeSectionIndex.getNodes());
                
                // The highlight always marks the nearest node, even when applyPosition scrolls to
                // a selected section.
                int currentSectionPosition = currentRoutePosition(UiKmptUrbanRoadRouteList.this);
                selectAdapterItem(UiKmptUrbanRoadRouteList.this, currentSectionPosition);
                
                applyPosition(currentSectionPosition);
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();  
                // Set before the request runs, so a recreation in between restarts it.
                nodesRequestRunning = true;
                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
            }
            
            void applyPosition(int rawPosition) 
            {
                // Without a selected section the list scrolls to the current node; otherwise to
                // the index findIndexByName returns for it, unchanged.
                final String selectedSectionId = UiKmptUrbanRoadRouteList.this.selectedSectionId;
                if(selectedSectionId == null)
                {
                    scrollToCurrentPosition(UiKmptUrbanRoadRouteList.this, rawPosition);
                    return;
                }
                
                int selectedPosition = 
                        UiKmptUrbanRoadRouteList.this.routeSectionIndex.findIndexByName(selectedSectionId);
                scrollToCurrentPosition(UiKmptUrbanRoadRouteList.this, selectedPosition);
            }

        }.execute();
    }
    
    /**
     * The provider asks isPortrait on each call, so simple mode follows the current orientation.
     */
    private JunctionAdapter.ModeProvider createModeProvider()
    {
        return () -> isSimpleMode();
    }
    
    private boolean isSimpleMode()
    {
        return isPortrait();
    }
    
    /**
     * The first call creates and attaches the adapter; later calls swap road and items. initialize
     * reaches here on every path, so menu handling always finds an adapter.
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
     * Returns 0 without an index or a last location; otherwise the node nearest that location.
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
     * Checks the current routeListId against the cached city road list; the result picks the label
     * and menu wording.
     */
    private boolean isRouteFlagged()
    {
        final String routeList = AppSettings.KmptCache.getKmptCityRoadInfo(this);
        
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
        // The cast below needs no check, since the adapter is set during initialize.
        super.onOptionsItemSelected(item);
        
        JunctionAdapter adapter = (JunctionAdapter)listController.getAdapter();
        
        // Cycles the direction filter: positive -> reverse -> two-way
        switch (item.getItemId())
        {
        // The two positive-way items lead to the reverse step, and the two reverse-way items to
        // two-way. isRouteFlagged chooses the form.
        case ActionBarMenus.ACTION_KMPT_TWO_WAY:
            // Example: tapping two-way on a flagged road shows positive and offers
            // ACTION_KMPT_POSITIVE_WAY; the next tap shows reverse, then two-way again.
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
        
        // Every item, including ids outside the cycle, redraws the list and menu and returns true.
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
        AppUtils.showShortToastRes(UiKmptUrbanRoadRouteList.this, R.string.web_request_fail);
    }
    
    public boolean isNetworkUnavailable()
    {
        // The toast is shown here, so callers only return on true.
        boolean noNetwork = !AppUtils.hasNetworkConnection(UiKmptUrbanRoadRouteList.this);
        
        if(noNetwork)
        {
            AppUtils.showShortToastRes(UiKmptUrbanRoadRouteList.this, R.string.error_download_favorite);
            return true;
        }
        
        return false;
    }
    
    private void saveRouteNodes(String rawSectionData)
    {
        // Written to the urban cache under routeListId, where getCachedNodes reads it back.
        AppSettings.KmptCache.setKmptUrbanRoadListId(this, routeListId, rawSectionData);
    }
    
    /**
     * Field initializer, so the listener exists before the adapter is built.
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
            
            // Opens the camera viewer for the tapped position, passing 1 as its type.
            Intent cameraListIntent = UiKmptCameraViewer.createIntentWithType(
                UiKmptUrbanRoadRouteList.this, position, 1);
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
                
                // Id, road and target section change first because reload reads them for cache
                // key, request, title and scroll target.
                routeListId = sourceItem.getRoadId();
                selectedRoad = new KmptRoad(appendedCC, streetName, routeListId);
                selectedSectionId = sourceItem.getSectionId();
                
                // Clears the old nodes and scrolls to the top; the reset index gives 0 for
                // nearest-node lookups until the new reply.
                routeAdapter.setItems(new ArrayList());
                listController.scrollTo(0); 
                
                routeSectionIndex = null;
                reload();
            }
            catch(Exception ex)
            {
                // Any failure while switching is printed and ignored, keeping fields already
                // changed.
                ex.printStackTrace();
            }
        }
    };
    
    /**
     * Static helpers the request task uses to reach this instance's private methods.
     */
    static void scrollToCurrentPosition(UiKmptUrbanRoadRouteList instance, int rawPosition)
    {
        instance.scrollToPosition(rawPosition);
    }
    
    static int currentRoutePosition(UiKmptUrbanRoadRouteList instance)
    {
        return instance.getCurrentSectionPosition();
    }
    
    static void selectAdapterItem(UiKmptUrbanRoadRouteList instance, int position) 
    {
        instance.selectPosition(position);
    }
    
    static void storeRouteNodes(UiKmptUrbanRoadRouteList instance, String rawSectionData)
    {
        instance.saveRouteNodes(rawSectionData);    
    }
}
