/*
 * Single callback for an action that takes no arguments.
 */
package navi;

public interface SimpleActionListener {
    void onAction();
}
