package app.di;

import app.loader.AppDataLoader;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SpeedLimitProvider2 implements Factory<AppDataLoader> {
  public static AppDataLoader provideSpeedLimit(AppModule instance, CoroutineDispatcher in2) {
    // Only the IO dispatcher is forwarded; provideAppDataLoader supplies the AppDataLoader.
    return Preconditions.checkNotNull(instance.provideAppDataLoader(in2));
  }
}
