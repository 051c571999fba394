/*
 * A closed set of vehicle kinds, each a data class whose name defaults to a Chinese display label,
 * so two instances with equal names compare equal.
 */
package vehicle2

sealed class VehicleType {
    data class Scooter(val name: String = "一般機車") : VehicleType()
    data class BigBike(val name: String = "重型機車") : VehicleType()
    data class Car(val name: String = "客車") : VehicleType()
    data class Truck(val name: String = "大貨車") : VehicleType()
    data class Van(val name: String = "貨車") : VehicleType()
}
