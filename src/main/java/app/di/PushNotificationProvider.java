package app.di;

import app.sdk.PluginHost;
import app.sync3.AssetManager2;
import dispatch.IoDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PushNotificationProvider implements Factory<PluginHost> {
  public static PluginHost providePushNotification(AppModule instance, AssetManager2 in2,
      IoDispatcher in3) {
    // AssetManager2 then IoDispatcher are forwarded to provideGroupRemoteSource; the PluginHost
    // result is null-checked.
    return Preconditions.checkNotNull(instance.provideGroupRemoteSource(in2, in3));
  }
}
