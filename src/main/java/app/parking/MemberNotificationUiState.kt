package app.parking

import com.tortafen.model.webdata.response.MessageCenterNews
import com.tortafen.model.webdata.response.ParkingNotification

/**
 * The member notification centre: the stored parking notices and the member news from the server.
 * Both lists start empty.
 */
data class MemberNotificationUiState(
    val loadPrivateNewsList: List<ParkingNotification> = emptyList(),
    val loadPrivateNewsMemberList: List<MessageCenterNews> = emptyList()
)
