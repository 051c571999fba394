package app.pad;

/** 檔案大小（位元組） */
public abstract class FileSizeBytes {
  /**
   * Returns the value unchanged. No range check, so negative sizes pass through.
   */
  public static long unwrap(long receiver) {
    return receiver;
  }

  public static final boolean isEqual(long receiver, long other) {
    return receiver == other;
  }

  public static int hash(long receiver) {
    return Long.hashCode(receiver);
  }

  public static String toText(long receiver) {
    return "FileSizeBytes(value=" + receiver + ")";
  }
}
