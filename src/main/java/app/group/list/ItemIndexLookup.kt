package app.group.list

import app.group.model.MemberLocation

/**
 * 等效闭包：
 *
 * { index -> list[index]; null }
 *
 * 访问对应下标的条目后始终返回 null。
 *
 * @param list List<MemberLocation>
 */
class ItemIndexLookup(
    private val list: List<MemberLocation>
) : (Int) -> Any? {

    /**
     * 原闭包体：list[index]，结果为 null。
     */
    fun lookupItem2(index: Int): Any? {
        // Read only to enforce bounds: a bad index throws before null is returned.
        list[index]
        return null
    }

    override fun invoke(index: Int): Any? {
        return lookupItem2(index)
    }
}
