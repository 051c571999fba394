package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Base of the setting_navi_gps binding: the GPS settings rows. */
public abstract class SwipeAnchor extends ViewDataBinding {
    @NonNull
    public final com.tortafen.widget.SettingsButtonWidget btnOpenUIPrefSettingGpsMode;
    @NonNull
    public final com.tortafen.widget.SettingsSwitchWidget btnRecoredGpsLog;
    @NonNull
    public final com.tortafen.widget.SettingsSwitchWidget btnUseAndroidAutoGps;
    @NonNull
    public final com.tortafen.widget.SettingsSwitchWidget btnUserBackgroundCloseGps;

    protected SwipeAnchor(Object _bindingComponent, View _root, int _localFieldCount,
            com.tortafen.widget.SettingsButtonWidget btnOpenUIPrefSettingGpsMode,
            com.tortafen.widget.SettingsSwitchWidget btnRecoredGpsLog,
            com.tortafen.widget.SettingsSwitchWidget btnUseAndroidAutoGps,
            com.tortafen.widget.SettingsSwitchWidget btnUserBackgroundCloseGps) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOpenUIPrefSettingGpsMode = btnOpenUIPrefSettingGpsMode;
        this.btnRecoredGpsLog = btnRecoredGpsLog;
        this.btnUseAndroidAutoGps = btnUseAndroidAutoGps;
        this.btnUserBackgroundCloseGps = btnUserBackgroundCloseGps;
    }
}
