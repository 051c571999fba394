package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.place.SearchKindResultInjector;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Map-based base for the kind-search result screen. The subclass is injected at most once.
 */
abstract class SearchKindResultBaseActivity extends BaseMapFragment implements pj.c_2 {

    private volatile a_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The listener is registered at construction, so it already exists when the context becomes
     * available.
     */
    SearchKindResultBaseActivity() {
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

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The double null check around componentLock, with a volatile field, creates exactly one
     * manager.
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
     * Subclasses may supply their own manager. It is called at most once, under the lock.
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
    protected void onDestroy() {
        super.onDestroy();
        // This creates a manager if none exists yet, then calls a() on it.
        getComponentManager().a();
    }

    // Inject fields into the subclass instance, only once
    protected void injectActivity() {
        // The flag is set ahead of injection. Repeat or retried calls after a failure then do
        // nothing.
        if (!injected) {
            injected = true;

            ((SearchKindResultInjector) z())
                    .injectSearchKindResult((UIInfoSearchKindResult) pj.e_2.a(this));

        }
    }

    /**
     * This is final, so it always delegates to the one shared manager.
     */
    @Override
    public final Object z() {
        return getComponentManager().z();
    }

}
