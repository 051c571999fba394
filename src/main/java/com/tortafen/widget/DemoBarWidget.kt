/*
 * Shows a collapsible demo playback bar whose buttons and seek bar forward user actions to an
 * optional DemoBarInterface listener. The init block attaches the generated binding to this layout
 * and then wires every control. Two flags drive the views: demoTranslated chooses between the bar
 * group and the show button, and demoPlaying chooses the play button drawable. The hide and show
 * buttons flip the first flag through slide animations. setDemoState only stores the flags, so a
 * host must follow it with applyMode(1) for them to reach the views.
 */
package com.tortafen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.tortafen.naviking.telemetrics.R
import hc.DemoControlBinding

class DemoBarWidget(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    private lateinit var binding: DemoControlBinding

    /**
     * Receives all bar events; while it is null, clicks and seek changes are dropped without
     * error.
     */
    var demoBarInterface: DemoBarInterface? = null

    var demoTranslated = false
        private set

    private var demoPlaying = false

    interface DemoBarInterface {

        fun onPrevious()

        fun onStop()

        fun onNext()

        fun onPlayStateChanged(playing: Boolean)

        fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
    }

    init {
        inflateBinding()
    }

    /**
     * The flag flips only in onAnimationEnd, so the bar stays visible while it slides out and
     * disappears once trans_left finishes.
     */
    private fun slideOutDemoBar() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.trans_left)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                clearAnimation()
                demoTranslated = false
                updateDemoVisibility()
            }
        })
        startAnimation(animation)
    }

    private fun inflateBinding() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DemoControlBinding.inflate(inflater, this, true)
        bindClickListeners()
    }

    /**
     * Sets the group and each view it references directly, and gives the show button the opposite
     * state, so exactly one of the bar and the show button is visible.
     */
    private fun updateDemoVisibility() {
        val visibility = if (demoTranslated) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        binding.groupDemoBar.visibility = visibility
        val referencedIds = binding.groupDemoBar.referencedIds
        referencedIds.forEach { id ->
            binding.root.findViewById<View>(id).visibility = visibility
        }

        binding.btnDemoShow.visibility = if (demoTranslated) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    private fun bindClickListeners() {
        if (!::binding.isInitialized) return

        binding.btnDemoHide.setOnClickListener { slideOutDemoBar() }

        binding.btnDemoShow.setOnClickListener { slideInDemoBar() }

        // The local flag is toggled before notifying, so the listener gets the new state: false
        // becomes true and onPlayStateChanged(true) is sent.
        binding.btnDemoPlay.setOnClickListener {
            demoPlaying = !demoPlaying
            demoBarInterface?.onPlayStateChanged(demoPlaying)
            updatePlayButtonIcon()
        }

        binding.btnDemoPrevious.setOnClickListener {
            demoBarInterface?.onPrevious()
        }

        binding.btnDemoNext.setOnClickListener {
            demoBarInterface?.onNext()
        }

        binding.btnDemoStop.setOnClickListener {
            demoBarInterface?.onStop()
        }

        binding.seekBarDemo.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                demoBarInterface?.onProgressChanged(seekBar, progress, fromUser)
            }
        })
    }

    /**
     * Unlike slideOutDemoBar, the flag and the visibility change in onAnimationStart, so the bar
     * is visible for the whole trans_right slide.
     */
    private fun slideInDemoBar() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.trans_right)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                demoTranslated = true
                updateDemoVisibility()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }
        })
        startAnimation(animation)
    }

    private fun updatePlayButtonIcon() {
        val icon = if (demoPlaying) {
            R.drawable.xml_btn_demo_play
        } else {
            R.drawable.xml_btn_demo_pause
        }

        binding.btnDemoPlay.setBackgroundResource(icon)
    }

    fun setDemoState(translated: Boolean, playing: Boolean) {
        demoTranslated = translated
        demoPlaying = playing
    }

    /**
     * Mode 1 pushes the stored flags into the views; any other mode clears demoPlaying without
     * redrawing the play button.
     */
    fun applyMode(mode: Int) {
        if (mode == 1) {
            updatePlayButtonIcon()
            updateDemoVisibility()
        } else {
            demoPlaying = false
        }
    }

    /**
     * Max is set first because SeekBar clamps progress to the current max: with an old max of 100,
     * setting progress 300 first would leave 100 even after max became 500. A changed progress
     * also reaches the listener with fromUser false.
     */
    fun setProgressWithMax(max: Int, progress: Int) {
        binding.seekBarDemo.max = max
        binding.seekBarDemo.progress = progress
    }

    /**
     * Returns the SeekBar itself, not its progress value.
     */
    fun getProgress(): SeekBar = binding.seekBarDemo

    fun isDemoPlaying() = demoPlaying
}
