/*
 * A shared, stateless composable item for lazy lists that shows the Chinese message "no search
 * records" in white 18 sp text, centered both ways within 40 dp vertical padding.
 */
package app.search2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object FuzzySearchSingletons {

    val content: @Composable LazyItemScope.() -> Unit = {
        Column(
            Modifier
                .fillMaxSize()
                .padding(vertical = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "無任何搜尋紀錄",
                color = Color.White,
                fontSize = 18.sp
            )
        }
    }
}
