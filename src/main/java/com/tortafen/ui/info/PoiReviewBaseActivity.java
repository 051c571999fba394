package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.place.PoiReviewInjector;

import com.tortafen.ui.ComposeActivity;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Base for the POI review screen. The subclass is injected once, from the context-available
 * listener.
 */
public abstract class PoiReviewBaseActivity extends ComposeActivity implements pj.c_2 {
    private volatile a_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The listener is registered during construction so that it exists before the context arrives.
     */
    PoiReviewBaseActivity() {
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
     * The volatile field is checked, then rechecked under componentLock. This guarantees one
     * manager per activity, even across threads.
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
     * An override point called at most once, while holding componentLock.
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
        // This runs after super.onDestroy. It would create a manager if none had been made yet.
        getComponentManager().a();
    }

    // Inject fields into the subclass instance, only once
    protected void injectActivity() {
        // The flag is set first, so repeat calls are ignored and a failed injection is not
        // attempted again.
        if (!injected) {
            injected = true;

            ((PoiReviewInjector) z())
                    .injectPoiReview((UIInfoPoiReviewActivity) pj.e_2.a(this));

        }
    }

    /**
     * This is final so subclasses cannot return a different object.
     */
    @Override
    public final Object z() {
        return getComponentManager().z();
    }

}
