/*
 * Builds the WorkManager Configuration by handing an AppWorkerFactory to
 * AppModule.provideWorkConfiguration, and throws NullPointerException if that method returns null.
 */
package app.di;

import androidx.work.Configuration;
import app.worker.AppWorkerFactory;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class WorkConfigurationProvider implements Factory<Configuration> {
  public static Configuration provideWorkConfiguration(AppModule instance,
      AppWorkerFactory in2) {
    return Preconditions.checkNotNull(instance.provideWorkConfiguration(in2));
  }
}
