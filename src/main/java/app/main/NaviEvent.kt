package app.main

import com.tortafen.ui.EntryType

/**
 * Navigation screen events; only ShowToastEvent and StartToSetHomeOrCompanyEvent carry data.
 */
sealed class NaviEvent {

    data class ShowToastEvent(
        val msgResId : String
    ) : NaviEvent()

    data object StartLoginEvent : NaviEvent()

    data object LogoutEvent : NaviEvent()

    data object GotoBtnEvent : NaviEvent()

    data class StartToSetHomeOrCompanyEvent(
        val entryType: EntryType
    ) : NaviEvent()
}
