/*
 * Fills a ListTemplate builder, attaching the item list only when it is not loading.
 */
package app.car.ext

import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate

fun ListTemplate.Builder.applyItemList(isLoading: Boolean, itemList: ItemList): ListTemplate.Builder {
    // While loading, the list is left unset and only the loading flag is applied.
    if (!isLoading) {
        this.setSingleList(itemList)
    }

    return this.setLoading(isLoading)
}
