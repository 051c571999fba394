package com.tortafen.ui

import android.os.Bundle

/**
 * A settings page in four steps: parseBundle reads the extras, findViews looks up the widgets,
 * setListeners wires them and refreshSettings shows the stored values (again on every
 * setupContent).
 */
abstract class BaseSettingsActivity : ListenerActivity() {
    abstract fun parseBundle(bundle: Bundle?)

    abstract fun findViews()

    abstract fun setListeners()

    abstract fun refreshSettings()

    override fun parseArgs(args: Bundle?) = parseBundle(args)

    override fun initViews() = findViews()

    override fun onReady() = setListeners()

    override fun setupContent() = refreshSettings()
}
