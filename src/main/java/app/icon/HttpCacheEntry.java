package app.icon;

import java.net.HttpURLConnection;

/**
 * Represents a cached HTTP response entry.
 */
public class HttpCacheEntry {
    /**
     * The URL corresponding to this response.
     */
    public String url;

    /**
     * The HTTP response status code.
     */
    public int statusCode;

    /**
     * The last text searched with this entry, so the search can be run again.
     */
    public String mLastSearchText;

    /**
     * Time when this response was last validated in milliseconds.
     */
    private long lastChecked = -1L;

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Checks if the response has not been modified.
     *
     * @return {@code true} if the response has not been modified; {@code false} otherwise.
     */
    public boolean isNotModified() {
        // Only 304 counts as not modified; every other code, including 0, reads as modified.
        return statusCode == HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /**
     * Marks the current time as the time when the response was last checked.
     */
    public void markChecked() {
        // Wall-clock time; until the first call lastChecked stays -1.
        lastChecked = currentTime();
    }

    /**
     * Sets whether the response has been modified or not.
     *
     * @param modified {@code true} if the response has been modified; {@code false} otherwise.
     */
    public void setModified(boolean modified) {
        // true stores 303, which isNotModified reports as false.
        statusCode = modified ? HttpURLConnection.HTTP_SEE_OTHER : HttpURLConnection.HTTP_NOT_MODIFIED;
    }
}
