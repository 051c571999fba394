/*
 * Reports whether Android platform tracing is currently enabled.
 */
package app.trace;

import android.os.Trace;

abstract class TraceCompat {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
