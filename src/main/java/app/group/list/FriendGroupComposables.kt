package app.group.list

import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import app.resourceids.R

/**
 * Four composable lambdas created once and kept in the object, so recomposition always receives
 * the same instance.
 */
object FriendGroupComposables {
    val emptyContent: @Composable () -> Unit = { EmptyGroupContent() }

    /**
     * Draws the same image and message as emptyContent.
     */
    val emptyResultContent: @Composable () -> Unit = { EmptyGroupContent() }

    /**
     * Draws the leading icon with an empty description; trailingIconContent has the same shape.
     */
    val leadingIconContent: @Composable () -> Unit = { Image(painterResource(R.drawable.icon_search_address), "") }

    val trailingIconContent: @Composable () -> Unit = { Image(painterResource(R.drawable.icon_search_cross), "") }

    @Composable
    private fun EmptyGroupContent() {
        Icon(painterResource(R.drawable.friend_group_logo), null, tint = Color.White)
        Text(stringResource(R.string.empty_group_code_message), color = Color.White)
    }
}
