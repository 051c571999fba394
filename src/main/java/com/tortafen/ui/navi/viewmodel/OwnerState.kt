package com.tortafen.ui.navi.viewmodel

/** The owner list shown by the owner screen. */
data class OwnerState(val owners: List<Pair<String, String>>)
