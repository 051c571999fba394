package compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose3.MemberNotificationComposables
import app.parking.ParkingNotificationViewModel
import app.theme.AppTextStyles
import com.tortafen.model.webdata.response.ParkingNotification

/**
 * The member notification centre under its title bar: the stored parking-payment notices in stored
 * order, a tap opens the notice's payment; then the member news fetched from the server, a tap
 * opens the news' page. With neither, a hint says there is nothing.
 */
@Composable
fun MemberNotificationScreenRoute(
    viewModel: ParkingNotificationViewModel,
    onPaymentClick: (ParkingNotification) -> Unit,
    onUrlClick: (String) -> Unit
) {
    val state by viewModel.uiState.collectAsState()
    // Light text, as the first commit's screens on ui_compose_screen's dark ground draw.
    CompositionLocalProvider(LocalContentColor provides Color.White) {
        Column(modifier = Modifier.fillMaxSize()) {
            MemberNotificationComposables.content()
            if (state.loadPrivateNewsList.isEmpty() && state.loadPrivateNewsMemberList.isEmpty()) {
                Text(text = "無資料", modifier = Modifier.padding(16.dp), style = AppTextStyles.textStyle16Secondary)
            }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                items(state.loadPrivateNewsList) { notice ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onPaymentClick(notice) }
                            .padding(16.dp)
                    ) {
                        Text(text = notice.title, style = AppTextStyles.textStyle16Primary)
                        Text(text = notice.body, style = AppTextStyles.textStyle14Regular)
                    }
                    HorizontalDivider()
                }
                items(state.loadPrivateNewsMemberList) { news ->
                    Text(
                        text = news.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onUrlClick(news.url) }
                            .padding(16.dp),
                        style = AppTextStyles.textStyle16Primary
                    )
                    HorizontalDivider()
                }
            }
        }
    }
}
