package com.tortafen.ui.login;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import components.ComponentHolder2;
import components.ContextUnwrapper;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import validation.LoginMainListener;
import viewmodels.ViewModelFactoryProvider;

public abstract class HiltLoginActivity extends RegisterPhoneBaseActivity implements ComponentHolder2 {
    /**
     * The component manager which provides the components for this activity.
     */
    private volatile ActivityComponentManager componentManager;

    /** Lock guarding the lazy creation of the component manager. **/
    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltLoginActivity () {
        super();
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
        getComponentManager().initSavedStateHandleHolders();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager getComponentManager() {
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
        if (!injected) {
            injected = true;
            ((LoginMainListener) generatedComponent()).onLoginReady((UILoginMain) ContextUnwrapper.unwrap(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getComponentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
