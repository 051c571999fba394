package app.demo.compose;

import com.tortafen.ui.demo.UIDemoActivity;

/**
 * Injects the demo activity's members; the app's activity component implements it.
 */
public interface DemoActivityCallback {
    void injectUIDemoActivity(UIDemoActivity uiActivity);
}
