package oblanex

import android.os.Looper
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.tortafen.utility.AssetPackLoader
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * DL-01 (asset-pack path): a download session over the map packs reports their progress, the
 * release note is read from the pack, and a pack that can't be had ends the session in an error.
 */
@RunWith(RobolectricTestRunner::class)
class PlayAssetPackDownloaderTest {
    private val context = RuntimeEnvironment.getApplication()

    private class Recorder : AssetPackDownloader.Listener {
        val progress = mutableListOf<List<Any?>>()
        val errors = mutableListOf<Int>()
        override fun onPackStateUpdate(assetPackState: AssetPackState) {}
        override fun onProgress(status: Int, bytesDownloaded: Long, totalBytes: Long, percent: Int, failedPackName: String?, errorCode: Int?) {
            progress += listOf(status, bytesDownloaded, totalBytes, percent, errorCode)
        }
        override fun onFetchFailed(errorCode: Int) {
            errors += errorCode
        }
    }

    @Test
    fun installedPackCompletesAndMissingPackFails() {
        val note = """[{"content":"20251201"},{"content":"20250101"}]"""
        File(context.filesDir, "assetpacks/map/assets").apply { mkdirs() }.resolve("release_notes.json").writeText(note)
        val size = note.length.toLong()

        val done = Recorder()
        PlayAssetPackDownloader(context, listOf("map")).apply { setListener(done); start() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf<Any?>(AssetPackStatus.COMPLETED, size, size, 100, null)), done.progress)
        assertEquals(emptyList<Int>(), done.errors)
        val location = AssetPackManagerFactory.getInstance(context).getPackLocation("map")!!
        assertEquals("20251201", AssetPackLoader.loadFirstAssetItem(location, "release_notes.json")!!.content)

        val failed = Recorder()
        PlayAssetPackDownloader(context, listOf("map", "roads")).apply { setListener(failed); start() }
        shadowOf(Looper.getMainLooper()).idle()
        // the pack that can't be fetched turns the whole session FAILED with its error code
        assertEquals(listOf<Any?>(AssetPackStatus.FAILED, size, size, 100, AssetPackException.PACK_UNAVAILABLE), failed.progress.last())
        assertEquals(listOf(AssetPackException.PACK_UNAVAILABLE), failed.errors)
    }
}
