package com.tortafen.ui.info

import android.view.Menu
import android.view.MenuItem

/** Action-bar icon items of the info screens. */
object MenuHelper {
    fun addItem(menu: Menu, itemId: Int, titleRes: Int, iconRes: Int): MenuItem =
        menu.add(Menu.NONE, itemId, Menu.NONE, titleRes).setIcon(iconRes).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
}
