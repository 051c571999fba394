/*
 * Holds one non-final static package-prefix string, equal in value to DownloadConfig's.
 */
package app.pad;

public abstract class DownloadSettings {
  public static String DOWNLOAD_PACKAGE_PREFIX = "com.tortafen.ui.download.g";
}
