package app.car.screens

import androidx.car.app.model.Action
import androidx.car.app.model.MessageTemplate

/**
 * The startup screen's message gets one action while the phone app is not open: it asks the driver
 * to check the phone, and the callback opens the app there.
 */
object ScreenTemplateHelper {
    fun addAction(
        builder: MessageTemplate.Builder,
        actionTitle: String,
        startupType: StartupType,
        callback: () -> Unit
    ): MessageTemplate.Builder = when (startupType) {
        StartupType.LICENSE_BUT_MOBILE_APP_NOT_OPEN,
        StartupType.NO_DB_OR_USE_PERMISSION_APP_NOT_OPEN,
        StartupType.NOT_LICENSE_AND_APP_NOT_OPEN ->
            builder.addAction(Action.Builder().setTitle(actionTitle).setOnClickListener { callback() }.build())
        else -> builder
    }
}
