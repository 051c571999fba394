package app.trip2

import app.trip.state.PlanViewUiState
import app.trip.state.TripPoiUiState
import com.tortafen.core.model.trip.TripOverview
import e0.PaddingKt
import f0.LazyItemScope
import h1.Modifier
import o0.MaterialTheme
import o0.TextKt
import s2.Dp
import v0.ComposerKt
import v0.Composer
import androidx.compose.runtime.MutableState

class ItemsIndexedContent(
    private val list: List<TripPoiUiState>,
    private val planViewUiState: PlanViewUiState,
    private val state: MutableState<Int>,
    private val onClick: (TripOverview, Int) -> Unit,
    private val onLongClick: (TripOverview, Int) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemsIndexedScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        drawItem(itemsIndexedScope, index, composer, changed)
    }

    fun drawItem(
        itemsIndexedScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var changed = changed
        // When bits 0xE are clear they are filled with 4 or 2, depending on composer.Q.
        if ((changed and 0xE) == 0) changed =
            changed or (if (composer.Q(itemsIndexedScope)) 4 else 2)
        // Same for the index slot: bits 0x70 get 32 or 16.
        if ((changed and 0x70) == 0) changed = changed or (if (composer.d(index)) 32 else 16)
        // 146 is 2 + 16 + 128, so both slots hold their lower value (2 and 16).
        if ((changed and 731) == 146 && composer.k()) {
            composer.J()
        } else {
            if (ComposerKt.M()) ComposerKt.X(
                -1091073711,
                changed,
                -1,
                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)"
            )
            // Throws if index is past the end of list.
            val item = list[index]
            composer.y(493799099)
            // Only the first row may show the suggestion text; every y call here is matched by a P
            // call on each branch.
            if (index == 0) {
                composer.y(985760253)
                val text = planViewUiState.aiSuggestPoiText
                if (text == null) {
                    composer.y(493842342)
                } else {
                    composer.y(493842343)
                    val textStyle = MaterialTheme.a.c(composer, MaterialTheme.b).b()
                    // 48 is 3 shl 4, the slot for argument 1; 65532 leaves bits 0 and 1 clear,
                    // matching the two leading arguments passed.
                    TextKt.b(
                        text,
                        PaddingKt.i(Modifier.q, Dp.g(16f)),
                        0L,
                        0L,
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
                        textStyle,
                        composer,
                        48,
                        0,
                        65532
                    )
                }
                composer.P()
            } else composer.y(480147876)
            composer.P()
            // state.value!! throws while no day is set; index's bits move from 0x70 to 0xE, so 32
            // becomes 4.
            ViewTripBottomSheetItem(
                index = index,
                tripOverview = TripOverview(
                    planViewUiState.planId,
                    state.value!!,
                    planViewUiState.totalDayCount
                ),
                poiName = item.name,
                address = item.address,
                hours = "",
                onClick = onClick,
                onLongClick = onLongClick,
                composer,
                ((changed and 0x7E) shr 3 and 0xE) or 0x6000,
                0
            )
            composer.P()
            if (ComposerKt.M()) ComposerKt.W()
        }
    }
}
