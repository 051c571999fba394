package com.tortafen

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command: runs the app in Robolectric as Android starts it from the launcher.
 * Robolectric creates the application from the manifest; this starts the MAIN/LAUNCHER activity
 * and then every activity the screens start, printing each screen's visible texts and writing a
 * screenshot to target/start/. Not a test (surefire runs it only when -Dtest=StartRunner names it).
 *
 * Input, as system properties:
 * - start.grant     permissions to grant, e.g. ACCESS_FINE_LOCATION,POST_NOTIFICATIONS
 * - start.settings  stored settings, file:key=value;... (true/false are booleans, whole numbers ints)
 * - start.data      the launch intent's data URI (the intent then has ACTION_VIEW)
 * - start.extras    string extras of the launch intent, key=value,...
 * - start.activity  start this activity instead of the launcher
 * - start.click     texts of views or Compose nodes to click, in order, on the screens that show them
 * - start.steps     how many screens to follow at most (10)
 * - start.launches  how many times the app is started from the launcher (1); a later start finds the
 *                   files and settings the earlier one left, as after the restart a map download asks for
 * - start.bind      services that bind as a running service would, service class names
 *                   (com.tortafen.service.EngineService); the manifest's other services are not
 *                   running at the start, so binding them without creating them connects nothing
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val clicks = ArrayDeque(list("start.click"))
    private var shot = 0

    @Test
    fun run() {
        println("application: ${app.javaClass.name}")
        grantPermissions()
        storeSettings()
        prepareServices()
        repeat((System.getProperty("start.launches") ?: "1").toInt()) { launch ->
            if (launch > 0) {
                // A new start: the dialogs of the ended one are gone with its process.
                ShadowDialog.getShownDialogs().forEach(Dialog::dismiss)
                println("\n(started again from the launcher)")
            }
            var intent: Intent? = launchIntent()
            var steps = (System.getProperty("start.steps") ?: "10").toInt()
            while (intent != null && steps-- > 0) {
                intent = show(intent)
            }
        }
    }

    private fun list(name: String): List<String> =
        System.getProperty(name).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun grantPermissions() {
        val permissions = list("start.grant").map { if ('.' in it) it else "android.permission.$it" }
        if (permissions.isNotEmpty()) {
            shadowOf(app).grantPermissions(*permissions.toTypedArray())
            println("granted: $permissions")
        }
    }

    private fun storeSettings() {
        System.getProperty("start.settings").orEmpty().split(';').filter { ':' in it }.forEach { entry ->
            val file = entry.substringBefore(':')
            val editor = app.getSharedPreferences(file, 0).edit()
            entry.substringAfter(':').split(',').filter { '=' in it }.forEach { pair ->
                val key = pair.substringBefore('=').trim()
                val value = pair.substringAfter('=').trim()
                when {
                    value == "true" || value == "false" -> editor.putBoolean(key, value.toBoolean())
                    value.toIntOrNull() != null -> editor.putInt(key, value.toInt())
                    else -> editor.putString(key, value)
                }
            }
            editor.commit()
            println("settings $file: ${app.getSharedPreferences(file, 0).all}")
        }
    }

    /**
     * Robolectric runs no service by itself. A service named in start.bind is created here, and a
     * bind to it connects to that instance's binder, as Android's bind creates and connects it.
     */
    private fun prepareServices() {
        val bind = System.getProperty("start.bind")?.let { list("start.bind") } ?: listOf("com.tortafen.service.EngineService")
        val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
        for (info in services) {
            val component = ComponentName(app, info.name)
            @Suppress("UNCHECKED_CAST")
            val type = runCatching { Class.forName(info.name) as Class<out Service> }.getOrNull()
            if (type == null || info.name !in bind) {
                shadowOf(app).declareComponentUnbindable(component)
                continue
            }
            val intent = Intent().setComponent(component)
            val service = Robolectric.buildService(type, intent).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
            println("service ready to bind: ${info.name}")
        }
    }

    /** The intent the launcher sends: ACTION_MAIN, CATEGORY_LAUNCHER, the manifest's launcher activity. */
    private fun launchIntent(): Intent {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val activity = System.getProperty("start.activity")
            ?: app.packageManager.queryIntentActivities(intent, 0).firstOrNull()?.activityInfo?.name
            ?: error("the manifest names no MAIN/LAUNCHER activity")
        intent.setClassName(app, activity).setPackage(null)
        System.getProperty("start.data")?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        list("start.extras").filter { '=' in it }.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /** Starts one screen, prints and photographs it, and returns the next activity it starts. */
    private fun show(intent: Intent): Intent? {
        val name = intent.component?.className ?: return null
        println("\n=== ${name.substringAfterLast('.')}  ($intent)")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent)
        try {
            controller.setup()
        } catch (e: Throwable) {
            println("!!! ${type.simpleName} stopped: $e")
            e.printStackTrace(System.out)
        }
        val activity = controller.get()
        idle(activity)
        report(activity)
        while (clicks.isNotEmpty() && click(activity, clicks.first())) {
            clicks.removeFirst()
            idle(activity)
            report(activity)
        }
        shadowOf(app).nextStartedService?.let { println("started service: ${it.component?.className}") }
        val next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        if (next == null) println("(starts nothing further; finishing=${activity.isFinishing})")
        return next
    }

    /**
     * Runs the main looper until the screen has settled: it has started another screen, or it shows the
     * next text to click and no busy spinner (its background work has posted its result); 15 s at most,
     * also for a screen that keeps drawing frames.
     */
    private fun idle(activity: Activity) {
        val end = System.currentTimeMillis() + 15_000
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end) {
            // One task at a time, a second at most before the checks: idle() never returns while a screen
            // lays itself out again every frame (the car info's vehicle-kind list does), each frame posting the next.
            val slice = minOf(end, System.currentTimeMillis() + 1_000)
            while (!looper.isIdle && System.currentTimeMillis() < slice) looper.runOneTask()
            if (shadowOf(app).peekNextStartedActivity() != null) return
            val roots = roots(activity)
            if (clicks.isNotEmpty() && roots.none(::busy) && roots.any { find(it, clicks.first()) != null }) return
            Thread.sleep(100)
        }
    }

    private fun busy(view: View): Boolean = view.isShown && view is ProgressBar && view.isIndeterminate ||
        view is ViewGroup && (0 until view.childCount).any { busy(view.getChildAt(it)) }

    private fun roots(activity: Activity): List<View> =
        listOfNotNull(activity.window?.decorView) +
            ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView }

    private fun report(activity: Activity) {
        roots(activity).forEachIndexed { index, root ->
            val texts = mutableListOf<String>()
            collect(root, texts)
            println((if (index == 0) "screen" else "dialog") + ": " + texts.joinToString(" | "))
            screenshot(root, activity.javaClass.simpleName + if (index == 0) "" else "-dialog$index")
        }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString().replace('\n', ' ')
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, texts)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    /** Texts of a Compose screen, from its semantics. */
    private fun collect(node: SemanticsNode, texts: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text.replace('\n', ' ') }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
        node.children.forEach { collect(it, texts) }
    }

    /** The click of the view or Compose node that shows [text]. */
    private fun find(view: View, text: String): (() -> Boolean)? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text?.toString()?.trim() == text) return view::performClick
        if (view is ViewRootForTest) find(view.semanticsOwner.unmergedRootSemanticsNode, text)?.let { return it }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A Compose node's text is clicked through the nearest node (it or a parent) that takes clicks. */
    private fun find(node: SemanticsNode, text: String): (() -> Boolean)? =
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text.trim() == text } == true)
            generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
        else node.children.firstNotNullOfOrNull { find(it, text) }

    private fun click(activity: Activity, text: String): Boolean {
        val click = roots(activity).reversed().firstNotNullOfOrNull { find(it, text) } ?: return false
        println("click: $text")
        return click() || true
    }

    private fun screenshot(root: View, name: String) {
        val width = root.width.takeIf { it > 0 } ?: 480
        val height = root.height.takeIf { it > 0 } ?: 800
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/%02d-%s.png".format(++shot, name))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }
}
