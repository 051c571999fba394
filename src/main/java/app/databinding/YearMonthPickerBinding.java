/*
 * Abstract binding for the layout_year_month_picker_dialog layout. It exposes month and year
 * NumberPickers and a text view, with static helpers to inflate the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class YearMonthPickerBinding extends ViewDataBinding {
  @NonNull
  public final NumberPicker monthPicker;

  @NonNull
  public final NumberPicker yearPicker;

  @NonNull
  public final TextView textView5;

  protected YearMonthPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NumberPicker monthPicker, NumberPicker yearPicker, TextView textView5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.monthPicker = monthPicker;
    this.yearPicker = yearPicker;
    this.textView5 = textView5;
  }

  /**
   * Same as the two-argument form with a null component.
   */
  @NonNull
  public static YearMonthPickerBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static YearMonthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and without attaching, so the caller must place getRoot()
    // itself. The cast assumes the layout's registered binding is a YearMonthPickerBinding.
    return (YearMonthPickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_year_month_picker_dialog, null, false, component);
  }
}
