package ui.compose.component;

import a0.ImageKt;

import androidx.compose.ui.graphics.painter.Painter;

import app.ui.resources.Drawables;

import app.resources.PainterResources_androidKt;

import e0.SizeKt;

import h1.Modifier;

import mk.Unit;

import v0.Composer;
import v0.ComposerKt;
import v0.RecomposeScopeImplKt;
import v0.ScopeUpdateScope;

import y1.ContentScale;

public abstract class DivLineKt {
    /**
     * Uses the same flag handling as LoadingIndicator, but the skip test comes first and J() is
     * called when it holds.
     */
    public static final void DivLine(Modifier modifier, Composer composer, int $changed, int $default) {
        Composer $composer = composer.j(-820883786);
        int $dirty;
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else {
            $dirty = $changed;
            if ((($changed & 6) == 0) == true) {
                int i = $composer.Q(modifier) ? 4 : 2;
                $dirty = $changed | i;
            }
        }

        if ((($dirty & 3) == 2) == true && $composer.k() == true) {
            $composer.J();
        } else {
            if (($default & 1) != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.M() == true) {
                ComposerKt.traceEventStart(-820883786, $dirty, -1, "com.tortafen.core.ui.compose.component.DivLine (DivLine.kt:11)");
            }

            Painter painterResource = PainterResources_androidKt.d(Drawables.divLine, $composer, 0);
            ContentScale contentScale = ContentScale.Companion.d();
            // Mask 1 leaves the float argument of SizeKt.n at its default.
            Modifier fillModifier = SizeKt.n(modifier, 0.0F, 1, null);
            // Mask 104 (binary 1101000) defaults the fourth, sixth and seventh arguments. Painter,
            // description, modifier and contentScale are passed explicitly.
            ImageKt.a(painterResource, "", fillModifier, null, contentScale, 0.0F, null, $composer, 24624, 104);
            if (ComposerKt.M() == true) {
                ComposerKt.W();
            }
        }

        ScopeUpdateScope scope = $composer.m();
        if (scope != null) {
            Modifier finalModifier = modifier;
            // The restart lambda reuses the resolved modifier, so a defaulted call restarts with
            // Modifier.Companion and the same $default.
            scope.updateScope((given0, given1) -> recomposeDivLine(finalModifier, $changed, $default, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit recomposeDivLine(Modifier modifier, int $changed, int $default, Composer composer, int changed) {
        DivLine(modifier, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
