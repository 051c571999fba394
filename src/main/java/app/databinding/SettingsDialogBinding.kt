package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.tortafen.naviking.telemetrics.R

/** Views of settings_dialog: the map and navigation shortcut buttons of SettingsDialogFragment. */
class SettingsDialogBinding private constructor(
    private val rootView: View,
    val northUpButton: Button,
    val standardViewButton: Button,
    val intervalButton: Button,
    val overviewButton: Button,
    val routeButton: Button,
    val settingsButton: Button,
    val firstPanelButton: Button,
    val secondPanelButton: Button,
    val navigationButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): SettingsDialogBinding {
            val view = inflater.inflate(R.layout.settings_dialog, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SettingsDialogBinding = SettingsDialogBinding(
            view,
            view.findViewById(R.id.northUpButton),
            view.findViewById(R.id.standardViewButton),
            view.findViewById(R.id.intervalButton),
            view.findViewById(R.id.overviewButton),
            view.findViewById(R.id.routeButton),
            view.findViewById(R.id.settingsButton),
            view.findViewById(R.id.firstPanelButton),
            view.findViewById(R.id.secondPanelButton),
            view.findViewById(R.id.navigationButton),
        )
    }
}
