/*
 * Composable utilities: one forwards the current LifecycleOwner's events to a callback while it
 * stays in composition, the other turns a dp-valued float into sp with the current density.
 */
package app.resistance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.TextUnit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
  // Holding the callback in updated state lets the registered observer always call the latest
  // lambda without being re-added.
  val eventHandler = rememberUpdatedState(onEvent)
  val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

  // Keyed on the owner, so a new owner disposes the old observer and registers one on the new
  // lifecycle.
  DisposableEffect(lifecycleOwner.value) {
    val lifecycle = lifecycleOwner.value.lifecycle
    val observer = LifecycleEventObserver { owner, event ->
      eventHandler.value(owner, event)
    }

    lifecycle.addObserver(observer)
    // Removing the observer on dispose keeps it from firing after the composable leaves
    // composition.
    onDispose {
      lifecycle.removeObserver(observer)
    }
  }
}

@Composable
fun dpToSp(dp: Float): TextUnit = LocalDensity.current.run { dp.toSp() }
