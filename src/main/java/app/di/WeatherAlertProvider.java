package app.di;

import android.content.Context;
import app.maps.SessionFactory;
import qj.c_2;
import qj.d_2;

public abstract class WeatherAlertProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideSessionFactory(context) to SessionFactory.
     */
    public static SessionFactory provide(AppModule module, Context context) {
        return (SessionFactory) c_2.d(module.provideSessionFactory(context));
    }
}
