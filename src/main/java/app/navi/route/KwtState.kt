/*
 * Maps integer road state codes to entries, with codes 1 to 18 for specific states and 999 for
 * KWT_OTHER.
 */
package app.navi.route

enum class KwtState(val code: Int) {
    KWT_STATE_HIGHWAY(1),
    KWT_STATE_OVER_PASS(2),
    KWT_STATE_UNDER_PASS(3),
    KWT_STATE_PARALLEL(4),
    KWT_STATE_BRIDGE(5),
    KWT_STATE_TUNNEL(6),
    KWT_STATE_ROUNDABOUT(7),
    KWT_STATE_DANGER(8),
    KWT_STATE_JC(9),
    KWT_STATE_UTURN(10),
    KWT_STATE_VIRTUAL(11),
    KWT_STATE_FAST_LANE(12),
    KWT_STATE_SLOW_LANE(13),
    KWT_STATE_SERVICE_AREA(14),
    KWT_STATE_REST_AREA(15),
    KWT_STATE_TOLL(16),
    KWT_STATE_EXPRESSWAY(17),
    KWT_STATE_IC(18),
    KWT_OTHER(999)

    ;
    companion object {
        /**
         * Any code outside the listed values, such as 0 or 19, returns KWT_OTHER, the same as 999,
         * so callers cannot tell them apart.
         */
        fun fromCode(value: Int): KwtState {
            val result = values().firstOrNull { it.code == value }
            return result ?: KWT_OTHER
        }
    }
}
