/*
 * Downloads a fixed list of Play asset packs and turns per-pack state updates into one combined
 * progress report for an `AssetPackDownloader.Listener`. `start` asks the manager to fetch the
 * packs. Progress then arrives through a Play update listener, which is registered once and
 * filtered to the listed pack names. Each update is saved into per-pack maps, and the maps are
 * re-summed into total bytes, a percentage, an overall status and an optional finish code.
 * `cancel` and `dispose` unregister that listener; only `cancel` also stops the fetch and resets
 * the per-pack maps.
 */
package oblanex

import android.content.Context
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.AssetPackStates
import com.google.android.play.core.assetpacks.model.AssetPackStatus

class PlayAssetPackDownloader(context: Context, private val oblaNex: List<String>) : AssetPackDownloader {

    companion object {
        // Reads each pack's state from the fetch result; nothing is reported from here.
        private fun reportPackStates(assetPackStates: AssetPackStates) {
            for ((_, value) in assetPackStates.packStates()) {
                value.status()
                value.errorCode()
                value.bytesDownloaded()
                value.totalBytesToDownload()
            }
        }

    }

    private val manager = AssetPackManagerFactory.getInstance(context)

    private var listener: AssetPackDownloader.Listener? = null

    /**
     * Each listed pack starts at 0 bytes, so the sums are defined before any update arrives.
     */
    private val bytesDownloadedByPack = LinkedHashMap<String, Long>().apply { oblaNex.forEach { this[it] = 0L } }
    private val totalBytesByPack = LinkedHashMap<String, Long>().apply { oblaNex.forEach { this[it] = 0L } }
    private val statusByPack = LinkedHashMap<String, Int>().apply { oblaNex.forEach { this[it] = AssetPackStatus.UNKNOWN } }
    private val pendingStatuses = mutableListOf<Int>()
    private var idle = true
    /**
     * When greater than 0, this replaces the summed per-pack totals as the progress denominator.
     */
    private var expectedTotalBytes = 0L

    /**
     * Holds the most recent non-zero error code; it is not cleared by `cancel`.
     */
    private var lastErrorCode = 0

    /**
     * Checks run in priority order, so one FAILED pack outweighs everything else. For example,
     * [COMPLETED, PENDING] gives DOWNLOADING, and [COMPLETED, UNKNOWN] gives UNKNOWN. An empty
     * pack list gives COMPLETED.
     */
    private fun aggregateStatus(): Int {
        val localStatuses = oblaNex.map { statusByPack[it] ?: AssetPackStatus.UNKNOWN }
        return when {
            localStatuses.contains(AssetPackStatus.FAILED) -> AssetPackStatus.FAILED
            localStatuses.contains(AssetPackStatus.WAITING_FOR_WIFI) -> AssetPackStatus.WAITING_FOR_WIFI
            localStatuses.any { it == AssetPackStatus.DOWNLOADING || it == AssetPackStatus.TRANSFERRING || it == AssetPackStatus.PENDING } -> AssetPackStatus.DOWNLOADING
            localStatuses.all { it == AssetPackStatus.COMPLETED } -> AssetPackStatus.COMPLETED
            else -> AssetPackStatus.UNKNOWN
        }
    }

    private fun handlePackState(state: AssetPackState) {
        val packName = state.name()

        statusByPack[packName] = state.status()
        bytesDownloadedByPack[packName] = state.bytesDownloaded()


        // A report with 0 total keeps the last known total, so the denominator does not drop back.
        if (state.totalBytesToDownload() > 0) {
            totalBytesByPack[packName] = state.totalBytesToDownload()
        }

        val downloadBytes = oblaNex.sumOf { bytesDownloadedByPack[it] ?: 0L }
        // Example: two packs with totals 30 and 70 and downloads 10 and 35 give 45/100. If the
        // expected total is set to 200, the result is 45/200.
        val totalBytes =
            oblaNex.sumOf { totalBytesByPack[it] ?: 0L }.let { if (expectedTotalBytes > 0) expectedTotalBytes else it }
        // `toInt` truncates, so 2 of 3 bytes gives 66. A total of 0 gives 0 instead of dividing.
        val progressPercent = if (totalBytes > 0) ((downloadBytes * 100f) / totalBytes).toInt() else 0


        val errorCode = state.errorCode()
        if (errorCode != 0) {
            lastErrorCode = errorCode
        }

        // The state's own error code wins. A FAILED state without a code reuses the last error
        // code, or -100 if there is none. Any other state, COMPLETED included, gives null.
        val finishStatus = when {
            errorCode != 0 -> errorCode
            state.status() == AssetPackStatus.FAILED -> if (lastErrorCode != 0) lastErrorCode else -100
            else -> null
        }


        listener?.onProgress(aggregateStatus(), downloadBytes, totalBytes, progressPercent, null, finishStatus)

    }


    /**
     * Registers with the manager right away, so updates are received even before `start`.
     */
    override fun setListener(listener: AssetPackDownloader.Listener) {
        this.listener = listener
        registerUpdateListener()
    }


    private fun registerUpdateListener() {

        // Makes repeated `setListener` or `start` calls register only one Play listener.
        if (updateListener != null) return
        val newUpdateListener =
            AssetPackStateUpdateListener { state: AssetPackState ->
                if (state.name() !in oblaNex) return@AssetPackStateUpdateListener
                // The raw state is passed on before the aggregated progress for it is reported.
                listener?.onPackStateUpdate(state)
                handlePackState(state)
            }

        manager.registerListener(newUpdateListener)
        updateListener = newUpdateListener

    }

    /**
     * The downloader's listener is kept, so a later `start` registers for updates again.
     */
    override fun cancel() {
        updateListener?.let {
            manager.unregisterListener(it)
            updateListener = null
        }

        manager.cancel(oblaNex)
        bytesDownloadedByPack.clear()
        totalBytesByPack.clear()
        oblaNex.forEach { statusByPack[it] = AssetPackStatus.UNKNOWN }
        expectedTotalBytes = 0L
    }

    private var updateListener: AssetPackStateUpdateListener? = null //play core

    override fun remove() {
        oblaNex.forEach { manager.removePack(it) }
    }


    /**
     * A successful fetch only reads the returned states; progress reaches the listener through the
     * update listener instead.
     */
    override fun start() {
        idle = false
        if (listener != null) registerUpdateListener()
        val result = manager.fetch(oblaNex)
        result.addOnSuccessListener { assetPackStates ->
            reportPackStates(assetPackStates)
        }.addOnFailureListener { exception ->
            val code = toErrorCode(exception)
            lastErrorCode = code
            listener?.onFetchFailed(code)
        }
    }

    /**
     * -100 is the same fallback code that `handlePackState` uses.
     */
    private fun toErrorCode(exception: Exception): Int {
        return when (exception) {
            is AssetPackException -> exception.errorCode
            else -> -100
        }
    }


    override fun setTotalBytesToDownload(bytes: Long) {
        expectedTotalBytes = bytes
    }

    /**
     * Unlike `cancel`, the fetch is not stopped. Because the listener is cleared, a later `start`
     * registers no update listener until `setListener` is called again.
     */
    override fun dispose() {
        updateListener?.let {
            manager.unregisterListener(it)
            updateListener = null
        }
        listener = null
    }
}
