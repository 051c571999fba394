package zip

/** Progress of one unzip: the estimated total size first, then the bytes written so far. */
interface UnzipProgressListener {
    fun onStart(totalSize: Long)

    fun onProgress(progressSize: Long, totalSize: Long)
}
