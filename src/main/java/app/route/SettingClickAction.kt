/*
 * Wraps a callback as a function object; each invocation calls it once.
 */
package app.route

class SettingClickAction(private val callback: () -> Unit) : () -> Unit {
    fun invokeCallback() {
        callback()
    }
    override fun invoke() = invokeCallback()
}
