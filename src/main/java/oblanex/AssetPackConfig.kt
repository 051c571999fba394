package oblanex

/**
 * The map data's asset packs. One pack holds the map data and its release notes
 * (release_notes.json); it is what a map download fetches and what the update check reads.
 */
object AssetPackConfig {
    const val PACK_NAME = "map_data"
    val packs: List<String> = listOf(PACK_NAME)
    val requiredPacks: List<String> = packs
    val releaseNotePackName: String = PACK_NAME
}
