/*
 * Push categories keyed by string code; fromCode returns null for null or unknown codes.
 */
package app.push

enum class PushType(val code: String) {
    TEXT("1"),
    WEB("2"),
    PARK_PAY("3"),
    GROUP("4");

    companion object {
        fun fromCode(value: String?) =
            value?.let { code -> PushType.entries.firstOrNull { it.code == code } }
    }
}
