/*
 * Acts as a lifecycle observer, a surface callback and an ActionGate at once. Each ActionGate
 * method forwards to one DefaultActionGate owned by this object. No SurfaceCallback method is
 * overridden here, so the interface defaults apply.
 */
package com.tortafen.car.navigation.car.screen.render;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.car.app.SurfaceCallback;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.navigation.auto.ActionGate;
import app.navigation.auto.DefaultActionGate;

/**
 * Forwards the {@link ActionGate} calls to a delegate.
 */
public final class RoutePreviewSurfaceRenderer implements DefaultLifecycleObserver, SurfaceCallback, ActionGate {

    /**
     * Every ActionGate call goes through this delegate.
     */
    private DefaultActionGate delegate = new DefaultActionGate();

    @Override
    public boolean isEnabled() {
        // Reports the delegate's state, which only changes through setFlag on this object or on
        // the delegate.
        return delegate.isEnabled();
    }

    @Override
    public Function0<Unit> getCallback() {
        // Returns the delegate's callback, so whatever setCallback passed through this object is
        // what callers see here.
        return delegate.getCallback();
    }

    /**
     * This and the other lifecycle overrides only call the DefaultLifecycleObserver defaults and add no behavior.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override public void setFlag(boolean isEnabled) {
        // Writes straight to the delegate and keeps no copy, so isEnabled always agrees with the
        // last call.
        delegate.setFlag(isEnabled);
    }

    @Override public void setCallback(Function0<Unit> callback) {
        // Stored only in the delegate, which keeps getCallback consistent with this setter.
        delegate.setCallback(callback);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }
}
