/*
 * A settings row that inflates a title, an optional subtitle and a switch into this LinearLayout.
 * A tap anywhere on the root layout toggles the enabled switch, so its change listener fires for
 * row taps as well as taps on the switch. The listener is also kept here so that
 * setCheckedButNotCallListener can detach it, change the state and attach it again. When built
 * from XML, the styleable entry at index 0 gives the title and index 1 gives the subtitle.
 */
package com.tortafen.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.core.content.withStyledAttributes
import com.tortafen.api.utility.UtilityApi
import app.databinding.SettingSwitchWidgetBinding
import ui.styleable.StyleableIds

class SettingsSwitchWidget : LinearLayout {
    private lateinit var binding: SettingSwitchWidgetBinding
    /**
     * Copy of the listener given to the switch, used to restore it after a silent change.
     */
    private var checkedListener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * Attributes are not read here, so the subtitle keeps the visibility set in its layout.
     */
    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        readAttributes(context, attrs)
    }

    private fun initViews() {
        inflateBinding()
        bindClicks()
        isClickable = true
    }

    private fun inflateBinding() {
        // Inflated against this view so the root's XML layout params are resolved, but added by
        // hand on the next line.
        binding = SettingSwitchWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }

    private fun bindClicks() {
        binding.rootLayout.setOnClickListener {
            if (binding.settingSwitch.isEnabled) {
                // toggle triggers the switch's change listener, just as a direct tap on the switch
                // does.
                binding.settingSwitch.toggle()
            }
        }
    }

    fun setRowHeight(height: Int) {
        // The height is in pixels, and the new params replace any set earlier.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, height
        )
    }

    /** Width of the title text, in pixels or a LayoutParams constant such as WRAP_CONTENT. */
    fun setSummaryMaxWidth(width: Int) {
        // The existing params are edited and reassigned so the text view lays itself out again.
        binding.summaryText.layoutParams = binding.summaryText.layoutParams.apply { this.width = width }
    }

    fun getTitle(): String {
        return binding.summaryText.text.toString()
    }

    fun setTitle(title: String?) {
        binding.summaryText.text = title
    }

    /**
     * Reports the switch's state, which setSwitchClickable changes, not the state of the row.
     */
    override fun isEnabled(): Boolean {
        return binding.settingSwitch.isEnabled
    }

    fun setChecked(checked: Boolean) {
        binding.settingSwitch.isChecked = checked
    }

    fun setCheckedButNotCallListener(checked: Boolean) {
        // Detach, set, reattach: the change happens with no listener attached, so none is called.
        binding.settingSwitch.setOnCheckedChangeListener(null)
        binding.settingSwitch.isChecked = checked
        binding.settingSwitch.setOnCheckedChangeListener(checkedListener)
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.checkedListener = listener
        binding.settingSwitch.setOnCheckedChangeListener(listener)
    }

    fun setSwitchClickable(clickable: Boolean) {
        binding.settingSwitch.isClickable = clickable
        // Disabling also stops row taps from toggling, since the row click checks isEnabled first.
        binding.settingSwitch.isEnabled = clickable
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.withStyledAttributes(attrs, StyleableIds.settingsSwitchWidget) {
            // The title is applied only when UtilityApi.checkStringNotEmpty accepts it.
            getString(0)
                .takeIf { UtilityApi.checkStringNotEmpty(it) }
                ?.let { setTitle(it) }
            // Always called, so a missing subtitle attribute hides the subtitle view.
            setSubTitle(
                getString(1).takeIf { UtilityApi.checkStringNotEmpty(it) }
            )
        }
    }

    private fun setSubTitle(subTitle: String?) {
        with(binding.titleText) {
            if (UtilityApi.checkStringNotEmpty(subTitle)) {
                visibility = VISIBLE
                text = subTitle
            } else {
                // INVISIBLE keeps the subtitle's space in the layout, unlike GONE.
                visibility = INVISIBLE
            }
        }
    }

    fun setSubTitleSpannable(spannableText: CharSequence) {
        with(binding.titleText) {
            visibility = VISIBLE
            text = spannableText
            // Lets clickable spans in the text react to taps; the transparent highlight hides the
            // tap flash.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    fun setTitleSize(size: Float) {
        binding.summaryText.textSize = size
    }
}
