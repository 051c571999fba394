/*
 * Answers availability, a label and a summary, each computed from a supplied Context.
 */
package settings;

import android.content.Context;

public interface ContextInfoProvider {
    boolean isAvailable(Context context);

    String getLabel(Context context);

    String getSummary(Context context);
}
