package com.tortafen.utility

/**
 * The app's decoder of its hidden strings is not rebuilt here: text is handed on as it is, so a
 * request named by a hidden string keeps the hidden name (the web API stand-in refuses it).
 */
object StringCodec {
    fun decode(text: String): String = text
}
