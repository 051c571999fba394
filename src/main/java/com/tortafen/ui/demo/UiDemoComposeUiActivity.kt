package com.tortafen.ui.demo

import android.os.Bundle
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.demo.compose.DemoComposables
import app.demo.compose.TitleText
import app.extensions.showToast

import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ComposeActivity

import components.GradientShadowButton

import settings.ui.LongTextSettingField
import settings.ui.SettingField

import ui.compose.component.IconText
import ui.compose.component.LabelledCheckbox

/**
 * Demo screen that shows several shared UI components one below another. Each component follows a
 * TitleText heading naming it.
 */
class UiDemoComposeUiActivity : ComposeActivity() {
    /**
     * Nothing to prepare here; all content is set up in onCreate.
     */
    override fun onReady() {
    }

    /**
     * This screen reads no arguments.
     */
    override fun parseArgs(args: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setComposeContent {
            // The components run past a small screen's foot: the gallery scrolls.
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                TitleText("GradientShadowButton")
                GradientShadowButton(
                    { showToast("Here we are.") },
                    content = DemoComposables.gradientShadowButtonContent
                )
                TitleText("SettingField")
                SettingField("導航引擎版本", "1234")
                TitleText("LongTextSettingField")
                // Its grey is for the light ground of the version screen (AboutVersion) that draws it.
                Box(Modifier.background(colorResource(R.color.page_background))) {
                    LongTextSettingField("圖資存放位置: ", "/mnt/sdcard/")
                }
                TitleText("IconText")
                IconText(R.drawable.android_auto_phone_icon_search, "search button", R.string.ga_event_search_page)
                Spacer(Modifier.size(8.dp))
                // The checkbox starts unchecked.
                val checkState = remember { mutableStateOf(false) }
                TitleText("LabelledCheckbox")
                // In the theme ACC-07's confirmation gives it (its label's text style): in the default style it ran past the edge.
                MaterialTheme { LabelledCheckbox(stringResource(R.string.ui_double_check_delete_account_1), checkState) }
                Button(
                    onClick = {},
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16),
                    border = BorderStroke(1.dp, Color.Gray),
                    colors = ButtonDefaults.buttonColors(contentColor = Color.Gray),
                    content = DemoComposables.outlinedButtonContent
                )
            }
        }
    }
}
