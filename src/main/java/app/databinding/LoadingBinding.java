package app.databinding;

import android.view.View;
import android.view.LayoutInflater;
import com.tortafen.naviking.telemetrics.R;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Base of the layout_processing_loading binding: progress bar, message and title. */
public abstract class LoadingBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar progressLoadingBar;
    @NonNull
    public final android.widget.TextView textViewProcessingMessage;
    @NonNull
    public final android.widget.TextView textViewProcessingTitle;

    protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ProgressBar progressLoadingBar,
            android.widget.TextView textViewProcessingMessage,
            android.widget.TextView textViewProcessingTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressLoadingBar = progressLoadingBar;
        this.textViewProcessingMessage = textViewProcessingMessage;
        this.textViewProcessingTitle = textViewProcessingTitle;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<LoadingBinding>inflateInternal(inflater, R.layout.layout_processing_loading, null, false, null);
    }
}
