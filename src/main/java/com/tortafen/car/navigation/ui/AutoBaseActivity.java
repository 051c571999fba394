/*
 * Base activity that wires Hilt injection by hand. A listener registered in the constructor calls
 * inject once the context becomes available. The component manager is created lazily and guarded
 * for concurrent access. onCreate prepares its saved-state handle holders and onDestroy clears
 * them. The default ViewModel factory is wrapped by Hilt's activity factory. inject casts this
 * instance to AutoMainActivity, so the concrete activity must be one.
 */
package com.tortafen.car.navigation.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import navigation.autoscreen.ConnectorUtils;

import com.tortafen.ui.info.PoiInfoActivity;

public abstract class AutoBaseActivity extends PoiInfoActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * volatile so that a thread reading it outside the lock sees a fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Keeps {@link #inject()} from running more than once.
     */
    private boolean injected = false;

    AutoBaseActivity() {
        super();

        // Registered during construction so the listener exists before the context becomes
        // available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void ensureComponent() {
        componentManager().initSavedStateHandleHolders();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Lazily creates the component manager, guarded by {@link #componentLock}.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses can override this to supply a different manager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the holders are set up on top of the parent's creation.
        ensureComponent();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Called through componentManager(), so it creates the manager if none exists yet.
        componentManager().clearSavedStateHandleHolders();
    }

    protected void inject() {
        if (!injected) {
            // Set before the injection call, so a second context callback cannot inject twice.
            injected = true;
            ((ConnectorUtils) generatedComponent()).injectAutoMainActivity(
                    (AutoMainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
