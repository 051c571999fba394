package app.maps

import android.content.Context
import com.tortafen.utility.MapStorageManager

/** The map folders as MapStorageManager resolves them for the selected storage. */
class MapFolderPaths(private val context: Context) : DownloadManager {
  override fun getEngineDbPath(): String = MapStorageManager.getMapRoot(context)

  override fun getLocalMapPath(): String = MapStorageManager.getMapRoot(context)

  override fun getLocalKingMapPath(): String = MapStorageManager.MapPaths.getMapDirPath(context)

  override fun getEngineDirectory(): String = MapStorageManager.MapPaths.getMapPath(context)

  override fun getDownloadDirectory(): String = MapStorageManager.MapPaths.getTempPath(context)
}
