package com.tortafen.navi;

import android.content.Context;

/**
 * Background thread that uploads the cached TMC data files of one type.
 */
public class TmcCacheUploadThread extends Thread {

    Context context;
    TmcCacheFiles.TmcCacheType type;

    public TmcCacheUploadThread(Context context, TmcCacheFiles.TmcCacheType type) {
        setName("TmcCacheUploadThread");
        this.context = context;
        this.type = type;
    }

    /**
     * Locks on this thread object, so calls are serialized only on the same instance.
     */
    synchronized void uploadCache() {
        TmcCacheFiles.uploadCachedFiles(context, type);
    }

    @Override
    public void run() {
        // No Runnable is passed to the constructor, so this call does nothing.
        super.run();
        uploadCache();
    }
}
