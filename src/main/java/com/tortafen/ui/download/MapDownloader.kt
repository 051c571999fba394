/*
 * Drives map-data delivery through two paths, Play asset packs and a legacy download client, and
 * turns each path's callbacks into coroutine results or flows. Asset-pack downloads keep the
 * running AssetPackDownloader in currentTask, so cancelDownload and removeDownloadTask act only
 * while a progress flow is open. Legacy downloads keep their last request in lastRequest, so
 * restartDownload works only after downloadPacksFlow has run. The private callback classes each
 * hold a ProducerScope or continuation and forward into it. Local checks read the engine database
 * folder (marker file, release note, missing-file list) to decide whether the installed map is
 * intact and which version it holds.
 */
package com.tortafen.ui.download

import android.content.Context
import android.os.Bundle
import app.download.DownloadManager
import app.download.FileDownloader as FileCopyManager
import app.download2.DownloadState
import app.download2.RouteCallback
import app.download3.DownloadClient
import maps.AssetPackDownloaderFactory
import app.maps.DownloadManager as LocalDirectoryDataSource
import app.pad.FileSizeBytes
import app.pad.PadStateUpdate
import app.auth.WebApi
import zip.UnzipTask
import oblanex.AssetPackDownloader
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AssetPackLoader
import com.tortafen.utility.FileUtils
import com.tortafen.utility.FileUtils2
import com.tortafen.utility.FileMoveTask as MapDataMover
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.MissingFileChecker
import com.tortafen.utility.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.resume

/**
 * Handles map pack downloading (Play Core + legacy backend),
 * local data inspection, version checking, and cleanup.
 */
class MapDownloader(
  private val assetPackManager: AssetPackManager,
  private val localDirectoryDataSource: LocalDirectoryDataSource,
  private val assetDeliveryClientFactory: AssetPackDownloaderFactory,
  private val legacyDownloadClient: RouteCallback,
) {

  /**
   * Result of inspectLocalMap: hasMap is whether the engine folder exists; localVersion is set
   * only when the marker data file is present; isIntact also needs a non-empty version and no
   * missing files.
   */
  data class LocalMapInspection(
    val engineDbPath: String,
    val hasMap: Boolean,
    val localVersion: String?,
    val isIntact: Boolean,
  )

  /**
   * File and folder names resolved under the engine and pack folders by inspectLocalMap,
   * readReleaseNote and isLocalMapUpToDate.
   */
  companion object {
    private const val MAP_DATA_FOLDER_NAME = "MAP"
    private const val NK_DATA_FILE_NAME = "NKData.dat"
    private const val RELEASE_NOTE_FILE_NAME = "Release Note.txt"
    private const val KING_MAP_FOLDER_NAME = "LocalKingMap"
  }

  /**
   * Set by downloadWithProgressFlow and cleared when that flow closes; a newer flow replaces it,
   * and an older flow's close then leaves the newer task in place.
   */
  private var currentTask: AssetPackDownloader? = null

  /** The last list handed to the legacy client with its listeners, so restartDownload can ask again. */
  private var lastRequest: (() -> Unit)? = null

  /** Cancels the legacy download and requests the same list again from the start. */
  fun restartDownload() {
    // Does nothing until downloadPacksFlow has stored a request; the client is cancelled before
    // the same lambda, with the same listeners, is run again.
    val request = lastRequest ?: return
    legacyDownloadClient.cancel()
    request()
  }

  //region Version check (server)

  /**
   * Asks the server's client update for the packs of this map category (the package code). Category 1
   * is the app itself and is left out; of the map packs (category 0) only the newest is offered; the rest
   * is grouped by category. When the installed map is intact and holds that version, it is already installed.
   */
  suspend fun checkMapVersion(context: Context, category: Int): MapVersionResult = withContext(Dispatchers.IO) {
    val result = WebApi.fetchClientUpdate(context, category, false)
      ?: return@withContext MapVersionResult.Error("no_response")
    // Any result code other than 1 is returned as an error; for example, code 3 becomes
    // "result_code_3".
    if (result.resultCode != 1) return@withContext MapVersionResult.Error("result_code_${result.resultCode}")
    val packs = result.updateItems.filter { it.category != 1 }
    if (packs.isEmpty()) return@withContext MapVersionResult.NoUpdate
    val local = inspectLocalMap(context)
    // Versions are compared as strings, so "B2" wins over "A9". If every category-0 version is
    // null, offered is null and no AlreadyInstalled answer is possible.
    val offered = packs.filter { it.category == 0 }.maxByOrNull { it.version.orEmpty() }?.version
    if (local.isIntact && offered != null && isSameVersion(local.localVersion, offered)) {
      return@withContext MapVersionResult.AlreadyInstalled
    }
    // Example: packs (cat 0, "A1"), (cat 0, "A2"), (cat 2, "x"), (cat 2, "y") with offered "A2"
    // give [[cat0 A2], [cat2 x, cat2 y]]; groupBy keeps the order in which categories first
    // appear. When offered is null, category-0 packs whose version is null pass this filter.
    MapVersionResult.UpdateAvailable(packs.filter { it.category != 0 || it.version == offered }.groupBy { it.category }.values.map { it.toList() })
  }

  /** The server's map version answer (checkMapVersion); no answer counts as no update. */
  suspend fun fetchVersionInfo(context: Context): MapVersionInfo = withContext(Dispatchers.IO) {
    // Any parsing of a missing answer is left to MapVersionInfo.parse.
    MapVersionInfo.parse(WebApi.fetchMapVersion(context))
  }

  /** Both present and equal once trimmed. */
  fun isSameVersion(localVersion: String?, serverVersion: String?): Boolean =
    !localVersion.isNullOrBlank() && localVersion.trim() == serverVersion?.trim()

  //endregion

  //region AssetPack download

  /** Returns true when any of the packs is still pending, downloading, transferring or waiting for Wi-Fi. */
  suspend fun hasPacksInProgress(packsTobeDownload: List<String>): Boolean =
    runCatching {
      // A failure of the state query, or a pack absent from the returned map, counts as not in
      // progress; runCatching turns any exception into false.
      val packStates = assetPackManager.getPackStates(packsTobeDownload).await()
      packsTobeDownload.any {
        when (packStates.packStates()[it]?.status()) {
          AssetPackStatus.DOWNLOADING,
          AssetPackStatus.WAITING_FOR_WIFI,
          AssetPackStatus.PENDING,
          AssetPackStatus.TRANSFERRING -> true

          else -> false
        }
      }
    }.getOrDefault(false)

  fun downloadPacksFlow(
    context: Context,
    downloadFileInfoList: List<*>,
  ): Flow<DownloadState> = callbackFlow {
    // Each listener wraps this producer, so every legacy event becomes a DownloadState on this
    // flow.
    val fileCopyListener = FileCopyCallback(this)
    val unzipListener = UnzipCallback(this)
    val onStorageListener = StorageCallback(this)
    val resultBundleCallback = ResultBundleCallback(this)

    val storagePath = MapStorageManager.getMapRoot(context)
    // Init receives the copy and storage listeners here; the unzip and result listeners are handed
    // over only in the route request below.
    DownloadManager.init(
      context,
      storagePath,
      MapStorageManager.MapPaths.getTempDirPath(context),
      MapStorageManager.MapPaths.getTempPath(context),
      fileCopyListener,
      onStorageListener,
    )
    // Stored before it runs so restartDownload can replay it; each later call of this method
    // overwrites it.
    lastRequest = {
      legacyDownloadClient.requestRoute(
        downloadFileInfoList, fileCopyListener, unzipListener, onStorageListener, resultBundleCallback
      )
    }
    lastRequest?.invoke()

    // Releasing the client on close ties its lifetime to the collector of this flow.
    awaitClose { legacyDownloadClient.release() }
  }

  fun downloadWithProgressFlow(
    targetPacks: List<String>,
    totalBytesToDownload: Long,
  ): Flow<PadStateUpdate> = callbackFlow {
    // A fresh downloader per flow; setting currentTask makes it the target of cancelDownload and
    // removeDownloadTask.
    val task = assetDeliveryClientFactory.create(targetPacks)
    currentTask = task

    // A non-positive total is not passed on; the percentages below then divide by 1 instead.
    if (totalBytesToDownload > 0) task.setTotalBytesToDownload(totalBytesToDownload)

    val progressMap: MutableMap<String, Long> = mutableMapOf()
    // Seeds progressMap with bytes already fetched, so a resumed download reports its earlier
    // progress before any listener event.
    val (totalProgressToDate, statusToDate) = collectPackProgress(targetPacks, progressMap)
    // Example: 50 of 200 bytes gives 25%; with a total of 0, 50 bytes gives 5000%, because the
    // denominator becomes 1.
    val safeTotalBytes = if (totalBytesToDownload <= 0) 1L else totalBytesToDownload
    val initialProgressPercent =
      (totalProgressToDate.toFloat() / safeTotalBytes.toFloat() * 100).toInt()
    trySend(
      PadStateUpdate(
        statusToDate,
        FileSizeBytes(totalProgressToDate),
        FileSizeBytes(safeTotalBytes),
        initialProgressPercent,
        null,
        null
      )
    )

    // The callback shares progressMap and keeps overwriting each pack's entry, so totals stay the
    // sum of the latest per-pack bytes.
    task.setListener(DownloadProgressCallback(progressMap, totalBytesToDownload, this))
    // The listener is attached before start so no early progress event goes unheard.
    task.start()
    // currentTask is cleared when this flow closes, if it still refers to this task. After that,
    // cancelDownload and removeDownloadTask do nothing.
    awaitClose {
      task.dispose()
      if (currentTask === task) currentTask = null
    }
  }

  suspend fun getDownloadSize(
    packsToBeDownloaded: List<String>,
    packNamesForSize: List<String>,
  ): DownloadSizeResult = try {
    // States are asked for one list while sizes are summed over a second list; a name missing from
    // the returned states adds 0.
    val state = assetPackManager.getPackStates(packsToBeDownloaded).await()
    val totalBytes = packNamesForSize.sumOf {
      state.packStates()[it]?.totalBytesToDownload() ?: 0L
    }
    DownloadSizeResult.Success(totalBytes)
  } catch (e: Exception) {
    FirebaseCrashlytics.getInstance().recordException(e)
    val category = classifyError(e)
    // Non-asset-pack exceptions get -100 as their error code.
    val errorCode = (e as? AssetPackException)?.errorCode ?: -100
    DownloadSizeResult.Failure(category, e.javaClass.simpleName, e.message, errorCode)
  }

  private fun classifyError(e: Exception): String {
    val type = e.javaClass.simpleName
    val msg = e.message.orEmpty()
    // Branch order matters: a message containing "-5" anywhere, such as "-50", is classed as
    // play_store_too_old before any network check.
    return when {
      type.contains("ApiNotAvailable", true)
              || msg.contains("API_NOT_AVAILABLE", true)
              || msg.contains("-5") -> "play_store_too_old"

      // UnknownHostException, SocketTimeoutException and ConnectException are all IOException
      // subclasses, so any IOException lands here.
      e is UnknownHostException
              || e is SocketTimeoutException
              || e is ConnectException
              || e is IOException
              || msg.contains("network", true)
              || msg.contains("NETWORK_ERROR", true) -> "network_error"

      else -> "other"
    }
  }

  fun cancelDownload() {
    // Does nothing when no progress flow is open.
    currentTask?.cancel()
  }

  fun removeDownloadTask() {
    currentTask?.remove()
  }

  fun removePacks(packs: List<String>) {
    // Each removal is started once per name; the returned tasks are not awaited, so removal may
    // still be running after this returns.
    packs.forEach { assetPackManager.removePack(it) }
  }

  //endregion

  //region Legacy download

  suspend fun startLegacyDownload(context: Context, startDay: Int): DownloadResult =
    suspendCancellableCoroutine { cont ->
      DownloadManager.init(
        context,
        MapStorageManager.getMapRoot(context),
        MapStorageManager.MapPaths.getTempDirPath(context),
        MapStorageManager.MapPaths.getTempPath(context),
        null,
        null
      )
      // Suspends until MapDownloadCallback resumes; init is given no copy or storage listener on
      // this path.
      DownloadManager.getInstance()?.startDownload(startDay, MapDownloadCallback(cont))
    }

  fun stopLegacyDownload() {
    legacyDownloadClient.cancel()
  }

  fun releaseLegacyClient() {
    legacyDownloadClient.release()
  }

  //endregion

  //region Local data inspection

  suspend fun inspectLocalMap(context: Context): LocalMapInspection = withContext(Dispatchers.IO) {
    // Clears cached paths before the engine path is read.
    MapStorageManager.clearCachedPaths(context)
    val engineDbPath = localDirectoryDataSource.getEngineDbPath()
    val rootDir = File(engineDbPath)
    val hasMap = rootDir.exists()
    if (!hasMap) return@withContext LocalMapInspection(engineDbPath, false, null, false)

    val mapDir = File(rootDir, MAP_DATA_FOLDER_NAME)
    val nkFile = File(mapDir, NK_DATA_FILE_NAME)
    val releaseNoteFile = File(mapDir, RELEASE_NOTE_FILE_NAME)
    // The release note counts only when the marker data file exists; otherwise the version is null
    // even if a note is present.
    val localVersion = if (nkFile.exists()) {
      FileUtils.readFirstLine(releaseNoteFile)?.trim()
    } else null
    val isIncomplete =
      MissingFileChecker.hasMissingFile(
        engineDbPath, MissingFileChecker.loadFileList(context, engineDbPath)
      )
    // Example: a map folder that exists with version "A2" but one missing listed file gives hasMap
    // true and isIntact false.
    val isIntact = !localVersion.isNullOrEmpty() && !isIncomplete
    LocalMapInspection(engineDbPath, hasMap, localVersion, isIntact)
  }

  suspend fun isLocalMapUpToDate(packsTobeDownload: List<String>): Boolean = withContext(Dispatchers.IO) {
    val localMapPath = localDirectoryDataSource.getLocalMapPath()
    val localMapDir =
      File(localMapPath, MAP_DATA_FOLDER_NAME)
    // If the MAP folder under the local map path exists and is non-empty, packs are moved into the
    // king-map path; otherwise they go into the local map path itself.
    val destinationDir =
      if (localMapDir.exists() && localMapDir.list()?.isNotEmpty() == true) {
        val localKingMapPath = localDirectoryDataSource.getLocalKingMapPath()
        File(localKingMapPath)
      } else {
        File(localMapPath)
      }
    packsTobeDownload.forEach {
      val packLocation = assetPackManager.getPackLocation(it)
      val assetsPath = packLocation?.assetsPath()
      // A pack with no known location ends the check with false at once, skipping any remaining
      // packs.
      if (packLocation == null || assetsPath == null) return@withContext false
      val localKingMapDir = File(File(assetsPath), KING_MAP_FOLDER_NAME)
      // A pack without a LocalKingMap folder is skipped; only a failed move returns false.
      if (localKingMapDir.exists() && FileUtils.moveFile(localKingMapDir, destinationDir).not()) {
        return@withContext false
      }
    }
    // Also true for an empty list or when no pack held a king-map folder.
    true
  }

  fun getLocalMapPath(): String = localDirectoryDataSource.getLocalMapPath()

  //endregion

  //region Release Note

  suspend fun readReleaseNote(): String? = withContext(Dispatchers.IO) {
    val baseDir = localDirectoryDataSource.getEngineDbPath()
    val mapDataDir = File(baseDir, MAP_DATA_FOLDER_NAME)
    val nkDataFile = File(mapDataDir, NK_DATA_FILE_NAME)
    val releaseNoteFile = File(mapDataDir, RELEASE_NOTE_FILE_NAME)
    // Follows the same rule as inspectLocalMap: no marker data file means no release note.
    if (nkDataFile.exists().not()) null else FileUtils.readFirstLine(releaseNoteFile)?.trim()
  }

  private suspend fun collectPackProgress(
    targetPacks: List<String>,
    progressMap: MutableMap<String, Long>
  ): Pair<Long, Int> {
    var totalDownloadProgress = 0L
    // Used when no pack reports a non-pending in-progress state; the last such pack in list order
    // wins.
    var latestStatus = AssetPackStatus.DOWNLOADING
    try {
      val packStates = assetPackManager.getPackStates(targetPacks).await()
      targetPacks.forEach {
        // Packs absent from the state map are left out of progressMap altogether.
        val packState = packStates.packStates()[it] ?: return@forEach
        when (packState.status()) {
          // Example: pack a DOWNLOADING with 30 bytes and pack b PENDING with 10 bytes give a
          // total of 40 and status DOWNLOADING from a.
          AssetPackStatus.PENDING, AssetPackStatus.DOWNLOADING,
          AssetPackStatus.TRANSFERRING,
          AssetPackStatus.WAITING_FOR_WIFI -> {
            progressMap[it] = packState.bytesDownloaded()
            totalDownloadProgress += packState.bytesDownloaded()
            if (packState.status() != AssetPackStatus.PENDING) {
              latestStatus = packState.status()
            }
          }

          // A completed pack adds its bytes only when its totalBytesToDownload is 0; otherwise it
          // is recorded as 0 so it adds nothing to the running total.
          AssetPackStatus.COMPLETED -> {
            if (packState.totalBytesToDownload() == 0L) {
              progressMap[it] = packState.bytesDownloaded()
              totalDownloadProgress += packState.bytesDownloaded()
            } else {
              progressMap[it] = 0L
            }
          }

          else -> progressMap[it] = 0L
        }
      }
    } catch (e: Exception) {
      // Keep whatever progress was collected before the failure
    }
    // After a failure, the pair holds whatever was summed so far, or (0, DOWNLOADING).
    return Pair(totalDownloadProgress, latestStatus)
  }

  suspend fun awaitPackLocation(packName: String, assetsPath: String): PackLoadResult =
    suspendCancellableCoroutine { cont ->
      val packLocation = assetPackManager.getPackLocation(packName)
      if (packLocation != null) {
        // If location is already known, resume immediately
        val item = runCatching {
          // A loader exception and a null item both end as Failure(-100).
          AssetPackLoader.loadFirstAssetItem(packLocation, assetsPath)
        }.getOrNull()

        if (cont.isActive) {
          if (item != null) {
            cont.resume(PackLoadResult.Success(item))
          } else {
            cont.resume(PackLoadResult.Failure(-100))
          }
        }
      } else {
        // If location is unknown, register a listener and fetch it
        val listener = PackStateListener(packName, this@MapDownloader, cont, assetsPath)
        assetPackManager.registerListener(listener)

        // Clean up listener if coroutine is cancelled
        cont.invokeOnCancellation {
          assetPackManager.unregisterListener(listener)
        }

        // Only the fetch task's failure is handled here; success is reported through the
        // listener's state updates.
        assetPackManager.fetch(listOf(packName))
          .addOnFailureListener { error ->
            FirebaseCrashlytics.getInstance().recordException(error)
            assetPackManager.unregisterListener(listener)
            // The isActive check keeps this from resuming a continuation that the listener or a
            // cancellation has already ended.
            if (cont.isActive) {
              val errorType = error as? AssetPackException
              val errorCode = errorType?.errorCode ?: -100
              cont.resume(PackLoadResult.Failure(errorCode))
            }
          }
      }
    }

  fun isNewerVersion(localVersion: String?, currentVersion: String?): Boolean {
    if (currentVersion.isNullOrEmpty()) return true
    if (localVersion.isNullOrEmpty()) return false
    // Lexicographic string comparison: "B1" is newer than "A9". A missing current version counts
    // as newer; a missing local version does not.
    return localVersion.compareTo(currentVersion) > 0
  }

  //endregion

  //region Download state & misc

  fun observeDownloadStatus(context: Context): Flow<Bundle> = callbackFlow {
    val downloadClient = DownloadClient.getInstance()
    // Only onShow and onHide of the receiver forward bundles into this flow.
    val receiver = DownloadStatusReceiver(this)

    // The callback is set before bind, and the old status is cleared before a new one is
    // requested, so the first bundle emitted reflects this request.
    downloadClient.setResultCallback(receiver)
    downloadClient.bind(context)
    downloadClient.clearStatus()
    downloadClient.requestStatus()

    awaitClose {
      // Detaching the callback before unbinding stops late results from being sent to a closed
      // producer.
      downloadClient.setResultCallback(null)
      downloadClient.unbind(context)
    }
  }

  suspend fun stopMapDownloadService(context: Context) {
    // Stops the service and legacy manager and clears copy state, but leaves map folders on disk,
    // unlike resetMapDownloadState.
    withContext(Dispatchers.IO) {
      val downloadClient = DownloadClient.getInstance()
      downloadClient.stop(context)
      DownloadManager.getInstance()?.stopDownload()
      DownloadManager.release()
      FileCopyManager.clearAllState(context)
      downloadClient.resetEngine()
    }
  }

  suspend fun resetMapDownloadState(context: Context) {
    withContext(Dispatchers.IO) {
      val downloadClient = DownloadClient.getInstance()
      // Tears down both download clients and the legacy manager before deleting folders, so no
      // transfer still writes into them.
      downloadClient.release(context)
      downloadClient.resetEngine()
      legacyDownloadClient.release()
      DownloadManager.getInstance()?.stopDownload()
      DownloadManager.getInstance()?.cancelDownload()
      DownloadManager.release()
      FileCopyManager.clearAllState(context)
      deleteMapDirectories()
    }
  }

  suspend fun deleteMapDirectories() {
    withContext(Dispatchers.IO) {
      val engineDirectory = localDirectoryDataSource.getEngineDirectory()
      val downloadDirectory = localDirectoryDataSource.getDownloadDirectory()
      val engineFolder = File(engineDirectory)
      val downloadFolder = File(downloadDirectory)

      // Both the engine and download folders are deleted.
      FileUtils.deleteRecursively(engineFolder)
      FileUtils.deleteRecursively(downloadFolder)
    }
  }

  suspend fun clearDownloadCache(context: Context) {
    withContext(Dispatchers.IO) {
      val engineDbPath = localDirectoryDataSource.getEngineDbPath()
      // Deletes the engine database folder first, then drops cached paths so later lookups are not
      // based on the deleted folder.
      FileUtils.deleteRecursively(engineDbPath)
      MapStorageManager.clearCachedPaths(context)
    }
  }

  /**
   * Resumes the waiting startLegacyDownload once: the first of onStarted, onListLoaded,
   * onCompleted or onFailed wins, and isActive guards the rest, because resuming twice throws.
   */
  private class MapDownloadCallback(
    private val cont: CancellableContinuation<DownloadResult>,
  ) : DownloadManager.DownloadManagerListener {
    override fun onStarted() {
      if (cont.isActive)
        // Starting already ends the wait with Empty; later list or completion events can then no
        // longer change the result.
        cont.resume(DownloadResult.Empty)
    }

    override fun onListUpdated(resultList: ArrayList<ArrayList<String>>) {
    }

    override fun onListLoaded(resultList: ArrayList<ArrayList<String>>) {
      // Copies the nested lists into read-only lists before the manager is released.
      val result = resultList.map { it.toList() }.toList()
      DownloadManager.release()
      if (cont.isActive)
        cont.resume(DownloadResult.HasNewData(result))
    }

    override fun onCompleted() {
      DownloadManager.release()

      if (cont.isActive)
        cont.resume(DownloadResult.Pending)
    }

    override fun onFailed(reason: String, detail: String?) {
      // The failure detail is dropped; only the reason reaches DownloadResult.Error.
      DownloadManager.release()

      if (cont.isActive)
        cont.resume(DownloadResult.Error(reason))
    }

    override fun onCancelled() {
    }
  }

  /**
   * Resumes awaitPackLocation for one pack only; it unregisters itself on any final status, and
   * other statuses keep it waiting.
   */
  private class PackStateListener(
    private val packName: String,
    private val owner: MapDownloader,
    private val cont: CancellableContinuation<PackLoadResult>,
    private val assetsPath: String,
  ) : AssetPackStateUpdateListener {

    override fun onStateUpdate(state: AssetPackState) {
      //Only care state of map pack
      if (state.name() != packName) return

      when (state.status()) {
        AssetPackStatus.COMPLETED -> {
          // The location is read again at completion, since it was unknown when the listener was
          // registered.
          val targetAssetPack = owner.assetPackManager.getPackLocation(packName)?.let {
            runCatching { AssetPackLoader.loadFirstAssetItem(it, assetsPath) }.getOrNull()
          }
          owner.assetPackManager.unregisterListener(this)
          if (cont.isActive) {
            if (targetAssetPack != null) {
              cont.resume(PackLoadResult.Success(targetAssetPack))
            } else {
              cont.resume(PackLoadResult.Failure(-100))
            }
          }
        }

        AssetPackStatus.CANCELED,
        AssetPackStatus.FAILED -> {
          owner.assetPackManager.unregisterListener(this)
          if (cont.isActive) {
            // A state error code of 0 is reported as -100.
            val errorCode = state.errorCode().takeIf { it != 0 } ?: -100
            cont.resume(PackLoadResult.Failure(errorCode))
          }
        }
      }
    }
  }

  /**
   * Keeps the latest byte count per pack in the map shared with downloadWithProgressFlow.
   */
  private class DownloadProgressCallback(
    private val map: MutableMap<String, Long>,
    private val targetBytes: Long,
    private val producer: ProducerScope<PadStateUpdate>
  ) : AssetPackDownloader.Listener {

    override fun onPackStateUpdate(assetPackState: AssetPackState) {
      map[assetPackState.name()] = assetPackState.bytesDownloaded()
    }

    override fun onProgress(
      status: Int,
      bytesDownloaded: Long,
      totalBytes: Long,
      percent: Int,
      failedPackName: String?,
      errorCode: Int?
    ) {
      // The byte and percent parameters are not used; progress is recomputed from the per-pack map
      // against the requested total.
      val totalDownloadProgress = map.values.sum()
      val safeTotalBytes = if (targetBytes <= 0) 1L else targetBytes
      val calProgress =
        (totalDownloadProgress.toFloat() / safeTotalBytes.toFloat() * 100)
      val progressPercent = calProgress.toInt()
      producer.trySend(
        PadStateUpdate(
          status,
          FileSizeBytes(totalDownloadProgress),
          FileSizeBytes(safeTotalBytes),
          progressPercent,
          failedPackName,
          errorCode
        )
      )
    }

    /**
     * Sends one FAILED update with zero sizes, then closes the flow, which runs its awaitClose and
     * disposes the task.
     */
    override fun onFetchFailed(errorCode: Int) {
      producer.trySend(
        PadStateUpdate(AssetPackStatus.FAILED, FileSizeBytes(0L), FileSizeBytes(0L), 0, null, errorCode)
      )
      producer.close()
    }
  }

  private class DownloadStatusReceiver(
    private val producer: ProducerScope<Bundle>
  ) : ResultCallback {
    /**
     * onShow and onHide forward the raw bundle; all other events are ignored.
     */
    override fun onShow(jobId: Int, resultData: Bundle) {
      producer.trySend(resultData)
    }

    override fun onFinish(jobId: Int, resultData: Bundle) {
    }

    override fun onUpdate(jobId: Int, resultData: Bundle) {
    }

    override fun onSelect(jobId: Int, resultData: Bundle) {
    }

    override fun onHide(jobId: Int, resultData: Bundle) {
      producer.trySend(resultData)
    }

    override fun onDismiss(jobId: Int) {
    }
  }

  /**
   * Only onShow reaches the flow, wrapped as ServiceBundleUpdate.
   */
  private class ResultBundleCallback(
    private val producer: ProducerScope<DownloadState>
  ) : ResultCallback {
    override fun onShow(jobId: Int, resultData: Bundle) {
      producer.trySend(DownloadState.ServiceBundleUpdate(resultData))
    }

    override fun onFinish(jobId: Int, resultData: Bundle) {
    }

    override fun onUpdate(jobId: Int, resultData: Bundle) {
    }

    override fun onSelect(jobId: Int, resultData: Bundle) {
    }

    override fun onHide(jobId: Int, resultData: Bundle) {
    }

    override fun onDismiss(jobId: Int) {
    }
  }

  /**
   * Start and progress become Preparing and Downloading; a failed temp folder becomes an error;
   * onFinished emits nothing.
   */
  private class FileCopyCallback(
    private val producer: ProducerScope<DownloadState>
  ) : FileCopyManager.DownloadListener {
    override fun onStart() {
      producer.trySend(DownloadState.Preparing)
    }

    override fun onProgress(progress: Float) {
      producer.trySend(
        DownloadState.Downloading(
          progress,
          R.string.download
        )
      )
    }

    override fun onFinished(fileNamePath: String, success: Boolean, error: String) {
    }

    override fun onTempFolderFailed(path: String) {
      producer.trySend(
        DownloadState.Error(R.string.ui_download_fail_io_exception_hint, true)
      )
    }
  }

  private class UnzipCallback(
    private val producer: ProducerScope<DownloadState>
  ) : UnzipTask.UnzipTaskListener {
    override fun onUnzipStart() {
      producer.trySend(
        DownloadState.Processing(R.string.download_status_start_unzip)
      )
    }

    override fun onUnzipFail(zipFile: String, exceptionMessage: String, bytes: Long) {
      // The zip is deleted before the error is sent.
      FileUtils2.deleteFile(zipFile)
      producer.trySend(
        DownloadState.Error(R.string.download_status_unzip_fail, true)
      )
    }

    override fun onUnzipProgress(progress: Int) {
      producer.trySend(
        DownloadState.Unzipping(
          progress.toFloat(),
          R.string.ui_unzipping
        )
      )
    }

    override fun onUnzipDone(zipSourcePath: String) {
      producer.trySend(
        DownloadState.Processing(R.string.download_status_unzip_finish)
      )
      // The manager is told the unzip finished only after the finish state has been sent.
      DownloadManager.getInstance()?.onFinished()
    }
  }

  private class StorageCallback(
    private val producer: ProducerScope<DownloadState>
  ) : MapDataMover.TaskCallback {
    override fun onMoveMapDataToSd() {
      producer.trySend(
        DownloadState.Processing(R.string.download_status_move_map_data_to_sd)
      )
    }

    /**
     * SetupDone is sent whether or not the move succeeded.
     */
    override fun onFinished(success: Boolean) {
      producer.trySend(DownloadState.SetupDone)
    }

    override fun getTargetStorage(): Int = -1

    override fun onDeleteCurrentMapData() {
      producer.trySend(
        DownloadState.Processing(R.string.download_status_delete_current_map_data)
      )
    }

    override fun onDeleteTempData() {
      producer.trySend(
        DownloadState.Processing(R.string.download_status_delete_temp_data)
      )
    }
  }

  //endregion
}
