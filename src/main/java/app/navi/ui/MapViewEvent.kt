package app.navi.ui

/** Map screen actions raised by its dialogs and panels: the road (IPC) choice and the panel's size. */
interface MapViewEvent {
    /** The road at [index] of the candidate list was chosen. */
    fun selectIpc(index: Int)

    fun cancelIpcSelection()

    fun onPanelExpand()

    fun onPanelCollapse()
}
