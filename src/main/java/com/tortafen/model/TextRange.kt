/*
 * A start and end offset within a text, counted as empty when both are zero.
 */
package com.tortafen.model

class TextRange {
    @JvmField
    var start: Int = 0

    @JvmField
    var end: Int = 0

    constructor() {}
    constructor(displayText: String?) {
        if (displayText == null) return
        start = 0
        end = displayText.length
    }

    /**
     * For displayText "abc" and subString "bc", start is 1 and end is 3; a null subString leaves
     * both at zero.
     */
    constructor(displayText: String, subString: String?) {
        if (subString == null) return
        try {
            start = displayText.indexOf(subString)
            end = start + subString.length
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isEmpty: Boolean
        get() = start == 0 && end == 0

    fun isNotEmpty(): Boolean {
        return start != 0 || end != 0
    }
}
