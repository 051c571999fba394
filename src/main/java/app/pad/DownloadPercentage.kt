package app.pad

/** 下載進度百分比（以 Float 實作，限制 0-100） */
@JvmInline
value class DownloadPercentage(val value: Float) {
    init {
        // Written as a negated range test so that NaN also fails and is rejected.
        require(0.0f <= value && value <= 100.0f) { "進度百分比必須介於 0.0 到 100.0 之間" }
    }
}
