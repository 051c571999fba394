/*
 * Extracts a zip file entry by entry into a target folder and reports byte progress to a listener.
 * unzip streams each file entry through one shared buffer. resolveEntryFile checks each
 * destination before any directory is made or file written. onStart gets an estimated total once,
 * then onProgress follows every written chunk. Any IOException, a rejected path included, comes
 * out unchecked.
 */
package zip

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.UncheckedIOException
import java.util.zip.ZipInputStream

/**
 * 压缩文件解压缩实现.
 *
 * 借助file路径API实现实际解压。
 */
class FileUnzipper: Unzipper {
    /**
     * 校验压缩文件入口是否越界，内部为保证解压缩后文件需在指定路径下，有时除了zipEntry可能携带../，尝试解压缩至指定目录外
     * */
    @Throws(IOException::class)
    private fun resolveEntryFile(entryName: String, targetDir: File): File {
        val entryFile = File(targetDir, entryName)
        // Canonical paths resolve ".." and symlinks, so real locations are compared; with target
        // /data/out, entry "../evil" becomes /data/evil and is rejected.
        val targetCanonicalPath = targetDir.canonicalPath
        val entryCanonicalPath = entryFile.canonicalPath
        // 带上分隔符比较，避免同名前缀的相邻目录通过校验
        val targetPrefix = if (targetCanonicalPath.endsWith(File.separator)) targetCanonicalPath else targetCanonicalPath + File.separator
        // An entry resolving to the target itself, such as ".", also fails, since "/data/out"
        // lacks the trailing separator of "/data/out/".
        if (!entryCanonicalPath.startsWith(targetPrefix)) {
            throw IOException("Zip entry is trying to write outside of the target directory: $entryName")
        }
        return entryFile
    }

    /**
     * 解压缩部分实现
     */
    override fun unzip(zipSourcePath: String, unzipFolderPath: String, processor: UnzipProgressListener) {
        try {
            var filePath: File = File(zipSourcePath)
            // A missing source returns silently, before the listener is ever called.
            if (!filePath.exists()) {
                return
            }
            val zipLength = filePath.length()
            // 按压缩包大小估算解压后的总大小
            val extractTotalSize = (zipLength * 1.1).toLong()
            // The total is a guess; a 10,000-byte zip gives 11,000, and progress may pass it.
            processor.onStart(extractTotalSize)
            var progressSize = 0L
            // 4MB缓冲区
            val bufferSize = 4 * 1024 * 1024
            val byteArray = ByteArray(bufferSize)
            val zipIn = ZipInputStream(
                BufferedInputStream(
                    FileInputStream(filePath),
                    bufferSize
                )
            )
            zipIn.use { zin ->
                while (true) {
                    // A null entry ends the loop through the elvis break. A skipped directory
                    // returns Unit from let, which is not null, so the loop goes on.
                    zin.nextEntry?.let { zipEntry ->
                        if (zipEntry.isDirectory) {
                            // Directories are made only as parents of file entries.
                            return@let
                        }
                        val outFilePath = zipEntry.name

                        // 校验解压缩后的文件不能越界
                        filePath = resolveEntryFile(outFilePath, File(unzipFolderPath))
                        val fileDir = filePath.parentFile
                        if (fileDir == null) {
                            throw IOException("parent is null,$fileDir")
                        }
                        // mkdirs returns false for an existing directory, so existence is checked
                        // first.
                        if (!fileDir.exists()) {
                            if (!fileDir.mkdirs()) {
                                throw IOException("Failed to create directory $fileDir")
                            }
                        }
                        // An existing file at this path is overwritten, so a repeated entry name
                        // keeps the last copy; use closes the stream even when writing fails.
                        BufferedOutputStream(FileOutputStream(filePath), bufferSize).use { bos ->
                            while (true) {
                                // read stops at the current entry's end, returning -1.
                                val read = zin.read(byteArray)
                                if (read == -1) {
                                    break
                                }
                                bos.write(byteArray, 0, read)
                                // 此处未计算校准
                                progressSize += read.toLong()
                                // progressSize counts uncompressed bytes across all entries and is
                                // never reset per entry.
                                processor.onProgress(progressSize, extractTotalSize)
                            }
                        }
                    } ?: break
                }
            }
        } catch (ex: IOException) {
            // Any IOException, including a rejected entry, stops extraction and goes to the caller
            // unchecked, so it sees the failure. Files already written are kept.
            throw UncheckedIOException(ex)
        }

    }


}
