/*
 * Passes a RouteSessionController to AppModule.provideNaviNotifier to obtain a
 * FreeNaviGuideUseCase, which Preconditions.checkNotNull requires to be non-null.
 */
package app.di;

import app.main.FreeNaviGuideUseCase;
import app.navi.core.RouteSessionController;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LogProvider implements Factory<FreeNaviGuideUseCase> {
  public static FreeNaviGuideUseCase provideLog(AppModule instance, RouteSessionController in2) {
    return Preconditions.checkNotNull(instance.provideNaviNotifier(in2));
  }
}
