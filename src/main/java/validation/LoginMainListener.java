/*
 * Callback that reports the login UI is ready and passes it to the listener.
 */
package validation;

import com.tortafen.ui.login.UILoginMain;

public interface LoginMainListener {
    public void onLoginReady(UILoginMain ui);
}
