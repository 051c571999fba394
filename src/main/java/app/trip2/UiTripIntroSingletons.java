package app.trip2;

import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;

import al.Function0;
import al.Function2;
import al.Function3;

import c1.ComposableLambdaKt;

import e0.Arrangement;
import e0.PaddingKt;
import e0.RowKt;
import e0.RowScopeInstance;

import g2.TextStyle;

import h1.Alignment;
import h1.Modifier;

import m1.Color;

import mk.Unit;

import o0.IconKt;
import o0.TextKt;

import p1.ImageVector;

import q0.ErrorIconKt;
import q0.IntroIconKt;

import s2.Density;
import s2.Dp;
import s2.LayoutDirection;

import v0.ComposablesKt;
import v0.Composer;
import v0.ComposerKt;
import v0.SkippableUpdater;
import v0.Updater;

import y1.LayoutKt;
import y1.MeasurePolicy;

import app.theme.AppTextStyles;

import a2.ComposeUiNode;

/**
 * Holds three composable lambdas that are created once at class load, so every caller gets the
 * same instances.
 */
public final class UiTripIntroSingletons {
    public static final UiTripIntroSingletons instance = new UiTripIntroSingletons();
    private static Function2 emptyPreview;
    private static Function2 introScreenPreview;
    private static Function2 errorTextPreview;

    static {
        // Each key passed here matches the key in its body's traceEventStart call. Keep the pairs
        // in sync when editing.
        emptyPreview = ComposableLambdaKt.composableLambdaInstance(
                (int) -1957986501,
                false,
                (Function2) (Function2)(( composer, changed) -> emptyContent((Composer) composer, (Integer) changed))
        );
        introScreenPreview = ComposableLambdaKt.composableLambdaInstance(
                (int) 1277772505,
                false,
                (Function2) (Function2)(( composer, changed) -> introScreenContent((Composer) composer, (Integer) changed))
        );
        errorTextPreview = ComposableLambdaKt.composableLambdaInstance(
                (int) -2035574070,
                false,
                (Function2) (Function2)(( composer, changed) -> errorTextContent((Composer) composer, (Integer) changed))
        );
    }

    private static final Unit introScreenContent(Composer composer, int changed) {
        // When the changed bits equal 2 and the composer is skipping, nothing is redrawn and the
        // whole group is skipped.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(1277772505, changed, -1, "com.tortafen.feature.trip.ComposableSingletons$UiTripIntroScreenKt.lambda$1277772505.<anonymous> (UiTripIntroScreen.kt:100)");

            // Row holding an icon followed by a title text
            composer.startReplaceableGroup(693286680);
            Modifier.Companion modifier = (Modifier.Companion) Modifier.Companion;
            MeasurePolicy policy = RowKt.rowMeasurePolicy(
                    Arrangement.INSTANCE.getCenter(),
                    Alignment.Companion.getCenterVertically(),
                    (Composer) composer,
                    (int) 0
            );
            // Every group started here is closed below in reverse order. Adding or removing one
            // unbalances the composer's group stack.
            composer.startReplaceableGroup(-1323940314);

            Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfig = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());

            ComposeUiNode.Companion compCompanion = ComposeUiNode.Companion;
            Function0 ctor = (Function0)compCompanion.getConstructor();
            Function3 mat = LayoutKt.materializerOf((Modifier)modifier);

            // Emitting a node needs an applier, so invalidApplier is called when none is attached.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // A new node is created only while inserting. Otherwise the node already at this
            // position is reused.
            if (composer.getInserting()) {
                composer.createNode(ctor);
            } else {
                composer.useNode();
            }
            // Reusing stays off while the measure policy, density, layout direction and view
            // configuration are written, then it is turned back on.
            composer.disableReusing();

            // These four setters run before the modifier materializer and the children, so the
            // node is configured first.
            Composer cAfter = Updater.constructor(composer);
            Updater.set((Composer)cAfter, (Object)policy, (Function2)compCompanion.getSetMeasurePolicy());
            Updater.set((Composer)cAfter, (Object)density, (Function2)compCompanion.getSetDensity());
            Updater.set((Composer)cAfter, (Object)layoutDirection, (Function2)compCompanion.getSetLayoutDirection());
            Updater.set((Composer)cAfter, (Object)viewConfig, (Function2)compCompanion.getSetViewConfiguration());

            composer.enableReusing();

            // Applies the row modifier to the node before its children are emitted.
            mat.invoke((Object)SkippableUpdater.wrap((Composer)SkippableUpdater.constructor((Composer)composer)), (Object)composer, (Object)0);

            composer.startReplaceableGroup(2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;

            ImageVector icon = IntroIconKt.getIntroIcon(p0.Icons.Filled.INSTANCE);
            Color.Companion cs = Color.Companion;
            // Decorative icon with an empty content description, tinted like the title text.
            IconKt.Icon((ImageVector)icon, (String)"", null, (long)cs.getTint(), (Composer)composer, (int)3120, (int)4);

            // A start padding of 4 dp separates the title from the icon. The other sides stay at
            // zero.
            Modifier pad = PaddingKt.padding(
                    (Modifier)modifier,
                    (float) Dp.toDp(4),
                    (float) 0.0f,
                    0.0f,
                    0.0f,
                    (int) 14,
                    null
            );
            TextStyle ts = AppTextStyles.INSTANCE.getTextStyle16Primary();

            TextKt.Text((String)"行程", (Modifier)pad, (long)cs.getTint(), (long)0, null, null, null, (long)0, null, null, (long)0, (int)0, (boolean)false, (int)0, (int)0, null, (TextStyle)ts, (Composer)composer, (int)438, (int)0, (int)65528);

            // Closes the row content group, then the node, then the two outer groups, mirroring
            // the order they were opened.
            composer.endReplaceableGroup();

            composer.endNode();
            composer.endReplaceableGroup();

            composer.endReplaceableGroup();

            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Empty body. Apart from the skip check, only trace bookkeeping runs.
     */
    private static final Unit emptyContent(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(-1957986501, changed, -1, "com.tortafen.feature.trip.ComposableSingletons$UiTripIntroScreenKt.lambda$-1957986501.<anonymous> (UiTripIntroScreen.kt:92)");

            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows only the error icon, tinted the same way as the intro icon.
     */
    private static final Unit errorTextContent(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(-2035574070, changed, -1, "com.tortafen.feature.trip.ComposableSingletons$UiTripIntroScreenKt.lambda$-2035574070.<anonymous> (UiTripIntroScreen.kt:124)");

            ImageVector errorIcon = ErrorIconKt.getErrorIcon(p0.Icons.Filled.INSTANCE);
            Color.Companion cs = Color.Companion;
            IconKt.Icon((ImageVector)errorIcon, (String)"", null, (long)cs.getTint(), (Composer)composer, (int)3120, (int)4);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the shared instance built in the static initializer, the same object on every call.
     */
    public final Function2 getEmptyPreview() {
        return emptyPreview;
    }

    public final Function2 getErrorTextPreview() {
        return errorTextPreview;
    }

    public final Function2 getIntroScreenPreview() {
        return introScreenPreview;
    }
}
