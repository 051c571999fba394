/*
 * Static helpers for vehicle name strings, callable from Java without going through the object
 * instance.
 */
package vehicle.ui

object VehicleNameUtils {
    @JvmStatic
    fun requireValidName(name: String): String {
        return name
    }

    @JvmStatic
    fun namesEqual(a: String?, b: String?): Boolean {
        // Two nulls count as equal; a null and any string do not.
        return if (a == null) { b == null } else { a == b }
    }

    @JvmStatic
    fun hashOfName(name: String): Int {
        return name.hashCode()
    }

    @JvmStatic
    fun describeName(name: String?): String {
        return "SelectVehicleName(name=$name)"
    }
}
