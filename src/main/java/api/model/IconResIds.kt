package api.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** The art a push notification is drawn with: its large icon, its status-bar icon and its accent colour. */
data class IconResIds(
    @DrawableRes val largeIcon: Int,
    @DrawableRes val smallIcon: Int,
    @ColorRes val color: Int
)
