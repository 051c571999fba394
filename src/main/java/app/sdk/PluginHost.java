package app.sdk;

import android.app.Application;
import android.content.Context;

import app.fuel.FuelPriceParser;
import app.fuel.OilPriceData;

import coroutines.Continuation;

public interface PluginHost {
    void initialize(Application application, FuelPriceParser fuelPriceParser);

    /**
     * Continuation-style call: the result comes back as Object, not as a typed session.
     */
    Object createSession(Context context, Continuation continuation);

    OilPriceData getSettings();
}
