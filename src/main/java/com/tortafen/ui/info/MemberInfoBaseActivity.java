/*
 * Gives a ListenerActivity subclass its own lazily built Hilt ActivityComponentManager and
 * one-time field injection. The constructor registers a context-available listener that calls
 * injectActivity, which gets the component from componentManager and injects the
 * UIMemberInfoActivity. After super.onCreate, the saved-state handle holders are initialised, and
 * they are cleared after super.onDestroy. The default ViewModel factory is wrapped so Hilt can
 * supply ViewModels. All of these go through the single manager, which is created once and then
 * reused.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.place.MemberInfoInjector;

import com.tortafen.ui.ListenerActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class MemberInfoBaseActivity extends ListenerActivity
        implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Volatile so that the unlocked read in componentManager sees a fully built manager published
     * by another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    MemberInfoBaseActivity() {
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
     * Double-checked locking. The unlocked null test skips the lock once the manager exists, and
     * the second test inside the lock stops two racing threads from each creating a manager.
     */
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

    /**
     * Overridable factory hook. componentManager calls it at most once per instance, because of
     * the locked null check.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the parent's default factory to Hilt's activity factory, which is then used for
        // ViewModels requested without an explicit factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedStateHandleHolders();
    }

    // Inject fields into the subclass instance, only once
    protected void injectActivity() {
        if (!injected) {
            injected = true;

            ((MemberInfoInjector) generatedComponent())
                    .injectMemberInfo((UIMemberInfoActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

}
