package navi;

import app.rating.Modifier;

import base.Unit;

import icons.Drawables;

import res.DrawablePainters;

import app.theme2.AppColors;

import runtime.ComposeTracer;
import runtime.ComposeUtils;
import runtime.Composer;
import runtime.RecomposeScope;

import image.ImageView2;

public abstract class LeftArrowImageKt {

    /**
     * i holds the changed flags and i2 holds the defaults mask. Bit 0 of i2 set means modifier was
     * omitted, which marks it static (6).
     */
    public static final void LeftArrowImage(Modifier modifier, Composer composer, final int i, final int i2) {
        int i3;
        Composer composerStartRestartGroup = composer.startRestartGroup(441648788);
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        // Skips only when no forced recompose is set and the modifier reports unchanged.
        if ((i3 & 3) == 2 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if ((i2 & 1) != 0) {
                // The default is applied only on the path that draws.
                modifier = Modifier.Companion;
            }
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(441648788, i3, -1, "com.tortafen.widget.compose.navi.LeftArrowImage (LeftArrowImage.kt:11)");
            }
            // The shift moves the modifier flags into Image's slot 2 (mask 896). 48 marks the
            // description static. The theme color gets no flags.
            ImageView2.Image(DrawablePainters.painterFor(Drawables.Arrows.ARROW), "left arrow", modifier, AppColors.getOnSurface(), composerStartRestartGroup, ((i3 << 6) & 896) | 48, 0);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        final Modifier modifier2 = modifier;
        RecomposeScope scopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            // On recomposition the call reruns with the same arguments.
            scopeEndRestartGroup.updateScope((obj, obj2) -> LeftArrowImageKt.LeftArrowImageContent(modifier2, i, i2, (Composer) obj, ((Integer) obj2).intValue()));
        }
    }

    private static final Unit LeftArrowImageContent(Modifier modifier, int i, int i2, Composer composer, int i3) {
        // Bit 0 forces the rerun instead of letting it skip.
        LeftArrowImage(modifier, composer, ComposeUtils.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
