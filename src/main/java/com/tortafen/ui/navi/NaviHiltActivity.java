/*
 * Hilt injection base for the map screen. It lazily builds one ActivityComponentManager, injects
 * exactly once when the context becomes available, and ties Hilt's saved-state handle holders to
 * onCreate and onDestroy. The context listener is registered in the constructor, so it fires
 * during super.onCreate, before subclass setup runs. The default ViewModel factory is wrapped so
 * Hilt-provided view models can be created.
 */
package com.tortafen.ui.navi;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.navi.ui.NaviActivityComponent;
import com.tortafen.ui.info.PoiInfoActivity;

public abstract class NaviHiltActivity extends PoiInfoActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Written once under componentLock and read without the lock, which is why it is volatile for
     * the double-checked creation in componentManager().
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock;
    /**
     * Guards injectActivity so a second context-available callback does not inject again.
     */
    private boolean injected = false;

    /**
     * The constructor is package-private, so subclasses must live in this package. Registering
     * here guarantees the listener exists before onCreate.
     */
    NaviHiltActivity() {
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

    private void injectOnCreate() {
        this.componentManager().initSavedStateHandleHolders();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory delegates to the superclass factory for view models it does not
        // handle.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking: the unsynchronized check skips the lock once the manager exists,
        // and the second check stops two threads from both creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point injection has already happened through the
        // context-available listener.
        this.injectOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the holders set up in onCreate, after the superclass has finished its own
        // teardown.
        this.componentManager().clearSavedStateHandleHolders();
    }

    /**
     * The unchecked cast only succeeds when the runtime object is a MapViewActivity; any other
     * subclass would fail with ClassCastException here.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((NaviActivityComponent) this.generatedComponent()).inject((com.tortafen.ui.navi.MapViewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

}
