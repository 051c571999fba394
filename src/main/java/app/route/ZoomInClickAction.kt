/*
 * Wraps a callback as a function object; each invocation calls it once.
 */
package app.route

class ZoomInClickAction(private val callback: () -> Unit) : () -> Unit {
    fun invokeZoomIn() {
        callback()
    }
    override fun invoke() = invokeZoomIn()
}
