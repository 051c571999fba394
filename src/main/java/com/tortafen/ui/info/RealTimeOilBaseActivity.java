package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.place.RealTimeOilInjector;

import com.tortafen.ui.ComposeActivity;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Base for the real-time oil screen. The subclass is injected once, when a context becomes
 * available.
 */
public abstract class RealTimeOilBaseActivity extends ComposeActivity implements pj.c_2 {
    private volatile a_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The listener is added in the constructor so that it is registered before the context exists.
     */
    RealTimeOilBaseActivity() {
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                // Do injection once a context is available
                injectActivity();
            }
        });
    }

    private void inject() {
        getComponentManager().c();
    }

    /**
     * Lazy creation uses a volatile field and a lock. The second null check stops two threads from
     * each creating a manager.
     */
    public final a_2 getComponentManager() {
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
     * Overridable. It runs at most once per instance, inside the lock.
     */
    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the manager was never requested before, this call builds it first.
        getComponentManager().a();
    }

    // Inject fields into the subclass instance, only once
    protected void injectActivity() {
        // Setting the flag before the call means later calls are no-ops, even if this injection
        // throws.
        if (!injected) {
            injected = true;

            ((RealTimeOilInjector) z())
                    .injectRealTimeOil((UIInfoRealTimeOilActivity) pj.e_2.a(this));

        }
    }

    /**
     * This is final so the returned object always comes from the shared manager.
     */
    @Override
    public final Object z() {
        return getComponentManager().z();
    }

}
