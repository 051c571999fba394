/*
 * Base activity that wires Hilt member injection into a Compose screen that shows fuzzy search
 * results. The constructor registers a context-available listener, and that listener triggers
 * injectActivity. injectActivity injects once, through the component cast to
 * FuzzySearchResultInjector, with the running instance treated as a FuzzySearchResultActivity. A
 * single lazily created ActivityComponentManager backs injection, generatedComponent and the
 * saved-state holder setup in onCreate and its teardown in onDestroy.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import com.tortafen.ui.ComposeActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import app.place.FuzzySearchResultInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FuzzySearchInjectActivity extends ComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile field paired with componentLock; the double check lets the fast path read it
     * without synchronizing.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Run-once flag for injectActivity; it is set before injecting so that repeated callbacks do
     * nothing.
     */
    private boolean injected = false;

    FuzzySearchInjectActivity() {
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void initComponent() {
        componentManager().initSavedStateHandleHolders();
    }

    /**
     * The first call creates the manager inside synchronized(componentLock), and the second null
     * check stops a racing thread from creating another one.
     */
    public final ActivityComponentManager componentManager() {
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
     * Hook for a different manager; componentManager calls it at most once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless the component implements FuzzySearchResultInjector
            // and this activity is a FuzzySearchResultActivity.
            FuzzySearchResultInjector injector = (FuzzySearchResultInjector) generatedComponent();
            injector.injectFuzzySearchResult((FuzzySearchResultActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory from super becomes the delegate that DefaultViewModelFactories falls
        // back on.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the saved-state handle holders that initComponent set up in onCreate.
        componentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
