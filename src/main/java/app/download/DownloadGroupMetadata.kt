/*
 * Pairs a category with a group size; defaults to category 0, size 1.
 */
package app.download

data class DownloadGroupMetadata (
    val category: Int,
    val groupSize: Int
) {
    companion object {
        fun getDefault(): DownloadGroupMetadata {
            return DownloadGroupMetadata(0, 1)
        }
    }
}
