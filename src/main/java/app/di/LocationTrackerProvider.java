/*
 * Creates a RouteCallback by passing a FileDownloader to AppModule.provideDownloadCallback, and
 * fails with NullPointerException if none comes back.
 */
package app.di;

import app.download2.FileDownloader;
import app.download2.RouteCallback;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LocationTrackerProvider implements Factory<RouteCallback> {
  public static RouteCallback provideLocationTracker(AppModule instance, FileDownloader in2) {
    return Preconditions.checkNotNull(instance.provideDownloadCallback(in2));
  }
}
