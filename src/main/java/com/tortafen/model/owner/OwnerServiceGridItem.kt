/*
 * One owner-service grid entry; icon resource, image URL and web URL are optional.
 */
package com.tortafen.model.owner

data class OwnerServiceGridItem(
    val order: Int,
    val id: String,
    val name: String,
    val type: OwnerServiceType,
    val iconResId: Int? = null,
    val imgUrl: String? = null,
    val webUrl: String? = null
)
