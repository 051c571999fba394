package com.tortafen.utility;

// Callback for the outcome of a sync operation.
public abstract class SyncListener
{
    public abstract void onStart();

    /**
     * Both callbacks are abstract, so every subclass must implement them.
     */
    public abstract void onError(String error);
}
