package app.friendgroup

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resourceids.R

/**
 * Single shared holder. The four lambdas are built once, so every caller gets the same objects.
 */
object FriendGroupMainComposables {
    val lambdaTitle: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.friend_group_logo), null, tint = Color.White)
        Text(stringResource(R.string.friend_group_title), color = Color.White)
    }

    val lambdaDefault: @Composable () -> Unit = {
        Text(stringResource(R.string.create_group), color = Color.White)
    }

    /**
     * The image and the text both take their color from the same list-item color (list_item, the
     * first commit's CommonIds.listItemId).
     */
    val lambdaSection: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.friend_group_logo), null, Modifier.padding(end = 8.dp),
            colorResource(R.color.list_item)
        )
        Text(stringResource(R.string.friend_group_title), color = colorResource(R.color.list_item))
    }

    /**
     * This body matches lambdaDefault. Edit both if the two labels must stay alike.
     */
    val lambdaEmpty: @Composable () -> Unit = {
        Text(stringResource(R.string.create_group), color = Color.White)
    }
}
