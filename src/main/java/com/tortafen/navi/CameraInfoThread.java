/*
 * A background looper thread keeps the route's traffic data current during navigation and picks
 * the next speed camera ahead, reporting it with its road info through RoadMatchListener. All work
 * arrives as handler messages: run() builds the handler and posts 0, which resets state; 2 fetches
 * traffic and reschedules itself every five minutes; 3 and 4 reset and queue a fetch after 300 ms;
 * 5 scans for a camera; 6 reports city events. The camera-scan fields persist between messages and
 * are cleared by messages 0, 1, 3 and 4, or when the current turn moves past the last scanned one.
 * sendCommand does nothing until run() has built the handler, and OnFinishListener fires at that
 * point.
 */
package com.tortafen.navi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;

import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.model.DataCenterItem;
import com.tortafen.model.tmc.CameraInfo;
import com.tortafen.model.tmc.CityEventInfo;
import com.tortafen.model.tmc.TrafficInfo;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import app.address.CameraRequest;
import app.address.RoadRequest;
import app.auth.WebApi;
import app.navi.guidance.TmcGuideInfo;
import logging.Logger;
import app.navi2.NaviBridge;
import fenrera.RouteLogger;
import kotlinx.coroutines.Dispatchers;
import app.tmc.RouteState;

/**
 * 取得路線上的TMC路況與測速照相資料
 */ 
public class CameraInfoThread extends Thread {

	private final Application app;
	/**
	 * Written by this thread in run() and read by sendCommand from other threads; null until run()
	 * assigns it.
	 */
	private volatile Handler mHandler;
	/**
	 * Millisecond time of the last fetch attempt; 0 lets the next message 2 fetch at once.
	 */
	private long lastUpdateTime = 0;
	private OnUpdateListener callback = null;
	private RoadMatchListener calledCallback = null;
	/**
	 * Route entry holding the camera chosen last; checkCameras compares its parts with the current
	 * turn to decide whether to rescan.
	 */
	private TmcGuideInfo nearCameraItem = null;
	/**
	 * Turn index of the last scan; a scan is skipped while the current turn still equals it.
	 */
	private int lastCameraItemIndex = -1; 
	/**
	 * Position where the next kind > 2 scan resumes; equal to the list size means the list is
	 * fully scanned.
	 */
	private int lastCameraItemIndex2 = -1;
	/**
	 * Road ID of the last entry the previous scan stopped at; a camera is not reported when the
	 * new scan ends on the same road.
	 */
	private int lastCameraRoadID = -1;
	/**
	 * Reentry guard for checkCameras; every exit path must set it back to false, or all later
	 * scans return early.
	 */
	private boolean isProg = false;
	private OnFinishListener finishCallBack;
	private boolean isUpdate = true;
	private boolean IsCur = true;

	/**
	 * Constructor 
	 */
	public CameraInfoThread(Application app, RoadMatchListener callback) {
		// The name carries the creation time, which tells thread instances apart in logs.
		setName(buildThreadName());
		this.app = app;
		calledCallback = callback;
	}

	/**
	 * 監聽TMC路況時取得TMC資料之後的回呼
	 */
	public interface OnUpdateListener {
		/**
		 * TMC更新完成
		 */
		public void onUpdate();
	}
	
	/**
	 * 執行緒的Handler建立完成時的回呼
	 */
	public interface OnFinishListener
	{
		public void onFinish();
	}
	
	/**
	 * 符合道路ID時的回呼
	 */
	public interface RoadMatchListener
	{
		public void onRoadMatched(CameraInfo roadCamItem, DataCenterItem roadCamCPlus);
		public void onEventMatched(CityEventInfo roadEvent);
	}
	
	
	public void setUpdateListener(OnUpdateListener callback) {
		this.callback = callback;
	}
	
	public void setFinishListener(OnFinishListener finishCallBack) {
		this.finishCallBack = finishCallBack;
	}
	
	public void setFlags(boolean isUpdate, boolean IsCur)
	{
		this.isUpdate  = isUpdate;
		// Chooses whether the traffic request carries the stored TMC update date or a fixed date
		// string.
		this.IsCur = IsCur;
	}
	
	/**
	 * 依路線的道路ID更新TMC路況，並排定下次更新
	 */
	private synchronized void requestAllTMCUpdate()
	{
		// Returning here, and on the throttle below, skips the reschedule at the end, so the
		// five-minute loop stops until another message 2 arrives.
		if (!NaviController.isNavigating()) {
			return;
		}
		
		final long currentTime = System.currentTimeMillis();
		// A call is skipped when at most 299 000 ms have passed. The 300 000 ms reschedule
		// therefore goes through, while an extra message 2 sent sooner does not.
		if (lastUpdateTime != 0 && currentTime - lastUpdateTime <= (5 * 60 * 1000) - 1000) {
			return;
		}
		
		final int[] roadIDList = NaviGuidance.getRouteIds();
		// With an empty ID list nothing is fetched, but the fetch is still rescheduled.
		if(roadIDList.length != 0) {
			TrafficInfo traffic = TmcRequestHelper.requestTmcInfoWith(app, roadIDList, IsCur);
			applyTmcData(traffic);
			// Set even when traffic is null (no network), so the next attempt waits out the full
			// interval.
			lastUpdateTime = System.currentTimeMillis();
			
			ServiceInitializer service = ServiceInitializer.INSTANCE;
			boolean isResultOk = service.isResultOk(traffic);
			
			if(isResultOk)
				service.launchInit(app, Dispatchers.getIO());
		}
		
		// The handler calls onUpdate after this method returns, whether or not a fetch happened.
		sendCommand(2, 5 * 60 * 1000);
	}
	
	private void applyTmcData(TrafficInfo traffic) {
		if(traffic == null)
			return;
		
		try
		{
			// Merges the turn list, the guidance items and the fetched traffic into one array and
			// hands it to guidance.
			NaviBridge.TrafficGuide.setTrafficInfo(NaviGuidance.toTrafficArray(NaviGuidance.combineTraffic(NaviGuidance.getTurns(), NaviGuidance.getGuidanceItems(), traffic)), -1);

			RouteLogger routeLogger = RouteLogger.INSTANCE;
			routeLogger.logRawPathList(NaviGuidance.getTurns());
			routeLogger.logStorageRouteList(NaviGuidance.getGuidanceItems());
		}
		catch (ConcurrentModificationException e) {
			// Failures are only logged; guidance keeps whatever traffic it had before.
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void removePendingMessages() {
		if(mHandler == null)
			return;
		
		// Only the pending periodic fetch (message 2) is cancelled; queued camera or event
		// messages remain.
		mHandler.removeMessages(2);
	}
	
	/**
	 * 重設TMC上次更新的日期，這會讓TMC在下次更新時強制取得最新路況
	 */
	public void resetLastUpdateTime()
	{
		lastUpdateTime = 0;
	}
	
	/**
	 * 設置延遲傳送的訊息
	 * @param msgWhat 訊息的類別
	 * @param delayMillis 延遲毫秒
	 */
	public void sendCommand(int msgWhat, long delayMillis)
	{
		// Commands sent before run() has built the handler are logged and dropped.
		if (mHandler != null)
		{
			try
			{
				final Message message = mHandler.obtainMessage(msgWhat);
				mHandler.sendMessageDelayed(message, delayMillis);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Logger.e("GetTotalTmcInfoThread: sendCommand, mHandler is null, msgWhat=%d", msgWhat);
		}
	}
	
	/**
	 * Finds the camera ahead with the lowest non-negative status (its entry's TMC code) and
	 * reports it. On kind > 2 roads it scans forward from the current or resumed position.
	 * Otherwise it starts after the next flagged kind ≤ 2 entry, or the second such entry when the
	 * current entry is an unflagged kind 2.
	 */
	private void checkCameras() {
		final int currentTurnIndex = NaviBridge.getCurrentPart();
		// Moving past the last scanned turn clears the scan state, so the list is scanned again
		// from the current position.
		if (currentTurnIndex > lastCameraItemIndex)	{
			resetState();
			nearCameraItem = null;	
		}
		
		// No scan runs while a CCTV request is pending. The request is cancelled when the turn has
		// not yet passed the chosen camera's part.
		if (CctvRequestState.isRequestPending())	{
			if (nearCameraItem != null && currentTurnIndex <= nearCameraItem.parts) {
				CctvRequestState.cancelRequest();
				nearCameraItem = null;					
			}
			return;
		}
		
		if(isProg)
			return;			
		
		isProg = true;	
		final List guideInfoList = NaviGuidance.getTurns();
		if(guideInfoList == null)
		{
			isProg = false;
			return;
		}
	
		// The list is fully scanned; for example, with 40 entries and a resume index of 40,
		// nothing is left to check.
		if(lastCameraItemIndex2 == guideInfoList.size())
		{
			isProg = false;
			return;
		}

		
		if(nearCameraItem != null)
		{
			// The current camera is kept while the turn index is at or past its part; below that
			// it is dropped and a new scan follows.
			if(currentTurnIndex >= nearCameraItem.parts)
			{
				isProg = false;
				return; 
			}
			else
			{
				nearCameraItem = null;
			}
		}
			
		com.tortafen.engine.struct.RG_GUIDE_INFO guideInfo = new RG_GUIDE_INFO();
        // getGuideInfo fills guideInfo for the current turn. The scan stops if the index is
        // negative, this turn was already scanned, or the lookup fails.
        if(currentTurnIndex < 0 || lastCameraItemIndex == currentTurnIndex || !NaviBridge.getGuideInfo(currentTurnIndex, guideInfo, true, true)) 
        {
        	isProg = false;
        	return;
        }
        lastCameraItemIndex=currentTurnIndex;
        
    	TmcGuideInfo item = null;
        int position = -1;
        // Takes the first entry whose road ID matches the current guide road; position stays -1
        // when none matches.
        for(int i = 0; i < guideInfoList.size(); i++)
        {
        	item = (TmcGuideInfo)guideInfoList.get(i); 
        	if(guideInfo.kwt_RoadId == item.kwt_RoadId) 
        	{
        		position = i;
        		break;
        	}        	
        }
        if(position < 0)
        {
        	isProg = false;
        	return;
        }
 
     	//位於高速公路  		
    	if(item.kwt_kind > 2) 
    	{
    		CameraInfo nextCamItem = null;
    		
    		int beginPos = position + 1; 
    		// Resumes the previous scan when its index lies past the start and inside the list,
    		// and stops if that entry has kind ≤ 2. For example, with position 3, resume index 7
    		// and size 20, the scan begins at 7.
    		if(lastCameraItemIndex2 > 0 && lastCameraItemIndex2 > beginPos && lastCameraItemIndex2 < guideInfoList.size())
    		{
    			item = (TmcGuideInfo)guideInfoList.get(lastCameraItemIndex2);
    			if(item.kwt_kind<=2)
    			{
    				isProg = false;
    				return;	
    			}
    			beginPos = lastCameraItemIndex2;
    		}
    		else
    		{
    			// If the loop below does not run because the start is at or past the end, item
    			// stays null and nothing is reported or recorded.
    			item = null;
    		}
    		
    		boolean isLeave = false;
    		for(int i=beginPos;i<guideInfoList.size();i++)
    		{		
        		item = (TmcGuideInfo)guideInfoList.get(i);
        		if(item != null) 
        		{
        			// Tracks scan progress; each time a camera is chosen the index is pushed one
        			// past the entry, so the next scan resumes after it.
        			lastCameraItemIndex2 = i;	
        			
        			if(item.kwt_kind <= 2) 
        				isLeave = true;
        			
        			if(item.hasCameras())
        			{        				
        				ArrayList cameras = item.getCameras();
        				for (Object object: cameras)
        				{
        					final CameraInfo camera = (CameraInfo)object;
        					camera.setStatus(item.getTmcCode());
        					// Cameras with negative IDs are ignored. The first valid one is taken,
        					// then replaced by one whose status is non-negative and lower, or by
        					// any non-negative one when the current pick's status is -1.
        					if(camera.getCameraId() >= 0 )
        					{
        						if(nextCamItem == null)
        						{
	        						nextCamItem = camera;
	        						nearCameraItem = item;      
	        						lastCameraItemIndex2++;
        						}
        						else
        						{
        							if(camera.getStatus() >= 0 ) 
        							{
        								if (nextCamItem.getStatus() == -1 || camera.getStatus() < nextCamItem.getStatus()) 
        								{
        									nextCamItem = camera;
        									nearCameraItem = item;      
        									lastCameraItemIndex2++;
        								}
        							}
        						}
        					}
        				}
        			}
    				
    				// The scan ends at a flagged entry once a camera is found or a kind ≤ 2 entry
    				// has been seen.
    				if(item.flagged && (nextCamItem != null || isLeave))
    					break;
    				
    				final int remainingDistance = NaviController.getRemainingDistance(item);
    				
    				// The scan also ends when this entry is more than 5000 units of remaining
    				// distance ahead with no camera found and no kind ≤ 2 entry seen.
    				if(remainingDistance > 5000 && nextCamItem == null && isLeave == false)
    					break;	
        		}
    		}		    			
			// Reaching the last entry marks the list as fully scanned by pushing the index to the
			// size.
			if(lastCameraItemIndex2 == guideInfoList.size()-1)
				lastCameraItemIndex2++;
			
			if(nextCamItem != null && item != null)
			{
				//若與出發點同ROAD則不取TMC
				if(item.kwt_RoadId == lastCameraRoadID || nextCamItem.getRoadId() == ((TmcGuideInfo)guideInfoList.get(0)).kwt_RoadId ||
					nextCamItem.getRoadId() == ((TmcGuideInfo)guideInfoList.get(guideInfoList.size() - 1)).kwt_RoadId)
				{}
				else
				{
					try 
					{ 
						DataCenterItem cpItem = loadRoadInfo(nextCamItem);
						if(calledCallback != null)
							calledCallback.onRoadMatched(nextCamItem, cpItem);
						
						// 資料為空時拋出 NullPointerException
						cpItem.getDcUrl().isEmpty();

					}
					catch (NullPointerException e) 
					{
						e.printStackTrace();
					}
				}
			}

    		if(item != null)
    			lastCameraRoadID = item.kwt_RoadId;
    		
    		isProg = false;
    		return;
    	}
    	
    	// On an unflagged kind 2 entry, the first flagged kind ≤ 2 entry ahead is passed over, and
    	// the start comes after the second one.
    	boolean isFreeway = false;
    	if(item.kwt_kind == 2 && !item.flagged) 
    	{
    		isFreeway = true;
    	}
    		
	   	
		CameraInfo nextCamItem = null;
		
		//找出下一段一般道路之後的起點，找不到時從頭開始
		int startPos = -1;
    	// If no such entry is found, startPos stays -1; the loop below skips index -1 and so scans
    	// from entry 0.
    	for(int i = position + 1; i < guideInfoList.size(); i++)
    	{
        	TmcGuideInfo  nextItem = (TmcGuideInfo)guideInfoList.get(i);
        	if(nextItem.flagged && nextItem.kwt_kind <= 2) 
        	{
        		if(isFreeway) 
        		{
        			isFreeway = false;
        		} 
        		else 
        		{
        			startPos = i + 1;
        			break;
        		}
        	}
    	}

    	//找出狀態值最小的測速照相
    	item = null;
    	// Becomes false once a kind > 2 entry is met, and lastCameraItemIndex2 follows the latest
    	// such index.
    	boolean hasFreeway = true; 
    	for(int i = startPos; i < guideInfoList.size(); i++)
    	{
        	if(i<0)
        		continue;
        	
        	item = (TmcGuideInfo)guideInfoList.get(i); 
        	
       		if(item.kwt_kind > 2) 
       		{
       			hasFreeway = false;
       			lastCameraItemIndex2 = i;	
        	} 
       		
        	if(item.hasCameras())
        	{
        		ArrayList cameras = item.getCameras();
        		for (Object object: cameras)
        		{
        			final CameraInfo camera = (CameraInfo)object;
        			camera.setStatus(item.getTmcCode());
        			if(camera.getCameraId() >= 0 )
        			{
        				if(nextCamItem == null)
        				{
         					nextCamItem = camera;
         					nearCameraItem = item;                  						
        				}
        				else
        				{
        					if(camera.getStatus() >= 0 ) 
        					{
        						if (nextCamItem.getStatus() == -1 || camera.getStatus() < nextCamItem.getStatus()) 
        						{
         						   	nextCamItem = camera;
         						   	nearCameraItem = item;         						
        						}
        					}
        				}
        			}
        		}
        	}
       		
       		// Stops at a flagged kind ≤ 2 entry, or at a flagged entry once a camera was found
       		// after a kind > 2 entry. It also stops past a kind > 2 entry when no camera is found
       		// and the entry is over 5000 units ahead.
       		if(item.flagged && (item.kwt_kind <= 2 || nextCamItem != null && !hasFreeway)
       				|| !hasFreeway && nextCamItem == null && NaviController.getRemainingDistance(item) > 5000)
       			break;
    	}

    	if(nextCamItem != null && item != null)
    	{
    		//若與出發點同ROAD則不取TMC
    		if(item.kwt_RoadId == lastCameraRoadID || nextCamItem.getRoadId() == ((TmcGuideInfo)guideInfoList.get(0)).kwt_RoadId ||
    			nextCamItem.getRoadId() == ((TmcGuideInfo)guideInfoList.get(guideInfoList.size() - 1)).kwt_RoadId)
	    	{}
    		else
    		{
		    	try 
		    	{ 
		    		DataCenterItem cpItem = loadRoadInfo(nextCamItem );
		    		if(calledCallback != null)
		    			calledCallback.onRoadMatched(nextCamItem, cpItem );
		    		
		    		// 資料為空時拋出 NullPointerException
		    		cpItem.getDcUrl().isEmpty();
		    		
		    	}
		    	catch (NullPointerException e) 
		    	{
		    		e.printStackTrace();
		    	}
    		}
    	}
	    
    	if(item != null)
    		lastCameraRoadID = item.kwt_RoadId;
        	
    	isProg = false;
	}
	
	
	/**
	 * Skipped when a route time is set. The turn list is locked while the event lists are built or
	 * updated, and the first matched event is reported.
	 */
	private void processTmcEvent(String filename) {
		if(RouteState.hasRouteTime()) 
			return;
		
		final List list= NaviGuidance.getTurns();
		synchronized (list) {
			if (RouteState.isGuiding()) {
				RouteState.GuideState.buildTmcList(list, filename);
				if(RouteState.GuideState.hasTmcList()) {
					ArrayList arrayList = RouteState.GuideState.getTmcList();
					if(calledCallback != null)
						calledCallback.onEventMatched((CityEventInfo)arrayList.get(0));
				}
			} else {
				RouteState.GuideState.updateGuide(list);
				if(RouteState.GuideState.hasSecondTmcList()) {
					ArrayList arraylist1 = RouteState.GuideState.getSecondTmcList();
					if(calledCallback != null)
						calledCallback.onEventMatched((CityEventInfo)arraylist1.get(0));
				}
			}
		}
	}
	
	private String getCityEventTypeText() {
		return app.getString(R.string.city_event_type_a);
	}
	
	
	private void resetState() {
		CctvRequestState.cancelRequest();
		lastCameraItemIndex = -1;
		lastCameraItemIndex2 = -1;
		lastCameraRoadID = -1;
		isProg = false;		
	}
	
	/**
	 * Uses the 12-hour HOUR field with no padding, so 3:07:09 in the afternoon gives
	 * "GetCameraInfoThread-3-7-9".
	 */
	private String buildThreadName() {
		Calendar cal = new GregorianCalendar();  
		Locale loc = Locale.TAIWAN;
		String formatString = "GetCameraInfoThread-%d-%d-%d";  
		int hour = cal.get(Calendar.HOUR);
		int minutes = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);		
		return String.format(loc, formatString, hour, minutes, seconds);
	}
	
	//取得照相點的道路資訊
	private DataCenterItem loadRoadInfo(CameraInfo cpItem)
	{
		// The camera ID goes to the request as its decimal string.
		final CameraRequest request = new CameraRequest(String.valueOf(cpItem.getCameraId()));
		return WebApi.getCameraPlus(app, request); 
	}
	

	@Override
	public void run() 	{
		try
		{
			Looper.prepare();
			mHandler = new Handler() 
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what) {
						// Message 0 cancels the pending fetch, then falls into message 1's reset.
						case 0:
							removePendingMessages();
							// falls through
						case 1:
							resetLastUpdateTime();
							resetState();
							break;						
						case 6:			
							processTmcEvent(getCityEventTypeText());
							break;
						case 5:
							checkCameras();
							break;
						// Because the timestamp was reset, the fetch queued 300 ms later bypasses
						// the five-minute throttle.
						case 3:
						case 4:
							removePendingMessages();
							resetLastUpdateTime();
							resetState();
							sendCommand(2, 300);
							break;						
						case 2:				
							requestAllTMCUpdate();
							if (callback != null)
								callback.onUpdate();
							break;
					}
				}
			};
			setPriority(Thread.MIN_PRIORITY);
			// The first message only resets state; the periodic fetch begins once a message 2, 3
			// or 4 arrives.
			sendCommand(0, 0);
		}
		finally {
			// Runs after the handler exists, or after setup throws, and before the loop starts, so
			// a caller can wait for it before calling sendCommand.
			if(finishCallBack != null)
				finishCallBack.onFinish();
		}
		Looper.loop();
	}
	

	
	public abstract static class TmcRequestHelper {

		public static TrafficInfo requestTmcInfo(Context app, int[] roadIDList) {
			return TmcRequestHelper.requestTmcInfoWith(app, roadIDList, true);
		}
		

		public static TrafficInfo requestTmcInfoWith(Context app, int[] roadIDList, boolean useCurrentTime) {	
			
			// Returns null without network; applyTmcData ignores a null result.
			if (!AppUtils.hasNetworkConnection(app))
				return null;
			
			  // Start and end times both come from the same expiry-date call.
			  String startTime = TrafficInfo.getExpiryDate(app);  
			  String endTime = TrafficInfo.getExpiryDate(app);				
			
			 	// The stored update date is sent when useCurrentTime is true; otherwise a fixed
			 	// date string is sent.
			 	String updateTime = useCurrentTime ? currentDateString(app) : "2099-01-11";

			return WebApi.getRoadInfo(app, new RoadRequest(roadIDList, startTime, endTime, updateTime));
		}
		
		private static String formatDate(long mills)	{
			Time time = new Time();
			// A stored time of 0 gives the fixed fallback string. Otherwise the month is shifted
			// from Time's 0-based field with no zero padding, so month field 2 and day 5 produce
			// "-3-5" after the year.
			if(mills != 0.0){		
				time.set( mills);
					return  time.year + "-" +  (time.month + 1) + "-" + time.monthDay; 
			}else
				return "2013-02-02";		 
		}
		
		public static String currentDateString(Context context) {
			final long mills = AppSettings.TmcUpdate.getTmcUpdateTime(context);			
			return formatDate(mills);
		}
		
	}
}
