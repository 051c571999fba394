package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_outside_shared: one RedirectTrackingWebView. It declares no variables.
 */
public abstract class WebViewBinding extends ViewDataBinding {
@NonNull
public final com.tortafen.widget.RedirectTrackingWebView webView;
protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
, com.tortafen.widget.RedirectTrackingWebView webView
) {
super(_bindingComponent, _root, _localFieldCount);
this.webView = webView;
}
}
