/*
 * Hilt base activity that builds one ActivityComponentManager on demand and uses its generated
 * component to inject dependencies into the VrVoiceMainActivity subclass. Injection runs from a
 * context-available listener registered in the constructor, before onCreate. onCreate then
 * initializes the saved-state handle holders and onDestroy clears them. ViewModels are created
 * through Hilt's activity factory, which wraps the default one.
 */
package com.tortafen.vr.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.tortafen.ui.info.PoiInfoActivity2;

import injection.VrVoiceMainActivityInjector;

public abstract class VrBaseActivity extends PoiInfoActivity2 implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Volatile so that the double-checked creation in componentManager publishes a fully built
     * manager to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object lock = new Object();
    /**
     * Guards injectActivity so that a second context-available callback does not inject twice.
     */
    private boolean injected = false;

    VrBaseActivity(){
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void inject() {
        componentManager().initSavedStateHandleHolders();
    }

    /**
     * Creates the manager at most once. The unlocked null check skips locking after setup, and the
     * check under the lock stops two threads from both creating it.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock){
                if (componentManager == null){
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    // Injects the dependencies only once, on the first available context
    protected void injectActivity(){
        if(!injected){
            injected = true;
            ((VrVoiceMainActivityInjector) generatedComponent()).injectVrVoiceMainActivity((VrVoiceMainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
