/*
 * A closed set of fuel kinds, each carrying a default Chinese display name.
 */
package vehicle2

sealed class FuelType {
    data class Other(val name: String = "其他") : FuelType()
    data class Oil(val name: String = "燃油") : FuelType()
    data class Electric(val name: String = "電動") : FuelType()
}
