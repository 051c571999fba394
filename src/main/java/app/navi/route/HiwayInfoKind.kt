/*
 * Maps the integer highway point codes 0 to 4 to kinds.
 */
package app.navi.route

enum class HiwayInfoKind(val code: Int) {
    HIWAY_INFO_KIND_IC(0),
    HIWAY_INFO_KIND_JC(1),
    HIWAY_INFO_KIND_REST(2),
    HIWAY_INFO_KIND_TG_IN(3),
    HIWAY_INFO_KIND_TG_OUT(4),
;
    companion object {
        /**
         * Unknown codes fall back to IC, so 7 and 0 both return HIWAY_INFO_KIND_IC.
         */
        fun fromCode(value: Int): HiwayInfoKind {
            val result = values().firstOrNull { it.code == value }
            return result ?: HIWAY_INFO_KIND_IC
        }
    }
}
