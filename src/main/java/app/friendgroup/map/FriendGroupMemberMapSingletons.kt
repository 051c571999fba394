package app.friendgroup.map

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resourceids.R
import app.theme.AppTextStyles

import util.dpToSp

import ui.compose.component.TopActionBar

/**
 * Holds this screen's composable lambdas, so each slot is built once per process rather than on
 * every call. iconSlot is used only by actionButtonSlot.
 */
object FriendGroupMemberMapSingletons {
    /**
     * A column showing the header string in the title style.
     */
    private val iconSlot: @Composable () -> Unit = {
        Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
            Text(stringResource(R.string.friend_group_description), color = Color.White, style = AppTextStyles.textStyle20)
        }
    }

    /**
     * Shows TopActionBar with the screen title string and passes iconSlot into it.
     */
    val actionButtonSlot: @Composable () -> Unit = {
        TopActionBar(title = stringResource(R.string.friend_group_title), leadingContent = iconSlot)
    }

    /**
     * A column with a badge image above a label. The label's size comes from a dimension resource.
     */
    val distanceTextSlot: @Composable () -> Unit = {
        Column(Modifier.padding(4.dp), Arrangement.Center, Alignment.CenterHorizontally) {
            Image(painterResource(R.drawable.badge_n_1), "")
            Text(
                stringResource(R.string.friend_group_description), color = Color.White,
                fontSize = dpToSp(dimensionResource(R.dimen.font_text_size_s)), style = AppTextStyles.textStyle12
            )
        }
    }
}
