/*
 * Holds references to one list row's views in public fields; it has no logic, and each field stays
 * null until assigned.
 */
package app.download;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortafen.widget.SettingsButtonWidget;

public class ListItemViewHolder {
    public CheckBox checkBox;
    public ProgressBar progressBar;
    public ImageView icon;
    public ImageView arrow;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView value;
    public TextView badge;
    public SettingsButtonWidget settingsButton;
}
