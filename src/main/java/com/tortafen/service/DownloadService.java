package com.tortafen.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.tortafen.model.bundle.DownloadFileInfo;
import com.tortafen.model.NetworkType;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.FileMoveTask;
import com.tortafen.utility.FileUtils;
import com.tortafen.utility.JunctionPoint;
import com.tortafen.utility.MapStorageManager;
import com.tortafen.utility.MapVersion;
import com.tortafen.utility.NotificationHelper;
import com.tortafen.utility.TrackReporter;

import analytics.AnalyticsLogger;
import app.download.DownloadManager;
import app.download.FileDownloader;
import app.navi.data.UsageBundle;
import zip.UnzipTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
    /** Download progress. */
    float progress;
    /** Current download status. */
    int status;

    /** The countdown timer. */
    private CountDownTimer countdownTimer;
    private boolean foreground = false;

    int countdownMs = -1;
    /** The handler for each status. */
    private Handler handler;

    /** The messenger to map UI. */
    private Messenger clientMessenger;

    /** Used for communication btw UI and service. */
    private Messenger serviceMessenger;

    private boolean timerRunning;
    /** The queue of download categories still to process. */
    ArrayList downloadCategories;
    /** Task that downloads the map data. */
    FileDownloader downloadTask;
    UnzipTask fileDownloadTask; //unzip downloaded data in background
    JunctionPoint unzipTask; //move/delete data to good place
    boolean downloadSuccess;
    /** Elapsed time of the retry countdown in milliseconds. */
    int elapsedMs;
    boolean downloading;

    /** Current pointer of file path to unzip. */
    int unzipIndex; //current zip file index
    int categoryIndex; //current item index inside the current category
    int itemIndex; //number of finished categories

    /** The file path currently working. */
    String currentPath;
    /** The category currently working. */
    ArrayList currentCategory;
    /** Paths of the downloaded zip files of the current category. */
    ArrayList unzipPaths;
    /** Target directories for unzipping the zip files of the current category. */
    ArrayList unzipDirs;
    /** The download array received from the client. */
    ArrayList savedCategories;

    boolean clientUpdated = false;

    private int failCount = 0;

    private NetworkType networkType = NetworkType.OFFLINE;

    private float lastProgress = -1f;

    private void postFailEvent(int reconnectCount, String eventExt) {
        AnalyticsLogger.INSTANCE.logEvent(
                this,
                "map_download_fail",
                new UsageBundle().createUsageBundle(
                        reconnectCount,
                        networkType.getLabel(),
                        eventExt));
    }

    private boolean sendToClient(final Message msg) {
        if (clientMessenger == null) {
            return false;
        }
        final IBinder binder = clientMessenger.getBinder();
        // A dead or unresponsive client is dropped, so later sendStatus calls return early until a
        // client registers again with what 7.
        if (!binder.isBinderAlive() || !binder.pingBinder()) {
            clientMessenger = null;
            return false;
        }
        try {
            clientMessenger.send(msg);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            clientMessenger = null;
            return false;
        }
    }

    private void finishDownload() {
        sendAlreadyDownloaded(true);
        showDownloadDoneNotification();
    }

    private void stopDownload(boolean destroyService, boolean clearZipFile, boolean clearState) {
        // Status 12 is set first so that a running countdown or a late callback sees the stop and
        // does not restart a download.
        status = 12;
        downloading = false;
        progress = 0;
        resetTimer();
        if (downloadTask != null) {
            downloadTask.cancel(true);//cancel task when stop service
            if (clearZipFile) {
                downloadTask.clearZipFile();
            }
            downloadTask = null;
        }
        if (clearState) {
            FileDownloader.clearAllState(this); //clear file Downloader state when stop service
        }
        // Only a full stop notifies the client here and removes the notification. Otherwise the
        // foreground notification is detached and stays visible with its last text, such as a
        // failure message.
        if (destroyService) {
            sendProgressUpdate();
        }
        DownloadManager.release();

        stopForegroundService(destroyService);
        stopSelf();
    }

    private void resetTimer() { // reset the timer
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        timerRunning = false;
        elapsedMs = 0;
    }

    /**
     * Returns the flag stored when the main category finished unzipping.
     *
     * @param  context  a context
     * @return          true if a local map was found for the main category
     */
    private boolean isClientUpdated(Context context) {
        return clientUpdated;
    }

    /**
     * Check shared setting to see if new Vr data exists.
     *
     * @param  context  a context
     * @return          true if new VR data exists
     */
    private boolean checkSettingFlag(Context context) {
        return AppSettings.DbUpdateFlags.hasNewVrData((Context) this);
    }

    private void initListeners() {

        downloadListener = new FileDownloader.DownloadListener() {

            @Override
            public void onStart() {
                status = 0; //connecting
                sendProgressUpdate();
            }

            @Override
            public void onTempFolderFailed(String Message) {
                status = 14; //fail
                // The client gets a failure update (what 17) before stopping; stopAll(false)
                // leaves the zip file and downloader state in place.
                sendFailureUpdate();
                stopAll(false); //stop download service, don't release download task object
            }

            @Override
            public void onFinished(String currentPath, boolean success, String mErrMsg) {
                downloadSuccess = success;
                DownloadService.this.currentPath = currentPath;

                if (downloadSuccess) {
                    String buildCountText = buildCountText(status);
                    String statusText = statusText(status);
                    updateNotification(2, 100, buildCountText, statusText, false);
                    status = 2;
                    final String unzipMapDir = MapStorageManager.MapPaths.getTempDirPath(DownloadService.this);
                    // Paths are added only on success, so a retried item gives one entry and
                    // unzipPaths stays in download order.
                    unzipPaths.add(currentPath);
                    unzipDirs.add(unzipMapDir);
                    // Unzipping waits until every item of the category has downloaded, because
                    // categoryIndex equals the size only after the last item's startTask. The zips
                    // are then unzipped one at a time, in download order, chained from
                    // onUnzipDone.
                    if (currentCategory.size() == categoryIndex) {
                        final String currentZipPath = (String)unzipPaths.get(unzipIndex);
                        final String currentUnzipPath = (String)unzipDirs.get(unzipIndex);
                        // unzipIndex advances before the unzip runs, so onUnzipDone reads the
                        // finished zip at unzipIndex - 1.
                        unzipIndex++;

                        fileDownloadTask = new UnzipTask(currentZipPath, currentUnzipPath, fileDownloadListener);//start unzip
                        ExecutorService executor = Executors.newCachedThreadPool();
                        fileDownloadTask.executeOnExecutor(executor);

                        // Download stats are reported only when the head category is type 0, once
                        // all of its items are downloaded, with the temp unzip directory passed as
                        // the message.
                        if (((DownloadFileInfo) ((ArrayList) downloadCategories.get(0)).get(0)).size.intValue() == 0) {
                            reportDownloadStats(DownloadService.this,
                                    unzipMapDir, ((DownloadFileInfo) ((ArrayList) downloadCategories.get(0)).get(0)).completed);
                        }
                    } else {
                        //download next item of the category
                        progress = 0;
                        // categoryIndex already points at the next item here, since startTask
                        // advanced it.
                        DownloadFileInfo mapItem = (DownloadFileInfo) currentCategory.get(categoryIndex);
                        String url = mapItem.url;
                        String name = mapItem.name;
                        startTask(name, url, mapItem.size);
                    }
                } else {
                    // failCount accumulates over every failure in this service instance and is
                    // reported as the reconnect count.
                    failCount = failCount + 1;
                    status = 13;
                    String failUrl = mErrMsg;
                    postFailEvent(failCount, failUrl);
                    startCountdown();
                    sendProgressUpdate();
                }
            }

            @Override
            public void onProgress(Float progress) {
                if (progress != null) {
                    // Progress never moves backwards within an item and stays in 0..100, so a
                    // resumed download reporting a lower value keeps the higher one. It returns to
                    // 0 only when the next item starts or the download stops.
                    float percent = Math.max(0f, Math.min(100f, Math.max(DownloadService.this.progress, progress)));
                    float prev = lastProgress;
                    DownloadService.this.progress = percent;
                    status = 1;
                    // The notification is rebuilt only when the value changes at 0.1 % resolution.
                    // 42.31 and 42.34 both round to 423 and are skipped; 42.36 gives 424 and
                    // updates. lastProgress starts at -1, which rounds to -10, so the first report
                    // always updates.
                    long original = Math.round(prev * 10);
                    long update = Math.round(percent * 10);
                    if (update != original) {
                        lastProgress = percent;
                        String buildCountText = buildCountText(status);
                        String text = statusText(status);
                        updateNotification(1, percent, buildCountText, text, false);
                    }
                    sendProgressUpdate();
                }
            }
        };
        if (fileDownloadListener == null) {
            fileDownloadListener = new UnzipTask.UnzipTaskListener() {
                @Override
                public void onUnzipStart() {
                    status = 3;//start unzip
                    String buildCountText = buildCountText(status);
                    updateNotification(3, progress, buildCountText, statusText(status), true);

                    sendProgressUpdate();
                }
                @Override
                public void onUnzipFail(String zipPath, String messageData, long zipFileSize) {
                    status = 7;
                    String buildCountText = buildCountText(status);
                    updateNotification(7, progress, buildCountText, statusText(status), true);

                    sendProgressUpdate();
                    String eventExt = messageData + ", zipFileSize:" + zipFileSize + ", lastTimeDownloadFileFullSize:" + FileDownloader.getLastDownloadTotalLength(DownloadService.this);
                    TrackReporter.TrackEventReporter.reportUnzipFailure(DownloadService.this,eventExt);
                    // Only the failed zip is deleted, and the stop below keeps the downloader
                    // state.
                    FileUtils.deleteFile(zipPath);
                    stopAll(false); //stop download service, don't release download task object
                }

                @Override
                public void onUnzipProgress(Integer progress) {
                    status = 4;//unzipping
                    DownloadService.this.progress = progress.floatValue();
                    // For category type 7 the notification refreshes only on whole-percent steps;
                    // the client still receives every update.
                    if (currentCategory == null || ((DownloadFileInfo) currentCategory.get(0)).size.intValue() != 7 || isWholeStep(progress.floatValue())) {
                        String buildCountText = buildCountText(status);
                        updateNotification(4, DownloadService.this.progress, buildCountText, statusText(status), true);
                    }
                    sendProgressUpdate();
                }

                @Override
                public void onUnzipDone(String path) {
                    status = 5;
                    int index = unzipIndex - 1;
                    String zip_path = (String)unzipPaths.get(index);
                    FileUtils.deleteRecursively(zip_path);

                    String buildCountText = buildCountText(status);
                    updateNotification(5, progress, buildCountText, statusText(status), true);

                    if (downloadCategories != null) {
                        // The category is fully unzipped once unzipIndex reaches its size;
                        // otherwise the next zip starts below.
                        if (currentCategory.size() == unzipIndex) {
                            DownloadFileInfo downloadMapItem = (DownloadFileInfo) currentCategory.get(0);

                            if (downloadMapItem != null) {
                                // The size of the category's first DownloadFileInfo serves as the
                                // category type, and only type 0 can report a local map.
                                boolean mapData = hasLocalMap(downloadMapItem.size);

                                handleClientUpdate(downloadMapItem.size, mapData);

                                sendCleanFlag(downloadMapItem.size);
                                // With a local map the queue advances here. Otherwise the move
                                // task runs, and the queue advances from mapListener.onFinished,
                                // which that task was built with. Each category must reach
                                // advanceQueue exactly once, or the queue stalls or drops a
                                // category.
                                if (mapData) {
                                    advanceQueue();

                                } else {
                                    //move the unzipped data to its folder
                                    unzipTask.executeOnExecutor(Executors.newCachedThreadPool());
                                }
                            }
                        } else {
                            final String nextZipPath = (String) unzipPaths.get(unzipIndex);
                            final String nextUnzipPath = (String) unzipDirs.get(unzipIndex);
                            unzipIndex++; //unzip next zip file
                            fileDownloadTask = new UnzipTask(nextZipPath, nextUnzipPath, fileDownloadListener);
                            ExecutorService executor = Executors.newCachedThreadPool();
                            fileDownloadTask.executeOnExecutor(executor);//unzip next zip file
                        }
                        sendProgressUpdate();
                    }
                }
            };
        }

        mapListener = new FileMoveTask.TaskCallback() {
            @Override
            public void onDeleteTempData() {
                status = 9;
                String buildCountText = buildCountText(status);
                updateNotification(9, progress, buildCountText, statusText(status), true);
                sendProgressUpdate();
            }

            @Override
            public int getTargetStorage() {
                return ((DownloadFileInfo) ((ArrayList) downloadCategories.get(0)).get(0)).size;
            }

            @Override
            public void onDeleteCurrentMapData() {
                status = 10;
                String buildCountText = buildCountText(status);
                updateNotification(10, progress, buildCountText, statusText(status), true);

                sendProgressUpdate();
            }

            @Override
            public void onMoveMapDataToSd() {
                status = 8;
                String buildCountText = buildCountText(status);
                updateNotification(8, progress, buildCountText, statusText(status), true);

                sendProgressUpdate();
            }

            @Override
            public void onFinished(boolean result) {
                advanceQueue();

                sendProgressUpdate();
            }
        };
    }

    public static boolean isDownloadProcess(ActivityManager.RunningAppProcessInfo processInfo,String currentPName, int pid) {
        // This matches only a process with the given pid whose name has the com.tortafen prefix
        // and the ":download" suffix.
        return (currentPName != null) && pid == processInfo.pid && currentPName.startsWith("com.tortafen") &&currentPName.endsWith(":download");
    }

    /**
     * Sends the category type whose client update flag should be cleared.
     *
     * @param  index  the category type of the unzipped data
     */
    void sendCleanFlag(int index) {
        Message msg = Message.obtain(null, 11);
        Bundle bundle = new Bundle();
        bundle.putInt("cleanClientUpdateFlag", index);
        // The value carries the category type whose flag the client should clear.
        msg.setData(bundle);

        sendToClient(msg);
    }

    /**
     * Sends a message to client to notify the download process has finished.
     *
     * @param  alreadyDownloadFlag  true if download is done
     */
    void sendAlreadyDownloaded(boolean alreadyDownloadFlag) {
        Message msg = Message.obtain(null, 9);
        Bundle bundle = buildStateBundle();
        bundle.putBoolean("alreadyDownloadFlag", alreadyDownloadFlag);
        msg.setData(bundle);

        sendToClient(msg);
    }

    /**
     * Restores the download array saved in the bundle.
     *
     * @param  bundle  bundle that holds the download array
     */
    void restoreState(Bundle bundle) {
        // A new array is ignored while a download runs, and the queue keeps its current
        // categories.
        if (downloading) {
            return;
        }
        if (bundle != null) {
            // The service's class loader lets the serialized DownloadFileInfo array be resolved
            // when the bundle is read.
            bundle.setClassLoader(getClass().getClassLoader());
            this.savedCategories = (ArrayList)bundle.getSerializable("downloadArray");
            restoreCategories();
        }
    }

    /**
     * Starts the first category of downloads.
     *
     * @param msg  a Message from the UI element
     */
    void restartDownloads(Message msg) {
        itemIndex = 0;
        beginCategory();
    }

    /**
     * Asks the client to show the current status.
     */
    void sendStatusRequest() {
        sendToClient(Message.obtain(null, 4));
    }

    /**
     * Waits a while and then retries a failed download.
     */
    void startCountdown() {
        if (timerRunning) {
            return;
        }
        // This flag keeps repeated failures from starting a second timer while one is still
        // counting down.
        timerRunning = true; //  start countdown timer for fail status

        elapsedMs = 0;//reset time

        countdownMs = getCountdownMs(countdownMs);

        String text = buildCountText(status);
        updateNotification(13, progress, text, statusText(status),false);

        // The timer ticks every second and elapsedMs grows by 1000 per tick, so statusText can
        // show the remaining time. Example: 5000 - 2000 = 3000 ms.
        countdownTimer = new CountDownTimer(countdownMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsedMs += 1000;
                if (status != 12) {
                    String text = buildCountText(status);
                    updateNotification(13, progress, text, statusText(status),false);
                    sendProgressUpdate();
                }
            }

            @Override
            public void onFinish() {
                // step back to the failed item
                categoryIndex = categoryIndex - 1;//restore current category
                timerRunning = false;

                // The stored reconnect count also stops startTask from resetting the start time on
                // this retry.
                incrementCounter();  // increase reconnect counter

                // Status 12 means the service was stopped during the countdown, so no retry is
                // started.
                if (status != 12) { //stop service
                    DownloadFileInfo mapItem = (DownloadFileInfo) currentCategory.get(categoryIndex);
                    startTask(mapItem.name, mapItem.url, mapItem.size); //retry the download
                }
            }
        }.start();

    }

    /**
     * Sends a message notifying the UI of download progress.
     */
    void sendProgressUpdate() {
        sendStatus(0);
    }

    void sendFailureUpdate() {
        sendStatus(17);
    }

    /**
     * Stores the client's reply Messenger and sends it a reply.
     *
     * @param  message  a Message from the UI element
     * @param  reply    the what code of the reply
     * @param  status   the data of the reply, may be null
     */
    void replyToClient(Message message, int reply, Bundle status) {
        try{
            Message msg = Message.obtain(null, reply);
            // Every reply replaces the stored client messenger with the sender's replyTo. If that
            // is null, sendToClient sends nothing and returns false.
            clientMessenger = message.replyTo;
            if (status != null) {
                msg.setData(status);
            }

            sendToClient(msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a message notifying the UI that a new map is available.
     *
     * @param  setNewMap  true if a new map is available
     */
    void sendNewMapFlag(boolean setNewMap) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setNewMap",setNewMap);
        Message msg = Message.obtain(null, 18);
        msg.setData(bundle);

        sendToClient(msg);
    }

    /**
     * Sends a message notifying the UI with a specific reply.
     *
     * @param  reply    the reply to the UI element containing the current status of a download
     */
    void sendStatus(int reply) {
        if (clientMessenger == null) {
            return;
        }
        Message msg = Message.obtain(null, reply);
        Bundle stateBundle = buildStateBundle();
        msg.setData(stateBundle);

        sendToClient(msg);
    }

    /**
     * Saves the Messenger to the UI Handler.
     *
     * @param  message  a Message from the UI element
     */
    void setReplyTo(Message message) {
        clientMessenger = message.replyTo;
    }

    /**
     * Starts the first DownloadFileInfo item of the first map download category
     */
    void beginCategory() {
        if (downloadCategories == null || downloadCategories.isEmpty()) {
            return;
        }
        if (downloadCategories.get(0)==null) {//queue of downloads
            return;
        }

        currentCategory = (ArrayList)downloadCategories.get(0);
        unzipPaths = new ArrayList();
        unzipDirs = new ArrayList();
        categoryIndex = 0;
        unzipIndex = 0;
        progress = 0;

        if (downloadCategories == null || downloadCategories.get(0) == null) {//download queue is null
            return;
        }

        // One JunctionPoint is built per category, from its first item. It runs after the
        // category's last unzip unless a local map was found.
        DownloadFileInfo downloadMapItem = (DownloadFileInfo) currentCategory.get(categoryIndex);
        unzipTask = new JunctionPoint(this, downloadMapItem.savePath, downloadMapItem.mimeType, downloadMapItem.url, mapListener);
        String url = downloadMapItem.url;
        String name = downloadMapItem.name;
        startTask(name, url, downloadMapItem.size);//start download
    }

    void handleClientUpdate(int downloadCategory, boolean hasLocalMap) {
        // Only type 0 sets clientUpdated, which advanceQueue reads when the queue empties to
        // decide whether to finish.
        if (downloadCategory == 0) {
            clientUpdated = hasLocalMap;
            sendNewMapFlag(clientUpdated);
        }
    }

    /**
     * Shows the download-complete notification with the NotificationManager.
     */
    public void showDownloadDoneNotification() {
        NotificationCompat.Builder nBuilder = NotificationHelper.buildDownloadDoneNotification((Context)this);
        NotificationManager nManager = (NotificationManager)getSystemService("notification");
        // Id 254 is the done notification, kept separate from progress notification 255 so that
        // removing progress leaves it showing; hideBackgroundNotification cancels it.
        nManager.notify(254, nBuilder.build());
    }

    /**
     * Called every time the download progress changes.
     * Instantiates a new, updated notification
     * @param type     the current download status
     * @param progress the current percent completed
     * @param countText the title with the current item count
     * @param statusMessage the text describing the current status
     * */
    public void updateNotification(int type, float progress, String countText, String statusMessage, boolean indeterminate) {
        NotificationCompat.Builder nBuilder = NotificationHelper.buildDownloadProgress((Context) this, type, progress, countText, statusMessage, indeterminate);
        NotificationManager nManager = (NotificationManager) getSystemService("notification");
        // The first update promotes the service to foreground with notification 255; later updates
        // replace it under the same id.
        if (foreground) {
            nManager.notify(255, nBuilder.build());
        } else {
            try {
                // From Android Q onward the data sync foreground type is passed explicitly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(255, nBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                } else {
                    startForeground(255, nBuilder.build());
                }
                foreground = true;
            } catch (final RuntimeException e) {
                nManager.notify(255, nBuilder.build());
                foreground = false;
            }
        }
    }

    /**
     * Starts the Async task to download the current map data in question.
     *
     * @param  fileName  file name to be used for the map data
     */
    void startTask(String fileName, String url, int DownloadMapItemSize) {
        networkType = NetworkType.Companion.detect(DownloadService.this);
        // categoryIndex advances before the download starts, so while an item runs it points one
        // past that item. Example: with item 0 of 3 running, categoryIndex is 1 and the
        // notification shows "1/3".
        categoryIndex++;
        // For a type 0 item, the start time is recorded only when no reconnects are stored.
        // Retries therefore keep the first start time, and reportDownloadStats measures from the
        // first attempt.
        if (DownloadMapItemSize == 0 && AppSettings.MapDownloadStats.getReconnectCount(getApplicationContext()) <= 0) {
            AppSettings.MapDownloadStats.setReconnectCount(getApplicationContext(), 0);
            AppSettings.MapDownloadStats.setDownloadMapElapsedTime(getApplicationContext(), System.currentTimeMillis());
        }
        downloadTask = new FileDownloader(this, url, downloadListener);
        downloadTask.setResumeDownloadMode(DownloadMapItemSize == 0);
        downloadTask.setResumeDownloadMode(true);
        ExecutorService executor = Executors.newCachedThreadPool();
        downloadTask.executeOnExecutor(executor, fileName);
        downloading = true;
    }

    /**
     * Increments the itemIndex and goes to the next download category or finishes.
     */
    void advanceQueue() {
        // itemIndex counts finished categories, and the head of the queue is always the category
        // in progress.
        itemIndex++;
        downloadCategories.remove(0);
        if (downloadCategories.size() > 0) {
            beginCategory(); //next priority download category
        } else {
            status = 11;
            updateNotification(11, progress, buildCountText(status), statusText(status), true);

            AppSettings.RestartState.markRestartPending(this);

            //check if client data updated or any other version update has completed.
            boolean clientDataUpdated = isClientUpdated(this);
            boolean settingFlag = checkSettingFlag(this);
            if (clientDataUpdated || settingFlag) {
                finishDownload();
            } else {
                sendAlreadyDownloaded(false);
                // isFirstCategoryMain checks currentCategory, which at this point is the category
                // just finished. When that category is type 0, the client receives what 9 twice:
                // first false, then true along with the done notification.
                if (isFirstCategoryMain()) {
                    finishDownload();
                }
            }
            downloading = false;
        }
    }

    /**
     * Stops the download process. The flag decides whether the service state, the zip file and the downloader state are cleared.
     *
     * @param  clear  boolean representing whether the current state of category downloads should be cleared.
     */
    void stopAll(boolean clear) {
        stopDownload(clear, clear, clear);

    }

    /**
     * Reports the download elapsed time and the number of reconnect attempts, then resets them.
     *
     * @param  context  a context
     * @param  Message  the unzip directory
     */
    void reportDownloadStats(Context context, String Message, boolean success) {
        long startTime = AppSettings.MapDownloadStats.getDownloadMapElapsedTime(context);
        long endTime = System.currentTimeMillis();
        // Elapsed time is in whole seconds, truncated: 125400 ms gives 125.
        long elapsedSeconds = ((endTime - startTime) / 1000);

        TrackReporter.TrackEventReporter.reportDownloadSuccess(context, AppSettings.MapDownloadStats.getReconnectCount(context), elapsedSeconds, Message, success);

        // Both values are reset so the next type 0 download starts its own measurement.
        AppSettings.MapDownloadStats.setReconnectCount(context,0);
        AppSettings.MapDownloadStats.setDownloadMapElapsedTime(context ,0);
    }

    /**
     * Increments the number of reconnect attempts.
     *
     */
    void incrementCounter() {
        int countBuffer = AppSettings.MapDownloadStats.getReconnectCount(getApplicationContext());
        countBuffer++;
        AppSettings.MapDownloadStats.setReconnectCount(getBaseContext(), countBuffer);
    }

    public void stopForegroundService(boolean removeNotification) {
        try {
            if (foreground) {
                // REMOVE drops the notification together with the foreground state, while DETACH
                // leaves it showing.
                ServiceCompat.stopForeground(this, removeNotification ? ServiceCompat.STOP_FOREGROUND_REMOVE : ServiceCompat.STOP_FOREGROUND_DETACH);
                foreground = false;
            }
        } catch (Exception ex) {
            foreground = false;
        }
        // Id 255 is cancelled even when the service never became foreground, because
        // updateNotification may have posted it plainly.
        if (removeNotification) {
            NotificationManager nManager = ((NotificationManager) getSystemService("notification"));
            nManager.cancel(255);
        }
    }

    public void hideBackgroundNotification() {
        NotificationManager nManager = ((NotificationManager) getSystemService("notification"));
        nManager.cancel(254);
    }

    /**
     * Restores a nested array of download categories.
     */
    void restoreCategories() {
        // Both the outer and inner lists are copied, so advanceQueue removing finished categories
        // leaves savedCategories intact for what 6 to send back. The DownloadFileInfo objects
        // themselves are shared.
        downloadCategories = new ArrayList();
        for (Object categoryObj : this.savedCategories) {
            ArrayList category = (ArrayList) categoryObj;
            ArrayList innerArray = new ArrayList();
            for (Object pathObj : category) {
                DownloadFileInfo getPath = (DownloadFileInfo) pathObj;
                innerArray.add(getPath);
            }
            downloadCategories.add(innerArray);
        }
    }

    /**
     * Builds a bundle representing the current state of the downloads.
     *
     * @return  a bundle representing the state of the associated download items
     */
    Bundle buildStateBundle() {
        Bundle bundle = new Bundle();
        // Both indices are stored minus 1 because the counters run one ahead of the item being
        // worked on. Before any work starts they read -1.
        bundle.putInt("mUnzipIndex", unzipIndex - 1);
        bundle.putInt("mDownloadingItemIndex", itemIndex);
        bundle.putInt("mCategoryIndex", categoryIndex - 1);
        bundle.putInt("mStatus", status);
        bundle.putFloat("progressValue", progress);
        bundle.putBoolean("isDownloading", downloading);
        // This value is in milliseconds, for example 5000 - 2000 = 3000. Before the first
        // countdown countdownMs is -1, so it reads -1; after resetTimer it reads 5000.
        bundle.putInt("mCurrentTimeIntervalSec", countdownMs - elapsedMs);
        return bundle;
    }

    String progressText() {
        // The value is formatted in the default locale, so 42.34 gives "42.3%", and some locales
        // use a comma.
        return String.format("%3.1f", new Object[]{Float.valueOf(this.progress)}) + "%";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler();
        initListeners();
    }

    @Override
    public void onDestroy() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        // Status 12 also makes a countdown still pending after destruction skip its retry.
        status = 12;//exit service
        downloading = false;

        stopForegroundService(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) { //user action
            String mAction = intent.getAction();
            switch (mAction) {
                case "com.tortafen.service.DownloadService.restart":
                    hideBackgroundNotification();
                    break;
                case "com.tortafen.service.DownloadService.stop": //user stops the download service
                    stopAll(true);
                    // A stop request clears the zip file and downloader state and asks the system
                    // not to recreate the service.
                    return START_NOT_STICKY;
                case "com.tortafen.service.DownloadService.clean.notification":
                    hideBackgroundNotification();
                    break;
            }
        }

        final String title = getString(R.string.download_vr_data_title);

        // Every start command except stop posts this notification and promotes the service to
        // foreground. START_STICKY lets the system recreate the service after it is killed.
        updateNotification(0, progress, title, getString(R.string.download_status_start_download), false);  //start foreground service

        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    FileDownloader.DownloadListener downloadListener;

    boolean isFirstCategoryMain() {
        return currentCategory != null && ((DownloadFileInfo)currentCategory.get(0)).size.intValue() == 0;
    }

    UnzipTask.UnzipTaskListener fileDownloadListener;
    FileMoveTask.TaskCallback mapListener;

    String statusText(int status) {
        switch(status) {
            case 0: {
                return this.getString(R.string.download_status_start_download);
            }
            case 1: {
                return this.getString(R.string.download_status_downloading) + this.progressText();
            }
            case 2: {
                return this.getString(R.string.download_status_finish);
            }
            case 3: {
                return this.getString(R.string.download_status_start_unzip);
            }
            case 4: {
                return this.getString(R.string.download_status_unziping) + this.progressText();
            }
            case 5: {
                return this.getString(R.string.download_status_unzip_finish);
            }
            case 6: {
                return this.getString(R.string.download_status_unzip_fail_empty_not_enough);
            }
            case 7: {
                return this.getString(R.string.download_status_unzip_fail);
            }
            case 8: {
                return this.getString(R.string.download_status_delete_current_map_data);
            }
            case 9: {
                return this.getString(R.string.download_status_move_map_data_to_sd);
            }
            case 10: {
                return this.getString(R.string.download_status_delete_temp_data);
            }
            case 11: {
                return this.getString(R.string.download_status_all_done);
            }
            case 12: {
                return this.getString(R.string.download_status_strop);
            }
            case 14: {
                return this.getString(R.string.ui_download_fail_io_exception_hint);
            }
            case 13: {
                // The remaining milliseconds use integer division: 3000 gives "3".
                return this.getString(R.string.ui_download_fail_server_busy_hint, new Object[]{String.valueOf((this.countdownMs - this.elapsedMs) / 1000)});
            }
            default: {
                return "";
            }
        }
    }

    int getCountdownMs(int previousMs) {
        // Every retry waits a fixed 5000 ms.
        return 5000;
    }

    String buildCountText(int status) {
        if (currentCategory == null) {
            return "";
        }
        int currentIndex = categoryIndex;
        int categorySize = currentCategory.size();
        // During unzip states 3 to 5 the count shows unzipIndex instead of categoryIndex. Both are
        // one-based here because they advance before the work starts. Example: the second of three
        // zips gives the title + "2/3)".
        if (status == 3 || status == 4 || status == 5) {
            currentIndex = unzipIndex;
        }
        return getString(R.string.download_vr_data_title) + currentIndex + "/" + categorySize + ")";
    }

    boolean hasLocalMap(int downloadCategory) {
        if (downloadCategory == 0) {
            String mapVersion = MapVersion.getMapVersion(this);
            return mapVersion != null && !mapVersion.isEmpty();
        } else {
            return false;
        }
    }

    static int getFailCount(DownloadService downloadService) {
        return downloadService.failCount;
    }

    static float getLastProgress(DownloadService downloadService) {
        return downloadService.lastProgress;
    }

    static void setFailCount(DownloadService downloadService, int failCount) {
        downloadService.failCount = failCount;
    }

    static void setTimerRunning(DownloadService downloadService, boolean timerRunning) {
        downloadService.timerRunning = timerRunning;
    }

    static void setLastProgress(DownloadService downloadService, float lastProgress) {
        downloadService.lastProgress = lastProgress;
    }

    static void reportFailure(DownloadService downloadService, int failureCount, String msg) {
        downloadService.postFailEvent(failureCount, msg);
    }

    static void finishDownloadFrom(DownloadService downloadService) {
        downloadService.finishDownload();
    }

    static void stopDownloadFrom(DownloadService downloadService, boolean destroyService, boolean clearZipFile, boolean clearState) {
        downloadService.stopDownload(destroyService, clearZipFile, clearState);
    }

    void initHandler() {
        // The handler is created in onCreate, so client messages are handled on the main thread,
        // in order.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch( msg.what ) {
                    case -1:
                        finishDownload();
                        break;
                    case 0:
                        replyToClient(msg, 0, buildStateBundle());//reply current status
                        break;
                    case 1:
                        // The state is restored first; then, unless a download is already running,
                        // itemIndex is reset and the first queued category starts.
                        restoreState(msg.getData()); //start download
                        if (!downloading) {
                            restartDownloads(msg);
                        }
                        break;
                    case 2:
                        stopForegroundService(true);
                        break;
                    case 3:
                        stopAll(true);
                        break;
                    case 6:
                        Bundle b = new Bundle();  //send the saved download array back
                        b.putSerializable("downloadArray", savedCategories);
                        replyToClient(msg, 5, b);
                        break;
                    case 7:
                        setReplyTo(msg); //register client and reply current status
                        replyToClient(msg, 0, buildStateBundle());
                        break;
                    case 8:
                        sendStatusRequest();
                        break;
                    case 10:
                        stopAll(false);
                        break;
                    case 19:
                        // This is a full stop that clears the downloader state but keeps the zip
                        // file.
                        stopDownload(true, false, true);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // onBind returns this messenger's binder, so it must exist before any bind; that is why it
        // is created in onCreate.
        this.serviceMessenger = new Messenger(this.handler);
    }

    boolean isWholeStep(Float contentLengthFloat) {
        // setScale(1, 3) floors to one decimal, and the check passes when that decimal is 0.
        // Example: 42.5 gives 425 % 10 = 5, so false; 42.0 gives 420 % 10 = 0, so true.
        return new BigDecimal((double) contentLengthFloat.floatValue()).setScale(1, 3).floatValue() * 10.0f % 10.0f == 0.0f;
    }
}
