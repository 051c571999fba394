package app.carinfo

/** A pending vehicle type change: the type asked for and the type the vehicle has. */
data class InfoItem(val type: Int, val oldType: Int)
