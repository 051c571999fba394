package ui.compose.component;

import al.Function2;

import c1.ComposableLambdaKt;

import mk.Unit;

import o0.IconKt;

import p0.Icons;

import q0.AddKt;

import v0.Composer;
import v0.ComposerKt;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    /**
     * Created once at class load with key 563434936, the same key that AddIconContent passes to
     * traceEventStart.
     */
    private static Function2 addIconLambda = ComposableLambdaKt.c(563434936, false,
            (Function2) (given0, given1) -> AddIconContent((Composer) given0, (Integer) given1));

    private static final Unit AddIconContent(Composer composer, int changed) {
        Composer $composer = composer;
        int $changed = changed;
        if ((changed & 3) != 2 || composer.k() != true) {
            if (ComposerKt.M() == true) {
                ComposerKt.traceEventStart(563434936, $changed, -1, "com.tortafen.core.ui.compose.component.ComposableSingletons$MultiLayerBaseScreenKt.lambda$563434936.<anonymous> (MultiLayerBaseScreen.kt:95)");
            }

            // Mask 12 (binary 1100) defaults the third and fourth arguments. The icon and "Add"
            // are passed explicitly.
            IconKt.b(AddKt.a(Icons.Filled.INSTANCE), "Add", null, 0L, $composer, 48, 12);
            if (ComposerKt.M() == true) {
                ComposerKt.W();
            }
        } else {
            $composer.J();
        }

        return Unit.INSTANCE;
    }

    public final Function2 getAddIconLambda() {
        return addIconLambda;
    }
}
