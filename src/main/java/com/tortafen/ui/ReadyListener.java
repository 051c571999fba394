/*
 * Single-method callback, with no arguments, that signals readiness.
 */
package com.tortafen.ui;

public interface ReadyListener {
    void onReady();
}
