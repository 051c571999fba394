package app.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R
import ui.compose.component.FiveStarDialogSingletons

/**
 * The rating prompt on the navigation screen: one to five stars and "don't ask again". Send hands
 * both on; cancel asks again later.
 */
@Composable
fun AvoidanceConfirmDialog(
    onConfirm: (Int, Boolean) -> Unit,
    onCancel: () -> Unit,
) {
    val rating = remember { mutableIntStateOf(5) }
    val dontAskAgain = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text("喜歡這個導航嗎？請給我們評分") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (star in 1..5) {
                        Image(
                            painterResource(if (star <= rating.intValue) R.drawable.star_fill else R.drawable.star_empty),
                            contentDescription = "$star",
                            modifier = Modifier.size(36.dp).clickable { rating.intValue = star }
                        )
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = dontAskAgain.value, onCheckedChange = { dontAskAgain.value = it })
                    Text("不再提醒")
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { onConfirm(rating.intValue, dontAskAgain.value) },
                modifier = Modifier.padding(4.dp),
                content = FiveStarDialogSingletons.sendLambda
            )
        },
        dismissButton = {
            Button(
                onClick = onCancel,
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.LightGray),
                modifier = Modifier.padding(4.dp),
                content = FiveStarDialogSingletons.cancelLambda
            )
        },
    )
}
