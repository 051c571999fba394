/*
 * Callback interface whose methods each receive a dialogType int, and all but onDismiss also
 * receive a Bundle of data.
 */
package com.tortafen.utility;

import android.os.Bundle;

public interface ResultCallback {

    void onFinish(int dialogType, Bundle data);
    void onSelect(int dialogType, Bundle data);
    void onUpdate(int dialogType, Bundle data);
    void onHide(int dialogType, Bundle data);
    void onShow(int dialogType, Bundle data);
    void onDismiss(int dialogType);
}
