/*
 * Single-method callback that delivers one int result to its implementer.
 */
package app.place;

public interface IntCallback {
    void onValue(int result);
}
