package com.tortafen.ui.navi;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.navi.ui.NaviActivityComponent;
import com.tortafen.ui.info.PoiInfoActivity;

/**
 * Sets up injection for MapViewActivity. Injection runs once, from the context-available listener.
 */
public abstract class NaviHiltActivity extends PoiInfoActivity implements pj.c_2 {

    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentLock;
    private boolean injected = false;

    /**
     * The listener is registered in the constructor so it is in place before onCreate makes the
     * context available.
     */
    NaviHiltActivity() {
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

    private void injectOnCreate() {
        this.getComponentManager().c();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking. The volatile field plus the lock ensure only one manager is created,
     * even if threads race.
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

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.injectOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getComponentManager().a();
    }

    protected void injectActivity() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated call cannot inject twice. The cast
            // below requires this instance to be a MapViewActivity.
            this.injected = true;
            ((NaviActivityComponent) this.z()).inject((com.tortafen.ui.navi.MapViewActivity) pj.e_2.a(this));
        }

    }

    @Override
    public final Object z() {
        return this.getComponentManager().z();
    }

}
