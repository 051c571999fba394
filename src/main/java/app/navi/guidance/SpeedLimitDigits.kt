/*
 * Reads a speed, a speed limit and ring settings from NaviBridge once, in init, and turns them
 * into drawable ids for two rows of three digits. The alert flag is computed first because
 * updateDigits uses it to choose alert digits. updateDigits splits speedLimit and runs only when
 * forceDigits or forceLimit is true. updateLimitDigits always runs on currentSpeed. Both split a
 * value into hundreds, tens and ones and look each digit up in the companion maps.
 */
package app.navi.guidance

import app.navi2.NaviBridge
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R

class SpeedLimitDigits(forceDigits: Boolean, forceLimit: Boolean) {
    val currentSpeed: Int
    val speedLimit: Int

    val isAlertActive: Boolean
    /**
     * These defaults stay in place whenever updateDigits is skipped.
     */
    private var hundredsIcon: Int = R.drawable.navi_speed_digit_100_off
    private var tensIcon: Int = R.drawable.navi_speed_digit_nofix
    private var onesIcon: Int = R.drawable.navi_speed_digit_nofix

    /**
     * updateLimitDigits overwrites these on every construction, so the defaults never outlast
     * init.
     */
    private var limitHundredsIcon: Int = R.drawable.navi_speed_digit_limit_100_off
    private var limitTensIcon: Int = R.drawable.navi_speed_digit_none
    private var limitOnesIcon: Int = R.drawable.navi_speed_digit_none

    init {
        val limitRingGap = NaviBridge.LimitRing.getGap()
        val limitRingSettings = NaviBridge.LimitRing.getSettings()
        currentSpeed = NaviBridge.CameraSettings.getCameraOptionB()
        speedLimit = NaviBridge.CameraSettings.getCameraOptionA()
        // With speedLimit 60 and currentSpeed 45, a set road-limit ring flag is enough to raise
        // the alert.
        isAlertActive = isAlertCondition(speedLimit, currentSpeed, limitRingSettings, limitRingGap)

        if (forceDigits || forceLimit) {
            updateDigits(speedLimit, isAlertActive)
        }

        updateLimitDigits(currentSpeed)
    }

    /**
     * A blanked digit takes precedence over the alert state. Digits outside 0 to 9 miss the map
     * and fall back to the 1 icon of the chosen set.
     */
    private fun selectDigitIcon(digit: Int, shouldUseZero: Boolean, isAlertActive: Boolean): Int {
        return when {
            shouldUseZero -> R.drawable.navi_speed_digit_none
            isAlertActive -> alertDigitIcons[digit] ?: R.drawable.navi_speed_digit_alert_1
            else -> digitIcons[digit] ?: R.drawable.navi_speed_digit_1
        }
    }

    private fun hundredsIcon(speedHundreds: Int, isAlertActive: Boolean): Int {
        return when {
            // This branch covers values of 200 and up, so 250 gives the 2 digit from the plain or
            // alert set.
            speedHundreds > 1 -> selectDigitIcon(speedHundreds, (speedHundreds == 0), isAlertActive)
            // Values 100 to 199 use a dedicated 100 icon in alert or normal form. Below 100, the
            // else branch shows the off icon.
            speedHundreds == 1 && isAlertActive -> R.drawable.navi_speed_digit_alert_100
            speedHundreds == 1 && !isAlertActive -> R.drawable.navi_speed_digit_100_on
            else -> R.drawable.navi_speed_digit_100_off
        }
    }

    // A hundreds digit of zero shows no icon at all
    private fun limitHundredsIcon(shouldUseZero: Boolean): Int {
        return when (shouldUseZero) {
            // 0 is not a drawable id, unlike the value from the false branch.
            true -> 0
            // Any nonzero hundreds digit, such as 2 for 250, gets the limit 1 icon.
            false -> R.drawable.navi_speed_digit_limit_1
        }
    }

    private fun isAlertCondition(cameraOptionA: Int, cameraOptionB: Int, limitRingSettings: Int, limitRingGap: Int): Boolean {
        // Both ranges exclude the limit itself. A speed equal to the limit, a speed of 0, or a
        // limit of 1 or less triggers neither clause, and the second clause also needs a positive
        // ring gap.
        return (NaviSettings.RoadLimitSettings.isRoadLimitRingFlagSet() && cameraOptionB in 1 until cameraOptionA) ||
                (NaviSettings.RoadLimitSettings.isRingFlagSet() && limitRingSettings in 1 until cameraOptionA && limitRingGap > 0)
    }

    private fun updateDigits(speedLimit: Int, isAlertActive: Boolean) {
        val speedHundreds = speedLimit / 100
        val speedTens = (speedLimit % 100) / 10
        val speedOnes = speedLimit % 10
        // The tens digit is blanked only when the value is below 10. So 7 gives hundreds off, tens
        // none and ones 7, while 105 keeps its 0 tens digit.
        val shouldUseZero = (speedHundreds == 0 && speedTens == 0)

        hundredsIcon = hundredsIcon(speedHundreds, isAlertActive)
        tensIcon = selectDigitIcon(speedTens, shouldUseZero, isAlertActive)
        // The ones digit is never blanked, so a 0 still shows as 0.
        onesIcon = selectDigitIcon(speedOnes, false, isAlertActive)
    }

    private fun updateLimitDigits(currentSpeed: Int) {
        val speedHundreds = currentSpeed / 100
        val speedTens = (currentSpeed % 100) / 10
        val speedOnes = currentSpeed % 10
        // Only the hundreds place can be blanked here. 85 gives no hundreds icon, limit 8 and
        // limit 5, and 105 still shows limit 0 for its tens.
        val shouldUseZero = speedHundreds == 0

        limitHundredsIcon = limitHundredsIcon(shouldUseZero)
        limitTensIcon = limitDigitIcons[speedTens] ?: R.drawable.navi_speed_digit_limit_1
        limitOnesIcon = limitDigitIcons[speedOnes] ?: R.drawable.navi_speed_digit_limit_1
    }

    companion object {
        /**
         * Each map covers the digits 0 to 9, and callers supply their own fallback when a lookup
         * returns null.
         */
        private val digitIcons = mapOf(
            1 to R.drawable.navi_speed_digit_1,
            2 to R.drawable.navi_speed_digit_2,
            3 to R.drawable.navi_speed_digit_3,
            4 to R.drawable.navi_speed_digit_4,
            5 to R.drawable.navi_speed_digit_5,
            6 to R.drawable.navi_speed_digit_6,
            7 to R.drawable.navi_speed_digit_7,
            8 to R.drawable.navi_speed_digit_8,
            9 to R.drawable.navi_speed_digit_9,
            0 to R.drawable.navi_speed_digit_0
        )

        private val alertDigitIcons = mapOf(
            1 to R.drawable.navi_speed_digit_alert_1,
            2 to R.drawable.navi_speed_digit_alert_2,
            3 to R.drawable.navi_speed_digit_alert_3,
            4 to R.drawable.navi_speed_digit_alert_4,
            5 to R.drawable.navi_speed_digit_alert_5,
            6 to R.drawable.navi_speed_digit_alert_6,
            7 to R.drawable.navi_speed_digit_alert_7,
            8 to R.drawable.navi_speed_digit_alert_8,
            9 to R.drawable.navi_speed_digit_alert_9,
            0 to R.drawable.navi_speed_digit_alert_0
        )

        private val limitDigitIcons = mapOf(
            1 to R.drawable.navi_speed_digit_limit_1,
            2 to R.drawable.navi_speed_digit_limit_2,
            3 to R.drawable.navi_speed_digit_limit_3,
            4 to R.drawable.navi_speed_digit_limit_4,
            5 to R.drawable.navi_speed_digit_limit_5,
            6 to R.drawable.navi_speed_digit_limit_6,
            7 to R.drawable.navi_speed_digit_limit_7,
            8 to R.drawable.navi_speed_digit_limit_8,
            9 to R.drawable.navi_speed_digit_limit_9,
            0 to R.drawable.navi_speed_digit_limit_0
        )
    }
}
