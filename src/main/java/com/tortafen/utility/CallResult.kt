/*
 * Result of a call: either an integer code or no result.
 */
package com.tortafen.utility

sealed class CallResult {
    class CodeResult(val code: Int) : CallResult()
    object EmptyResult : CallResult()
}
