/*
 * Supplies a ResourceLoader by passing a Context and a TmcDataFetcher to
 * AppModule.provideNaviSyncRepository, and throws NullPointerException if the result is null.
 */
package app.di;

import android.content.Context;

import app.navi.core.ResourceLoader;
import app.navi.core.TmcDataFetcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AccountProvider2 implements Factory<ResourceLoader> {
  public static ResourceLoader provideAccount(AppModule instance, Context in2, TmcDataFetcher in3) {
    return Preconditions.checkNotNull(instance.provideNaviSyncRepository(in2, in3));
  }
}
