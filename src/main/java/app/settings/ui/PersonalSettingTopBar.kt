package app.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import lf.R

import ui.compose.component.TopActionBar

/**
 * The personal-setting bar: its title on the leading side and, when showBackIcon holds, a "略過" text
 * that calls onSkip. Left out, onSkip does nothing and showBackIcon is true.
 */
@Composable
fun PersonalSettingTopBar(onSkip: () -> Unit = {}, showBackIcon: Boolean = true) {
    TopActionBar(
        visible = false,
        leadingContent = PersonalSettingSingletons.topBarLambda,
        trailingContent = {
            if (showBackIcon) {
                Text(
                    "略過",
                    Modifier.padding(end = 8.dp).clickable { onSkip() },
                    colorResource(R.color.accent)
                )
            }
        }
    )
}
