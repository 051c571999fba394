/*
 * Five argument-less void operations; the interface imposes no calling order among them.
 */
package app.place;

public interface ScreenActions {
    void clear();

    void load();

    void refresh();

    void reset();

    void update();
}
