package app.shortcut

import android.content.Intent

/**
 * Which launcher shortcut (home or company) started the app. OpeningActivity reads it from the
 * launch intent's "shortcut" extra; the screens that serve the shortcut clear it.
 */
enum class ShortcutState {
    NONE,
    HOME,
    COMPANY;

    fun isHome(): Boolean = this == HOME

    fun isCompany(): Boolean = this == COMPANY

    companion object {
        const val EXTRA_SHORTCUT = "shortcut"

        @JvmField
        var instance: ShortcutState = NONE

        @JvmStatic
        fun update(intent: Intent?) {
            instance = when (intent?.getStringExtra(EXTRA_SHORTCUT)) {
                "home" -> HOME
                "company" -> COMPANY
                else -> NONE
            }
        }

        @JvmStatic
        fun clear() {
            instance = NONE
        }

        fun isActive(): Boolean = instance != NONE

        fun isLaunchedFromShortcut(): Boolean = isActive()

        fun isHomeShortcut(): Boolean = instance.isHome()

        fun isCompanyShortcut(): Boolean = instance.isCompany()
    }
}
