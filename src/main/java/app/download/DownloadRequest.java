/*
 * Carries one download's URL, resolved local file and name, and its first-time and complete flags
 * between the steps FileDownloader runs.
 */
package app.download;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadRequest {
    boolean firstTimeDownload;
    boolean continueDownload;
    public boolean completeDownload;
    public String fileName;
    File file;
    String url;

    public String getFileName() {
        return this.fileName;
    }

    public DownloadRequest(String url) {
        this.url = url;
    }

    public void setComplete(boolean isComplete) {
        this.completeDownload = isComplete;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void markFirstTime() {
        this.firstTimeDownload = true;
    }

    /**
     * Joins path and name with no separator: "/tmp/dl/" and "a.zip" give /tmp/dl/a.zip, while
     * "/tmp/dl" would give /tmp/dla.zip.
     */
    File buildFile(String path, String fileName) {
        File file = new File(path + fileName);
        return file;
    }

    /**
     * Creates only the last directory level when it is missing, and returns the path unchanged
     * whether or not it was created.
     */
    String ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path;
    }

    public void resolveFile(String tempFolderPath, String fileName) {
        file = buildFile(ensureDirectory(tempFolderPath), fileName);
    }

    public boolean isComplete() {
        return this.completeDownload;
    }

    /**
     * Trims the stored URL in place; returns false for a null or whitespace-only URL.
     */
    public boolean trimUrl() {
        if (url == null) {
            return false;
        }

        url = url.trim();
        return !url.isEmpty();
    }

    public File getFile() {
        return this.file;
    }

    public String getUrlString() {
        return this.url;
    }

    /**
     * Parses the text again on each call and throws for malformed text.
     */
    public URL getUrl() throws MalformedURLException {
        return new URL(this.url);
    }

    public boolean isFirstTime() {
        return this.firstTimeDownload;
    }


    String formatPair(String key, String value) {
        return key + ":" + (value != null ? value : "");
    }

    public String toString() {
        String ret = formatPair("Url", this.url) + "," + formatPair("FileName", this.fileName);
        String filePath = this.file != null ? this.file.getAbsolutePath() : "";
        String ret2 = ret + "," + filePath;
        String ret3 = ret2 + ",bContinueDownload:" + this.continueDownload;
        String ret4 = ret3 + ",bFirstTimeDownload:" + this.firstTimeDownload;
        return ret4 + ",bCompleteDownload:" + this.completeDownload;
    }
}
