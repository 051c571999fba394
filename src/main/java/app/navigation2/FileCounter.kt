/*
 * Counts the entries directly inside a folder under the map root, skipping names listed in
 * filterNameList. A missing path or a non-directory counts as 0.
 */
package app.navigation2

import android.content.Context
import com.tortafen.utility.MapStorageManager
import java.io.File

object FileCounter {
    @JvmStatic
    fun countFilesExcluding(context: Context, filename: String, filterNameList: List<String> = listOf()): Int {
        val folderPath = MapStorageManager.getMapRoot(context) + filename
        val folder = File(folderPath)

        return if (folder.exists() && folder.isDirectory) {
            // A null from listFiles also counts as 0.
            folder.listFiles()?.count { file ->
                file.name !in filterNameList
            } ?: 0
        } else 0
    }
}
