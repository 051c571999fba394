package app.di;

import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class TripContextProvider implements d_2 {
    /**
     * Takes the IoDispatcherProvider rather than AppModule and casts the c_2.d result to e0_2.
     */
    public static e0_2 provide(AppModule.IoDispatcherProvider provider) {
        return (e0_2) c_2.d(provider.provideIoDispatcher());
    }
}
