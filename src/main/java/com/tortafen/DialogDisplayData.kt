/*
 * Holds the message, button label resources and cancel-button flag for a dialog.
 */
package com.tortafen

import androidx.annotation.StringRes

data class DialogDisplayData(
    val message: String,
    @StringRes val positiveResId: Int,
    @StringRes val negativeResId: Int,
    val enableCancelButton: Boolean
)
