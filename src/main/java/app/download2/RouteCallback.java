package app.download2;

import app.download.FileDownloader;

import com.tortafen.utility.FileMoveTask;
import com.tortafen.utility.ResultCallback;

import java.util.List;

import zip.DownloadTask;

public interface RouteCallback {
    public abstract void requestRoute(List list, FileDownloader.DownloadListener downloadListener, DownloadTask.DownloadTaskListener downloadTaskListener, FileMoveTask.TaskCallback taskCallback, ResultCallback resultCallback);

    public abstract void cancel();

    public abstract void release();
}
