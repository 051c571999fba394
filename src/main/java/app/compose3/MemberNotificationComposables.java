package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.compose.component.TopActionBarKt;

public final class MemberNotificationComposables {

    public static final MemberNotificationComposables INSTANCE = new MemberNotificationComposables();

    /**
     * The key 111039281 matches the one passed to traceEventStart below.
     */
    private static Function2 content = ComposableLambdaKt.composableLambdaInstance(
            111039281,
            false,
            new Function2() {
                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer Composable, int i) {
                    // Skips the body when the changed flags show nothing to redraw and the
                    // composer allows skipping.
                    if ((i & 3) == 2 && Composable.getSkipping()) {
                        Composable.skipToGroupEnd();
                        return;
                    }
                    // The trace start and end are both guarded by the same check, so they stay
                    // paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(111039281, i, -1, "com.tortafen.ui.info.compose.ComposableSingletons$MemberNotificationScreenRouteKt.lambda$111039281.<anonymous> (MemberNotificationScreenRoute.kt:62)");
                    }
                    // Draws the top bar titled "通知". The remaining arguments are passed through as
                    // they stand.
                    TopActionBarKt.TopActionBar(false, "通知", null, null, null, Composable, 48, 29);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            });

    public final Function2 getContent() {
        return content;
    }
}
