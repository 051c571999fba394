package app.di;

import app.loader.PaymentRepository;
import dispatch.IoDispatcher;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class MapSettingsProvider implements ProvidesFactory<PaymentRepository> {
  public static PaymentRepository provideMapSettings(AppModule instance, IoDispatcher in2) {
    // Only the IO dispatcher is needed; provideVoiceStorage builds the returned PaymentRepository.
    return Preconditions.checkNotNull(instance.provideVoiceStorage(in2));
  }
}
