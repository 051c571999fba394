/*
 * Parcelable holder pairing a category string with a Bundle, both defaulting to empty.
 */
package group.tracking

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupGaData(val category: String = "", val bundle: Bundle = Bundle()) : Parcelable
