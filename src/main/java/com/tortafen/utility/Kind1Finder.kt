/*
 * Looks up POI kind items by name. A matching group returns its KindItems; otherwise the lookup
 * falls back to the single item whose code equals the name.
 */
@file:JvmName("Kind1Finder")

package com.tortafen.utility

// 根據 name 找到對應的所有分類
fun PoiKindTable.getItemsByName(name: String): List<PoiKindTable.KindItem>? {
    // 首先嘗試根據分組名稱查找
    val groupItems = findGroup(name)?.items?.values?.filterIsInstance<PoiKindTable.KindItem>()
    // A group that is found but has no KindItems returns an empty list and does not fall back.
    if (groupItems != null) return groupItems

    // 後備方案：根據單個分類項的 code 查找
    val singleItem = findItemByName(name)
    return singleItem?.let { listOf(it) }
}

// 根據單個 PoiKindTable.KindItem 查找
fun PoiKindTable.findItemByName(name: String): PoiKindTable.KindItem? {
    return groups.asSequence().filterIsInstance<PoiKindTable.KindGroup>()
        .flatMap { it.items.values.asSequence().filterIsInstance<PoiKindTable.KindItem>() }
        .firstOrNull { it.code == name }
}
