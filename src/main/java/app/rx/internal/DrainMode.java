/*
 * Three drain modes; this enum carries no behaviour of its own.
 */
package app.rx.internal;

public enum DrainMode {
    IMMEDIATE,
    BOUNDARY,
    END
}
