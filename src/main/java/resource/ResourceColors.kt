package resource

import com.tortafen.naviking.telemetrics.R

/** Colour resources of the ESG arrival report, dark and light theme. */
object ResourceColors {
    val accentDark = R.color.esg_accent_dark
    val accentLight = R.color.esg_accent_light
    val labelDark = R.color.esg_label_dark
    val labelLight = R.color.esg_label_light
    val valueDark = R.color.esg_value_dark
    val savingLabel = R.color.esg_saving_label
}
