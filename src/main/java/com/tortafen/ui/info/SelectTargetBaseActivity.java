/*
 * Injects a BaseContainerActivity subclass once, as soon as a context is available, through a
 * listener registered in the constructor. Here the generated component is used as a
 * SelectTargetListener, and this activity is passed to its onTargetSelected.
 */
package com.tortafen.ui.info;

import android.content.Context;

import app.place.SelectTargetListener;

public abstract class SelectTargetBaseActivity extends BaseContainerActivity {
    /**
     * Set before the call, so onTargetSelected is invoked at most once per instance.
     */
    private boolean injected3 = false;

    SelectTargetBaseActivity() {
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
     * Both casts are unchecked. A ClassCastException follows unless the instance is a
     * GeneratedComponentManagerHolder whose component is a SelectTargetListener, and the instance
     * is a UiSelectTarget.
     */
    @Override
    protected void injectActivity() {
        if (!injected3) {
            injected3 = true;

            ((SelectTargetListener) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .onTargetSelected((UiSelectTarget) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

        }
    }
}
