package ui.compose.component

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable

object ComposableSingletons {
    /**
     * Created once at class load, so every use shares the same lambda.
     */
    val addIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Add, "Add") }
}
