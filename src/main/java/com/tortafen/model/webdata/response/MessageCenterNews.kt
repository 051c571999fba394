package com.tortafen.model.webdata.response

import kotlinx.serialization.Serializable

/**
 * One item of the message center's news list (NaviKingNews): the member notification centre shows
 * its title and opens its url.
 */
@Serializable
class MessageCenterNews(val title: String = "", val url: String = "")
