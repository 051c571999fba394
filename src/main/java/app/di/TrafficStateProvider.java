package app.di;

import app.trip.planner.SmartNavigation;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class TrafficStateProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideTripSyncCoordinator(dispatcher) to SmartNavigation.
     */
    public static SmartNavigation provide(AppModule module, e0_2 dispatcher) {
        return (SmartNavigation) c_2.d(module.provideTripSyncCoordinator(dispatcher));
    }
}
