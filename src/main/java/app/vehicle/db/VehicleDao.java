package app.vehicle.db;

import app.vehicle.model.VehicleEntity;

import kotlin.coroutines.Continuation;

/**
 * Data Access Object for vehicleTable.
 */
public interface VehicleDao {
    /**
     * Each method is a Kotlin suspend function seen from Java. It returns the result or the
     * suspension marker.
     */
    Object clearAll(Continuation continuation);

    Object findByCarId(String str, Continuation continuation);

    Object delete(VehicleEntity vehicleEntity, Continuation continuation);

    Object update(VehicleEntity vehicleEntity, Continuation continuation);

    Object updateAll(VehicleEntity[] vehicleEntityArr, Continuation continuation);

    Object getAll(Continuation<? super java.util.List<VehicleEntity>> continuation);
}
