/*
 * Small MenuItem helpers that compare the item's id, including against the platform home id.
 */
package app.navi.ui

import android.view.MenuItem

internal fun MenuItem.hasItemId(itemId: Int) = this.itemId == itemId

internal val MenuItem.isHomeItem: Boolean
    get() = itemId == android.R.id.home
