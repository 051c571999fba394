/*
 * Callback set: start and clear signals, plus name and route callbacks keyed by plan id.
 */
package app.listener;

public interface NavListener {
    void onNavStart();
    void onNavClear();
    void onNavName(String planId);
    void onNavRoute(String planId);
}
