/*
 * An empty ConstraintLayout subclass; @JvmOverloads generates the three constructors that code and
 * XML inflation call.
 */
package com.tortafen.car.navigation.car

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class NavigationViewForAuto @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

}
