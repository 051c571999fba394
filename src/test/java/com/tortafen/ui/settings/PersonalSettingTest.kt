package com.tortafen.ui.settings

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.tortafen.ComposeScreen
import com.tortafen.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * ACC-08: the personal settings, opened as a new account's registration opens them, start at the car-type step and go on to
 * the energy step; a van goes on to the car-data step, whose next leads to the last step. The car-data step shows its
 * three fields whole, in portrait without a scroll and in landscape on the left half, beside its header and buttons
 * (laid out with real text sizes: native graphics, as the start's screenshots).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PersonalSettingTest {
    @Test
    fun personalSettingOpensAtTheCarTypeStep() {
        val screen = Robolectric.buildActivity(UiPersonalSettingActivity::class.java).setup().get()
        val shown = ComposeScreen.texts(screen)
        assertTrue(shown.toString(), "客車" in shown && "下一步" in shown)
        // ACC-08's energy step: its two step buttons are worded, and the previous one leads back.
        ComposeScreen.tap(screen, "下一步")
        waitFor { "上一步" in ComposeScreen.texts(screen) }
        assertTrue("下一步" in ComposeScreen.texts(screen))
        ComposeScreen.tap(screen, "上一步")
        waitFor { "客車" in ComposeScreen.texts(screen) }
        // The car-data step (a van goes there from the car type): worded step buttons, and next goes on to the last step.
        ComposeScreen.click(screen, ComposeScreen.texts(screen).first { it.startsWith("貨車") })
        ComposeScreen.tap(screen, "下一步")
        waitFor { "請填寫您的愛車資料" in ComposeScreen.texts(screen) && "上一步" in ComposeScreen.texts(screen) }
        ComposeScreen.tap(screen, "下一步")
        waitFor { "貨車" in ComposeScreen.texts(screen) }
    }

    /** The car-data step, as a van's driver reaches it from the car type. */
    private fun carDataStep(): Activity {
        val screen = Robolectric.buildActivity(UiPersonalSettingActivity::class.java).setup().get()
        ComposeScreen.click(screen, ComposeScreen.texts(screen).first { it.startsWith("貨車") })
        ComposeScreen.tap(screen, "下一步")
        waitFor { "請填寫您的愛車資料" in ComposeScreen.texts(screen) }
        return screen
    }

    private fun Activity.node(text: String): SemanticsNode =
        ComposeScreen.nodes(this).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(text) } }

    /** Shown whole: the window clips nothing of it (a node under a scroll or off the screen is clipped). */
    private fun SemanticsNode.whole() = boundsInWindow.width >= size.width - 1 && boundsInWindow.height >= size.height - 1

    @Test
    fun carDataFieldsShowWholeInPortrait() {
        val screen = carDataStep()
        assertTrue(listOf("車高", "車寬", "車重").all { screen.node(it).whole() })
    }

    @Test
    fun carDataHeightWithADecimalPointIsRefused() {
        // A decimal point from the number pad (1.5) ended the app while the step was drawn; it is refused as over the limit.
        val screen = carDataStep()
        ComposeScreen.nodes(screen).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("1.5"))
        waitFor { "超過車高限制!" in ComposeScreen.texts(screen) }
    }

    @Test
    @Config(qualifiers = "land")
    fun carDataFieldsStayOnTheLeftHalfInLandscape() {
        val screen = carDataStep()
        assertTrue(screen.node("車高").whole())
        val rightHalf = minOf(screen.node("請填寫您的愛車資料").boundsInWindow.left, screen.node("上一步").boundsInWindow.left)
        val fields = ComposeScreen.nodes(screen).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertTrue(fields.size == 3 && fields.all { it.boundsInWindow.right <= rightHalf })
    }
}
