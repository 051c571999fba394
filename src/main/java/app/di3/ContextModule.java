/*
 * Supplies the held Context to Dagger unchanged, throwing rather than injecting null.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Factory;

public abstract class ContextModule implements Factory {

    public static Context provideContext(ContextHolder holder) {
        return (Context) dagger.internal.Preconditions.checkNotNullFromProvides(holder.getContext());
    }

}
