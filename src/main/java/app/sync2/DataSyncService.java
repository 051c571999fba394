package app.sync2;

import android.content.Context;
import app.vehicle.model.VehicleEntity;
import kotlin.coroutines.Continuation;

/**
 * Each method takes an Continuation last and returns Object, so this interface fixes no result type for
 * callers.
 */
public interface DataSyncService {

    Object syncAccounts(Context context,
                        Continuation continuation);
    Object syncSettings(Context context,
                        Continuation continuation);

    Object syncRecordsForward(Context context,
                              VehicleEntity vehicle,
                              Continuation continuation);
    Object syncRecords(Context context,
                       VehicleEntity vehicle,
                       Continuation continuation);

    Object syncBatch(Context context,
                     VehicleEntity vehicle,
                     Continuation continuation);

    Object syncByKey(Context context,
                     String key,
                     Continuation continuation);
}
