/*
 * Reads the GPS position from an image's EXIF data and wraps it, with a display name, in a
 * MediaStoreImage. readPhotoLocation is the entry point: it switches to the IO dispatcher, calls
 * readGeoLocation, and looks up the name with queryDisplayName only after a location is found. Any
 * exception in either step is caught and turned into null.
 */
package app.license

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.exifinterface.media.ExifInterface
import app.parking.MediaStoreImage
import com.tortafen.model.map.Wgs84
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoLocationReader(
    private val context: Context,
    private val contentResolver: ContentResolver,
) {
    /**
     * For content URIs this reads DISPLAY_NAME from the first row. Otherwise, or when that gives
     * null, it falls back to the last path segment and then to a fixed file name, so it always
     * returns a value.
     */
    private fun queryDisplayName(uri: Uri): String? =
        when {
            uri.scheme == "content" -> {
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (nameIndex >= 0) cursor.getString(nameIndex) else null
                    } else {
                        null
                    }
                }
            }

            else -> null
        } ?: uri.path?.substringAfterLast(File.separator) ?: "Selected_Photo.jpg"

    private fun readGeoLocation(uri: Uri): Wgs84? {
        return try {
            val exifInterface =
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isMediaStoreUri(uri) -> {
                        // Android 10+ 取 MediaStore URI 需要取得原始檔案才能讀取 EXIF
                        MediaStore.setRequireOriginal(uri).let { originalUri ->
                            contentResolver.openFileDescriptor(originalUri, "r")?.use { pfd ->
                                ExifInterface(pfd.fileDescriptor)
                            }
                        }
                    }
                    else -> {
                        contentResolver.openInputStream(uri)?.use { inputStream ->
                            ExifInterface(inputStream)
                        }
                    }
                }
            val latLong = exifInterface?.latLong
            // Missing tags and the exact point 0,0 both count as having no location.
            if (latLong != null && latLong.size >= 2 && (latLong[0] != 0.0 || latLong[1] != 0.0)) {
                Wgs84(latLong[0], latLong[1])
            } else {
                null
            }
        }catch (e: Exception) {
            null
        }
    }

    /**
     * Matches the plain "media" authority and the MediaStore provider authorities, but not the
     * documents provider. Only the matching URIs take the setRequireOriginal path.
     */
    private fun isMediaStoreUri(uri: Uri): Boolean {
        val authority = uri.authority ?: return false
        return authority == "media" ||
                authority.startsWith("com.android.providers.media") && !authority.contains("documents")
    }

    companion object {}

    suspend fun readPhotoLocation(uri: Uri): MediaStoreImage? = withContext(Dispatchers.IO) {
        try {
            val latLong = readGeoLocation(uri) ?: return@withContext null
            val (lat, lon) = latLong
            val name = queryDisplayName(uri) ?: "Unknown_${System.currentTimeMillis()}"
            // The id is the URI's hash code widened to Long, and the date is the time of reading,
            // not when the photo was taken.
            MediaStoreImage(uri.hashCode().toLong(), name, Date(), uri, lat, lon)
        }catch (e: Exception) {
            null
        }
    }
}
