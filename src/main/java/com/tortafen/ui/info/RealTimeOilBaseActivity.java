/*
 * Attaches a lazily created Hilt component manager to a ComposeActivity subclass and injects it,
 * as a UIInfoRealTimeOilActivity, exactly once. Injection is triggered by a context-available
 * listener added in the constructor. Saved-state handle holders are initialised after
 * super.onCreate and cleared after super.onDestroy. generatedComponent, injectActivity and the
 * lifecycle hooks all depend on the same manager instance returned by componentManager.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.place.RealTimeOilInjector;

import com.tortafen.ui.ComposeActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class RealTimeOilBaseActivity extends ComposeActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Lazily assigned. Volatile so the unlocked null check in componentManager is reliable across
     * threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    RealTimeOilBaseActivity() {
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

    /**
     * Creates the manager on first use inside componentLock, rechecking for null there so two
     * simultaneous first callers end up sharing one instance.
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

    /**
     * inject runs only after super.onCreate returns, so the holders are set up once the parent's
     * creation steps have finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The holders are cleared after super.onDestroy, so the parent's teardown still runs with them
     * in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedStateHandleHolders();
    }

    // Inject fields into the subclass instance, only once
    protected void injectActivity() {
        if (!injected) {
            injected = true;

            ((RealTimeOilInjector) generatedComponent())
                    .injectRealTimeOil((UIInfoRealTimeOilActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

}
