/*
 * Supplies a DeleteGroupUseCase through a static method that delegates to
 * AppModule.provideGroupDeleteUseCase. The class has no fields, and a null use case from the
 * module throws NullPointerException instead of being returned.
 */
package app.di;

import app.group2.DeleteGroupUseCase;
import app.places.remote.PlaceRemoteSource;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CameraAlertProvider implements Factory<DeleteGroupUseCase> {
  public static DeleteGroupUseCase provideCameraAlert(AppModule instance, PlaceRemoteSource in2,
      CoroutineDispatcher in3) {
    // PlaceRemoteSource and CoroutineDispatcher go to provideGroupDeleteUseCase; the returned
    // DeleteGroupUseCase is null-checked.
    return Preconditions.checkNotNull(instance.provideGroupDeleteUseCase(in2, in3));
  }
}
