package app.main

import com.tortafen.ui.EntryType

/**
 * Navigation screen events; only ShowToast and StartToSetHomeOrCompany carry data.
 */
sealed class NaviEvent {

    data class ShowToast(
        val message : String
    ) : NaviEvent()

    data object StartLogin : NaviEvent()

    data object LogoutEvent : NaviEvent()

    data object GotoBtnEvent : NaviEvent()

    data class StartToSetHomeOrCompany(
        val entryType: EntryType
    ) : NaviEvent()
}
