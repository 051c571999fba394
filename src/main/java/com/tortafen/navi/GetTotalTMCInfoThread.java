/*
 * Runs a low-priority looper thread whose handler runs TMC work one message at a time. Code 2
 * refreshes traffic data and requeues itself every five minutes, code 5 scans the road list ahead
 * of the current route index for the event to report, and code 6 forwards collected city events.
 * Codes 0, 1, 3 and 4 clear the throttle and scan state; 0, 3 and 4 also drop a queued refresh,
 * and 3 and 4 then queue a new one. Results reach the UI through a TmcInfoListener bound to a
 * lifecycle owner and through a RefreshCallback. scheduleMessage works only after run has created
 * the handler.
 */
package com.tortafen.navi;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.model.CameraInfo;
import com.tortafen.model.tmc.CityEvent;
import com.tortafen.model.tmc.RoadEvent;
import com.tortafen.model.tmc.TmcBundle;
import com.tortafen.naviking.telemetrics.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import alert.EventAlert;
import common.NaviSession;
import data.NaviRepository;
import guide.RouteGuide;
import logging.AppLog;
import request.CameraRequest;
import request.TmcRequest;
import route.RoadInfo;
import util.Settings;

/**
 * Worker thread that refreshes TMC data and road event alerts through its own Handler.
 */
public class GetTotalTMCInfoThread extends Thread {
    /**
     * Context for data requests, notifications and string resources.
     */
    private final Application application;
    private final boolean valid = true;
    /**
     * Epoch milliseconds of the last TMC request; 0 means none yet, which lets the next refresh
     * through the five-minute throttle.
     */
    private long lastUpdateTime = 0;
    /**
     * Set in onStart and cleared in onStop by the observer from bindLifecycle; volatile so this
     * thread sees those writes.
     */
    private volatile TmcInfoListener listener = null;
    private RefreshCallback callback = null;

    /**
     * Road holding the last chosen event; while set, updateRouteInfo compares the route index with
     * its endPosition before scanning again.
     */
    private RoadInfo currentRoad = null;
    /**
     * Route index of the last scan, or -1 when none; a scan runs only for an index that differs
     * from it.
     */
    private int lastPosition = -1;
    /**
     * Index in the road list where a later forward scan resumes; -1 before any scan, and equal to
     * the list size once the list is exhausted.
     */
    private int listIndex = -1;
    /**
     * kwt_RoadId of the road where the last scan stopped, so the same stopping road is not
     * reported twice in a row.
     */
    private int lastRoadId = -1;
    /**
     * Set for the length of one updateRouteInfo pass and cleared before each exit from it.
     */
    private boolean busy = false;
    private boolean enabled = true;

    public GetTotalTMCInfoThread(final Application application) {

        this.setName(createThreadName());
        this.application = application;
    }

    /**
     * Null until run creates it on this thread.
     */
    private Handler handler;

    @SuppressLint("HandlerLeak")
    public void run() {
        // Looper.prepare must come before the Handler, since a Handler built without a looper
        // argument binds to the calling thread's looper.
        Looper.prepare();

        handler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Idle: drops any queued refresh and clears throttle and scan state without
                    // queueing a new refresh.
                    case 0:
                        AppLog.tag("CCTV").debug("handleMessage,IDLE");
                        cancelPending();
                        resetTimestamp();
                        resetState();
                        break;
                    // Clears throttle and scan state but leaves a queued refresh in place.
                    case 1:
                        resetTimestamp();
                        resetState();
                        break;
                    case 2:
                        // refresh TMC data
                        requestTmcData();

                        // Called on this thread after every refresh message, even when
                        // requestTmcData returned without a request.
                        if (callback != null)
                            callback.onRefresh();
                        break;
                    case 5:
                        // update road event info
                        updateRouteInfo();
                        break;
                    case 6:
                        // dispatch city events
                        dispatchEvents(getCityEventType());
                        break;
                    // Restart: the queued refresh is dropped, state is cleared, and a new refresh
                    // follows 300 ms later; the zeroed timestamp lets it pass the throttle.
                    case 3:
                    case 4:
                        cancelPending();
                        resetTimestamp();
                        resetState();
                        scheduleMessage(2, 300L);
                        break;
                    default:
                        break;
                }
            }
        };

        setPriority(Thread.MIN_PRIORITY);
        // The first message resets everything with no delay; Looper.loop then keeps the thread
        // running until its looper quits.
        scheduleMessage(0, 0L);
        Looper.loop();
    }

    /**
     * Posts a bare message code; if run has not yet created the handler, the null dereference is
     * caught and printed and the message is lost.
     */
    public void scheduleMessage(int messageType, long delayMilliseconds) {
        try {
            Message msg = handler.obtainMessage(messageType);
            handler.sendMessageDelayed(msg, delayMilliseconds);
        } catch(final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only queued refresh messages (code 2); scan and dispatch messages stay queued.
     */
    private void cancelPending() {
        handler.removeMessages(2);
    }

    public void resetTimestamp() {
        lastUpdateTime = 0;
    }

    private synchronized void requestTmcData() {
        // Returning here skips the reschedule at the end, so periodic refresh stops until a code
        // 2, 3 or 4 message arrives.
        if (!TmcUtils.isTmcEnabled())
            return;

        long currentTime = System.currentTimeMillis();
        // Skips a request made at most 299000 ms after the last one, again without rescheduling.
        // Example: last update at 1,000,000 ms; a refresh at 1,200,000 is 200,000 ms later and is
        // skipped, while one at 1,300,000 is 300,000 ms later and runs. The one-second margin lets
        // the 300000 ms reschedule pass.
        boolean isTimeInRange = (lastUpdateTime != 0) && ((currentTime - lastUpdateTime) <= (5 * 60 - 1) * 1000);
        if (isTimeInRange)
            return;

        // With no road IDs, no request is made, but the next refresh is still queued.
        int[] hashKeys = TmcRoadList.getRoadIds();
        if (hashKeys.length != 0) {
            TmcBundle tmcBundle = TmcRequestUtil.requestTmcBundle(application, hashKeys, true);

            applyTmcData(tmcBundle);
            // Set even when the request yielded no bundle, so an empty result also waits a full
            // interval.
            lastUpdateTime = System.currentTimeMillis();

            // Change notification goes out only when the notifier reports a difference, and it
            // carries the current navigation session.
            TmcChangeNotifier before = TmcChangeNotifier.INSTANCE;
            if (before.hasChanged(tmcBundle)) {
                before.notifyChange(application, NaviSession.getCurrent());
            }
        }

        // 持續更新
        scheduleMessage(2, 300000);
    }

    /**
     * Merges a bundle into the road list and its sections, filters the result and pushes it to the
     * route road layer. It then posts the current roads and sections to observers, and
     * EventAlert.update receives the list taken before the merge.
     */
    private void applyTmcData(TmcBundle tmcBundle) {
        if (tmcBundle == null)
            return;

        try {
            ArrayList<RoadInfo> before = TmcRoadList.getRoads();
            // Assign all tmc info to all line
            ArrayList<RoadInfo> after = TmcRoadList.filter(TmcRoadList.applyBundle(before, TmcRoadList.getSections(), tmcBundle));
            RouteGuide.RoadLayer.update(after, -1);

            TmcRoadList.Notifier.postRoads(TmcRoadList.getRoads());
            TmcRoadList.Notifier.postSections(TmcRoadList.getSections());

            EventAlert.update(before);
        } catch(final Exception e) {

        }
    }

    /**
     * Finds the traffic event to show for the stretch ahead of the current route index and passes
     * it, with camera data for that event, to the listener. lastPosition, listIndex, currentRoad
     * and lastRoadId carry between calls, so each index is scanned once and a forward scan can
     * resume where it stopped.
     */
    private void updateRouteInfo() {
        int currentPosition = RouteGuide.getCurrentIndex();

        // Moving forward resets all scan state, so each new index gets a fresh scan. Since
        // lastPosition starts at -1, any index of 0 or more triggers this; a lower index keeps the
        // state.
        if (currentPosition > lastPosition) {
            resetState();
            currentRoad = null;
        }

        // While the camera alert shows, no scan runs; the alert is closed only if the index has
        // not passed currentRoad.endPosition.
        if (CameraAlert.isShowing()) {
            if ((currentRoad != null)&&(currentPosition <= currentRoad.endPosition)) {
                CameraAlert.dismiss();
                currentRoad = null;
            }

            return;
        }

        // Blocks overlapping passes; every return below clears the flag first.
        if(busy)
        {
            return;
        }
        else
        {
            busy = true;
        }

        // A null road list ends the pass. A listIndex equal to the list size means an earlier scan
        // reached the end, so nothing is scanned until a forward move resets it.
        final ArrayList<RoadInfo> roadList = TmcRoadList.getRoads();
        if (roadList == null) {
            busy = false;
            return;
        }
        // 已找完了
        if(listIndex == roadList.size())
        {
            busy = false;
            return;
        }

        // With a reported road still set, the pass stops once the index is at or past its
        // endPosition; below that, the road is forgotten and scanning continues.
        if (currentRoad != null) {
            // 如果在currentRoad 內都不更新
            if (currentPosition >= currentRoad.endPosition) {
                busy = false;
                return;
            }
            else
            {
                currentRoad = null;
            }
        }

        // Filled by RouteGuide.getGuideInfo for the current index; only its kwt_RoadId is read
        // here.
        RG_GUIDE_INFO pGuideInfo = new RG_GUIDE_INFO();

        // Scans only a valid index that differs from the last scanned one and has guide info;
        // otherwise the pass just clears busy.
        if (currentPosition >= 0 && lastPosition != currentPosition
                && RouteGuide.getGuideInfo(currentPosition, pGuideInfo, true, true)) {
            lastPosition = currentPosition;

                int index = -1;
                // 先由列表找出將通過的道路
                RoadInfo nextRoadInfo = null;

                // Takes the first road in the list with the guide's road ID; with no match the
                // pass ends.
                for (int i=0; i < roadList.size(); i++) {
                    nextRoadInfo = roadList.get(i);
                    if (pGuideInfo.kwt_RoadId == nextRoadInfo.kwt_RoadId) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    busy = false;
                    return;
                }

                RoadEvent targetRoadInfo = null;
                RoadInfo nextFinalRoadInfo = null;
                // Roads with kwt_kind above 2 take the forward scan below; kind 2 and under take
                // the main-road search in the else branch.
                if (nextRoadInfo.kwt_kind > 2) {
                    int startIndex = index + 1;

                    // 如有做過, 以完成的之後往下找
                    if (listIndex > 0 && listIndex > startIndex && listIndex < roadList.size()) {
                        // Resumes from a saved listIndex beyond the matched road; if the road
                        // there has kind 2 or under, the pass ends.
                        startIndex = listIndex;
                        nextRoadInfo = roadList.get(startIndex);
                        // 已經找過了, 而且沒找到可作的
                        if (nextRoadInfo.kwt_kind <= 2) {
                            busy = false;
                            return;
                        }
                    }

                    // Becomes true at the first road of kind 2 or under and stays true; it lets
                    // the scan stop at the next main road and turns off the distance cut-off.
                    boolean isDepend = false;
                    for (int i=startIndex; i < roadList.size(); i++) {
                        nextFinalRoadInfo = roadList.get(i);
                        if (nextFinalRoadInfo == null) {
                            continue;
                        }

                        // Tracks the last road visited; each event that becomes the target adds
                        // one more, moving a resumed scan past that road.
                        listIndex = i;
                        if (nextFinalRoadInfo.kwt_kind <= 2) {
                            isDepend = true;
                        }

                        if (nextFinalRoadInfo.hasEvents()) {
                            for(RoadEvent info : nextFinalRoadInfo.getEvents()) {
                                info.setTrafficState(nextFinalRoadInfo.getTrafficState());
                                // Only events with an ID of 0 or more count. The first becomes the
                                // target; a later one replaces it only if its priority is 0 or
                                // more and either the target's is -1 or the new value is lower.
                                // Example: target -1, new 3 replaces; target 3, new 1 replaces;
                                // target 1, new 2 does not.
                                if (info.getEventId() >= 0) {
                                    if (targetRoadInfo == null) {
                                        targetRoadInfo = info;
                                        currentRoad = nextFinalRoadInfo;
                                        // 換箭頭至後面的一筆
                                        listIndex++;
                                    } else if (info.getPriority() >=0 && (targetRoadInfo.getPriority() == -1 || info.getPriority() < targetRoadInfo.getPriority())){
                                        targetRoadInfo = info;
                                        currentRoad = nextFinalRoadInfo;
                                        listIndex++;
                                    }
                                }
                            }
                        }

                        // Stops at a main road once a target exists or a road of kind 2 or under
                        // has been passed.
                        if (nextFinalRoadInfo.isMainRoad) {
                            if (targetRoadInfo != null || isDepend) {
                                break;
                            }
                        }

                        // Without a target or such a road, the scan also stops at a road whose
                        // TmcUtils.getDistance exceeds 5000.
                        int distance = TmcUtils.getDistance(nextFinalRoadInfo);
                        if (targetRoadInfo == null && distance > 5 * 1000 && !isDepend)
                            break;
                    }

                    // When listIndex sits on the last index, it moves to the list size, marking
                    // the list done. Example: 10 roads, listIndex 9 becomes 10.
                    if (listIndex == roadList.size() - 1) {
                        listIndex += 1;
                    }
            } else {

                boolean displayFlag = false;
                // A non-main road of kind 2 skips the first main road of kind 2 or under ahead.
                // Example: matched at 3 with such main roads at 5 and 8, road 5 is skipped and
                // nextIndex becomes 9.
                if (nextRoadInfo.kwt_kind == 2 && !nextRoadInfo.isMainRoad) {
                    displayFlag = true;
                }

                // Without a match, nextIndex stays -1 and the scan below covers the whole list
                int nextIndex = -1;
                for (int i=index + 1; i < roadList.size(); i++) {
                    RoadInfo info = roadList.get(i);

                    if (info.isMainRoad && info.kwt_kind <= 2) {
                        if (displayFlag) {
                            displayFlag = false;
                            continue;
                        }

                        nextIndex = i + 1;  // 由下一筆開始
                        break;
                    }
                }

                // Stays true until a road of kind above 2 is reached, and that road's index is
                // saved in listIndex.
                boolean displayOneMajor = true;

                for (int i=nextIndex; i < roadList.size(); i++) {
                    if (i < 0)
                        continue;

                    nextFinalRoadInfo = roadList.get(i);

                    if (nextFinalRoadInfo.kwt_kind > 2) {
                        displayOneMajor = false;
                        listIndex = i;
                    }

                    if (nextFinalRoadInfo.hasEvents()) {
                        for(RoadEvent info : nextFinalRoadInfo.getEvents()) {
                            info.setTrafficState(nextFinalRoadInfo.getTrafficState());
                            // Same target choice as the forward scan, but listIndex is not
                            // advanced.
                            if (info.getEventId() >= 0) {
                                if (targetRoadInfo == null) {
                                    targetRoadInfo = info;
                                    currentRoad = nextFinalRoadInfo;
                                } else if (info.getPriority() >=0 && (targetRoadInfo.getPriority() == -1 || info.getPriority() < targetRoadInfo.getPriority())){
                                    targetRoadInfo = info;
                                    currentRoad = nextFinalRoadInfo;
                                }
                            }
                        }
                    }

                    // Stops at a main road of kind 2 or under, or at any main road once a target
                    // exists and a road of kind above 2 has been passed.
                    if (nextFinalRoadInfo.isMainRoad) {
                        if (nextFinalRoadInfo.kwt_kind <= 2 || (targetRoadInfo != null && !displayOneMajor))
                            break;
                    }

                    // Prevent loop all roads
                    if (!displayOneMajor && targetRoadInfo == null) {
                        if (TmcUtils.getDistance(nextFinalRoadInfo) > 5 * 1000)
                            break;
                    }
                }
            }

            // nextFinalRoadInfo is the road where the scan stopped, not always the target's road;
            // a report goes out only when that stop differs from the last one.
            if (targetRoadInfo != null && nextFinalRoadInfo != null) {
                if (nextFinalRoadInfo.kwt_RoadId != lastRoadId) {
                    if (targetRoadInfo.getRoadId() == roadList.get(0).kwt_RoadId ||
                            targetRoadInfo.getRoadId() == roadList.get(roadList.size() - 1).kwt_RoadId)
                    {
                        // events on the first or last road of the route are not reported
                    } else {
                        try {
                            // Camera data is fetched by the event's ID; a NullPointerException
                            // from a null camera result is caught and printed.
                            CameraInfo chinfo = fetchCameraInfo(targetRoadInfo);
                            if(listener!=null)
                            {
                                listener.onRoadInfo(targetRoadInfo, chinfo);
                            }
                            chinfo.getCameras().isEmpty();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // Recorded whether or not anything was reported.
            if (nextFinalRoadInfo != null)
                lastRoadId = nextFinalRoadInfo.kwt_RoadId;

            busy = false;
        } else
            busy = false;
    }

    /**
     * Skipped once navigation has finished. In city-event mode only events of the given type are
     * collected, otherwise all pending ones; either way, only the first collected event goes to
     * the listener.
     */
    private void dispatchEvents(final String cityEventType) {
        boolean finishedNavi = EventAlert.isNaviFinished();
        if (finishedNavi)
            return;

        final ArrayList<RoadInfo> roadList = TmcRoadList.getRoads();
        if (roadList == null)
            return;
        // Holds the road list's monitor while collecting, so other code locking the same list
        // waits.
        synchronized(roadList) {
            if (EventAlert.useCityEvents()) {
                EventAlert.Dispatcher.collect(roadList, cityEventType);
                if (EventAlert.Dispatcher.hasCollected()) {
                    ArrayList<CityEvent> dispatchEvents = EventAlert.Dispatcher.getCollected();

                    // Reads the volatile listener once into a local, so an onStop on another
                    // thread cannot null it between the check and the call.
                    final TmcInfoListener current = listener;
                    if(current!=null) {
                        current.onEvents(dispatchEvents.get(0));
                    }
                }
            } else {
                EventAlert.Dispatcher.collectAll(roadList);
                if (EventAlert.Dispatcher.hasPending()) {
                    ArrayList<CityEvent> outGoingEvents = EventAlert.Dispatcher.getPending();
                    final TmcInfoListener current = listener;
                    if(current!=null) {
                        current.onEvents(outGoingEvents.get(0));
                    }

                }
            }
        }
    }

    /**
     * Closes the camera alert and marks no scanned index, no resume point and no reported road
     * with -1; currentRoad is left as it is.
     */
    private void resetState() {
        CameraAlert.dismiss();
        lastPosition = -1;
        listIndex = -1;
        lastRoadId = -1;
        busy = false;
    }

    /**
     * Names the thread by its creation time as hour on a 12-hour clock, minute and second, for
     * example GetCameraInfoThread-3-7-42.
     */
    private String createThreadName() {
        final Calendar myCal = new GregorianCalendar();

        final String threadName = String.format(Locale.TAIWAN, "GetCameraInfoThread-%d-%d-%d",
                myCal.get(Calendar.HOUR), myCal.get(Calendar.MINUTE), myCal.get(Calendar.SECOND));

        return threadName;
    }

    /**
     * Sends the event ID as a string through NaviRepository, using the application context.
     */
    private CameraInfo fetchCameraInfo(final RoadEvent roadEvent) {

        final CameraRequest roadInputs = new CameraRequest(String.valueOf(roadEvent.getEventId()));
        final CameraInfo chinfo = NaviRepository.getCameraInfo(application, roadInputs);

        return chinfo;
    }

    /**
     * The listener is attached in onStart and detached in onStop; while it is null, road and event
     * reports are dropped.
     */
    public void bindLifecycle(final LifecycleOwner owner, final TmcInfoListener listener) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                GetTotalTMCInfoThread.this.listener = null;
            }

            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                GetTotalTMCInfoThread.this.listener = listener;
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }
        });
    }

    public void setEnabled(boolean enableTmc, boolean enableReverse) {
        enabled = enableTmc;
    }

    // For update ui
    public interface TmcInfoListener {
        void onRoadInfo(RoadEvent tmcRoadInfo, CameraInfo chinfo);

        void onEvents(CityEvent e2);
    }

    /**
     * Event type for city-event mode, read from app resources.
     */
    private String getCityEventType() {
        return application.getString(R.string.city_event_type_a);
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    public interface RefreshCallback {
        void onRefresh();
    }

    public static class TmcRequestUtil {
        /**
         * Formats milliseconds as zero-padded year-month-day; Time.month counts from 0, so a month
         * field of 2 prints as 03. An input of 0 returns a fixed fallback string.
         */
        private static String formatDate(final long dateInMillis) {
            String yyyyMMdd = "";
            if (dateInMillis != 0) {
                final Time yesterday = new Time();
                yesterday.set(dateInMillis);
                yyyyMMdd = String.format(Locale.US, "%04d-%02d-%02d", yesterday.year, yesterday.month + 1, yesterday.monthDay);
            } else {
                yyyyMMdd = "2013-02-02";
            }

            return yyyyMMdd;
        }

        /**
         * Start and end dates both come from TmcBundle.getDate; a forecast request expires on
         * today's server date, any other on a fixed literal.
         */
        public static TmcBundle requestTmcBundle(final Context context, final int[] featuresArray, boolean isForecast) {
            final String startDate = TmcBundle.getDate(context);
            final String endDate = TmcBundle.getDate(context);
            String expireDate = "2099-01-11";

            if (isForecast) {
                expireDate = getTodayDate(context);
            }

            TmcBundle tmcBundle = NaviRepository.getTmcBundle(context, new TmcRequest(
                    featuresArray,
                    startDate,
                    endDate,
                    expireDate
            ));

            return tmcBundle;
        }

        /**
         * Uses the stored server time, not the device clock; a value of 0 gives formatDate's fixed
         * string.
         */
        public static String getTodayDate(final Context context) {
            final String dateMsg = formatDate(Settings.ServerTime.getMillis(context));

            return dateMsg;
        }

        /**
         * Identical to a forecast request.
         */
        public static TmcBundle requestTmcDefault(final Context context, final int[] featuresArray) {
            final TmcBundle tmcBundle = requestTmcBundle(context, featuresArray, true);

            return tmcBundle;
        }

    }
}
