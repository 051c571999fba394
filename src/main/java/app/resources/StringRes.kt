package app.resources

import com.tortafen.naviking.telemetrics.R

/** The plate images shown beside a scooter's plate number, by plate colour. */
object StringRes {
    val greenPlate = R.drawable.plate_green
    val yellowPlate = R.drawable.plate_yellow
    val redPlate = R.drawable.plate_red
    val whitePlate = R.drawable.plate_white
}
