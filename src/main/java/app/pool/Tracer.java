/*
 * Tracing hooks whose bodies are all empty, so every call, including flush, does nothing.
 */
package app.pool;

public abstract class Tracer {
    public static void trace(String label) {

    }

    public static void traceValues(String label, Object value, Object v2, Object v3) {

    }

    public static void traceValue(String label, Object object) {

    }

    public static void flush(){}
}
