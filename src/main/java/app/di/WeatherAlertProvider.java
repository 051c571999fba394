package app.di;

import android.content.Context;
import app.maps.SessionFactory;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class WeatherAlertProvider implements Factory {
    /**
     * Casts the Preconditions.d result of provideSessionFactory(context) to SessionFactory.
     */
    public static SessionFactory provide(AppModule module, Context context) {
        return (SessionFactory) Preconditions.checkNotNullFromProvides(module.provideSessionFactory(context));
    }
}
