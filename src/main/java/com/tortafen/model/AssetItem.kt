package com.tortafen.model

/**
 * One entry of a JSON file inside an asset pack (e.g. release_notes.json, an array of these);
 * content is the entry's text, for the release notes the map data version.
 */
data class AssetItem(val content: String = "")
