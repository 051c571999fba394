/*
 * Personal and public member lists for notifications; both start empty but accept null.
 */
package app.solnovex

import app.group.model.MemberLocation

data class MemberNotificationUiState(
    val personalList: List<MemberLocation>? = emptyList(),
    val publicList: List<MemberLocation>? = emptyList()
)
