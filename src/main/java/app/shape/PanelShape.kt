package app.shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** The rounded outline the guidance panels clip their images to. */
val PanelShape = RoundedCornerShape(8.dp)
