package app.sync2;

import android.content.Context;
import app.navi.route.VehicleData;
import app.navi.route.VehicleType;
import com.tortafen.carinfo.OwnerVehicle;

import java.util.List;

/**
 * Contract for owner vehicles: refresh them with a Context, list them as a raw List, convert one
 * to VehicleData, and look one up by car number or uid.
 */
public interface OwnerVehicleRepository {
    VehicleData buildVehicleInfo(OwnerVehicle ov);
    void refreshVehicles(Context context);
    List getVehicles();
    VehicleType findVehicle(Context context, String carNumber);
    String getVehicleName(int uid);

}
