/*
 * Callback contract for success, failure and progress with a file count.
 */
package com.tortafen.utility;

public interface TaskCallback {
    void onSuccess();
    void onFailure();
    void onProgress(long fileCount, int progress);
}
