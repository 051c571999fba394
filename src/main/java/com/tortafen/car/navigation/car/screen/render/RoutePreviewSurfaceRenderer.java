package com.tortafen.car.navigation.car.screen.render;

import app.listener2.Callback;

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
     * Every ActionGate call goes through this delegate, so it must be set before any of them runs
     * or they throw NullPointerException.
     */
    private DefaultActionGate delegate;

    @Override
    public boolean isFlag() {
        return delegate.isFlag();
    }

    @Override
    public Callback getCallback() {
        return delegate.getCallback();
    }

    /**
     * This and the other lifecycle overrides only call the DefaultLifecycleObserver defaults and add no behavior.
     */
    @Override
    public void d(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.d(owner);
    }

    @Override public void setFlag(boolean isEnabled) {
        delegate.setFlag(isEnabled);
    }

    @Override public void setCallback(Callback callback) {
        delegate.setCallback(callback);
    }

    @Override
    public void p(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.p(owner);
    }

    @Override
    public void r(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.r(owner);
    }

    @Override
    public void t(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.t(owner);
    }

    @Override
    public void v(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.v(owner);
    }

    @Override
    public void z(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.z(owner);
    }
}
