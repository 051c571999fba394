/*
 * Declares a route-request contract: start work for a list while reporting through download,
 * unzip, file-move and result callbacks, plus cancel and release operations.
 */
package app.download2;

import app.download.FileDownloader;

import com.tortafen.utility.FileMoveTask;
import com.tortafen.utility.ResultCallback;

import java.util.List;

import zip.UnzipTask;

public interface RouteCallback {
    public abstract void requestRoute(List list, FileDownloader.DownloadListener downloadListener, UnzipTask.UnzipTaskListener unzipTaskListener, FileMoveTask.TaskCallback taskCallback, ResultCallback resultCallback);

    public abstract void cancel();

    public abstract void release();
}
