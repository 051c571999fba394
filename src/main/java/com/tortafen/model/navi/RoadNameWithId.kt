package com.tortafen.model.navi

import androidx.annotation.Keep

/// <summary>
/// 目的:表示一個record(s)的id與Name
/// </summary>
@Keep
data class RoadNameWithId (
    val id: Int,
    val name: String,
)
