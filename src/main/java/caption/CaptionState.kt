/*
 * Represents caption content as empty, or as one of two holders of a group response.
 */
package caption

import app.group.model.GroupDataResponse

sealed class CaptionState {
    object Empty : CaptionState()

    data class Caption(val groupResponse: GroupDataResponse) : CaptionState()

    data class Member(val groupResponse: GroupDataResponse) : CaptionState()

    companion object {
        const val DEFAULT_TAG = 0
    }
}
