package com.tortafen.ui.navi;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.navi.ui.RouteActivityComponent;
import com.tortafen.ui.info.BaseMapFragment;

/**
 * Sets up injection for RouteActivity. Injection runs once, when the context becomes available.
 */
public abstract class RouteHiltActivity extends BaseMapFragment implements pj.c_2 {

    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentLock;

    private boolean injected = false;

    /**
     * Registering here, before any lifecycle callback, ensures the listener fires during onCreate.
     */
    RouteHiltActivity() {
        this.componentLock = new Object();
        this.registerContextListener();
    }


    private void registerContextListener() {
        this.addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.injectOnCreate();
    }

    private void injectOnCreate() {
        this.getComponentManager().c();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectActivity() {
        // Guards against a second injection on the same instance.
        if (!this.injected) {
            // The cast below requires this instance to be a RouteActivity.
            this.injected = true;
            ((RouteActivityComponent) this.z()).inject((RouteActivity) pj.e_2.a(this));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getComponentManager().a();
    }

    /**
     * The volatile field and the lock together guarantee a single manager instance under
     * concurrent first access.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    @Override
    public final Object z() {
        return this.getComponentManager().z();
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }
}
