package zip

import java.io.File
import java.io.UncheckedIOException
import java.nio.file.Files
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertThrows
import org.junit.Test

class FileUnzipperTest {
    /** A map pack cut short mid-download fails the unzip, so UnzipTask reports it, not done. */
    @Test
    fun truncatedArchiveFails() {
        val dir = Files.createTempDirectory("unzip").toFile()
        val zip = File(dir, "map.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("MAP/NKData.dat"))
            it.write(ByteArray(64 * 1024).also { data -> Random(1).nextBytes(data) })
        }
        zip.writeBytes(zip.readBytes().copyOf(32 * 1024))
        val listener = object : UnzipProgressListener {
            override fun onStart(totalSize: Long) {}
            override fun onProgress(progressSize: Long, totalSize: Long) {}
        }
        assertThrows(UncheckedIOException::class.java) { FileUnzipper().unzip(zip.path, File(dir, "out").path, listener) }
        dir.deleteRecursively()
    }
}
