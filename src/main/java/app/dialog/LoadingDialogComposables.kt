package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds three composable lambdas built once when the object loads; progressLambda shows the
 * content one on a rounded surface.
 */
object LoadingDialogComposables {
    private val contentLambda: @Composable () -> Unit = {
        Column(Modifier) {
            val f = 16
            AnimateDottedText("請稍候", Modifier.padding(start = f.dp, top = f.dp))
            Row(
                Modifier.padding(f.dp),
                horizontalArrangement = Arrangement.spacedBy(f.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator()
                Text("讀取中", Modifier.fillMaxWidth(), fontSize = 16.sp)
            }
        }
    }

    val progressLambda: @Composable () -> Unit = {
        Surface(shape = RoundedCornerShape(8.dp), content = contentLambda)
    }

    val hintLambda: @Composable () -> Unit = { LoadingDialog() }
}
