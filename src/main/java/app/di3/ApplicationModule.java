package app.di3;

import android.app.Application;

import qj.d_2;

public abstract class ApplicationModule implements d_2 {

    /**
     * Static, so the application is provided without any module instance.
     */
    public static Application provideApplication(ContextHolder holder) {
        return (Application) qj.c_2.d(holder.getApplication());
    }

}
