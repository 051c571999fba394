/*
 * Shows a confirmation screen with a title, three labelled checkboxes and a full-width button. The
 * checkbox states live in remembered MutableState objects created inside the column. They are
 * shared with each LabelledCheckbox and read only when the button is clicked. On each click the
 * optional callback gets true only if all three boxes are checked at that moment, so the caller
 * handles both outcomes.
 */
package account

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose2.fontDimensionResource
import ui.compose.component.LabelledCheckbox
import com.tortafen.naviking.telemetrics.R

/**
 * Holds no instance state; the screen is reached only through the companion's functions, as in
 * AccountDeleteConfirmScreen.showScreen(callback).
 */
abstract class AccountDeleteConfirmScreen {

    companion object {

        /**
         * Entry point that wraps the content in MaterialTheme; with a null callback the button
         * still renders but clicks have no effect.
         */
        @Composable
        fun showScreen(
            callback: ((Boolean) -> Unit)? = null,
        ) {
            MaterialTheme {
                buildContent(callback)
            }
        }

        @Composable
        private fun buildContent(
            callback: ((Boolean) -> Unit)? = null,
        ) {
            // Kept for the button, which resolves its colors and label through Context rather than
            // the Compose resource helpers.
            val context = LocalContext.current
            val verticalPadding = dimensionResource(id = R.dimen.setting_common_padding_small)
            fontDimensionResource(
                id = R.dimen.font_text_size_m,
            )

            // content
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each box starts unchecked and keeps its value across recompositions; leaving the
                // composition resets all three to false.
                val chk1 = remember { mutableStateOf(false) }
                val chk2 = remember { mutableStateOf(false) }
                val chk3 = remember { mutableStateOf(false) }

                // title
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.ui_double_check_delete_account_title),
                    color = colorResource(id = R.color.white),
                )
                Spacer(modifier = Modifier.height(16.dp))

                LabelledCheckbox(
                    text = stringResource(id = R.string.ui_double_check_delete_account_1),
                    chk1,
                )
                LabelledCheckbox(
                    text = stringResource(id = R.string.ui_double_check_delete_account_2),
                    chk2,
                )
                LabelledCheckbox(
                    text = stringResource(id = R.string.ui_double_check_delete_account_3),
                    chk3,
                )
                // Together with the next spacer this leaves 32dp between the last checkbox and the
                // button.
                Spacer(modifier = Modifier.height(16.dp))

                Spacer(modifier = Modifier.height(16.dp))
                // No enabled argument is passed, so the button can be clicked even while boxes are
                // unchecked. The click lambda is remembered per callback and captures the same
                // state objects, so it reads the current checkbox values at click time.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(verticalPadding),
                    colors = ButtonDefaults.buttonColors(
                        Color(context.getColor(R.color.expendablelist_isexpand_false)),
                        Color(context.getColor(R.color.white)),
                        // disabled background color
                        Color(context.getColor(R.color.expendablelist_isexpand_true)),
                    ),
                    onClick =  remember(callback) {
                        { onDoubleCheckConfirmed(callback, chk1, chk2, chk3) }
                    },
                ) {
                    DeleteButton(context, this)
                }
            }
        }

        /**
         * Reports the combined answer: with boxes checked, checked and unchecked the callback gets
         * false. It runs on every click, so it can fire more than once.
         */
        private fun onDoubleCheckConfirmed(
            callback: ((Boolean) -> Unit)?,
            chk1: MutableState<Boolean>,
            chk2: MutableState<Boolean>,
            chk3: MutableState<Boolean>,
        ) {
            callback?.invoke(chk1.value && chk2.value && chk3.value)
        }

        /**
         * Runs inside the button's RowScope, so the Text is laid out as the button's row content.
         */
        @Composable
        private fun DeleteButton(context: Context, buttonScope: RowScope) = buttonScope.run {
            Text(
                text = context.getString(R.string.ui_member_confirm_delete_account),
            )
        }
    }
}
