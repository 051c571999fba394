package ui.compose.component;

import a2.ComposeUiNode;

import al.Function0;
import al.Function3;

import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;

import e0.BoxKt;
import e0.BoxScopeInstance;
import e0.PaddingKt;
import e0.SizeKt;

import h1.Alignment;
import h1.Modifier;

import m1.Color;

import mk.Unit;

import o0.ProgressIndicatorKt;

import s2.Density;
import s2.Dp;
import s2.LayoutDirection;

import v0.ComposablesKt;
import v0.Composer;
import v0.ComposerKt;
import v0.RecomposeScopeImplKt;
import v0.ScopeUpdateScope;
import v0.SkippableUpdater;
import v0.Updater;

import y1.LayoutKt;
import y1.MeasurePolicy;

public abstract class LoadingIndicatorKt {
    /**
     * $changed holds the change bits for each parameter. Bit 0 of $default means the caller left
     * out the modifier.
     */
    public static final void LoadingIndicator(Modifier modifier, Composer composer, int $changed, int $default) {
        int $dirty = $changed;
        Composer $composer = composer.j(1542201034);
        // When the modifier is left out, its change bits become 6 and Q is never consulted.
        // Modifier.Companion is substituted only inside the body.
        if (($default & 1) != 0) {
            $dirty |= 6;
        } else if ((($changed & 6) == 0) == true) {
            int i = $composer.Q(modifier) ? 4 : 2;
            $dirty |= i;
        }
        if ((($dirty & 3) != 2) == true || $composer.k() != true) {
            if (($default & 1) != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.M() == true) {
                ComposerKt.traceEventStart(1542201034, $dirty, -1, "com.tortafen.core.ui.compose.component.LoadingIndicator (LoadingIndicator.kt:13)");
            }
            Alignment contentAlignment = Alignment.Companion.e();
            // Under Kotlin's default-mask convention, mask 13 (binary 1101) marks the first, third
            // and fourth value arguments as defaulted. Only the second, 8 dp, is actually used.
            // Mask 1 on the inner call defaults its float argument.
            Modifier boxModifier = PaddingKt.m(SizeKt.l(modifier, 0.0F, 1, null), 0.0F, Dp.g(8), 0.0F, 0.0F, 13, null);
            $composer.y(733328855);
            MeasurePolicy measurePolicy = BoxKt.h(contentAlignment, false, $composer, 6);
            $composer.y(-1323940314);
            Density density = (Density) $composer.f(CompositionLocalsKt.e());
            LayoutDirection layoutDirection = (LayoutDirection) $composer.f(CompositionLocalsKt.j());
            ViewConfiguration viewConfiguration = (ViewConfiguration) $composer.f(CompositionLocalsKt.n());
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 constructor = node.a();
            Function3 skippableContent = LayoutKt.b(boxModifier);
            if ($composer.l() == null) {
                ComposablesKt.c();
            }
            $composer.G();
            if ($composer.g()) {
                $composer.p(constructor);
            } else {
                $composer.r();
            }
            $composer.H();
            Composer updater = Updater.a($composer);
            Updater.c(updater, measurePolicy, node.d());
            Updater.c(updater, density, node.b());
            Updater.c(updater, layoutDirection, node.c());
            Updater.c(updater, viewConfiguration, node.f());
            $composer.c();
            skippableContent.invoke(SkippableUpdater.a(SkippableUpdater.b($composer)), $composer, 0);
            $composer.y(2058660585);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Mask 29 (binary 11101) defaults every argument except the second, the color.
            ProgressIndicatorKt.a(null, Color.Companion.f(), 0.0F, 0L, 0, $composer, 48, 29);
            $composer.P();
            $composer.t();
            $composer.P();
            $composer.P();
            if (ComposerKt.M() == true) {
                ComposerKt.W();
            }
        } else {
            $composer.J();
        }

        ScopeUpdateScope scope = $composer.m();
        if (scope != null) {
            Modifier finalModifier = modifier;
            // The restart lambda passes the caller's $changed with bit 0 added, the same $default,
            // and the modifier as it was resolved in this call.
            scope.updateScope((given0, given1) -> recomposeLoadingIndicator(finalModifier, $changed, $default, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit recomposeLoadingIndicator(Modifier modifier, int $changed, int $default, Composer composer, int changed) {
        LoadingIndicator(modifier, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
