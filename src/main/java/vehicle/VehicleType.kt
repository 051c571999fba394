/*
 * Maps numeric vehicle codes to types with display labels. fromCode falls back to CAR for any
 * unlisted code, including 1, which no entry uses.
 */
package vehicle

enum class VehicleType(val code: Int, val label: String) {
    CAR(code = 0, label = "汽車"),
    SCOOTER(code = 2, label = "機車"),
    HEAVYMOTOR(code = 3, label = "重型機車"),
    VAN(code = 4, label = "貨車"),
    TRUCK(code = 5, label = "大貨車"),
    ;
    companion object {
        fun fromCode(code: Int): VehicleType = when(code) {
            0 -> CAR
            2 -> SCOOTER
            3 -> HEAVYMOTOR
            4 -> VAN
            5 -> TRUCK
            else -> CAR
        }
    }
}
