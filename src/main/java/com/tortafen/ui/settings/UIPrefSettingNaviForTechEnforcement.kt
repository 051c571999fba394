/*
 * An Android settings screen for technology-enforcement hints: it shows an explanatory image and
 * text above a list of on/off switches, one per AI_Camera_Setting loaded from SettingsViewModel.
 * Flipping a switch hands the setting's id and new state to the view model, together with a save
 * flag fixed from isGoogleServicesReady() when the list is built. If no settings load, a warning
 * replaces the list. The toolbar's up button returns to UIPrefSettingNaviHint rather than simply
 * finishing.
 */
package com.tortafen.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import com.tortafen.engine.struct.AI_Camera_Setting
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import com.tortafen.widget.SettingsSwitchWidget
import app.extensions.getNaviKingApp
import app.extensions.isGoogleServicesReady
import settings.autozoom.SettingsViewModel

class UIPrefSettingNaviForTechEnforcement: ListenerActivity() {
    private lateinit var imageView: ImageView
    private lateinit var textViewDescribe: TextView
    private lateinit var listView: ListView
    private lateinit var textViewWarning: TextView

    /**
     * The view model is built by its factory from the app instance and created lazily on first
     * access.
     */
    private val viewModel: SettingsViewModel by viewModels {
        SettingsViewModel.SettingsViewModelFactory(getNaviKingApp())
    }

    /**
     * forceSave is captured once, when the adapter is created, and is passed unchanged to every
     * toggle in the list.
     */
    private inner class SettingsAdapter(private val context: Context, private val settings: ArrayList<AI_Camera_Setting>, private val viewModel: SettingsViewModel, private val forceSave: Boolean) : BaseAdapter() {

        override fun getItem(i: Int): AI_Camera_Setting {
            return settings[i]
        }

        override fun getCount(): Int {
            return settings.size
        }

        /**
         * The row position doubles as the item id, so ids are only stable while the settings list
         * stays unchanged.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, parent: ViewGroup): View {
            // Reuses the recycled row when ListView offers one; the cast assumes every row this
            // adapter returns is a SettingsSwitchWidget.
            val widget = (view ?: SettingsSwitchWidget(context)) as SettingsSwitchWidget

            val setting = getItem(i)
            widget.setTitle(setting.description)
            widget.setCheckedButNotCallListener(setting.enable)
            // The listener is replaced on every bind, so a recycled widget updates the setting of
            // its current row, not the row it last showed.
            widget.setOnCheckedChangeListener { buttonView, isChecked ->
                viewModel.applySetting(setting.settingId, isChecked, forceSave)
            }

            return widget
        }
    }

    override fun initViews() {
        imageView = findViewById<ImageView>(R.id.navi_hint_icon)
        textViewDescribe = findViewById<TextView>(R.id.navi_hint_desc)
        listView = findViewById(R.id.list_view)
        textViewWarning = findViewById(R.id.navi_hint_warning)

        val settings = viewModel.loadItems(this)
        val adapter = SettingsAdapter(this, settings, viewModel, isGoogleServicesReady())
        listView.adapter = adapter

        // No settings available: show the warning instead of an empty list
        if (listView.adapter.count == 0) {
            textViewWarning.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
    }

    override fun getPageName(): String {
        return "科技執法提示"
    }

    override fun onReady() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_navi_pref_tech_enforcement
    }

    override fun setupContent() {
    }

    override fun parseArgs(args: Bundle?) {
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the lateinit views, so they must already be assigned in initViews; otherwise
        // Kotlin throws UninitializedPropertyAccessException.
        showTechEnforcementInfo()
    }

    private fun showTechEnforcementInfo() {
        imageView.setImageResource(R.drawable.demo_tech)
        textViewDescribe.text = getString(R.string.tv_tech_enforcement_explain)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val backIntent = Intent(this, UIPrefSettingNaviHint::class.java)
                // With CLEAR_TOP, an existing UIPrefSettingNaviHint in the task is brought forward
                // and the activities above it are removed, instead of a second copy being stacked.
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(backIntent)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
