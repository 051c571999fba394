/*
 * Shows a non-cancelable loading dialog whose content is drawn with Compose: a white message above
 * an indeterminate linear progress bar. The Compose view comes from an inflated layout binding,
 * and its content is set before the view is handed to the AlertDialog builder. The optional string
 * resource id picks the message, and dismissSafely closes the dialog only while the fragment is
 * added.
 */
package hg

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment

import app.databinding.ComposeBaseBinding
import com.tortafen.naviking.telemetrics.R

import util.dpToSp

class ProgressBarDialog(private val messageResId: Int? = null) : DialogFragment() {

    /**
     * Lays out a full-width column that is centred on both axes, with 16dp padding around it.
     */
    @Composable
    fun CircularProgressBarDemo() {
        // 建立 UI：訊息文字與進度條
        Column(
            modifier = Modifier.padding(16.dp).fillMaxWidth(1.0f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = messageResId?.let { stringResource(it) } ?: "Loading...",
                modifier = Modifier.padding(16.dp),
                fontSize = dpToSp(dimensionResource(R.dimen.font_text_size_m)),
                color = Color.White
            )
            // With no progress argument, the indicator is indeterminate and animates continuously.
            LinearProgressIndicator(color = Color.White)
        }
    }

    private fun getComposeView(): View {
        // Uses the fragment's context, which is set here because onCreateDialog calls this only
        // when activity is non-null.
        return ComposeBaseBinding.inflate(LayoutInflater.from(context)).apply {
            this.composeView.setContent {
                CircularProgressBarDemo()
            }
        }.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        activity?.let {

            // The fragment flag is what DialogFragment applies to its dialog, and the builder flag
            // sets the dialog itself; together they block back presses and outside taps.
            isCancelable = false

            val alertDialog = AlertDialog.Builder(it).apply {
                setView(getComposeView())
                setCancelable(false)
            }.create()

            return alertDialog
        }
        // Reached only when the fragment has no activity.
        throw IllegalStateException("Activity can not be null")
    }

    fun dismissSafely() {
        try {
            // The isAdded check skips fragments that were never shown or are already removed.
            // dismissAllowingStateLoss lets this run after state is saved, and an
            // IllegalArgumentException is printed rather than rethrown.
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
