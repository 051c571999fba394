package app.group.list;

import foundation.TripActionType;

import functions.Function2;

import androidx.compose.ui.graphics.painter.Painter;

import app.resources.Painters;
import res.StringResources;

import app.resourceids.IconRes;
import app.resourceids.ImageRes;

import internal.ComposableLambdas;

import graphics.Colors;

import base.Unit;

import material.ImageView2;
import material.MaterialButtons;

import runtime.ComposeTracer;
import runtime.Composer;

/**
 * Four composable lambdas created once and kept in static fields, so recomposition always receives
 * the same instance.
 */
public final class FriendGroupComposables {

    public static final FriendGroupComposables INSTANCE = new FriendGroupComposables();

    /**
     * The key given to create equals the trace key in the matching render method. Change both
     * together.
     */
    private static Function2 emptyContent = ComposableLambdas.create(619392011, false,
            (Function2) (composer, changed) -> renderEmptyContent((Composer) composer, (Integer) changed));

    private static Function2 emptyResultContent = ComposableLambdas.create(-1693375652, false,
            (Function2) (composer, changed) -> renderEmptyResultContent((Composer) composer, (Integer) changed));

    private static Function2 leadingIconContent = ComposableLambdas.create(-1863671232, false,
            (Function2) (composer, changed) -> renderLeadingIcon((Composer) composer, (Integer) changed));

    private static Function2 trailingIconContent = ComposableLambdas.create(1749348206, false,
            (Function2) (composer, changed) -> renderTrailingIcon((Composer) composer, (Integer) changed));

    /**
     * The low two bits of i are the change flags, and 2 means nothing changed. Drawing is skipped
     * only when that holds and the composer is also skipping, so the previous output stays on
     * screen.
     */
    private static final Unit renderEmptyContent(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are paired, and each runs only while a trace is in progress.
            // Removing one side unbalances the trace.
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(619392011, i, -1, "com.tortafen.feature.group.list.ComposableSingletons$FriendGroupListScreenKt.lambda$619392011.<anonymous> (FriendGroupListScreen.kt:516)");
            }
            Painter painter = Painters.painterOf(ImageRes.emptyImage, composer, 0);
            Colors.Palette palette = Colors.palette;
            ImageView2.icon(painter, null, null, palette.foreground(), composer, 3120, 4);
            MaterialButtons.text(StringResources.stringOf(IconRes.emptyMessage, composer, 0), null, palette.foreground(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the same image and message as renderEmptyContent. The two differ only in their key and
     * trace label.
     */
    private static final Unit renderEmptyResultContent(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(-1693375652, i, -1, "com.tortafen.feature.group.list.ComposableSingletons$FriendGroupListScreenKt.lambda$-1693375652.<anonymous> (FriendGroupListScreen.kt:583)");
            }
            Painter painter = Painters.painterOf(ImageRes.emptyImage, composer, 0);
            Colors.Palette palette = Colors.palette;
            ImageView2.icon(painter, null, null, palette.foreground(), composer, 3120, 4);
            MaterialButtons.text(StringResources.stringOf(IconRes.emptyMessage, composer, 0), null, palette.foreground(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws ImageRes.leadingIcon with an empty string as its description. renderTrailingIcon has
     * the same shape but uses trailingIcon.
     */
    private static final Unit renderLeadingIcon(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(-1863671232, i, -1, "com.tortafen.feature.group.list.ComposableSingletons$FriendGroupListScreenKt.lambda$-1863671232.<anonymous> (FriendGroupListScreen.kt:986)");
            }
            TripActionType.image(Painters.painterOf(ImageRes.leadingIcon, composer, 0), "", null, null, null, 0.0f, null, composer, 48, 124);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderTrailingIcon(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(1749348206, i, -1, "com.tortafen.feature.group.list.ComposableSingletons$FriendGroupListScreenKt.lambda$1749348206.<anonymous> (FriendGroupListScreen.kt:998)");
            }
            TripActionType.image(Painters.painterOf(ImageRes.trailingIcon, composer, 0), "", null, null, null, 0.0f, null, composer, 48, 124);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The getters return the shared static lambdas, not new ones.
     */
    public final Function2 getEmptyResultContent() {
        return emptyResultContent;
    }

    public final Function2 getLeadingIconContent() {
        return leadingIconContent;
    }

    public final Function2 getTrailingIconContent() {
        return trailingIconContent;
    }

    public final Function2 getEmptyContent() {
        return emptyContent;
    }
}
