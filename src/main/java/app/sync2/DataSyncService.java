package app.sync2;

import android.content.Context;
import app.vehicle.model.VehicleEntity;
import rk.e_2;

/**
 * Each method takes an e_2 last and returns Object, so this interface fixes no result type for
 * callers.
 */
public interface DataSyncService {

    Object syncAccounts(Context context,
                        e_2 continuation);
    Object syncSettings(Context context,
                        e_2 continuation);

    Object syncRecordsForward(Context context,
                              VehicleEntity vehicle,
                              e_2 continuation);
    Object syncRecords(Context context,
                       VehicleEntity vehicle,
                       e_2 continuation);

    Object syncBatch(Context context,
                     VehicleEntity vehicle,
                     e_2 continuation);

    Object syncByKey(Context context,
                     String key,
                     e_2 continuation);
}
