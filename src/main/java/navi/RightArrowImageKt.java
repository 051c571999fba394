package navi;

import app.rating.Modifier;

import base.Unit;

import icons.Drawables;

import painter.Painter;

import res.PainterResources;

import runtime.ComposeTracer;
import runtime.ComposeUtils;
import runtime.Composer;
import runtime.RecomposeScope;

import image.ImageView2;

public abstract class RightArrowImageKt {

    /**
     * i holds the changed flags and i2 holds the defaults mask. Bit 0 of i2 set means modifier was
     * omitted.
     */
    public static final void RightArrowImage(Modifier modifier, long color, Composer composer, final int i, final int i2) {
        int i3;
        Composer composerStartRestartGroup = composer.startRestartGroup(1691281905);
        // An omitted modifier is marked static (6), so its change is never checked.
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        // Bits 4 to 5 describe color: 32 means changed, 16 means the same.
        if ((i & 48) == 0) {
            i3 |= composerStartRestartGroup.changed(color) ? 32 : 16;
        }
        // Skips only when no forced recompose is set and both parameters report unchanged.
        if ((i3 & 19) == 18 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if ((i2 & 1) != 0) {
                // The default is applied after the skip check, because a skipped call never reads
                // it.
                modifier = Modifier.Companion;
            }
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(1691281905, i3, -1, "com.tortafen.widget.compose.navi.RightArrowImage (RightArrowImage.kt:13)");
            }
            Painter painterPainterResource = PainterResources.painterResource(Drawables.Arrows.ARROW);
            // Shifting by 6 moves the modifier flags into Image's slot 2 (mask 896) and the color
            // flags into slot 3 (mask 7168). The value 48 marks the constant description as
            // static.
            int iOptimizableForBitmap2 = i3 << 6;
            ImageView2.Image(painterPainterResource, "right arrow", modifier, color, composerStartRestartGroup, (iOptimizableForBitmap2 & 896) | 48 | (iOptimizableForBitmap2 & 7168), 0);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        final Modifier modifier2 = modifier;
        RecomposeScope scopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            // On recomposition the call reruns with the same arguments and flags.
            scopeEndRestartGroup.updateScope((obj, obj2) -> RightArrowImageKt.RightArrowImageContent(modifier2, color, i, i2, (Composer) obj, ((Integer) obj2).intValue()));
        }
    }

    private static final Unit RightArrowImageContent(Modifier modifier, long j, int i, int i2, Composer composer, int i3) {
        // Setting bit 0 forces the rerun instead of letting it skip.
        RightArrowImage(modifier, j, composer, ComposeUtils.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
