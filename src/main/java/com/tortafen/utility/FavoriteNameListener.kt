package com.tortafen.utility

/** Answer of the favourite-name dialog: the entered name (null when left empty) or a dismissal. */
interface FavoriteNameListener {
    fun onDismiss()
    fun onNameEntered(s: String?)
}
