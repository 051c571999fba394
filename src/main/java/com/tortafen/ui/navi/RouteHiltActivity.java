/*
 * Hilt injection base for the route screen, with the same structure as the map screen's base but
 * using RouteActivityComponent. A single ActivityComponentManager is created lazily and shared by
 * generatedComponent, onCreate and onDestroy. Injection runs once from a context-available
 * listener registered in the constructor, so it happens inside super.onCreate. The saved-state
 * handle holders are initialised after creation and cleared after destruction.
 */
package com.tortafen.ui.navi;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.navi.ui.RouteActivityComponent;
import com.tortafen.ui.info.BaseMapFragment;

public abstract class RouteHiltActivity extends BaseMapFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * volatile because componentManager() reads it without holding componentLock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock;

    /**
     * Set on first injection so later context callbacks skip injecting again.
     */
    private boolean injected = false;

    /**
     * The package-private constructor limits subclasses to this package. The listener is attached
     * before any lifecycle callback can fire.
     */
    RouteHiltActivity() {
        this.componentLock = new Object();
        this.registerContextListener();
    }


    private void registerContextListener() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By this point super.onCreate has already triggered injection through the context
        // listener.
        this.injectOnCreate();
    }

    private void injectOnCreate() {
        this.componentManager().initSavedStateHandleHolders();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The cast assumes the runtime class is RouteActivity; any other subclass throws
     * ClassCastException when injection runs.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((RouteActivityComponent) this.generatedComponent()).inject((RouteActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and undoes what injectOnCreate set up.
        this.componentManager().clearSavedStateHandleHolders();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Lock-free fast path; inside the lock the check is repeated so only one manager is ever
        // built.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }
}
