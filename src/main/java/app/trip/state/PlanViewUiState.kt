/*
 * Holds the plan-view screen state and makes it Parcelable. writeToParcel flattens every field in
 * a fixed order, writing each nested list as a size followed by its items, and the Parcel
 * constructor reads the fields back in that same order.
 */
package app.trip.state

import android.os.Parcel
import android.os.Parcelable

import app.trip.planner.ParcelableMode
import app.trip2.TripPlanViewModel

import java.io.Serializable

data class PlanViewUiState(
  val planId: String = "",
  val planName: String = "",
  val totalDaysText: String = "",
  val totalDayCount: Int = 0,
  val totalPoiSizeText: String = "",
  val dayList: List<List<TripPoiUiState>> = listOf(),
  val allMapPoiList: List<List<Serializable>> = listOf(),
  val isNetworkAvailable: Boolean = false,
  val isLoading: Boolean = false,
  val isResponseFail: Boolean = false,
  val deleteDialogState: TripPlanViewModel.LoadStatus = TripPlanViewModel.LoadStatus.NONE,
  val copyDialogState: TripPlanViewModel.LoadStatus = TripPlanViewModel.LoadStatus.NONE,
  val aiSuggestPoiText: String? = null,
  val isMember: Boolean = false,
  val isCopySuccess: Boolean = false,
  val smartButtonType: ParcelableMode = ParcelableMode.ModeThree,
) : Parcelable {
  /**
   * Reads must match writeToParcel exactly in order and type; any change on one side must be
   * mirrored on the other, or every later value is read from the wrong position.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readInt(),
    parcel.readString()!!,
    mutableListOf<MutableList<TripPoiUiState>>().apply {
      // Outer count first, then each day's count and entries: for [[a,b],[c]] the stream holds 2,
      // 2, a, b, 1, c.
      repeat(parcel.readInt()) {
        mutableListOf<TripPoiUiState>().apply {
          repeat(parcel.readInt()) { add(TripPoiUiState.CREATOR.createFromParcel(parcel)) }
        }.also(::add)
      }
    },
    mutableListOf<MutableList<Serializable>>().apply {
      repeat(parcel.readInt()) {
        mutableListOf<Serializable>().apply {
          // Same layout as dayList, but each entry is restored through Java serialization.
          repeat(parcel.readInt()) { this.add(parcel.readSerializable()!!) }
        }.also(::add)
      }
    },
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    TripPlanViewModel.LoadStatus.valueOf(parcel.readString()!!),
    TripPlanViewModel.LoadStatus.valueOf(parcel.readString()!!),
    parcel.readString(),
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readParcelable(PlanViewUiState::class.java.classLoader)!!
  )



  override fun describeContents(): Int = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(planId)
    dest.writeString(planName)
    dest.writeString(totalDaysText)
    dest.writeInt(totalDayCount)
    dest.writeString(totalPoiSizeText)
    // The size prefixes tell the reader how many entries to consume; an empty list writes just 0.
    dest.writeInt(dayList.size)
    dayList.forEach { day ->
      dest.writeInt(day.size)
      day.forEach { poi -> poi.writeToParcel(dest, flags) }
    }
    dest.writeInt(allMapPoiList.size)
    allMapPoiList.forEach { day ->
      dest.writeInt(day.size)
      day.forEach { poi -> dest.writeSerializable(poi) }
    }
    // Booleans are stored as 1 or 0; the reader treats any non-zero value as true.
    dest.writeInt(if (isNetworkAvailable) 1 else 0)
    dest.writeInt(if (isLoading) 1 else 0)
    dest.writeInt(if (isResponseFail) 1 else 0)
    // Enums are written by name and restored with valueOf, which throws if the name is not a
    // LoadStatus constant.
    dest.writeString(deleteDialogState.name)
    dest.writeString(copyDialogState.name)
    // This may be null; the constructor reads it back without a non-null assertion.
    dest.writeString(aiSuggestPoiText)
    dest.writeInt(if (isMember) 1 else 0)
    dest.writeInt(if (isCopySuccess) 1 else 0)
    dest.writeParcelable(smartButtonType, flags)
  }

  companion object {
    /**
     * createFromParcel delegates to the Parcel constructor above.
     */
    @JvmField val CREATOR = object : Parcelable.Creator<PlanViewUiState> {
      override fun createFromParcel(parcel: Parcel): PlanViewUiState {
        return PlanViewUiState(parcel)
      }

      override fun newArray(size: Int): Array<PlanViewUiState?> {
        return arrayOfNulls(size)
      }
    }
  }
}
