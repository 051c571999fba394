/*
 * Lists three download data copy modes and also exposes them as Kotlin enum entries.
 */
package app.pad;

/** 下載資料複製模式 */
public enum DownloadCopyMode {
  NEED_COPY_BOTH,
  NEED_COPY_USER_DATA,
  NONE;

  private static final kotlin.enums.EnumEntries<DownloadCopyMode> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
