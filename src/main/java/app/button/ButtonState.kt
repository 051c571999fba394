/*
 * Groups drawable ids for a button's default, pressed and optional disabled backgrounds.
 */
package app.button

import androidx.annotation.DrawableRes

data class ButtonState(
    @DrawableRes val defaultBackground: Int,
    @DrawableRes val pressStateBackground: Int,
    @DrawableRes val disableStateBackground: Int?,
)
