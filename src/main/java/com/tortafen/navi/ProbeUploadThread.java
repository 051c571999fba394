/*
 * A background looper thread samples map-matched road speeds and the current location every 200 ms
 * and turns them into two upload batches. Road-line speeds are added once per road change and
 * uploaded every 120 s, or at once when a sample asks for it. Trip probes are recorded roughly
 * once a second and sent when 120 have built up. With network, uploads run on short-lived threads
 * and cached files are sent through TmcCacheUploadThread; without network, batches are appended to
 * cache files. roadLineSpeeds is guarded by a semaphore because collectRoadLineSpeed is public,
 * while probes is touched only on this thread.
 */
package com.tortafen.navi;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.engine.Engine;
import com.tortafen.engine.map.MapMatchRoadLineSpeed;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.LocationTracker;

import app.address.SearchRequest;
import app.auth.WebApi;
import app.navi2.NaviBridge;
import app.navi.route.TripRecord;
import app.navi.route.VehicleCategory;
import app.tmc.TmcDebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 探針資料收集與上傳
 */
public class ProbeUploadThread extends Thread {
	// 是否啟用 Probe
	private final boolean enabled = false;
	private final Application app;
	private final Engine engine;
	
	private static final String threadName = "e1";
	
	private Handler handler;
	/**
	 * TripRecord entries awaiting the next probe upload.
	 */
	private final ArrayList probes = new ArrayList();
	private final List roadLineSpeeds = new ArrayList();
	/**
	 * One-permit fair semaphore guarding roadLineSpeeds.
	 */
	private final Semaphore lock = new Semaphore(1, true);
	/**
	 * Counts 200 ms ticks so that every fifth one records a probe.
	 */
	private int tick = 0;
	/**
	 * Road ID of the last stored speed sample, used to store one sample per road change.
	 */
	private int lastRoadId = -1;
	/**
	 * GPS time of the last accepted fix; 0 until the first fix.
	 */
	private long lastFixTime = 0L;
	
	private final static int MAX_PROBES = 120;
	private final static int SPEED_TMC_UPLOAD = 120000;
	private final static int RECORD_PROBE = 2;
	
	
	
	public ProbeUploadThread(Application application, Engine engine) {
		super(threadName);
		this.app = application;
		this.engine = engine;
	}
	
	
	static SearchRequest createRecord(Context context, String trace) {
		return new SearchRequest(trace, AppUtils.getTelemetryId(context));
	}
	
	
	
	private android.content.Context getAppContext() { return app.getApplicationContext(); }
	private LocationTracker getNaviState() { return LocationTracker.getInstance(); }
	
	
	/**
	 * Records after the first are joined with ";", and empty ones are skipped. Any exception
	 * returns null, and recordProbe then sends nothing for that batch.
	 */
	private String buildProbeString() {
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(TmcRecordFormatter.toRecordString((TripRecord)probes.get(0)));
			for(int i=1; i<probes.size();i++) {
				String recordStr = TmcRecordFormatter.toRecordString((TripRecord)probes.get(i));
				if(!recordStr.isEmpty()) {
					builder.append(";");
					builder.append(recordStr);
				}
			}
			
			return builder.toString();
		} catch(Exception e) {
			e.printStackTrace();		
			return null;
		}
	}
	
	
	private boolean isNewFix(Location location) {
		// A zero latitude or longitude counts as no fix.
		if(location == null || location.getLongitude() == 0.0 || location.getLatitude() == 0.0) {
			return false;
		} else {
			long fixTime = location.getTime();
			boolean flag = isOffline();
	        // The first fix only seeds the time, and a repeated timestamp is rejected. A mock
	        // location updates the time but returns false.
	        if(lastFixTime <= 0L)
	            lastFixTime = fixTime;
	        else if(fixTime == lastFixTime)
	            return false;
	        lastFixTime = fixTime;
	        return !flag;			
		}
	}
	
	private void sendRecord(SearchRequest req) {
		 WebApi.TmcUpdateApi.updateStaticEpochTmcArray(getAppContext(), req);
	}
	
	private void recordProbe() {
		if(!isTmcReady())
			return;
		
		String probeRecords = null;
		
		// The full batch is built and cleared before the new fix is added, so the new fix starts
		// the next batch.
		if(probes.size() >= MAX_PROBES) {
			probeRecords = buildProbeString();
			probes.clear();
		}
		
		Location location = getLocation();
		if(isNewFix(location)) {
			// Converts m/s to km/h, so 10 m/s gives 36 km/h; fixes with no speed are not recorded.
			float speedKph = location.getSpeed() * 3.6F;
			if(speedKph > 0.0F) {
				try {
					
					VehicleCategory vehicleType = TmcRecordFormatter.getVehicleType(getAppContext());
					long sysTime = SystemClock.elapsedRealtime();
					TripRecord tripRecord = TmcRecordFormatter.buildRecord(NaviBridge.RoadInfo.getMmResult(), location, vehicleType, sysTime, (int)speedKph);
					probes.add(tripRecord);															
					
				} catch(ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();			
				}catch(OutOfMemoryError e) {
					e.printStackTrace();
				} catch(NullPointerException e) {
					e.printStackTrace();	
				} catch(Exception e) {
					e.printStackTrace();
				}		
			}
		}
		
		if(probeRecords != null) {
			// An empty string ends here; a null from a failed build skips the whole block.
			if(probeRecords.isEmpty()) {
				return;
			}
			if(!AppUtils.hasNetworkConnection(getAppContext())) {
				Context context = getAppContext();
				TmcCacheFiles.TmcCacheType type = TmcCacheFiles.TmcCacheType.DotTmcArray;
				TmcCacheFiles.appendToFile(context, probeRecords, type);
				TmcCacheFiles.trimCache(getAppContext(), type);
			} else {
				sendDotTmc(probeRecords);
			}
		}
	}
	
	private void uploadSpeeds() {
		uploadSpeedsBatch(false);
	}
	
	// 每 5 次取樣才記錄一筆探針資料
	private void sampleProbe() {
		tick++;
		if(tick % 5 == 0) {
			tick = 0;
			recordProbe();
		}
	}	
	
	private void uploadSpeedsDelayed() {
		uploadSpeedsBatch(true);
	}
	
	/**
	 * The list is drained under the lock, and network and file work happen after release, so
	 * collectRoadLineSpeed is not held up.
	 */
	private void uploadSpeedsBatch(boolean delayed) {
		StringBuilder builder = new StringBuilder();
		lock.acquireUninterruptibly();
		try {
			if(!roadLineSpeeds.isEmpty()) {
				MapMatchRoadLineSpeed speedInfo;
				for(int i=0; i<roadLineSpeeds.size(); i++) {
					speedInfo = (MapMatchRoadLineSpeed) roadLineSpeeds.get(i);				
					if(i > 0) 
						builder.append(";");				
					
					builder.append(TmcRecordFormatter.formatSpeedInfo(speedInfo));	
				}
				
				roadLineSpeeds.clear();
			}
		}
		finally {
			lock.release();
		}
			
		// Only the periodic path reschedules message 3, so an immediate upload (message 4) does
		// not shift the 120 s cycle.
		if(delayed) {
			handler.sendEmptyMessageDelayed(3, SPEED_TMC_UPLOAD);
		}
		
		Context appContext = getAppContext();
		boolean networkReady = UtilityApi.isNetworkWorking(appContext);
		
		// With network, cached speed files are uploaded even when this batch is empty.
		if(networkReady)
			startLineTmcThread(appContext);
		
		if(builder.length() > 0) {	
			uploadBatch(appContext, builder.toString(), networkReady);
		}				
	}
	
	
	private static void saveSpeedsLocally(Context context, String trace) {
		 TmcCacheFiles.TmcCacheType type = TmcCacheFiles.TmcCacheType.LineTmcRoadArray;
		 TmcCacheFiles.appendToFile(context, trace, type);
		 TmcCacheFiles.trimCache(context, type);		
	}
	
	private static void startLineTmcThread(Context context) {
		 try {
			 TmcCacheFiles.TmcCacheType type = TmcCacheFiles.TmcCacheType.LineTmcRoadArray;
			 if(TmcCacheFiles.hasCachedFiles(context, type))
				 (new TmcCacheUploadThread(context, type)).start();			 
			 
		 }catch(OutOfMemoryError e) {
			 e.printStackTrace();			 
		 }		
	}
	
	
	private void sendDotTmc(String trace) {
		final SearchRequest req = createRecord(getAppContext(), trace);
		
		(new Thread(()->{ sendRecord(req); })).start();
		TmcDebugLogger.writeLog(trace);
		Context context = getAppContext();
		TmcCacheFiles.TmcCacheType type = TmcCacheFiles.TmcCacheType.DotTmcArray;
		 if(TmcCacheFiles.hasCachedFiles(context, type)) {			 
			 (new TmcCacheUploadThread(getAppContext(), type)).start();
		 }
	}
	

	private static void uploadBatch(Context context,  String trace,  boolean flag) 
	{		
		// Without network, the batch is appended to the speed cache and the cache is trimmed.
		if(!flag) {
			saveSpeedsLocally(context, trace);
			return;
		} else {
			final SearchRequest req = createRecord(context, trace);
			(new Thread(()->{
				WebApi.TmcUpdateApi.updateTmcRoadArray(context, req);
			})).start();
		}
	}
	
	public void collectRoadLineSpeed() {
		try {
			if(!isOffline()) {
				MapMatchRoadLineSpeed info = engine.getMapMatchingEngine().getLastRoadLineSpeed();				
						
				if(info != null) {					
					int roadId = info.getKwRoadID().getId();
					
					// Only a change of road adds a sample, so samples on roads A, A, B store A and
					// B.
					if(lastRoadId == -1 || lastRoadId != roadId) {
						lastRoadId = roadId;
						lock.acquireUninterruptibly();
						
						try {
							roadLineSpeeds.add(info);
						} finally {
							lock.release();
						}

						// A sample marked for immediate upload queues message 4 rather than
						// waiting for the 120 s cycle.
						if(info.getNeedUploadNow()) {
							handler.sendEmptyMessage(4);
						}
					}										
				}	
			}			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	public Location getLocation() {	
		return LocationTracker.LastLocationHolder.getLastLocation();
	}
   
	public boolean isTmcReady() {   
		return LocationTracker.isGpsSignalAvailable();
	}	
	
   

	public boolean isOffline() {
		LocationTracker state = getNaviState();
		// A null tracker counts as not mocked.
		return state == null ? false : state.isMockLocation();
	}
	
	
	
	
	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {							
				switch(msg.what) {
					case RECORD_PROBE:
						try {
							collectRoadLineSpeed();
							sampleProbe();
						} catch(Exception e) {
							e.printStackTrace();
						}
						// Reschedules every 200 ms even after an exception, keeping sampling
						// going.
						handler.sendEmptyMessageDelayed(2, 200L);
						break;
						
					case 3:
				        try {
				            uploadSpeedsDelayed();
				            break;
				        }
				        catch(Exception exception1) {
				            exception1.printStackTrace();
				        }
				        break;
				        
					case 4:
				        try {
				            uploadSpeeds();
				            break;
				        }
				        catch(Exception exception) {
				            exception.printStackTrace();
				        }
				        break;
					case 1:
				        // Ends Looper.loop(), so run() returns and no further messages are
				        // handled.
				        handler.getLooper().quit();
				        break;
						
				}
			}
			
		};
	
		// Priority 1 equals Thread.MIN_PRIORITY.
		setPriority(1);
	    probes.clear();
	    roadLineSpeeds.clear();
	    // Starts the 200 ms sampling loop and the first 120 s speed upload.
	    handler.sendEmptyMessage(RECORD_PROBE);
	    handler.sendEmptyMessageDelayed(3, SPEED_TMC_UPLOAD);
	    
	    Looper.loop();
	}
}
