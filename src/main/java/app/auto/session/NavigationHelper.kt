/*
 * Static helpers for the car session: an ETA timestamp a given number of seconds from now, loading
 * the saved home or office route, and clearing engine guidance in a fixed order.
 */
package app.auto.session

import android.content.Context

import androidx.car.app.model.DateTimeWithZone

import app.navi2.NaviBridge
import app.navigation2.RouteConfig

import com.tortafen.navi.NaviController
import com.tortafen.utility.AppSettings

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

abstract class NavigationHelper {
    companion object {
        /**
         * Clones a calendar set to now and adds the seconds; negative seconds move the time back.
         */
        fun getDateTimeAfterSeconds(seconds: Int): DateTimeWithZone {
            val calendar =
                (GregorianCalendar().clone() as GregorianCalendar).apply {
                    add(Calendar.SECOND, seconds)
                }
            return toDateTimeWithZone(calendar)
        }

        /**
         * Reads the home or office setting; a missing one fails the non-null assertion with
         * NullPointerException.
         */
        fun loadNavData(context: Context, isHome: Boolean): RouteConfig {
            return if (isHome)
                AppSettings.getHomeLocation(context)!!
            else
                AppSettings.getOfficeLocation(context)!!
        }

        /**
         * Runs the naviType 1 action first, then clears guides and the route, then calls
         * resetRpPos for 2, 1 and 0 in that order.
         */
        fun initNavigation(){
            if(NaviController.naviType == 1) {
                NaviBridge.ProxyActions.executeAction16()
            }
            NaviBridge.removeAllGuides()
            NaviBridge.cancelRoute(true)
            NaviBridge.resetRpPos(2, true)
            NaviBridge.resetRpPos(1, true)
            NaviBridge.resetRpPos(0, true)
        }

        private fun toDateTimeWithZone(calendar: GregorianCalendar): DateTimeWithZone {
            val utcTime = calendar.time
            val timeZone = calendar.timeZone


            val currentTimeMillis = utcTime.time
            // The zone offset at that instant in seconds: 3600000 ms becomes 3600.
            val offsetInSeconds =
                TimeUnit.MILLISECONDS.toSeconds(timeZone.getOffset(currentTimeMillis).toLong())
                    .toInt()
            // The short zone name follows daylight time at that instant.
            val timeZoneId = timeZone.getDisplayName(timeZone.inDaylightTime(utcTime), TimeZone.SHORT)

            return DateTimeWithZone.create(currentTimeMillis, offsetInSeconds, timeZoneId)
        }
    }
}
