/*
 * A response counts as failed only when checkStatus is set and its code is outside 200–299; e.g.
 * 204 passes, and EMPTY's -1 fails.
 */
package app.auth

fun WebResponse.isFailed(checkStatus: Boolean): Boolean {
    return checkStatus && code !in 200 until 300
}
