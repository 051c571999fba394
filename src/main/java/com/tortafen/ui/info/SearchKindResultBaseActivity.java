/*
 * Adds Hilt component management and one-time field injection to a BaseMapFragment subclass,
 * visible only inside this package. The constructor registers a context-available listener that
 * injects the instance as a UIInfoSearchKindResult. onCreate initialises saved-state handle
 * holders after the parent's onCreate, and onDestroy clears them after the parent's onDestroy. The
 * default ViewModel factory is wrapped by Hilt. All component access shares one manager that is
 * created on demand.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.place.SearchKindResultInjector;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class SearchKindResultBaseActivity extends BaseMapFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Built on demand by componentManager and then never replaced. Volatile for the unlocked
     * double-checked read.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Guards injectActivity, so the generated injector's injectSearchKindResult runs at most once
     * per instance.
     */
    private boolean injected = false;

    SearchKindResultBaseActivity() {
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
     * The first caller creates the manager while holding componentLock. The inner null check stops
     * a concurrent caller that was waiting on the lock from creating another one.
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
        // The parent's onCreate completes before the saved-state handle holders are initialised.
        super.onCreate(savedInstanceState);
        inject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This creates a manager if none exists yet, then calls clearSavedStateHandleHolders() on it.
        componentManager().clearSavedStateHandleHolders();
    }

    // Inject fields into the subclass instance, only once
    protected void injectActivity() {
        if (!injected) {
            injected = true;

            ((SearchKindResultInjector) generatedComponent())
                    .injectSearchKindResult((UIInfoSearchKindResult) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

}
