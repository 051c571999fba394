package com.tortafen.model.webdata.response

import kotlinx.serialization.Serializable

/** One item of the message center's news list (NaviKingNews). */
@Serializable
class MessageCenterNews
