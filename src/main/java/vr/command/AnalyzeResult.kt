/*
 * Carries a parsed command with an optional text, number, decimal or flag argument.
 */
package vr.command

import navigation.command.NavCommand

data class AnalyzeResult(
    val action: NavCommand,
    val stringValue: String = "",
    val intValue: Int = 0,
    private val floatValue: Double = 0.0,
    private val booleanValue: Boolean = false
)
