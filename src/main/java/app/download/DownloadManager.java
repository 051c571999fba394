/*
 * Holds one process-wide download coordinator that builds a FileDownloader and a FileMoveTask at
 * init, starts a new DownloadTask for each request, and forwards completion to the listener given
 * to the latest start. init creates the instance only when none exists, and release drops it so a
 * later init can build a new one.
 */
package app.download;

import android.content.Context;

import com.tortafen.utility.FileMoveTask;

import app.task.DownloadTask;

import java.util.ArrayList;

public class DownloadManager {

    public interface DownloadManagerListener {
        void onFailed(String reason, String detail);

        void onStarted();

        void onListLoaded(ArrayList<ArrayList<String>> resultList);

        void onListUpdated(ArrayList<ArrayList<String>> resultList);

        void onCompleted();

        void onCancelled();
    }

    FileDownloader downloader;
    DownloadTask downloadTask;
    DownloadManagerListener listener;
    FileMoveTask apiClient;
    boolean running = false;
    Context context;
    private static DownloadManager instance;

    /**
     * Returns null before init and after release.
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored while an instance exists, so their arguments have no effect.
     */
    public static void init(Context context, String downloadType, String urlKey, String extension, FileDownloader.DownloadListener dlListener, FileMoveTask.TaskCallback taskCallback) {
        if (instance == null) {
            instance = new DownloadManager(context, downloadType, urlKey, extension, dlListener, taskCallback);
        }
    }

    public static void release() {
        instance = null;
    }

    public DownloadManager(Context context, String downloadType, String urlKey, String extension, FileDownloader.DownloadListener dlListener, FileMoveTask.TaskCallback taskCallback) {
        this.context = context;
        initWorkers(context, downloadType, urlKey, extension, dlListener, taskCallback);
    }

    private void initWorkers(Context context, String downloadType, String urlKey, String extension, FileDownloader.DownloadListener dlListener, FileMoveTask.TaskCallback taskCallback) {
        downloader = new FileDownloader(context, extension, dlListener);
        apiClient = new FileMoveTask(downloadType, urlKey, extension, taskCallback);
    }

    /**
     * Cancels the downloader with interruption but leaves downloaded files in place; stopDownload
     * also deletes the temp folder.
     */
    public void cancelDownload() {
        FileDownloader dl = this.downloader;
        if (dl != null) {
            dl.cancel(true);
            running = false;
        }
    }

    /**
     * Each call builds a new DownloadTask and replaces the stored listener, so onFinished reports
     * to the most recent caller.
     */
    public void startDownload(int cachedResponseId, DownloadManagerListener listener) {
        this.listener = listener;

        downloadTask = new DownloadTask(context, cachedResponseId, listener);
        downloadTask.execute();
    }

    public void stopDownload() {
        FileDownloader dl = this.downloader;
        if (dl != null) {
            dl.clearZipFile();
            downloader.cancel(true);
            running = false;
        }
    }

    /**
     * Needs a prior startDownload, because the listener is set only there.
     */
    public void onFinished() {
        listener.onCompleted();
    }
}
