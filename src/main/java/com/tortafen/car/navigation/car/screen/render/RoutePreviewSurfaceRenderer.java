package com.tortafen.car.navigation.car.screen.render;

import app.listener2.Callback;

import androidx.car.app.e1_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.x_2;

import app.navigation.auto.ActionGate;
import app.navigation.auto.DefaultActionGate;

/**
 * Forwards the {@link ActionGate} calls to a delegate.
 */
public final class RoutePreviewSurfaceRenderer implements h_2, e1_2, ActionGate {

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
     * This and the other lifecycle overrides only call the h_2 defaults and add no behavior.
     */
    @Override
    public void d(x_2 owner) {
        h_2.super.d(owner);
    }

    @Override public void setFlag(boolean isEnabled) {
        delegate.setFlag(isEnabled);
    }

    @Override public void setCallback(Callback callback) {
        delegate.setCallback(callback);
    }

    @Override
    public void p(x_2 owner) {
        h_2.super.p(owner);
    }

    @Override
    public void r(x_2 owner) {
        h_2.super.r(owner);
    }

    @Override
    public void t(x_2 owner) {
        h_2.super.t(owner);
    }

    @Override
    public void v(x_2 owner) {
        h_2.super.v(owner);
    }

    @Override
    public void z(x_2 owner) {
        h_2.super.z(owner);
    }
}
