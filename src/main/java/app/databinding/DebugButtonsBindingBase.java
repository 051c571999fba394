package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Base of the debug button row binding; the buttons in the order of their ids. */
public abstract class DebugButtonsBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnDebug2dMode;
    @NonNull
    public final android.widget.Button btnDebug3dMode;
    @NonNull
    public final android.widget.Button btnDebugCloseNavi;
    @NonNull
    public final android.widget.Button btnDebugDrivingMode;
    @NonNull
    public final android.widget.Button btnDebugFaster;
    @NonNull
    public final android.widget.Button btnDebugFinishCarApp;
    @NonNull
    public final android.widget.Button btnDebugSlower;
    @NonNull
    public final android.widget.Button btnDebugStart;
    @NonNull
    public final android.widget.Button btnDebugStartCarApp;
    @NonNull
    public final android.widget.Button btnDebugZoomIn;
    @NonNull
    public final android.widget.Button btnDebugZoomOut;

    protected DebugButtonsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button btnDebug2dMode,
            android.widget.Button btnDebug3dMode,
            android.widget.Button btnDebugCloseNavi,
            android.widget.Button btnDebugDrivingMode,
            android.widget.Button btnDebugFaster,
            android.widget.Button btnDebugFinishCarApp,
            android.widget.Button btnDebugSlower,
            android.widget.Button btnDebugStart,
            android.widget.Button btnDebugStartCarApp,
            android.widget.Button btnDebugZoomIn,
            android.widget.Button btnDebugZoomOut) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDebug2dMode = btnDebug2dMode;
        this.btnDebug3dMode = btnDebug3dMode;
        this.btnDebugCloseNavi = btnDebugCloseNavi;
        this.btnDebugDrivingMode = btnDebugDrivingMode;
        this.btnDebugFaster = btnDebugFaster;
        this.btnDebugFinishCarApp = btnDebugFinishCarApp;
        this.btnDebugSlower = btnDebugSlower;
        this.btnDebugStart = btnDebugStart;
        this.btnDebugStartCarApp = btnDebugStartCarApp;
        this.btnDebugZoomIn = btnDebugZoomIn;
        this.btnDebugZoomOut = btnDebugZoomOut;
    }
}
