package app.navigation2;

import com.tortafen.ui.settings.UISelectGpsFiles;

/**
 * Single-method interface; the argument is a UISelectGpsFiles instance.
 */
public interface GpsFileSelectListener {
    void onGpsFilesSelected(UISelectGpsFiles event);
}
