/*
 * Creates once the composable lambdas that draw each row of the loading list. A row holds an icon
 * slot, a column of two text slots and a trailing distance slot, and each is passed to
 * LoadingPlaceholder with true. Slot content is drawn at alpha 0, and text also in a transparent
 * color, so it only sets each slot's size.
 */
package app.search2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.placeholder.LoadingPlaceholder
import com.tortafen.naviking.telemetrics.R

/**
 * 模糊網路搜尋載入中清單所用的佔位內容（內容本身透明，只提供佔位外框）
 */
internal object FuzzyWebSearchSingletons {
	private val distanceLambda: @Composable (Modifier) -> Unit = {
		Text(
			text = "distance",
			modifier = Modifier.alpha(0f),
			color = Color.Transparent,
			fontSize = 10.sp,
			fontWeight = FontWeight.Bold
		)
	}
	/**
	 * Padding comes before alpha, so the 8dp margin counts toward the slot's size.
	 */
	private val textSearchLambda: @Composable (Modifier) -> Unit = {
		Text(
			text = "textSearch",
			modifier = Modifier.padding(8.dp).alpha(0f),
			color = Color.Transparent,
			fontSize = 20.sp,
			fontWeight = FontWeight.Bold
		)
	}
	private val poiNameLambda: @Composable (Modifier) -> Unit = {
		Text(
			text = "poiName",
			modifier = Modifier.padding(8.dp).alpha(0f),
			color = Color.Transparent,
			fontSize = 20.sp,
			fontWeight = FontWeight.Bold
		)
	}
	/**
	 * The Int item index is ignored, so every row comes out the same.
	 */
	private val itemsLambda: @Composable LazyItemScope.(Int) -> Unit = {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 10.dp, vertical = 10.dp)
				.clickable { },
			verticalAlignment = Alignment.CenterVertically
		) {
			LoadingPlaceholder(true, homeIconLambda)
			Spacer(modifier = Modifier.width(10.dp))
			// Weight 1 gives the text column the leftover width, pushing the distance slot to the
			// row's end.
			Column(modifier = Modifier.weight(1f)) {
				LoadingPlaceholder(true, poiNameLambda)
				LoadingPlaceholder(true, textSearchLambda)
			}
			Spacer(modifier = Modifier.width(10.dp))
			LoadingPlaceholder(true, distanceLambda)
		}
	}

	internal fun getItemsLambda() = itemsLambda

	/**
	 * This is declared after itemsLambda, which reads it only when a row composes, after the
	 * object has finished initializing, so the value is already set.
	 */
	private val homeIconLambda: @Composable (Modifier) -> Unit = {
		Image(
			painter = painterResource(id = R.drawable.menu_icon_home_na),
			contentDescription = null,
			modifier = Modifier
				.size(24.dp)
				.alpha(0f)
		)
	}
}
