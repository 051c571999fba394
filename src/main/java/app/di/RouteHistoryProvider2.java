package app.di;

import app.loader.ParkingPaymentManager;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class RouteHistoryProvider2 implements ProvidesFactory<ParkingPaymentManager> {
  public static ParkingPaymentManager provideRouteHistory(AppModule instance) {
    // No inputs; the module builds the value, then checkNotNull wraps it.
    return Preconditions.checkNotNull(instance.provideVoiceSettingSource());
  }
}
