/*
 * Supplies a PoiInfoActivity subclass with a Hilt component manager and injects the UIInfoPOIInfo
 * instance once. Injection runs from a listener registered in the constructor, which fires when a
 * context becomes available. onCreate sets up saved-state handle holders after the parent's
 * onCreate, and onDestroy clears them after the parent's onDestroy. generatedComponent, injection
 * and both lifecycle hooks all use the one lazily created manager.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.place.PoiInfoInjector;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class PoiInfoBaseActivity extends PoiInfoActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Null until componentManager first runs. Volatile so other threads see the reference only
     * once it is fully built.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    PoiInfoBaseActivity() {
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Do injection once a context is available
                injectActivity();
            }
        });
    }

    private void inject() {
        componentManager().initSavedStateHandleHolders();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the single manager for this activity, creating it under componentLock on first use.
     * The repeat null check inside the lock prevents a second manager when two callers race.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedStateHandleHolders();
    }

    // Inject fields into the subclass instance, only once
    protected void injectActivity() {
        if (!injected) {
            // The flag is set before the inject call, so a later call will not retry even if
            // injection throws.
            injected = true;

            ((PoiInfoInjector) generatedComponent())
                    .injectPoiInfo((UIInfoPOIInfo) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

}
