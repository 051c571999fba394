/*
 * Four action callbacks, ranked primary through quaternary.
 */
package navi;

public interface TripActionListener {
    void onQuaternaryAction();
    void onTertiaryAction();
    void onSecondaryAction();
    void onPrimaryAction();
}
