/*
 * Obtains a VoiceRepository from AppModule.provideTtsSettingsRepository, forwarding a Context, an
 * Engine and a TtsSettingsDataSource in parameter order. It throws NullPointerException when the
 * module returns null.
 */
package app.di;

import android.content.Context;

import app.mapdisplay.TtsSettingsDataSource;
import app.voice.tts.VoiceRepository;
import com.tortafen.engine.Engine;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SpeechOutputProvider implements Factory<VoiceRepository> {
  public static VoiceRepository provideSpeechOutput(AppModule instance, Context in2, Engine in3,
      TtsSettingsDataSource in4) {
    return Preconditions.checkNotNull(instance.provideTtsSettingsRepository(in2, in3, in4));
  }
}
