/*
 * Rewrites brand names into spellings that TTS reads correctly, applying each map entry in turn as
 * a literal, case-sensitive replacement.
 */
package app.voice.prompt

/**
 * 品牌名稱在 TTS 上面的正確讀法
 */
abstract class BrandNameTable {
    /*
    Fields
     */
    companion object {
        private val brandNames: Map<String, String> = mapOf(
            "7-ELEVEN" to "SEVEN ELEVEN"
        )

        fun replace(input: String): String {
            var modifiedString = input
            for (map in brandNames) {
                modifiedString = modifiedString.replace(map.key, map.value)
            }
            return modifiedString
        }
    }
}
