package ui.compose.component;

import e0.SizeKt;
import e0.SpacerKt;

import h1.Modifier;

import mk.Unit;

import s2.Dp;

import v0.Composer;
import v0.ComposerKt;
import v0.RecomposeScopeImplKt;
import v0.ScopeUpdateScope;

public abstract class SpaceItemKt {
    /**
     * heightDp is an int, so only whole-dp heights are possible. It is widened to float before
     * Dp.g.
     */
    public static final void SpaceItem(int heightDp, Composer composer, int $changed) {
        Composer $composer = composer.j(18490188);
        int $dirty = $changed;
        // Change bits for heightDp are worked out only when the caller left bits 1 and 2 clear.
        if ((($changed & 6) == 0) == true) {
            int i = $composer.d(heightDp) ? 4 : 2;
            $dirty |= i;
        }
        if ((($dirty & 3) != 2) == true || $composer.k() != true) {
            if (ComposerKt.M() == true) {
                ComposerKt.traceEventStart(18490188, $dirty, -1, "com.tortafen.core.ui.compose.component.SpaceItem (SpaceItem.kt:11)");
            }
            SpacerKt.a(SizeKt.o(Modifier.Companion, Dp.g((float) heightDp)), $composer, 0);
            if (ComposerKt.M() == true) {
                ComposerKt.W();
            }
        } else {
            $composer.J();
        }

        ScopeUpdateScope scope = $composer.m();
        if (scope != null) {
            // The restart lambda captures heightDp and the caller's $changed, with bit 0 added
            // through updateChangedFlags.
            scope.updateScope((given0, given1) -> recomposeSpaceItem(heightDp, $changed, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit recomposeSpaceItem(int heightDp, int $changed, Composer composer, int changed) {
        SpaceItem(heightDp, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }
}
