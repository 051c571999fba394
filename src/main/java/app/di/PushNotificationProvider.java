package app.di;

import app.sdk.PluginHost;
import app.sync3.AssetManager2;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PushNotificationProvider implements Factory<PluginHost> {
  public static PluginHost providePushNotification(AppModule instance, AssetManager2 in2,
      CoroutineDispatcher in3) {
    // AssetManager2 then CoroutineDispatcher are forwarded to provideGroupRemoteSource; the PluginHost
    // result is null-checked.
    return Preconditions.checkNotNull(instance.provideGroupRemoteSource(in2, in3));
  }
}
