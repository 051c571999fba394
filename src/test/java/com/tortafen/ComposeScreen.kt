package com.tortafen

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Reads and drives a Compose screen through its semantics, as StartRunner does (no Compose test library here). */
object ComposeScreen {
    fun nodes(activity: Activity): List<SemanticsNode> = nodes(activity.window.decorView)

    /** The Compose texts of the dialogs that are showing. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { nodes(it.window!!.decorView) }.flatMap { it.texts() }

    fun nodes(root: View): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        val into = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { into += node; node.children.forEach(::walk) }
        fun find(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        find(root)
        return into
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { it.texts() }

    fun click(activity: Activity, text: String) = click(activity.window.decorView, text)

    /** Clicks the nearest clickable node that holds [text] under [root] (an activity's or a dialog's window). */
    fun click(root: View, text: String) {
        var node: SemanticsNode? = nodes(root).first { text in it.texts() }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [text] with a finger (down, then up at its place), for controls that answer touches rather than clicks. */
    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** Lays out the Compose views as a drawn frame would: Robolectric draws none, so a change that keeps a root's size stays unplaced. */
    fun layOut(view: View) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) for (i in 0 until view.childCount) layOut(view.getChildAt(i))
    }

    fun tap(activity: Activity, node: SemanticsNode) = tap(activity.window.decorView, node)

    /** Taps [text] under [root] (an activity's or a dialog's window) with a finger. */
    fun tap(root: View, text: String) = tap(root, nodes(root).first { text in it.texts() })

    /** Taps [node] with a finger where it lies in [root]'s window. */
    fun tap(root: View, node: SemanticsNode) {
        layOut(root)
        val at = node.boundsInWindow.center
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks every check box / switch on the screen. */
    fun toggleAll(activity: Activity) {
        nodes(activity).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .forEach { it.config[SemanticsActions.OnClick].action!!.invoke() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into the first text field. */
    fun type(activity: Activity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
