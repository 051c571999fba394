package app.navi.ui

/** Taps on the navigation screen's map buttons, handed from the map screen's route to its layers. */
interface NaviTopBarListener {
    fun onCompassClick()

    fun onLocateClick()

    fun onMuteClick()

    fun onExitClick()

    fun onRouteOverviewClick()

    fun onVoiceClick()

    fun onSearchClick()

    fun onSettingClick()

    fun onStop()
}
