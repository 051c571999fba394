/*
 * Shows a full-width tappable box whose underlined text quotes finalSearchText, and a tap anywhere
 * inside it calls onClick.
 */
package app.search2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 模糊搜尋無結果時，顯示可點擊的「點此搜尋」文字
 */
@Composable
fun FuzzySearchNoResult(finalSearchText: String, onClick: () -> Unit) {

	// Padding comes before clip and clickable, so the 16dp margin lies outside the touch area and
	// the ripple is cut to 4dp rounded corners.
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.padding(16.dp)
			.clip(RoundedCornerShape(4.dp))
			.clickable(onClick = onClick)
	) {
		// The search term appears between quote marks.
		Text(
			text = "點此搜尋 ”$finalSearchText”",
			color = Color(0xFF73CCDB),
			fontSize = 20.sp,
			textDecoration = TextDecoration.Underline
		)
	}
}
