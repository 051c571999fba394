package app.data;

import android.app.Application;

import com.tortafen.carinfo.OwnerVehicle;

import coroutines.Continuation;

/**
 * Methods that take a Continuation return Object and deliver their result through that
 * continuation. Call them from coroutine code, not as plain getters.
 */
public interface OwnerVehicleService {
    void updateStatus(Application application, boolean enabled, float x, float y, float z);

    Object loadVehicles(Application application, Continuation continuation);

    Object clearVehicles(Application application, Continuation continuation);

    Object updateVehicle(Application application, OwnerVehicle ownerVehicle, String name, Continuation continuation);

    Object queryVehicle(Application application, String name, Continuation continuation);

    Object saveVehicle(Application application, OwnerVehicle ownerVehicle, Continuation continuation);
}
