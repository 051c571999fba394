package app.di3;

import android.content.Context;

import qj.d_2;

public abstract class ContextModule implements d_2 {

    /**
     * Static; yields the holder's context without needing a module instance.
     */
    public static Context provideContext(ContextHolder holder) {
        return (Context) qj.c_2.d(holder.getContext());
    }

}
