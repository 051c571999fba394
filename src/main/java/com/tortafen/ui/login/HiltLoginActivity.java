/*
 * Links this abstract login activity to a per-activity dependency component. A component manager
 * is created lazily under a lock. Injection runs once, when the context becomes available. The
 * manager's saved-state handle holders are set up in onCreate and cleared in onDestroy, and both
 * the view-model factory and generatedComponent go through that same manager.
 */
package com.tortafen.ui.login;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import validation.LoginMainListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltLoginActivity extends RegisterPhoneBaseActivity implements GeneratedComponentManagerHolder {
    /**
     * The component manager which provides the components for this activity.
     */
    private volatile ActivityComponentManager componentManager;

    /** Lock guarding the lazy creation of the component manager. **/
    private final Object componentLock = new Object();

    /**
     * Set before the injection call, so a second context-available callback does nothing.
     */
    private boolean injected = false;

    HiltLoginActivity () {
        super();
        // Registered from the constructor so the listener already exists when androidx dispatches
        // context availability during onCreate.
        registerListener();
    }

    private void registerListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    private void prepareComponentManager() {
        componentManager().initSavedStateHandleHolders();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager componentManager() {
        // Double-checked creation: the second null test inside the lock stops two threads that
        // both saw null from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectOnce() {
        // Hands this activity, cast to UILoginMain, to the component's onLoginReady at most once
        // per instance.
        if (!injected) {
            injected = true;
            ((LoginMainListener) generatedComponent()).onLoginReady((UILoginMain) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, mirroring the setup that prepareComponentManager does
        // after super.onCreate.
        componentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
