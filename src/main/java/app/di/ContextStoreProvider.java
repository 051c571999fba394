/*
 * Turns a Context into an IntArrayProvider through AppModule.provideKindDataSource.
 * Preconditions.checkNotNull refuses a null result by throwing.
 */
package app.di;

import android.content.Context;

import app.license.IntArrayProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ContextStoreProvider implements Factory<IntArrayProvider> {
  public static IntArrayProvider provideContextStore(AppModule instance, Context in2) {
    return Preconditions.checkNotNull(instance.provideKindDataSource(in2));
  }
}
