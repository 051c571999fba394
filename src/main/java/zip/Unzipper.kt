package zip

/** Unpacks a zip archive into a folder, reporting progress to the listener. */
interface Unzipper {
    fun unzip(zipSourcePath: String, unzipFolderPath: String, processor: UnzipProgressListener)
}
