package app.compose3

import androidx.compose.runtime.Composable

import ui.compose.component.TopActionBar

object MemberNotificationComposables {
    /**
     * Draws the top bar titled "通知" with its back row; the other bar arguments keep their defaults.
     */
    val content: @Composable () -> Unit = { TopActionBar(title = "通知") }
}
