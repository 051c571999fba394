/*
 * Gives a BaseContainerActivity subclass one-time Hilt field injection. The constructor registers
 * a listener that calls injectActivity as soon as a context is available, so fields are filled
 * before the subclass uses them.
 */
package com.tortafen.ui.info;

import android.content.Context;

import app.place.AutoSearchInfoInjector;

public abstract class AutoSearchInfoBaseActivity extends BaseContainerActivity {
    /**
     * Set before the inject call, so any later call to injectActivity returns without injecting
     * again.
     */
    private boolean injected2 = false;

    AutoSearchInfoBaseActivity() {
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Do injection once a context is available
                injectActivity();
            }
        });
    }

    /**
     * Both casts are unchecked. The runtime object must be a GeneratedComponentManagerHolder whose
     * component is an AutoSearchInfoInjector, and it must itself be a
     * UiAutoSearchInfoMainActivity, or a ClassCastException is thrown.
     */
    @Override
    protected void injectActivity() {
        if (!injected2) {
            injected2 = true;

            ((AutoSearchInfoInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectAutoSearchInfo((UiAutoSearchInfoMainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

        }
    }
}
