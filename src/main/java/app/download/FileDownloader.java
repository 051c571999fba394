/*
 * Runs one HTTP download on an AsyncTask into a temp folder, resuming a partial file with a Range
 * request when possible. doInBackground takes the file name from the Content-Disposition header,
 * or else from the URL's last path segment. It then uses the URL and total length saved in shared
 * preferences to decide whether the local file is new, and checks whether it is already complete.
 * Otherwise it calls downloadFile, retrying once from scratch on a size mismatch. Progress reaches
 * the listener through publishProgress. onPostExecute reports either a temp-folder failure, when
 * an IOException set the static flag, or the path, completion flag and error type.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.FileUtils;
import com.tortafen.utility.StrictModeHelper;
import com.tortafen.utility.TrackReporter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class FileDownloader extends AsyncTask<String, Float, DownloadRequest> {
    /**
     * Static, so every instance shares it. It is cleared in onPreExecute and set by an IOException
     * in doInBackground, and it makes handleResult call onTempFolderFailed instead of onFinished.
     */
    private static boolean ioErrorOccurred;
    boolean downloadComplete = true;
    private final Context context;
    DownloadRequest currentRequest;
    DownloadListener listener;

    String tempFolderPath;
    boolean resumeMode = false;
    boolean downloadEnabled = true;


    public interface DownloadListener {
        void onStart();

        void onTempFolderFailed(String path);

        void onFinished(String path, boolean isComplete, String errorType);

        void onProgress(Float progress);
    }

    /**
     * Thrown by downloadFile when the server's total size differs from a non-zero expected total.
     */
    class WrongSizeException extends Exception {
        public WrongSizeException() {
        }
    }

    /**
     * The second argument is the folder that resolveFile joins to the file name and that
     * clearZipFile deletes.
     */
    public FileDownloader(Context context, String tempFolderPath, DownloadListener listener) {
        logDebug("Download", "Downloader()");
        this.context = context;
        this.listener = listener;
        this.tempFolderPath = tempFolderPath;
    }

    static void logDebug(String tag, String message) {
    }

    /**
     * Treats the file as complete when it is non-empty and at least as long as the saved total.
     * With a saved total of 0, any non-empty file passes: 5 bytes against 0 gives true, while 900
     * bytes against 1000 gives false.
     */
    boolean isFileComplete(DownloadRequest request, long lastLength) {
        logDebug("Download", "isFileComplete:" + request.toString() + ",LastLen:" + lastLength);
        File file = request.getFile();
        boolean isFileExists = file != null;
        boolean matches = file.length() >= lastLength;
        boolean isComplete = false;
        if (isFileExists && matches && file.length() != 0) {
            isComplete = true;
        }
        logDebug("Download", "isFileComplete ? " + isComplete);
        return isComplete;
    }

    /**
     * Returns false only when the file exists, is non-empty, and its request URL equals the
     * non-empty URL saved by the last first-time download. A null or empty file name, a missing
     * file, a zero length or no saved URL all count as a first download.
     */
    public boolean isFirstDownload(DownloadRequest request) {
        String fileName = request.getFileName();
        if (fileName != null && !fileName.isEmpty()) {
            File file = request.getFile();
            String lastUrl = getLastDownloadUrl(context);
            if (!file.exists()) {
                return true;
            }
            String requestUrl = request.getUrlString();
            long fileSize = file.length();
            if (requestUrl != null && lastUrl != null && !lastUrl.isEmpty() && !requestUrl.isEmpty() && fileSize != 0) {
                return !requestUrl.equals(lastUrl);
            }
        }
        return true;
    }

    private static String getLastDownloadUrl(Context context) {
        logDebug("Download", "getLastDownloadURL()");
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString("DownloadURL", null);
    }

    /**
     * Resets the saved total to 0 and the saved URL to empty, so the next isFirstDownload check
     * treats any file as new.
     */
    public static void clearAllState(Context context) {
        logDebug("Download", "clearAllState()");
        setLastUnZipState(context, "");
        setLastDownloadTotalLength(context, 0L);
        setLastDownloadUrl(context, "");
    }

    public static long getLastDownloadTotalLength(Context context) {
        SharedPreferences prefs = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings");
        return prefs.getLong("DownloadTotalLength", 0L);
    }

    /**
     * commit writes synchronously on the calling thread, so the value is stored before the
     * download goes on.
     */
    public static void setLastDownloadTotalLength(Context context, long downloadTotalLength) {
        logDebug("Download", "setLastDownloadTotalLength():" + downloadTotalLength);
        SharedPreferences prefs = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("DownloadTotalLength", downloadTotalLength);
        editor.commit();
    }

    public static void setLastDownloadUrl(Context context, String url) {
        logDebug("Download", "setLastDownloadURL():" + url);
        SharedPreferences prefs = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DownloadURL", url);
        editor.commit();
    }

    private static void setLastUnZipState(Context context, String state) {
        logDebug("Download", "setLastUnZipState()");
    }

    /**
     * Publishes only when the new percentage exceeds the last one by more than 0.1, and returns
     * the value to carry forward. For example, 500 of 1000 bytes gives 50.0; after a previous
     * 49.95 the gap of 0.05 is too small, so nothing is sent and 49.95 is returned.
     */
    private float updateProgress(float percentage, long progress, long total) {
        float percentageComplete = (float) ((double) progress / total) * 100.0f;
        if (percentageComplete - percentage > 0.1f) {
            publishProgress(Float.valueOf(percentageComplete));
            logDebug("Download", "doInBackground_getFile(),updateProgressUI:" + percentageComplete + "%,Count:" + progress + "/" + total);
            return percentageComplete;
        }
        return percentage;

    }

    private void publishZeroProgress() {
        publishProgress(0.0f);
    }

    /**
     * Deletes the whole temp folder, not only the current file.
     */
    public void clearZipFile() {
        logDebug("Download", "clearZipFile()");
        FileUtils.deleteRecursively(new File(tempFolderPath));
    }


    @Override
    protected DownloadRequest doInBackground(String... params) {
        logDebug("Download", "doInBackground()");
        // With no URL argument, or a null or empty one, the result is null, which handleResult
        // reports as incomplete with no path.
        if (params.length <= 0) {
            return null;
        }

        String url = params[0];
        DownloadRequest request = null;
        boolean isComplete = false;
        long length = 0;

        if (url == null || url.isEmpty()) {
            logDebug("Download", "doInBackground(),url is null or empty...");
            return null;
        }

        request = new DownloadRequest(url);
        currentRequest = request;
        // Reset for each run, because downloadFile's catch blocks also write this field and
        // handleResult reads it.
        errorType = "";

        logDebug("Download", "doInBackground(),update to progress 0.0%,url=" + url);
        publishZeroProgress();

        // A URL that is only whitespace returns the request unfinished, without any network
        // access.
        if (!request.trimUrl()) {
            return request;
        }

        try {
            logDebug("Download", "doInBackground(),start to get HttpHeaderFileName");

            // Makes a separate connection just to read headers. When no usable name is found it
            // throws NoSuchFieldError, which is caught below.
            String fileName = getDownloadFileName(request.getUrl());

            logDebug("Download", "doInBackground(),fileName=" + fileName);
            request.setFileName(fileName);

            // The folder path is joined to the name directly, so it needs a trailing separator.
            request.resolveFile(tempFolderPath, fileName);

            boolean isDownloadFileFirstTime = isFirstDownload(request);
            logDebug("Download", "doInBackground(),isFirstFileToDownload:" + isDownloadFileFirstTime);
            // Without resume mode the request is never marked first-time here, so downloadFile
            // resumes from whatever length the file already has.
            if (isDownloadFileFirstTime && resumeMode) {
                prepareFirstFile(request);
                setLastDownloadTotalLength(context, 0L);
            }

            // This is the total saved by the last first-time download. It is 0 after a reset,
            // which turns off the size check in downloadFile.
            length = getLastDownloadTotalLength(context);
            isComplete = isFileComplete(request, length);
            if (isComplete) {
                logDebug("Download", "doInBackground(),File is already fine, return to continues unzip file");
                request.setComplete(isComplete);
            }

            if (downloadEnabled) {
                if (!isComplete) {
                    logDebug("Download", "doInBackground(),start to getFile()");
                    File file = null;
                    try {
                        file = downloadFile(request, length);

                    } catch (WrongSizeException e1) {
                        // Server size differs from the saved total: retry once from an empty file,
                        // with no expected length, so the new total is recorded.
                        e1.printStackTrace();
                        try {
                            clearZipFile();
                            prepareFirstFile(request);
                            setLastDownloadTotalLength(context, 0L);
                            length = 0L;
                            file = downloadFile(request, length);

                        } catch (WrongSizeException e2) {
                            logDebug("Download", "doInBackground(),download failed because cdn content size.");
                            e2.printStackTrace();
                        }
                    }

                    // A null file means the counted bytes or the file size did not match the
                    // total, so isComplete stays false.
                    if (file != null) {
                        isComplete = isFileComplete(request, length);
                    }
                    request.setComplete(isComplete);
                }
            }
            logDebug("Download", "doInBackground(),getFile() done!");
        } catch (MalformedURLException e) {
            errorType = "MalformedURLException";
            e.printStackTrace();
            logDebug("Download", "doInBackground(),exception:" + e.getMessage());
        } catch (IOException e2) {
            errorType = "IOException";
            e2.printStackTrace();
            ioErrorOccurred = true;
            logDebug("Download", "doInBackground(),exception:" + e2.getMessage());
        } catch (NoSuchFieldError e3) {
            errorType = "NoSuchFieldError";
            e3.printStackTrace();
            logDebug("Download", "doInBackground(),exception:" + e3.getMessage());
            request.completeDownload = false;
        }
        return request;
    }


    /**
     * Takes everything after filename=" with all quotes removed, then drops any leading path. For
     * example, attachment; filename="dir/a.zip" gives a.zip. A missing header or any exception
     * returns null, and the connection is always disconnected.
     */
    static String getFileNameFromHeader(URL url) {
        logDebug("Download", "getFileNameFromHeader()");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.connect();
            String contentDisp = conn.getHeaderField("content-disposition");
            boolean hasContent = contentDisp != null;
            logDebug("Download", "getDownloadFileName():getHeaderField,content is exist ? " + hasContent);

            if (hasContent) {
                int index = contentDisp.indexOf("filename=\"");
                if (index >= 0) {
                    String name = contentDisp.substring(index + "filename=\"".length()).replaceAll("\"", "");
                    return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);

                }
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    static String getFileNameFromUrl(URL url) {
        logDebug("Download", "getFileNameFromUrl()");
        if (url == null) {
            return null;
        }

        String fileName = null;
        try {
            String urlStr = url.toString();
            int index = urlStr.lastIndexOf("/");
            fileName = urlStr.substring(index + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileName;
    }

    /**
     * Prefers the header name and falls back to the URL. It throws NoSuchFieldError for a null
     * name, a name containing '?', or "." or "..".
     */
    private static String getDownloadFileName(URL url) {
        logDebug("Download", "getDownloadFileName()");
        String fn = getFileNameFromHeader(url);
        if (fn == null) {
            fn = getFileNameFromUrl(url);
        }
        if (fn != null && !fn.contains("?") && !fn.equals(".") && !fn.equals("..")) {
            return fn;
        }
        logDebug("Download", "getDownloadFileName(),get filename failed..");
        throw new NoSuchFieldError("Can't get filename from url");
    }

    /**
     * Asks for the body from startOffset onward with a Range header; an offset of 0 asks for the
     * whole body. Both timeouts are 30 seconds, and caching is turned off so a stored response is
     * not reused.
     */
    public HttpURLConnection openConnectionAtOffset(URL url, long startOffset) throws IOException {
        logDebug("Download", "getConnectionByLastOffset()");
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        conn.setRequestProperty("User-Agent", "NaviKingClient");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);
        conn.setUseCaches(false);
        conn.setDefaultUseCaches(false);
        if (startOffset > 0) {
            conn.setRequestProperty("RANGE", "bytes=" + startOffset + "-");
        }

        conn.connect();

        return conn;
    }

    /**
     * Appends to the request's file. It returns the file only when the bytes counted and the file
     * size both equal the total; any other outcome, including cancellation or a caught I/O error,
     * returns null. A non-zero expectedTotalCount that differs from the computed total throws
     * WrongSizeException before any byte is written.
     */
    File downloadFile(DownloadRequest request, long expectedTotalCount) throws MalformedURLException, WrongSizeException {
        logDebug("Download", "doInBackground_getFile(),Start to download file :" + request.fileName);


        URL url = request.getUrl();
        File file = request.getFile();
        // 4 MiB read buffer.
        byte[] byteBuffer = new byte[4194304];
        long total_count = 0;
        long count = 0;
        boolean isFirstTimeDownload = request.isFirstTime();
        // When resuming, the count starts at the bytes already on disk, and the server is asked
        // only for the rest.
        if (!isFirstTimeDownload) {
            count = file.length();
            logDebug("Download", "doInBackground_getFile(),Resume to download file:" + request.fileName);
        }

        HttpURLConnection conn = null;
        try {
            conn = openConnectionAtOffset(url, count);
            long contentLengthLong = conn.getContentLengthLong();
            logHeaders(conn);
            InputStream inputStream = conn.getInputStream();

            // An unknown (-1) or zero length, or a missing stream, counts as a failed response:
            // its status is reported and null returned.
            if (contentLengthLong > -1 && contentLengthLong != 0 && inputStream != null) {
                total_count = contentLengthLong;
                // First downloads record the server total and URL for later resume checks. Resumed
                // ones add the remaining length to what is on disk: 300 bytes on disk and a
                // 700-byte body give a total of 1000.
                if (isFirstTimeDownload) {
                    setLastDownloadTotalLength(context, contentLengthLong);
                    setLastDownloadUrl(context, url.toString());
                } else {
                    total_count = contentLengthLong + count;
                }

                if (!isFirstTimeDownload) {
                    int status = conn.getResponseCode();
                    // A non-206 reply is reported and carries the whole body, so the partial file
                    // is emptied and the count restarts.
                    if (status != 206) {
                        TrackReporter.TrackEventReporter.reportUnzipFailure(context, "not First download, but status != 206, status:" + status);
                        count = 0;
                        total_count = contentLengthLong;
                        new FileOutputStream(file).close();
                    }
                }
                // An expected total of 0 skips this check, so the retry in doInBackground records
                // whatever size the server now reports.
                if (expectedTotalCount != 0 && total_count != expectedTotalCount) {
                    TrackReporter.TrackEventReporter.reportException(context, "WrongSizeException", request.getUrlString());
                    logDebug("Download", "doInBackground_getFile(),Wrong size." + total_count);
                    throw new WrongSizeException();
                }

                logDebug("Download", "doInBackground_getFile(),total_length:" + total_count);
                boolean notCancelled = true;

                // Opened in append mode so resumed bytes follow the existing ones; after a non-206
                // reply the file has just been emptied.
                BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(file, true));
                try {


                float last_percentage = -1.0f;
                while (true) {
                    if (inputStream.available() == -1) {
                        continue;
                    }
                    int readBytes = inputStream.read(byteBuffer);
                    // Cancellation is checked after each read, so a cancel stops the loop at the
                    // next chunk, and the short count then makes the method return null.
                    notCancelled = !isCancelled();
                    if (readBytes <= 0 || !notCancelled) {
                        break;
                    }

                    writer.write(byteBuffer, 0, readBytes);
                    count += readBytes;
                    last_percentage = updateProgress(last_percentage, count, total_count);

                }
                writer.flush();
                } finally {
                    writer.close();
                }
                inputStream.close();
            }
            else {
                total_count = 0;

                int status = conn.getResponseCode();
                TrackReporter.TrackEventReporter.reportResponseCode(context, status, request.getUrlString());
                return null;
            }

        } catch (FileNotFoundException notFoundEx) {

            errorType = "FileNotFoundException";
            TrackReporter.TrackEventReporter.reportException(context, "FileNotFoundException", request.getUrlString());
            notFoundEx.printStackTrace();

        } catch (SocketTimeoutException socketEx) {
            errorType = "SocketTimeoutException";
            TrackReporter.TrackEventReporter.reportException(context, "SocketTimeoutException", request.getUrlString());
            socketEx.printStackTrace();

        } catch (IOException ioex) {
            errorType = "IOException";
            TrackReporter.TrackEventReporter.reportException(context, "IOException", request.getUrlString());
            ioex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // For example, a total of 1000 with 1000 bytes counted and on disk returns the file, while
        // a cancel after 400 bytes returns null.
        long fileSize = file.length();
        boolean isLengthEqual = (count == total_count) && (fileSize == total_count);
        return isLengthEqual ? file : null;
    }

    /**
     * Logs every header value only when debug mode is enabled; any failure while reading headers
     * is printed and ignored.
     */
    void logHeaders(HttpURLConnection conn) {
        if (StrictModeHelper.isDebugEnabled()) {

            Map<String, List<String>> headers;
            try {
                headers = conn.getHeaderFields();
                for (String key : headers.keySet()) {
                    List<String> values = headers.get(key);
                    for (String value : values) {
                        logDebug("Download", "HeadKey:" + key + "," + value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the request first-time, so downloadFile starts at offset 0 and stores the new total.
     * It then deletes and recreates the file so the file starts empty.
     */
    private void prepareFirstFile(DownloadRequest request) throws IOException {
        logDebug("Download", "setFirstFile():File not exits,try to init make file.");
        request.markFirstTime();

        File file = request.getFile();
        String pathStr = file.getPath();

        File pathFile = new File(pathStr);
        pathFile.mkdirs();

        file.delete();
        request.getFile().createNewFile();
    }

    public void setResumeDownloadMode(boolean resumeMode) {
        logDebug("Download", "setResumeDownloadMode(" + resumeMode + ")");
        this.resumeMode = resumeMode;
    }

    /**
     * Runs on the main thread through onPostExecute. The static I/O flag takes precedence: when it
     * is set, only onTempFolderFailed is called. Otherwise onFinished gets the absolute path (null
     * when there is no request or file), the completion flag and errorType.
     */
    protected void handleResult(DownloadRequest result) {
        super.onPostExecute(result);
        logDebug("Download", "onPostExecute()");

        String path = null;
        if (result != null) {
            File file = result.getFile();
            if (file != null) {
                path = file.getAbsolutePath();
            }
            downloadComplete = result.isComplete();
        } else {
            downloadComplete = false;
        }

        if (ioErrorOccurred) {
            logDebug("Download", "mTempFolderPath:" + tempFolderPath);
            this.listener.onTempFolderFailed(tempFolderPath);
        } else {
            this.listener.onFinished(path, downloadComplete, errorType);
        }
    }

    protected void handleProgress(Float... values) {
        super.onProgressUpdate(values);
        this.listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(DownloadRequest request) {
        handleResult(request);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.listener.onStart();
        // Cleared on the main thread before doInBackground starts, so a flag left by an earlier
        // run does not carry into this one.
        ioErrorOccurred = false;
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        handleProgress(progress);
    }


    /**
     * Name of the last caught exception, or empty when there was none; written on the background
     * thread and read in handleResult.
     */
    String errorType = "";
}
