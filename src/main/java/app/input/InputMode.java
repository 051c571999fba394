/*
 * Lists the two input modes that InputHandler switches between when dispatching.
 */
package app.input;

public enum InputMode {
    ROTARY,
    TOUCH
}
