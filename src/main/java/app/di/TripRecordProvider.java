package app.di;

import app.plan.detail.TripRepository;
import com.tortafen.core.database.trip.TripDatabase;
import qj.c_2;
import qj.d_2;

public abstract class TripRecordProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideTripRepository(database) to TripRepository.
     */
    public static TripRepository provide(AppModule module, TripDatabase database) {
        return (TripRepository) c_2.d(module.provideTripRepository(database));
    }
}
