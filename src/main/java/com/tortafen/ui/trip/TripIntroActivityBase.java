/*
 * Gives UiTripIntroActivity its dependencies by resolving a Hilt activity component and casting it
 * to TripIntroInjector. Construction registers a context-available callback that performs the
 * single injection. onCreate prepares the saved-state handle holders after super.onCreate, and
 * onDestroy releases them. Every step goes through getComponentManager, which creates one
 * ActivityComponentManager per instance and then returns that same object.
 */
package com.tortafen.ui.trip;

import app.trip.TripIntroInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.tortafen.ui.ComposeActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class TripIntroActivityBase extends ComposeActivity implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    TripIntroActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void injectOnCreate() {
        getComponentManager().initSavedStateHandleHolders();
    }

    /**
     * The first null check avoids taking the lock once the manager exists. Only the first call, or
     * calls racing it, enter the synchronized block.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable creation hook, reached at most once per instance through getComponentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            // Setting the flag first makes a nested call during injection a no-op. The cast to
            // UiTripIntroActivity fails at runtime for any other subclass.
            injected = true;
            ((TripIntroInjector) generatedComponent()).injectUiTripIntroActivity(
                    (UiTripIntroActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, which has already fired the context listeners, so the fields
        // are injected when the holders are set up.
        injectOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getComponentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final Object generatedComponent() {
        // Delegates to the manager so that every caller receives the same component.
        return getComponentManager().generatedComponent();
    }

}
