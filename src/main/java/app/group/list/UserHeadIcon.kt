package app.group.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Member colours, picked by the member's background index. */
private val headIconColors = listOf(
    Color(0xFF1E88E5), Color(0xFF43A047), Color(0xFFFB8C00), Color(0xFF8E24AA), Color(0xFFE53935), Color(0xFF00897B)
)

/** A group member's round head icon: the first character of the name on the member's colour. */
@Composable
fun UserHeadIcon(iconBackgroundIndex: Int, headIconFirstChar: String) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(headIconColors[Math.floorMod(iconBackgroundIndex, headIconColors.size)]),
        contentAlignment = Alignment.Center
    ) {
        Text(text = headIconFirstChar, color = Color.White, fontSize = 20.sp)
    }
}
