/*
 * Builds the content for one list index: a swipeable row with a delete area behind it that shows a
 * label and runs DismissCallback on click, and a card in front positioned from OffsetLambda's
 * result. Two pieces of state tie the parts together. The shared actionState key decides which row
 * counts as selected. A per-row Float holds the width written by OffsetChangeHandler, and that
 * width sets the swipe anchors. Swipe changes flow out through DismissStateEffect into
 * actionState. Selection changes flow back through SwipeResetEffect, which returns rows that are
 * no longer selected to Default.
 */
package app.search2

import a0.e_2
import androidx.compose.ui.platform.s0_2
import androidx.compose.ui.platform.v3_2
import e0.c1_2
import e0.i_2
import e0.l0_2
import h1.b_2
import h1.g_2
import poi.icon.PoiIcons
import kotlinx.coroutines.CoroutineScope
import m1.i1_2
import m1.k1_2
import o0.e3_2
import androidx.compose.material.DismissValue
import androidx.compose.material.ThresholdConfig
import o0.j2_2
import app.parking.ParkingActions
import s2.d_2
import s2.q_2
import s2.s_2
import v0.d0_2
import v0.l2_2
import v0.q1_2
import androidx.compose.runtime.MutableState
import v0.y1_2
import y1.n0_2

/**
 * items is indexed directly by the index argument. actionState is shared by every row and by the
 * callbacks created here; parking and iconSource are only passed on.
 */
class LazyItemContent(
    private val items: List<PoiItemUi>,
    private val actionState: MutableState<HistoryDbQueryKey?>,
    private val parking: ParkingActions,
    private val iconSource: PoiIcons.BitmapSource
) : (f0.f_2, Int, v0.k_2, Int) -> Unit {
    /**
     * flags starts as changedFlags. The blocks below fill in bits for scope (0x2 or 0x4, under
     * mask 0xE) and for index (0x10 or 0x20, under mask 0x70), and only do so when the caller left
     * those bits at zero.
     */
    override fun invoke(scope: f0.f_2, index: Int, composer: v0.k_2, changedFlags: Int) {
        var flags = changedFlags
        // Example: with changedFlags 0, composer.Q(scope) false and composer.d(index) false, flags
        // becomes 0x2 and then 0x12.
        if ((flags and 0xE) == 0) {
            flags = flags or if (composer.Q(scope)) 0x4 else 0x2
        }
        if ((flags and 0x70) == 0) {
            flags = flags or if (composer.d(index)) 0x20 else 0x10
        }
        // The body runs unless the masked flags equal exactly 0x92 and composer.k() is true. For
        // example, 0x12 masks to 0x12, so the body runs without composer.k() being called. Only a
        // masked 0x92 lets composer.k() choose the else path.
        if ((flags and 0x2DB) != 0x92 || !composer.k()) {
            // M() is checked both here and before W() at the end, so X and W are called together
            // only when M() returns true at both points.
            if (v0.m_2.M()) {
                v0.m_2.X(
                    -632812321,
                    flags,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }
            // An index outside items throws IndexOutOfBoundsException here, before any group below
            // is opened.
            val item = items[index]
            composer.y(-1815612157)
            composer.y(1849434622)
            // The value from composer.z() is reused unless it equals the companion's a().
            // Otherwise y1_2.g is called with 0f and its result goes to composer.s. Every cached
            // object below follows this same shape.
            var itemActionState = composer.z()
            val composerCompanion = v0.k_2.a
            if (itemActionState == composerCompanion.a()) {
                itemActionState = y1_2.g(0f, null, 2, null)
                composer.s(itemActionState)
            }
            val actionStateHolder = itemActionState as MutableState<Float>
            composer.P()
            val density = composer.f(s0_2.e()) as d_2
            // A row counts as selected only when the shared key equals its itemId. A null key
            // therefore selects no row whose itemId is non-null.
            val selectedAction = FuzzySearchMainLayout.getActionState(this.actionState)
            val isSelected = selectedAction == item.itemId
            val dismissState = j2_2.f(DismissValue.Default, null, null, composer, 0x6, 0x6)
            // Swipe anchors: resting at 0, dismissed at minus the measured row width.
            val anchors = nk.p0_2.j(
                mk.u_2.a(0f, DismissValue.Default),
                mk.u_2.a(
                    -FuzzySearchMainLayout.getFloatState(actionStateHolder),
                    DismissValue.DismissedToStart
                )
            )
            // SwipeResetEffect captures isSelected when it is built, so it is rebuilt whenever
            // isSelected or dismissState reports a change. An old instance would act on the old
            // flag.
            composer.y(-1633490746)
            val resetChanged = composer.a(isSelected) or composer.Q(dismissState)
            var block = composer.z()
            if (resetChanged || block == composerCompanion.a()) {
                block = SwipeResetEffect(isSelected, dismissState)
                composer.s(block)
            }
            composer.P()
            // Example: when a swipe hands row B's id to the shared key, a previously selected row
            // A sees isSelected turn false. A's new SwipeResetEffect then animates it back to
            // Default.
            d0_2.c(isSelected, block as suspend CoroutineScope.() -> Unit, composer, 0)
            val key = item.itemId
            composer.y(-1746271574)
            // DismissStateEffect captures dismissState and item, and those two are the values
            // checked here before it is rebuilt.
            val changedKey = composer.Q(dismissState) or composer.Q(item)
            var stateCollector = composer.z()
            if (changedKey || stateCollector == composerCompanion.a()) {
                val collector = DismissStateEffect(dismissState, item, this.actionState)
                composer.s(collector)
                stateCollector = collector
            }
            composer.P()
            d0_2.d(
                dismissState,
                key,
                stateCollector as suspend CoroutineScope.() -> Unit,
                composer,
                0x0
            )
            var modifier: g_2 = c1_2.n(g_2.q, 0f, 1, null)
            composer.y(5004770)
            // OffsetChangeHandler captures only the per-row holder, so it is built once. For
            // IntSize(1080, 200) it stores 1080f, which feeds the anchors and rowSize on the next
            // pass.
            var offsetUpdater = composer.z()
            if (offsetUpdater == composerCompanion.a()) {
                offsetUpdater = OffsetChangeHandler(actionStateHolder)
                composer.s(offsetUpdater)
            }
            composer.P()
            modifier = n0_2.a(modifier, offsetUpdater as (s2.o_2) -> Unit)
            val offsetModifier = modifier
            val swipeMode = b0.r_2.Horizontal
            // hasOffset is false until a positive width is stored. With a width of 0, both anchors
            // sit at offset 0, leaving no distance between Default and DismissedToStart.
            val hasOffset = FuzzySearchMainLayout.getFloatState(actionStateHolder) > 0f
            composer.y(1849434622)
            var thresholdsFactory = composer.z()
            // ThresholdsFactory is a stateless object, so it needs no change check and is stored
            // once.
            if (thresholdsFactory == composerCompanion.a()) {
                thresholdsFactory = ThresholdsFactory
                composer.s(thresholdsFactory)
            }
            composer.P()
            val container =
                j1.f_2.b(
                    j2_2.i(
                        offsetModifier,
                        dismissState,
                        anchors,
                        swipeMode,
                        hasOffset,
                        false,
                        null,
                        thresholdsFactory as (DismissValue, DismissValue) -> ThresholdConfig,
                        null,
                        0f,
                        304,
                        null
                    )
                )
            // Each box follows the same run: y(733328855), y(-1323940314), G, then p or r chosen
            // by g(), H, four l2_2.c calls, c, the modifier call and y(2058660585). There are four
            // such boxes: the outer container holding the delete area, with the sized label box
            // inside that, and the card box.
            composer.y(733328855)
            val boxAlignment = b_2.a
            val measurePolicy = i_2.h(boxAlignment.o(), false, composer, 0)
            composer.y(-1323940314)
            val densityLocal = composer.f(s0_2.e()) as d_2
            val layoutDirectionLocal = composer.f(s0_2.j()) as q_2
            val viewConfig = composer.f(s0_2.n()) as v3_2
            val nodeCompanion = a2.g_2.h
            val applier = nodeCompanion.a()
            val materializedModifier = y1.u_2.b(container)
            if (composer.l() == null) {
                v0.h_2.c()
            }
            composer.G()
            if (composer.g()) {
                composer.p(applier)
            } else {
                composer.r()
            }
            composer.H()
            val boxComposer = l2_2.a(composer)
            // Each l2_2.c call pairs one of measure policy, density, layout direction and view
            // configuration with its nodeCompanion member; the same four pairs recur in every box.
            l2_2.c(boxComposer, measurePolicy, nodeCompanion.d())
            l2_2.c(boxComposer, densityLocal, nodeCompanion.b())
            l2_2.c(boxComposer, layoutDirectionLocal, nodeCompanion.c())
            l2_2.c(boxComposer, viewConfig, nodeCompanion.f())
            composer.c()
            materializedModifier.invoke(
                q1_2.a(q1_2.b(composer)),
                composer,
                0
            )
            composer.y(2058660585)
            // Delete area behind the row, revealed while swiping.
            val rowBoxScope = e0.k_2.a
            val colorCompanion = i1_2.b
            val deleteBackground =
                e_2.d(rowBoxScope.d(g_2.q), colorCompanion.g(), null, 2, null)
            composer.y(-1746271574)
            // DismissCallback is rebuilt when parking or item reports a change. Its captured item
            // supplies the id sent to parking.dismiss.
            val changedDelete = composer.B(parking)
            val changedDeleteAction =
                changedDelete or composer.Q(item)
            var deleteAction = composer.z()
            if (changedDeleteAction || deleteAction == composerCompanion.a()) {
                val action = DismissCallback(parking, item, actionState)
                composer.s(action)
                deleteAction = action
            }
            composer.P()
            val deleteClickable = a0.l_2.e(
                deleteBackground,
                false,
                null,
                null,
                deleteAction as () -> Unit,
                7,
                null
            )
            val centerAlignment = boxAlignment.f()
            composer.y(733328855)
            val rowMeasurePolicy = i_2.h(centerAlignment, false, composer, 0x6)
            composer.y(-1323940314)
            val rowDensity = composer.f(s0_2.e()) as d_2
            val rowLayoutDirection = composer.f(s0_2.j()) as q_2
            val rowViewConfig = composer.f(s0_2.n()) as v3_2
            val rowApplier = nodeCompanion.a()
            val deleteMeasurePolicy = y1.u_2.b(deleteClickable)
            if (composer.l() == null) {
                v0.h_2.c()
            }
            composer.G()
            if (composer.g()) {
                composer.p(rowApplier)
            } else {
                composer.r()
            }
            composer.H()
            val rowComposer = l2_2.a(composer)
            l2_2.c(rowComposer, rowMeasurePolicy, nodeCompanion.d())
            l2_2.c(rowComposer, rowDensity, nodeCompanion.b())
            l2_2.c(rowComposer, rowLayoutDirection, nodeCompanion.c())
            l2_2.c(rowComposer, rowViewConfig, nodeCompanion.f())
            composer.c()
            deleteMeasurePolicy.invoke(
                q1_2.a(q1_2.b(composer)),
                composer,
                0
            )
            composer.y(2058660585)
            val rowModifier = c1_2.j(g_2.q, 0f, 1, null)
            // rowSize is the same stored width used for the negative anchor, so the label box is
            // sized from it. Before any width arrives, dpSize is derived from 0f.
            val rowSize = FuzzySearchMainLayout.getFloatState(actionStateHolder)
            val dpSize =
                s2.g_2.d(density.H0(rowSize)).l()
            val sizedModifier =
                c1_2.B(rowModifier, dpSize)
            val centerVert = boxAlignment.e()
            composer.y(733328855)
            val columnMeasurePolicy = i_2.h(centerVert, false, composer, 0x6)
            composer.y(-1323940314)
            val columnDensity = composer.f(s0_2.e()) as d_2
            val columnLayoutDirection = composer.f(s0_2.j()) as q_2
            val columnViewConfig = composer.f(s0_2.n()) as v3_2
            val columnApplier = nodeCompanion.a()
            val columnMeasurePolicyCompose = y1.u_2.b(sizedModifier)
            if (composer.l() == null) {
                v0.h_2.c()
            }
            composer.G()
            if (composer.g()) {
                composer.p(columnApplier)
            } else {
                composer.r()
            }
            composer.H()
            val columnComposer = l2_2.a(composer)
            l2_2.c(columnComposer, columnMeasurePolicy, nodeCompanion.d())
            l2_2.c(columnComposer, columnDensity, nodeCompanion.b())
            l2_2.c(columnComposer, columnLayoutDirection, nodeCompanion.c())
            l2_2.c(columnComposer, columnViewConfig, nodeCompanion.f())
            composer.c()
            columnMeasurePolicyCompose.invoke(
                q1_2.a(q1_2.b(composer)),
                composer,
                0
            )
            composer.y(2058660585)
            e3_2.b(
                "\u522a\u9664",
                null,
                colorCompanion.j(),
                s_2.g(0x10),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3462,
                0,
                131058
            )
            // These eight calls close the sized label box and then the delete-area box, one P, t,
            // P, P run per box, innermost first. Each run mirrors an opening run above.
            composer.P()
            composer.t()
            composer.P()
            composer.P()
            composer.P()
            composer.t()
            composer.P()
            composer.P()
            composer.y(5004770)
            // OffsetLambda reads dismissState's offset, so it is rebuilt when dismissState reports
            // a change. It rounds that offset and returns it with y set to 0.
            val offsetLambda = composer.Q(dismissState)
            var offsetValue = composer.z()
            if (offsetLambda || offsetValue == composerCompanion.a()) {
                val lambda = OffsetLambda(dismissState)
                composer.s(lambda)
                offsetValue = lambda
            }
            composer.P()
            // The row itself, shifted horizontally by the current swipe offset.
            val offsetPositionModifier = l0_2.a(g_2.q, offsetValue as (d_2) -> s2.k_2)
            val itemBackground = e_2.d(offsetPositionModifier, k1_2.d(0xFF333333), null, 2, null)
            composer.y(733328855)
            val contentMeasurePolicy = i_2.h(boxAlignment.o(), false, composer, 0)
            composer.y(-1323940314)
            val contentDensity = composer.f(s0_2.e()) as d_2
            val contentLayoutDirection = composer.f(s0_2.j()) as q_2
            val contentViewConfig = composer.f(s0_2.n()) as v3_2
            val contentApplier = nodeCompanion.a()
            val contentMeasurePolicyCompose = y1.u_2.b(itemBackground)
            if (composer.l() == null) {
                v0.h_2.c()
            }
            composer.G()
            if (composer.g()) {
                composer.p(contentApplier)
            } else {
                composer.r()
            }
            composer.H()
            val contentComposer = l2_2.a(composer)
            l2_2.c(contentComposer, contentMeasurePolicy, nodeCompanion.d())
            l2_2.c(contentComposer, contentDensity, nodeCompanion.b())
            l2_2.c(contentComposer, contentLayoutDirection, nodeCompanion.c())
            l2_2.c(contentComposer, contentViewConfig, nodeCompanion.f())
            composer.c()
            contentMeasurePolicyCompose.invoke(
                q1_2.a(q1_2.b(composer)),
                composer,
                0
            )
            composer.y(2058660585)
            val cardIconSource = iconSource
            composer.y(-1633490746)
            // DismissedCallback is rebuilt only when parking reports a change. The card receives
            // it as its (HistoryDbQueryKey) -> Unit callback.
            val changedParking = composer.B(parking)
            var cardAction = composer.z()
            if (changedParking || cardAction == composerCompanion.a()) {
                val action = DismissedCallback(parking, actionState)
                composer.s(action)
                cardAction = action
            }
            composer.P()
            poiItemCard(item, cardIconSource, cardAction as (HistoryDbQueryKey) -> Unit, composer, 0x0)
            // These calls close the card box and then the outer container, each with a P, t, P, P
            // run. The final P closes the y(-1815612157) group opened just after the item lookup.
            composer.P()
            composer.t()
            composer.P()
            composer.P()
            composer.P()
            composer.t()
            composer.P()
            composer.P()
            composer.P()
            if (v0.m_2.M()) {
                v0.m_2.W()
            }
        } else {
            // This path is reached only when the masked flags equal 0x92 and composer.k() returned
            // true. No part of the row is built in this call.
            composer.J()
        }
    }
}
