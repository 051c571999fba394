package app.navi.route

enum class VehicleType(val value: Int) {
    CAR(0),BIG_BIKE(1),SCOOTER(2),TRUCK(3),BIG_TRUCK(4),PEDESTRIAN(5),BICYCLE(6);
    /**
     * Only CAR, TRUCK and BIG_TRUCK count as motorized; BIG_BIKE and SCOOTER do not.
     */
    val isMotorized: Boolean
        get() = this == CAR || this == TRUCK || this == BIG_TRUCK

    companion object {
        /**
         * Falls back to [CAR] when no type has the given value.
         */
        fun fromValue(value: Int): VehicleType = entries.firstOrNull {
            it.value == value
        } ?: CAR

    }

}
