package app.di;

import android.content.Context;

import app.maps.DownloadManager;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class PreferenceStoreProvider implements ProvidesFactory<DownloadManager> {
  public static DownloadManager providePreferenceStore(AppModule instance, Context in2) {
    // The Context goes unchanged to provideDownloadManager; the returned DownloadManager is
    // null-checked.
    return Preconditions.checkNotNull(instance.provideDownloadManager(in2));
  }
}
