/*
 * Connects an activity to Hilt's activity component, creating the component manager lazily with
 * double-checked locking. The constructor registers a context-available listener that casts the
 * component to ActivityInjector and injects this activity once, as a UIDeclareActivity. The same
 * manager backs generatedComponent, onCreate and onDestroy, and the ViewModel factory wraps the
 * default one through it. Saved-state handle holders are set up after super.onCreate and cleared
 * after super.onDestroy.
 */
package com.tortafen.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class BaseInjectedActivity extends NaviBaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * volatile so that the unlocked null check in componentManager sees a fully built instance.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Package-private, so only classes in com.tortafen.ui can subclass this.
     */
    BaseInjectedActivity() {
        super();

        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void injectComponent() {
        componentManager().initSavedStateHandleHolders();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectActivity() {
        // The flag stops a second injection if the context becomes available again.
        if (!injected) {
            injected = true;
            ActivityInjector injector = (ActivityInjector) generatedComponent();
            // The concrete activity must be a UIDeclareActivity, or this cast throws
            // ClassCastException.
            injector.inject((UIDeclareActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        injectComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        componentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
