package com.tortafen.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class BaseInjectedActivity extends NaviBaseActivity implements pj.c_2 {
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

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
        // Fires inside ComponentActivity.onCreate, so fields are injected before subclasses use
        // them in their own onCreate.
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    private void injectComponent() {
        getComponentManager().c();
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        // Double-checked locking; the volatile field publishes the instance safely, so only one
        // manager is ever created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void injectActivity() {
        // Flag makes injection run at most once per instance.
        if (!injected) {
            injected = true;
            ActivityInjector injector = (ActivityInjector) z();
            injector.inject((UIDeclareActivity) pj.e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        return nj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        injectComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getComponentManager().a();
    }

    @Override
    public final Object z() {
        return getComponentManager().z();
    }
}
