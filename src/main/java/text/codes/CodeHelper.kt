package text.codes

object CodeHelper {

    /**
     * Returns its argument as is; callers get back exactly what they pass.
     */
    fun checkCode(code: String) = code
}
