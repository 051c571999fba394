/*
 * Maps the codes 0, 1 and 2 to levels; fromValue returns DEFAULT for any other code, such as 5.
 */
package com.tortafen.car.navigation.car

enum class DistanceLevel(val value: Int) {
    DEFAULT(0),
    FAR(1),
    NEAR(2);

    companion object {
        fun fromValue(value: Int): DistanceLevel {
            return values().find {
                value == it.value
            } ?: DEFAULT
        }
    }
}
