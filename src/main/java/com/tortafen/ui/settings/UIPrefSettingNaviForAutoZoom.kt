/*
 * Hosts the auto-zoom settings screen, drawn with Compose inside a layout-based Activity. The
 * ViewModel is created lazily on first use by a factory that hands it the app object and the
 * navigation engine, and it is kept in this Activity's ViewModelStore. Once the base class has set
 * the layout, the ComposeView in that layout receives a themed composition that picks a portrait
 * or landscape screen, both bound to the same ViewModel. The empty lifecycle hooks leave all
 * screen state to the ViewModel.
 */
package com.tortafen.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.extensions.getNaviKingApp
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import settings.autozoom.AutoZoomScreen
import settings.autozoom.AutoZoomScreenLand
import settings.autozoom.AutoZoomViewModel

/**
 * 自動縮放設定頁面，以 Jetpack Compose 呈現。
 */
class UIPrefSettingNaviForAutoZoom : ListenerActivity() {

    /**
     * The factory only runs when the store has no AutoZoomViewModel yet, so the engine captured on
     * first access stays with the ViewModel for as long as the store keeps it.
     */
    private val viewModel: AutoZoomViewModel by ViewModelLazy(
        viewModelClass = AutoZoomViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = { createViewModelFactory() },
        extrasProducer = { defaultViewModelCreationExtras }
    )

    override fun getLayoutResId(): Int = R.layout.layout_compose

    override fun getPageName(): String = "自動縮放"

    override fun initViews() {
    }

    override fun parseArgs(bundle: Bundle?) {
    }

    override fun onReady() {
    }

    override fun setupContent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setLayout(layoutResId: Int) {
        super.setLayout(layoutResId)
        // Requires the layout to contain a ComposeView with id composeView, because setContent is
        // called on the lookup result without a null check.
        findViewById<ComposeView>(R.id.composeView).setContent {
            buildContent()
        }
    }

    @Composable
    private fun buildContent() {
        MaterialTheme {
            buildInnerContent()
        }
    }

    @Composable
    private fun buildInnerContent() {
        if (isPortrait()) {
            AutoZoomScreen(viewModel)
        } else {
            AutoZoomScreenLand(viewModel)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    }

    /**
     * 建立 ViewModel 工廠並注入導航引擎；引擎服務或引擎尚未就緒時傳入 null。
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val engineWrapper = getNaviKingApp().getEngineService()?.getEngine()?.navigationEngine
        return AutoZoomViewModel.AutoZoomViewModelFactory(getNaviKingApp(), engineWrapper)
    }
}
