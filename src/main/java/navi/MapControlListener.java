/*
 * Callbacks for map playback, zoom level changes, recentering, view toggling and closing.
 */
package navi;

public interface MapControlListener {
    void onPlay();
    void onPause();
    void onStop();

    void onZoomIn();
    void onZoomOut();
    void onZoomChanged(int newLevel);
    void onRecenter();

    void onToggleView();
    void onClose();
}
