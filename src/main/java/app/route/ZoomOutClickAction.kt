/*
 * Wraps a callback as a function object; each invocation calls it once.
 */
package app.route

class ZoomOutClickAction(private val callback: () -> Unit) : () -> Unit {
    fun invokeZoomOut() {
        callback()
    }
    override fun invoke() = invokeZoomOut()
}
