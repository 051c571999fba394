/*
 * Holds one non-final static package-name string, which any code may reassign.
 */
package app.pad;

public abstract class DownloadConfig {
    public static String DOWNLOAD_PACKAGE = "com.tortafen.ui.download.g";
}
