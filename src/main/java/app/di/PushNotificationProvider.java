package app.di;

import app.sdk.OilPriceDataSource;
import app.sync3.OilPriceManager;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PushNotificationProvider implements Factory<OilPriceDataSource> {
  public static OilPriceDataSource providePushNotification(AppModule instance, OilPriceManager in2,
      CoroutineDispatcher in3) {
    // OilPriceManager then CoroutineDispatcher are forwarded to provideGroupRemoteSource; the OilPriceDataSource
    // result is null-checked.
    return Preconditions.checkNotNull(instance.provideGroupRemoteSource(in2, in3));
  }
}
