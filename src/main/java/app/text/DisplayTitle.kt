package app.text

/** A name as a screen title: surrounding blanks dropped. */
fun String.toDisplayTitle(): String = trim()
