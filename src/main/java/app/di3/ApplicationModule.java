/*
 * Supplies the Application from a ContextHolder to Dagger, throwing rather than injecting null.
 */
package app.di3;

import android.app.Application;

import dagger.internal.Factory;

public abstract class ApplicationModule implements Factory {

    public static Application provideApplication(ContextHolder holder) {
        return (Application) dagger.internal.Preconditions.checkNotNullFromProvides(holder.getApplication());
    }

}
