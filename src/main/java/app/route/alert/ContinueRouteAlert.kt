/*
 * Builds an Android for Cars Alert asking whether to resume navigation to a named destination. It
 * offers a blue default confirm action and a cancel action. The cancel button and the alert's
 * callback both lead to the same onDismiss lambda, so that lambda can run more than once for a
 * single alert.
 */
package app.route.alert

import androidx.car.app.model.Action
import androidx.car.app.model.Alert
import androidx.car.app.model.AlertCallback
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarText

class ContinueRouteAlert {

    fun buildAlert(
        destinationName: String,
        id: Int,
        durationMillis: Long,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ): Alert {
        // destinationName is placed into the prompt unchanged.
        val title = String.format("繼續先前的導航？「%s」", destinationName)

        val positiveAction = Action.Builder()
            .setTitle("繼續前往")
            .setFlags(Action.FLAG_DEFAULT)
            .setOnClickListener { runConfirm(onConfirm) }
            .setBackgroundColor(CarColor.BLUE)
            .build()

        val negativeAction = Action.Builder()
            .setTitle("取消")
            .setOnClickListener { runDismiss(onDismiss) }
            .build()

        // id identifies this alert to the host, and durationMillis sets how long it stays shown.
        return Alert.Builder(id, CarText.create(title), durationMillis)
            .addAction(positiveAction)
            .addAction(negativeAction)
            .setCallback(object : DismissListener(onDismiss) {})
            .build()
    }

    /**
     * These helpers only invoke the lambda they are given; the click listeners above call them.
     */
    private companion object {
        @JvmStatic
        private fun runConfirm(onConfirm: () -> Unit) {
            onConfirm.invoke()
        }

        @JvmStatic
        private fun runDismiss(onDismiss: () -> Unit) {
            onDismiss.invoke()
        }
    }

    // Cancelling the alert is handled the same way as dismissing it
    private open class DismissListener(private val onDismissAction: () -> Unit) : AlertCallback {
        /**
         * Every cancel reason is handled the same way, since reason is ignored.
         */
        override fun onCancel(reason: Int) {
            onDismissAction.invoke()
        }

        override fun onDismiss() {
            onDismissAction.invoke()
        }
    }
}
