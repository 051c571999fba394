package b5

import a5.ListItem
import app.icon.RouteSearchUtils
import com.tortafen.engine.struct.NDB_RESULT
import v6.RemoteItem

/** Builds a list row from a web hit. */
class ItemBuilder {
    fun build(value: RemoteItem, index: Int): ListItem? =
        value.name?.let { ListItem(index, it, value.address ?: "") }
}

/** Builds a list row from an engine hit of the given query. */
class NdbItemBuilder(private val query: String, private val engineType: Int) {
    fun build(value: NDB_RESULT, index: Int): ListItem? {
        val item = RouteSearchUtils.SearchResultBuilder.convertByType(value, engineType, query)
        return item.name?.let { ListItem(index, it, item.address ?: "", item.label ?: "") }
    }
}
