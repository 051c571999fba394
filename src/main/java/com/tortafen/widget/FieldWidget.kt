/*
 * A clickable row that inflates its layout into this frame at full width and shows a main text
 * with an optional second text. The main text can come from the first styleable attribute at
 * construction or from the setTitle overloads. setOnClickListener only stores the listener, and
 * dispatchTouchEvent calls it on each finger-up before passing the event on.
 */
package com.tortafen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.withStyledAttributes
import app.databinding.FieldButtonBinding
import ui.styleable.StyleableIds

class FieldWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var clickListener: OnClickListener? = null
    private lateinit var binding: FieldButtonBinding

    init {
        initBinding()
        readAttributes(context, attrs)
    }

    private fun initBinding() {
        // The binding is inflated without a parent, so the root loses its XML layout params and is
        // given explicit ones before being added.
        binding = FieldButtonBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams = fullWidthParams
        addView(binding.root)
        // Makes the frame claim the gesture on ACTION_DOWN when no child does, so it keeps getting
        // events up to the ACTION_UP that fires the stored listener.
        isClickable = true
    }

    fun setTitleSize(size: Float) {
        binding.summaryText.textSize = size
    }

    fun setTitle(title: String?) {
        binding.summaryText.text = title
    }

    /* Be able to set the text using an id as well */
    fun setTitle(stringResId: Int) {
        binding.summaryText.text = context.getString(stringResId)
    }

    fun setSummary(summary: String?) {
        binding.titleText.visibility = VISIBLE
        binding.titleText.text = summary
    }

    override fun setBackgroundResource(resource: Int) {
        binding.rootLayout.setBackgroundResource(resource)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Not passed to super, so View's own click handling never sees it; it is called only from
        // dispatchTouchEvent.
        clickListener = l
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
            }

            // Fires on every finger-up, wherever it lands; ACTION_CANCEL fires nothing.
            MotionEvent.ACTION_UP -> clickListener?.onClick(this)
        }
        return super.dispatchTouchEvent(event)
    }

    fun setWidgetLayoutParams(params: ViewGroup.LayoutParams?) {
        binding.rootLayout.layoutParams = params
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.withStyledAttributes(attrs, StyleableIds.fieldWidget) {
            getString(0)?.let { setTitle(it) }
        }
    }

    companion object {
        private val fullWidthParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }
}
