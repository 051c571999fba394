/*
 * Builds a TtsBufferProvider from a TtsSoundEngine via AppModule.provideTtsBufferProvider, and
 * throws NullPointerException if no provider is returned.
 */
package app.di;

import app.voice.prompt.TtsBufferProvider;
import com.tortafen.navi.TtsSoundEngine;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TtsSoundProvider implements Factory<TtsBufferProvider> {
  public static TtsBufferProvider provideTtsSound(AppModule instance, TtsSoundEngine in2) {
    return Preconditions.checkNotNull(instance.provideTtsBufferProvider(in2));
  }
}
