package app.place;

import functions.Function2;

import composables.ComposableLambdas;

import app.theme2.ThemeKt;

import feature.owner.RealtimeOilScreenKt;

import core.Unit;

import runtime.Composer;
import runtime.ComposeTracer;

public final class RealTimeOilComposables {
    public static final RealTimeOilComposables INSTANCE = new RealTimeOilComposables();

    /**
     * Set before innerLambda, but innerContent reads it only when invoked, not at class load.
     */
    private static Function2 outerLambda = ComposableLambdas.composableLambdaInstance(-1972520095, false, (Function2) (given0, given1) -> outerContent((Composer) given0, (Integer) given1));

    private static Function2 innerLambda = ComposableLambdas.composableLambdaInstance(1120591488, false, (Function2) (given0, given1) -> innerContent((Composer) given0, (Integer) given1));

    /**
     * Wraps outerLambda in the theme. Only innerLambda is exposed, so outerLambda renders only
     * through it.
     */
    private static final Unit innerContent(Composer composer, int changed) {
        // With changed = 6, 6 & 3 = 2, so a skipping composer skips the body. With changed = 7 the
        // result is 3 and the body runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(1120591488, changed, -1, "com.tortafen.ui.info.ComposableSingletons$UIInfoRealTimeOilActivityKt.lambda$1120591488.<anonymous> (UIInfoRealTimeOilActivity.kt:19)");
            }
            ThemeKt.naviKingTheme(false, null, outerLambda, composer, 384, 3);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit outerContent(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(-1972520095, changed, -1, "com.tortafen.ui.info.ComposableSingletons$UIInfoRealTimeOilActivityKt.lambda$-1972520095.<anonymous> (UIInfoRealTimeOilActivity.kt:20)");
            }
            RealtimeOilScreenKt.showRealTimeOilScreenRoute(null, composer, 0, 1);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getInnerLambda() {
        return innerLambda;
    }
}
