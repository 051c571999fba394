/*
 * Supplies a ParkingPaymentManager from AppModule.provideVoiceSettingSource, which takes no input,
 * and rejects null with NullPointerException.
 */
package app.di;

import app.loader.ParkingPaymentManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteHistoryProvider2 implements Factory<ParkingPaymentManager> {
  public static ParkingPaymentManager provideRouteHistory(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideVoiceSettingSource());
  }
}
