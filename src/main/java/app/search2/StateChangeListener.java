/*
 * Callback that receives an integer state code together with an enabled flag.
 */
package app.search2;

public interface StateChangeListener {

    void onStateChanged(int state, boolean enabled);
}
