package navi

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import app.theme2.AppColors

import com.tortafen.naviking.telemetrics.R

@Composable
fun LeftArrowImage(modifier: Modifier = Modifier) {
    Icon(painterResource(R.drawable.icon_arrow), "left arrow", modifier, AppColors.onSurface)
}
