/*
 * Closed set of three stateless singleton modes, each made Parcelable by @Parcelize so it can
 * travel through parcels.
 */
package app.trip.planner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 無狀態的 Parcelable 模式，各子型別皆為單例
 */
sealed class ParcelableMode : Parcelable {

    @Parcelize
    object ModeOne : ParcelableMode()
    @Parcelize
    object ModeTwo : ParcelableMode()
    @Parcelize
    object ModeThree : ParcelableMode()
}
