/*
 * Hands a CoroutineDispatcher to AppModule.provideVoiceStorage and returns the resulting
 * PaymentRepository once Preconditions.checkNotNull confirms it is not null.
 */
package app.di;

import app.loader.PaymentRepository;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapSettingsProvider implements Factory<PaymentRepository> {
  public static PaymentRepository provideMapSettings(AppModule instance, CoroutineDispatcher in2) {
    return Preconditions.checkNotNull(instance.provideVoiceStorage(in2));
  }
}
