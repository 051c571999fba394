/*
 * Creates a DownloadManager from a Context via AppModule.provideDownloadManager. The only thing
 * added is a NullPointerException when the result is null.
 */
package app.di;

import android.content.Context;

import app.maps.DownloadManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PreferenceStoreProvider implements Factory<DownloadManager> {
  public static DownloadManager providePreferenceStore(AppModule instance, Context in2) {
    return Preconditions.checkNotNull(instance.provideDownloadManager(in2));
  }
}
