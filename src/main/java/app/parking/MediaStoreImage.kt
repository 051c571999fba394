/*
 * Holds one image entry with its content URI, capture coordinates and optional date.
 */
package app.parking

import android.net.Uri
import java.util.Date

data class MediaStoreImage(
    val id: Long,
    val displayName: String,
    val dateAdded: Date?,
    val contentUri: Uri,
    val latitude: Double,
    val longitude: Double
)
