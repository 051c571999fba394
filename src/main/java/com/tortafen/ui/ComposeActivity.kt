/*
 * Gives activities a layout holding a single ComposeView and lets subclasses put Compose content
 * into it. Inset padding goes on that view rather than on the root, because both base inset flags
 * are turned off here and the base applyStatusBarStyle then returns early.
 */
package com.tortafen.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.extensions.applyInsetsPadding
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AnalyticsHelper

abstract class ComposeActivity : NaviBaseActivity() {

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun setLayout(layoutResid: Int) {
        super.setLayout(layoutResid)

        val composeView = findViewById<View>(R.id.compose_view)

        composeView.applyInsetsPadding(true, true)
    }

    override fun usesTopInset() = false

    override fun usesBottomInset() = false

    fun startScreen(screenName: String?, args: Bundle) {
        if (!screenName.isNullOrEmpty()) {
            AnalyticsHelper.logEventBundle(this, screenName, args)
        }
    }

    open fun onComposeReady() {

    }

    fun setComposeContent(content: @Composable () -> Unit) {
        // Works only after setLayout has inflated the layout, which the base onCreate does before
        // any subclass hook.
        val composeView = findViewById<ComposeView>(R.id.compose_view)

        composeView.setContent(content)
    }

}
