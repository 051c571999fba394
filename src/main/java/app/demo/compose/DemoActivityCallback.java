package app.demo.compose;

import com.tortafen.ui.demo.UIDemoActivity;

/**
 * Implementations receive the demo activity instance once it is ready.
 */
public interface DemoActivityCallback {
    void onDemoReady(UIDemoActivity uiActivity);
}
