package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Base of the vr_main bindings (portrait and landscape): the voice dialog's views. */
public abstract class ListSettingsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnExtend;
    @NonNull
    public final android.widget.Button btnInsert;
    @NonNull
    public final android.widget.Button btnQuestion;
    @NonNull
    public final android.widget.Button btnReplace;
    @NonNull
    public final android.widget.ImageView imageViewAmplitude;
    @NonNull
    public final android.widget.ImageView imageViewRotate;
    @NonNull
    public final android.widget.ImageView imageVoiceStatus;
    @NonNull
    public final android.widget.TextView textBluetoothTip;
    @NonNull
    public final android.widget.TextView textHintMessage;
    @NonNull
    public final android.widget.TextView textHintTitle;
    @NonNull
    public final android.widget.ListView vrListView;
    @NonNull
    public final android.widget.LinearLayout vrMainLay;
    @NonNull
    public final android.widget.LinearLayout vrSelectLay;

    protected ListSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button btnExtend,
            android.widget.Button btnInsert,
            android.widget.Button btnQuestion,
            android.widget.Button btnReplace,
            android.widget.ImageView imageViewAmplitude,
            android.widget.ImageView imageViewRotate,
            android.widget.ImageView imageVoiceStatus,
            android.widget.TextView textBluetoothTip,
            android.widget.TextView textHintMessage,
            android.widget.TextView textHintTitle,
            android.widget.ListView vrListView,
            android.widget.LinearLayout vrMainLay,
            android.widget.LinearLayout vrSelectLay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnExtend = btnExtend;
        this.btnInsert = btnInsert;
        this.btnQuestion = btnQuestion;
        this.btnReplace = btnReplace;
        this.imageViewAmplitude = imageViewAmplitude;
        this.imageViewRotate = imageViewRotate;
        this.imageVoiceStatus = imageVoiceStatus;
        this.textBluetoothTip = textBluetoothTip;
        this.textHintMessage = textHintMessage;
        this.textHintTitle = textHintTitle;
        this.vrListView = vrListView;
        this.vrMainLay = vrMainLay;
        this.vrSelectLay = vrSelectLay;
    }
}
