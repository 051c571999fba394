/*
 * Pairs a Twd97 position with a typed target name; data class equality compares both fields.
 */
package com.tortafen.engine.model.target

import androidx.annotation.Keep
import com.tortafen.model.map.Twd97

@Keep
data class Target(
    val twd97: Twd97,
    val name: TargetName
)
