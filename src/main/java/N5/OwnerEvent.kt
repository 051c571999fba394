package N5

import o6.OwnerInfo

/** What loading the owners found: none, a single page, or several pages. */
sealed class OwnerEvent {
    object Empty : OwnerEvent()
    data class Single(val info: OwnerInfo) : OwnerEvent()
    data class Multiple(val info: OwnerInfo) : OwnerEvent()
}
