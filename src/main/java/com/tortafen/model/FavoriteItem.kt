package com.tortafen.model

/** A history row on screen; in delete mode its flag marks it for removal. */
class FavoriteItem(val item: HistoryItem) {
    private var flag = false

    fun getFlag(): Boolean = flag

    fun setFlag(value: Boolean) {
        flag = value
    }

    /** Marks the row for removal, or unmarks it when it already was. */
    fun remove() {
        flag = !flag
    }

    companion object {
        @JvmStatic
        fun countFlagged(list: List<FavoriteItem>?): Int = list?.count { it.getFlag() } ?: 0
    }
}
