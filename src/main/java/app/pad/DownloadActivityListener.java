/*
 * Contract through which an implementer receives a UIDBDownloadActivity instance injected into it.
 */
package app.pad;

import com.tortafen.ui.download.UIDBDownloadActivity;

public interface DownloadActivityListener {
  void injectUIDBDownloadActivity(UIDBDownloadActivity activity);
}
