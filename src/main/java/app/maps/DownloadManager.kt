package app.maps

/** Where map data lies on the device: the engine's map database and the download folders. */
interface DownloadManager {
  fun getEngineDbPath(): String
  fun getLocalMapPath(): String
  fun getLocalKingMapPath(): String
  fun getEngineDirectory(): String
  fun getDownloadDirectory(): String
}
