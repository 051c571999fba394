package kind

/** Kind categories that screens open the kind result list with, by their kind name. */
enum class SearchKind(private val kind: String) {
    PARKPAY("停車場");

    fun getKind(): String = kind
}
