/*
 * An on-screen keyboard that shows one inflated key layout at a time inside this AbsoluteLayout,
 * chosen by InputMethod. setup inflates the frame layout and starts in QUICK_PING_IN.
 * switchInputMethod replaces the layout, wires click handlers on its rows, re-binds the
 * mode-switch buttons and restyles them in setView. Untagged Buttons send their label to the
 * TextCallback. Tagged Buttons and LinearLayout groups are matched against string resources and
 * either call the callback or switch the mode.
 */
package com.tortafen.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppSettings;

public class KeyboardWidget extends AbsoluteLayout {

    /**
     * The keyboard layout that is currently attached; it is removed before each replacement, so at
     * most one is shown.
     */
    LinearLayout currentLayout;
    AutofitButton quickPinZhuinButton;
    /**
     * Constructor context, used by getTextSize as an Activity and by setView for colors and
     * AppSettings.
     */
    Context context;
    TextCallback listener;
    AutofitButton switchButton;
    AutofitButton switchToNumberButton;
    LinearLayout switchLayout;
    /**
     * Stored by switchInputMethod before the new keys are wired, because setupButton reads it to
     * size the back icon.
     */
    InputMethod inputMethod;

    public KeyboardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * Handles tagged Buttons; the first matching check wins, and a tag that is not text or matches
     * nothing does nothing. Unlike handleSwitchClick, the quick-pin-with-number tag switches here
     * even in ADDRESS_NUMBER_ONLY.
     */
    private void dispatchTag(Object keyTag) {
        @Nullable
        String tag = asText(keyTag);
        if (tag == null) return;

        if (isSpaceTag(tag)) {
            listener.onHide();
        } else if (isBackTag(tag)) {
            listener.onShow();
        } else if (isEnglishTag(tag) || isSymbolToAbcTag(tag)) {
            switchInputMethod(InputMethod.ENGLISH);
        } else if (isQuickPinTag(tag)) {
            switchInputMethod(InputMethod.QUICK_PING_IN);
        } else if (isAddressTag(tag)) {
            switchInputMethod(InputMethod.ADDRESS_NUMBER);
        } else if (isAddressTag(tag)) {
            switchInputMethod(InputMethod.ADDRESS_NUMBER_ONLY);
        } else if (isAbcToSymbolTag(tag)) {
            switchInputMethod(InputMethod.SYMBOL);
        } else if (isQuickPinWithNumberTag(tag)) {
            switchInputMethod(InputMethod.QUICK_PING_IN_WITH_NUMBER);
        } else if (isCrossroadTag(tag)) {
            switchInputMethod(InputMethod.QUICK_PING_IN_WITH_CROSSROAD);
        }
    }

    /**
     * Inflated with no parent, so the caller must set layout params before adding it; the
     * inputMethod argument is not read.
     */
    private LinearLayout inflateKeyboardLayout(InputMethod inputMethod, int layoutId) {
        return (LinearLayout) View.inflate(getContext(), layoutId, null);
    }

    /**
     * Null falls back to the quick-pin layout. ADDRESS_NUMBER and ADDRESS_NUMBER_ONLY share one
     * layout and differ only in how setView styles it. Every enum value has a case, so no current
     * value reaches the trailing 0.
     */
    private int layoutFor(InputMethod primitive) {
        if (primitive == null) {
            return R.layout.keyboard_layout_quickpin2;
        }

        switch (primitive) {
            case QUICK_PING_IN:
                return R.layout.keyboard_layout_quickpin2;
            case QUICK_PING_IN_WITH_NUMBER:
                return R.layout.keyboard_layout_address_quickpin;
            case ADDRESS_NUMBER:
            case ADDRESS_NUMBER_ONLY:
                return R.layout.keyboard_layout_address_number;
            case QUICK_PING_IN_WITH_CROSSROAD:
                return R.layout.keyboard_layout_crossroad_quickpin;
            case ENGLISH:
                return R.layout.keyboard_layout_english2;
            case SYMBOL:
                return R.layout.keyboard_layout_symbol;
        }
        return 0;
    }

    private boolean isSpaceTag(String tag) {
        return matchesString(tag, R.string.keyboard_function_space);
    }

    private boolean isQuickPinWithNumberTag(String tag) {
        return matchesString(tag, R.string.switch_to_quick_pin_with_number_tag);
    }

    /**
     * Handles taps on a LinearLayout group by the group's own tag. Compared with dispatchTag, the
     * English tag sends onSubmit before switching, the input tag sends onClear, and the
     * quick-pin-with-number tag is ignored in ADDRESS_NUMBER_ONLY. Space and back tags are not
     * handled here.
     */
    private void handleSwitchClick(View view) {
        @Nullable
        Object keyTag = ((LinearLayout) view).getTag();
        String tag = asText(keyTag);
        if (tag == null) return;

        if (isEnglishTag(tag) || isSymbolToAbcTag(tag)) {
            listener.onSubmit();
            switchInputMethod(InputMethod.ENGLISH);
        } else if (isQuickPinTag(tag)) {
            switchInputMethod(InputMethod.QUICK_PING_IN);
        } else if (isAddressTag(tag)) {
            switchInputMethod(InputMethod.ADDRESS_NUMBER);
        } else if (isAddressTag(tag)) {
            switchInputMethod(InputMethod.ADDRESS_NUMBER_ONLY);
        } else if (isAbcToSymbolTag(tag)) {
            switchInputMethod(InputMethod.SYMBOL);
        } else if (isQuickPinWithNumberTag(tag)) {
            if (!getCurrentInputMethod().equals(InputMethod.ADDRESS_NUMBER_ONLY)) {
                switchInputMethod(InputMethod.QUICK_PING_IN_WITH_NUMBER);
            }
        } else if (isInputTag(tag)) {
            listener.onClear();
        } else if (isCrossroadTag(tag)) {
            switchInputMethod(InputMethod.QUICK_PING_IN_WITH_CROSSROAD);
        }
    }

    private void onButtonClick(View v) {
        onKeyPressed(v);
    }

    /**
     * Wires one row: direct Buttons become keys and direct LinearLayouts become switch groups.
     * Other child types get no handler.
     */
    void setupChildClicks(ViewGroup keyboard, int keyboardChildCount) {
        for (int i = 0; i < keyboardChildCount; i++) {
            View keyboardChild = keyboard.getChildAt(i);

            if (keyboardChild instanceof Button) {
                setupButton(keyboardChild);
            } else if (keyboardChild instanceof LinearLayout) {
                setupLayoutClick(keyboardChild);
            }
        }
    }

    public void showQuickPinWithNumber() {
        switchInputMethod(InputMethod.QUICK_PING_IN_WITH_NUMBER);
    }

    public void showQuickPin() {
        switchInputMethod(InputMethod.QUICK_PING_IN);
    }

    /**
     * The layout is added before bindSwitchButtons because findViewById only searches the widget's
     * current hierarchy. Each call inflates fresh views, so handlers, disabled states and colors
     * from the previous mode do not carry over.
     */
    public void switchInputMethod(InputMethod primitive) {
        if (currentLayout != null) {
            removeView(currentLayout);
        }
        int layoutId = layoutFor(primitive);
        this.inputMethod = primitive;
        currentLayout = inflateKeyboardLayout(primitive, layoutId);
        currentLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        addView(currentLayout);
        setButtonClickEvent(currentLayout);

        bindSwitchButtons();
        setView(primitive);
    }

    /**
     * A tag here is cast straight to String, so a tagged Button must carry a String tag. Every
     * button, tagged or not, is routed to onKeyPressed.
     */
    void setupButton(View view) {
        Button button = (Button) view;
        @Nullable
        Object tag = button.getTag();
        if (tag != null) {
            String keyTag = (String) tag;
            if (isBackTag(keyTag)) {

                // The integer resource is treated as dp and converted to pixels; for example, 24
                // at density 2.0 gives 48 px, which is truncated to int for the bounds.
                float iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.keyboard_icon_back_bound), getResources().getDisplayMetrics());

                if (inputMethod == InputMethod.ADDRESS_NUMBER_ONLY) {
                    iconSize = getResources().getDimension(R.dimen.font_text_size_xxl);
                }
                Drawable myIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_back);
                // ImageSpan draws the drawable at its bounds, so the bounds must be set before the
                // span is built.
                myIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
                setIconText(button, myIcon);
            }
            if (isSpaceTag(keyTag)) {
                float iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.keyboard_icon_back_bound), getResources().getDisplayMetrics());


                Drawable myIcon = ContextCompat.getDrawable(getContext(), R.drawable.keyboard_space);
                if (myIcon != null) {
                    myIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
                    setIconText(button, myIcon);
                }
            }
        }
        button.setOnClickListener(this::onKeyPressed);
    }

    /**
     * Only groups tagged keyboard_btn_linearlayout also have their direct Buttons wired as keys.
     * Those Buttons skip setupButton, so they never get an icon.
     */
    void setupLayoutClick(View keyboardChild) {
        LinearLayout switchLayout = (LinearLayout) keyboardChild;
        switchLayout.setOnClickListener(this::handleSwitchClick);
        if (!(switchLayout.getTag() == null) && switchLayout.getTag().equals("keyboard_btn_linearlayout")) {
            for (int k = 0; k < switchLayout.getChildCount(); k++) {
                if (switchLayout.getChildAt(k) instanceof Button) {
                    ((Button) switchLayout.getChildAt(k)).setOnClickListener(this::onButtonClick);
                }
            }
        }
    }

    /**
     * Runs after each layout swap. Any of these is null if the current layout lacks that id, and
     * setView uses them without checks in most modes.
     */
    public void bindSwitchButtons() {
        quickPinZhuinButton = findViewById(R.id.btn_switch_quickpin_zhuin);
        switchButton = findViewById(R.id.btn_switch);
        switchToNumberButton = findViewById(R.id.btn_switch_to_number);
        switchLayout = findViewById(R.id.lyt_switch);
    }

    /**
     * Only CharSequence values are converted, so a Spanned label becomes plain text and any other
     * tag type yields null.
     */
    @Nullable
    String asText(@Nullable Object object) {
        try {
            if (object instanceof CharSequence) {
                return String.valueOf(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public InputMethod getCurrentInputMethod() {
        return inputMethod;
    }

    /**
     * Returns 0 in the layout editor; otherwise the context must be an Activity. Because rate is
     * 0.0F, heightScale and the final product are both 0, so the result is 0 for any display size.
     */
    public int getTextSize() {
        if (isInEditMode()) return 0;

        DisplayMetrics metrics = UtilityApi.getDisplayMetrics((Activity) context);
        int viewHeight = metrics.heightPixels;
        int viewWidth = metrics.widthPixels;
        float rate = 0.0F;
        int heightScale = (int) (viewHeight * rate / 4.0F);
        int widthScale = (int) (viewWidth / 11.0F);

        return (int) ((heightScale < widthScale ? heightScale : widthScale) * rate);
    }

    /**
     * Replaces the label with one space covered by an ImageSpan, so the icon is drawn instead of
     * text.
     */
    void setIconText(Button button, Drawable myIcon) {
        Spannable span = new SpannableString(" ");
        ImageSpan is = new ImageSpan(myIcon);
        int end = 1;
        int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        span.setSpan(is, 0, end, flag);
        button.setText(span);
    }

    public boolean isAddressNumber() {
        return inputMethod == InputMethod.ADDRESS_NUMBER;
    }

    public boolean isEnglishOrSymbol() {
        return inputMethod == InputMethod.ENGLISH || inputMethod == InputMethod.SYMBOL;
    }

    boolean isBackTag(String tag) {
        return matchesString(tag, R.string.switch_back);
    }

    boolean isAddressTag(String tag) {
        return matchesString(tag, R.string.switch_to_address_tag);
    }

    boolean isEnglishTag(String tag) {
        return matchesString(tag, R.string.switch_to_english_tag);
    }

    boolean isInputTag(String tag) {
        return matchesString(tag, R.string.switch_input_tag);
    }

    boolean isQuickPinTag(String tag) {
        return matchesString(tag, R.string.switch_to_quick_pin_tag);
    }

    boolean isCrossroadTag(String tag) {
        return matchesString(tag, R.string.switch_to_crossroad_quick_pin_tag);
    }

    /**
     * Each direct child is cast to ViewGroup and treated as a row, so a child that is not a
     * ViewGroup throws ClassCastException.
     */
    void setButtonClickEvent(@Nullable ViewGroup vg) {
        if (vg != null) {
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewGroup keyboard = (ViewGroup) vg.getChildAt(i);
                setupChildClicks(keyboard, keyboard.getChildCount());
            }
        }
    }

    /**
     * Must be called before any key is pressed, because the click paths call the listener without
     * a null check.
     */
    public void setKeyboardPressedListener(TextCallback listener) {
        this.listener = listener;
    }

    /**
     * QUICK_PING_IN_WITH_CROSSROAD leaves the switch buttons as inflated. In each two-part label
     * the white half marks the active choice and the grey #919191 half marks the other. For
     * example, a Chinese mode shows a white ' 中' followed by a grey '/英'.
     */
    public void setView(InputMethod inputMethod) {
        if (!inputMethod.equals(InputMethod.QUICK_PING_IN_WITH_CROSSROAD)) {
            // ADDRESS_NUMBER_ONLY greys out and disables quickPinZhuinButton. Other modes
            // highlight whichever half AppSettings reports as chosen.
            if (inputMethod.equals(InputMethod.ADDRESS_NUMBER_ONLY)) {
                quickPinZhuinButton.setClickable(false);
                quickPinZhuinButton.setBackgroundResource(R.drawable.button_disable_2);
                quickPinZhuinButton.setTextColor(ContextCompat.getColor(context, R.color.keyboard_switch_off_color));
            } else {
                if (AppSettings.InputMethod.isQuickPinInputMethod(context)) {
                    quickPinZhuinButton.setText(ColoredText.colorTextPair("#ffffff", " 快", "#919191", "/注"));
                } else {
                    quickPinZhuinButton.setText(ColoredText.colorTextPair("#919191", " 快/", "#ffffff", "注"));
                }
            }

            switch (inputMethod) {
                case QUICK_PING_IN:
                    switchToNumberButton.setText(ColoredText.colorText("#919191", " 數"));
                    switchButton.setText(ColoredText.colorTextPair("#ffffff", " 中", "#919191", "/英"));
                    break;
                case QUICK_PING_IN_WITH_NUMBER:
                    if (switchToNumberButton != null) {
                        switchToNumberButton.setText(ColoredText.colorText("#919191", " 數"));
                    }
                    switchButton.setText(ColoredText.colorTextPair("#ffffff", " 中", "#919191", "/英"));
                    break;
                case ENGLISH:
                    switchToNumberButton.setText(ColoredText.colorText("#919191", " 數"));
                    switchButton.setText(ColoredText.colorTextPair("#919191", " 中/", "#ffffff", "英"));
                    break;
                case ADDRESS_NUMBER:
                    switchToNumberButton.setTextColor(Color.parseColor("#ffffff"));
                    switchButton.setTextColor(Color.parseColor("#919191"));
                    break;
                // Locks number entry: both switch buttons and the switch group stop taking clicks.
                case ADDRESS_NUMBER_ONLY:
                    switchToNumberButton.setTextColor(Color.parseColor("#ffffff"));
                    switchButton.setText(ColoredText.colorText("#919191", " 中/英"));
                    switchButton.setClickable(false);
                    switchButton.setBackgroundResource(R.drawable.button_disable_2);
                    switchToNumberButton.setClickable(false);
                    switchLayout.setClickable(false);
                    break;
                case SYMBOL:
                    switchToNumberButton.setText(ColoredText.colorText("#919191", " 數"));
                    switchButton.setText(ColoredText.colorTextPair("#919191", " 中/", "#ffffff", "英"));
                    break;
            }
        }
    }

    /**
     * The frame is inflated into this view before the first switch, so later lookups search both
     * the frame and the key layout.
     */
    public void setup(Context context) {
        this.context = context;
        inflate(context, R.layout.keyboard_for_poi, this);
        switchInputMethod(InputMethod.QUICK_PING_IN);
    }

    boolean isSymbolToAbcTag(String tag) {
        return matchesString(tag, R.string.switch_symbol_to_abc_tag);
    }

    boolean isAbcToSymbolTag(String tag) {
        return matchesString(tag, R.string.switch_abc_to_symbol_tag);
    }

    boolean matchesString(String tag, int functionSpace) {
        return tag.equals(getContext().getString(functionSpace));
    }

    /**
     * Untagged buttons type their label; tagged ones are control keys and go to dispatchTag. The
     * view must be a Button.
     */
    void onKeyPressed(View view) {
        Button button = (Button) view;

        ButtonFeedback.onPress((Button) view);

        @Nullable
        Object keyTag = button.getTag();
        if (keyTag == null) {
            commitButtonText(button);
            return;
        }
        dispatchTag(keyTag);
    }

    /**
     * A null label, or one that is not a CharSequence, sends nothing.
     */
    public void commitButtonText(Button button) {
        @Nullable
        String text = asText(button.getText());
        if (text != null) listener.onTextChanged(text);
    }

    public enum InputMethod {
        QUICK_PING_IN,
        QUICK_PING_IN_WITH_NUMBER,
        QUICK_PING_IN_WITH_CROSSROAD,
        ENGLISH,
        ADDRESS_NUMBER,
        ADDRESS_NUMBER_ONLY,
        SYMBOL;
    }

    /**
     * Builds labels by wrapping each piece in an HTML font tag with its color and parsing the
     * result with Html.fromHtml.
     */
    abstract static class ColoredText {
        public static Spanned colorText(String color, String text) {
            return colorTextPair(color, text, null, null);
        }

        /**
         * The second piece is appended when either color1 or text1 is non-null. For example,
         * (#ffffff, ' 中', #919191, '/英') produces a white tag followed by a grey tag.
         */
        public static Spanned colorTextPair(String color0,
                                            String text0,
                                            @Nullable String color1,
                                            @Nullable String text1) {
            String pair = fontTag(color0, text0);
            if (color1 != null || text1 != null) {
                pair += fontTag(color1, text1);
            }
            return Html.fromHtml(pair);
        }

        private static String fontTag(String color, String text) {
            return String.format("<font color=\"%s\">%s</font>", color, text);
        }
    }
}
