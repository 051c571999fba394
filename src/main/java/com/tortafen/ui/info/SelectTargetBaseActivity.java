package com.tortafen.ui.info;

import android.content.Context;

import app.place.SelectTargetListener;

/**
 * Adds a once-only context listener that calls onTargetSelected with this activity.
 */
public abstract class SelectTargetBaseActivity extends BaseContainerActivity {
    /**
     * This flag limits the callback to one call per instance.
     */
    private boolean injected3 = false;

    SelectTargetBaseActivity() {
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                // Do injection once a context is available
                injectActivity();
            }
        });
    }

    /**
     * The parent's injectActivity is overridden and not called from here.
     */
    @Override
    protected void injectActivity() {
        if (!injected3) {
            injected3 = true;

            ((SelectTargetListener) ((pj.c_2) pj.e_2.a(this)).z())
                    .onTargetSelected((UiSelectTarget) pj.e_2.a(this));

        }
    }
}
