/*
 * Adds Hilt component management and one-time injection to a ComposeActivity subclass whose
 * runtime type must be UIInfoPoiReviewActivity. Construction registers a context-available
 * listener that performs the injection through generatedComponent. The lifecycle hooks set up
 * saved-state handle holders after creation and clear them after destruction. The component
 * manager is shared lazily created state; every method that needs the component reaches it through
 * componentManager.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.place.PoiReviewInjector;

import com.tortafen.ui.ComposeActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class PoiReviewBaseActivity extends ComposeActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Written once under componentLock and read without it. Volatile makes that unlocked read see
     * a fully published manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    PoiReviewBaseActivity() {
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
     * Wraps the parent's default factory with Hilt's activity factory, so ViewModels requested
     * without an explicit factory can be built by Hilt.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * On first call, builds the manager through createComponentManager while holding the lock. The
     * second null check keeps concurrent first calls from producing two managers; after that, the
     * lock is never taken.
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
            // Because the flag flips before injecting, the listener and any other caller together
            // cause at most one injectPoiReview call per instance.
            injected = true;

            ((PoiReviewInjector) generatedComponent())
                    .injectPoiReview((UIInfoPoiReviewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

}
