/*
 * Builds a PlayAssetPackDownloader for the requested pack names, always passing the application
 * context rather than the given Application itself.
 */
package com.tortafen.ui.download

import android.app.Application
import maps.AssetPackDownloaderFactory
import oblanex.AssetPackDownloader
import oblanex.PlayAssetPackDownloader

class AssetPackProvider(private val application: Application) : AssetPackDownloaderFactory {

    override fun create(packs: List<String>): AssetPackDownloader =
        PlayAssetPackDownloader(application.applicationContext, packs)
}
