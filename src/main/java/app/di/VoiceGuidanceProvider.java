/*
 * Creates a RouteGuideController by passing a Context, an IntArrayProvider, a GuideSession and an
 * Engine, in that order, to AppModule.provideParkingRepository. A null controller throws
 * NullPointerException rather than being returned.
 */
package app.di;

import android.content.Context;

import app.license.IntArrayProvider;
import com.tortafen.engine.Engine;
import parking.GuideSession;
import parking.RouteGuideController;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class VoiceGuidanceProvider implements Factory<RouteGuideController> {
  public static RouteGuideController provideVoiceGuidance(AppModule instance, Context in2,
      IntArrayProvider in3, GuideSession in4, Engine in5) {
    return Preconditions.checkNotNull(instance.provideParkingRepository(in2, in3, in4, in5));
  }
}
