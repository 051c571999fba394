package com.tortafen.model

/**
 * One entry of a JSON file inside an asset pack (e.g. release_notes.json, an array of these);
 * content is the entry's text; a release note also gives the map data version and its
 * description.
 */
data class AssetItem(val content: String = "", val version: String = "", val description: String = "")
