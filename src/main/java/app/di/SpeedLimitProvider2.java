package app.di;

import app.loader.AppDataLoader;
import dispatch.IoDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SpeedLimitProvider2 implements Factory<AppDataLoader> {
  public static AppDataLoader provideSpeedLimit(AppModule instance, IoDispatcher in2) {
    // Only the IO dispatcher is forwarded; provideVoiceRepository supplies the AppDataLoader.
    return Preconditions.checkNotNull(instance.provideVoiceRepository(in2));
  }
}
