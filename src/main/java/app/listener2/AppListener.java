/*
 * Callbacks for taps on seven screen controls; each takes no arguments and returns nothing.
 */
package app.listener2;

/**
 * 畫面事件回呼介面
 */
public interface AppListener {

    void onTrafficClick();

    void onSettingClick();

    void onSearchClick();

    void onGroupClick();

    void onRouteClick();

    void onLogoClick();

    void onVoiceClick();
}
