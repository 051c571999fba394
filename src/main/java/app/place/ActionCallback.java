/*
 * Single-method callback that takes no arguments, returns nothing, and runs through execute.
 */
package app.place;

public interface ActionCallback {
    void execute();
}
