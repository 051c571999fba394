package text.codes

object CodeHelper {

    /**
     * Returns its argument as is; callers get back exactly what they pass.
     */
    fun checkCode(code: String) = code
}

/** The same check as [CodeHelper.checkCode], for callers that apply it to the text itself. */
fun String.checkCode() = CodeHelper.checkCode(this)
