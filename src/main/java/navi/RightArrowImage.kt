package navi

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.tortafen.naviking.telemetrics.R

@Composable
fun RightArrowImage(modifier: Modifier = Modifier, color: Color) {
    Icon(painterResource(R.drawable.icon_arrow), "right arrow", modifier, color)
}
