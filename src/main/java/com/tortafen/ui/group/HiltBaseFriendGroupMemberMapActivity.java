/*
 * Performs dependency injection for this activity a single time. A listener registered by the
 * constructor reacts to the context becoming available and passes the concrete
 * UiFriendGroupMemberMapActivity to the component. The component is supplied by a lazily created
 * manager that all accessors share. onCreate prepares the manager's saved-state handle holders,
 * and onDestroy clears them once super.onDestroy returns.
 */
package com.tortafen.ui.group;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.tortafen.ui.info.PoiInfoActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.group.GroupMemberMapCallback;

public abstract class HiltBaseFriendGroupMemberMapActivity extends PoiInfoActivity2 implements GeneratedComponentManager<Object> {

    /**
     * Volatile, so readers outside the lock never see a partly constructed manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Assigned before the injection call, so injection is attempted at most once even if it
     * throws.
     */
    private boolean injected = false;

    /**
     * Package-private; the listener is added before any context exists, so it cannot miss the
     * dispatch.
     */
    HiltBaseFriendGroupMemberMapActivity() {
        registerInjector();
    }

    private void registerInjector() {
        // Inject as soon as a context becomes available
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    private void inject() {
        final ActivityComponentManager manager = this.getComponentManager();

        manager.initSavedStateHandleHolders();
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: only the first caller to find the field null runs
     * createComponentManager, under componentLock.
     */
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) this.componentManager = this.createComponentManager();
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * A ClassCastException results unless the component implements GroupMemberMapCallback and this
     * object is a UiFriendGroupMemberMapActivity.
     */
    protected void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((GroupMemberMapCallback) this.generatedComponent())
                    .injectUiFriendGroupMemberMapActivity((UiFriendGroupMemberMapActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The activity factory wraps the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows super.onCreate, inside which androidx normally dispatches the context listener,
        // so injection usually comes first.
        inject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no manager exists yet, this call creates one just to reach clearSavedStateHandleHolders().
        getComponentManager().clearSavedStateHandleHolders();
    }
}
