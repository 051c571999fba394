package compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.parking.ParkingNotificationViewModel
import app.theme.AppTextStyles
import com.tortafen.model.webdata.response.ParkingNotification

/**
 * The member notification centre: the stored parking-payment notices in stored order; a tap opens
 * the notice's payment. onUrlClick is for member news that carry a link (MessageCenterNews holds
 * none yet, so no row offers one).
 */
@Composable
fun MemberNotificationScreenRoute(
    viewModel: ParkingNotificationViewModel,
    onPaymentClick: (ParkingNotification) -> Unit,
    onUrlClick: (String) -> Unit
) {
    val state by viewModel.uiState.collectAsState()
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
    }
}
