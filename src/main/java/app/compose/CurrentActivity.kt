package app.compose

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import util.findActivity

/** The activity hosting the current composition. */
@Composable
fun currentActivity(): Activity = findActivity(LocalContext.current)
