package app.di;

import app.loader.AppDataLoader;
import dispatch.IoDispatcher;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class SpeedLimitProvider2 implements ProvidesFactory<AppDataLoader> {
  public static AppDataLoader provideSpeedLimit(AppModule instance, IoDispatcher in2) {
    // Only the IO dispatcher is forwarded; provideVoiceRepository supplies the AppDataLoader.
    return Preconditions.checkNotNull(instance.provideVoiceRepository(in2));
  }
}
