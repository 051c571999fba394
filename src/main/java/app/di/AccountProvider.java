package app.di;

import app.search.ListLoader;
import qj.c_2;
import qj.d_2;

public abstract class AccountProvider implements d_2 {
    /**
     * Returns provideListLoader() through c_2.d, cast to ListLoader.
     */
    public static ListLoader provide(AppModule module) {
        return (ListLoader) c_2.d(module.provideListLoader());
    }
}
