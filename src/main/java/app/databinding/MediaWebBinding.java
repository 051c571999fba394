/*
 * Abstract base exposing a ComposeView, a Media3 PlayerView and a WebView as final public fields.
 * A subclass sets them once through the protected constructor, which first forwards the component,
 * root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MediaWebBinding extends ViewDataBinding {
@NonNull
public final androidx.compose.ui.platform.ComposeView composeView;
@NonNull
public final androidx.media3.ui.PlayerView playerView;
@NonNull
public final android.webkit.WebView webView;
protected MediaWebBinding(Object _bindingComponent, View _root, int _localFieldCount
, androidx.compose.ui.platform.ComposeView composeView
, androidx.media3.ui.PlayerView playerView
, android.webkit.WebView webView
) {
super(_bindingComponent, _root, _localFieldCount);
this.composeView = composeView;
this.playerView = playerView;
this.webView = webView;
}
}
