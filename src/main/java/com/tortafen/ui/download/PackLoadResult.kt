package com.tortafen.ui.download

import com.tortafen.model.AssetItem

/** The first entry of a JSON file in an asset pack, as MapDownloader.awaitPackLocation loads it. */
sealed class PackLoadResult {
  data class Success(val releaseNote: AssetItem) : PackLoadResult()

  data class Failure(val errorCode: Int) : PackLoadResult()
}
