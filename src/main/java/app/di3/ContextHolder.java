/*
 * Wraps one Context and returns it either as given or as the Application that Hilt's Contexts
 * helper resolves from it.
 */
package app.di3;

import android.app.Application;
import android.content.Context;

public final class ContextHolder {

    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    Application getApplication() {
        return dagger.hilt.android.internal.Contexts.getApplication(this.context);
    }

    Context getContext() {
        return context;
    }
}
