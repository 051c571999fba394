package maps

import oblanex.AssetPackDownloader

/**
 * Creates one AssetPackDownloader for the given pack names; AppModule and AssetPackProvider supply
 * it, MapDownloader calls it.
 */
interface AssetPackDownloaderFactory {
    fun create(packs: List<String>): AssetPackDownloader
}
