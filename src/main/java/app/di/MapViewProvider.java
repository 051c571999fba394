/*
 * Gives a CoroutineDispatcher to AppModule.provideGroupStore to get an AccountRepository, and
 * throws NullPointerException if the module method returns null.
 */
package app.di;

import app.license.AccountRepository;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapViewProvider implements Factory<AccountRepository> {
  public static AccountRepository provideMapView(AppModule instance, CoroutineDispatcher in2) {
    return Preconditions.checkNotNull(instance.provideGroupStore(in2));
  }
}
