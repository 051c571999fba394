package app.pad;

/** 下載進度百分比（以 Float 實作，限制 0-100） */
public abstract class DownloadPercentage {
  /**
   * 驗證百分比範圍是否合法 0.0 到 100.0 之間
   *
   * @param value 百分比值
   * @throws IllegalArgumentException 百分比超出合法範圍
   */
  public static float validate(float value) {
    // Written as a negated range test so that NaN also fails and is rejected.
    if (!(0.0f <= value && value <= 100.0f)) {
      throw new IllegalArgumentException("進度百分比必須介於 0.0 到 100.0 之間");
    }
    return value;
  }

  public static final boolean isEqual(float receiver, float other) {
    // Unlike ==, this treats NaN as equal to itself and 0.0f as different from -0.0f.
    return Float.compare(receiver, other) == 0;
  }

  public static int hash(float receiver) {
    return Float.hashCode(receiver);
  }

  public static String toText(float receiver) {
    return "DownloadPercentage(value=" + receiver + ")";
  }
}
