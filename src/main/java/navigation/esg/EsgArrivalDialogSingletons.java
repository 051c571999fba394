package navigation.esg;

import functions.Function2;

import composables.ComposableLambdas;

import colors.Colors;

import core.Unit;

import material.MaterialButtons;

import runtime.Composer;
import runtime.ComposeTracer;

/**
 * Holds one composable lambda that renders a fixed label; getLambda returns the same instance on
 * every call.
 */
public final class EsgArrivalDialogSingletons {
    public static final EsgArrivalDialogSingletons INSTANCE = new EsgArrivalDialogSingletons();

    /**
     * The same key is passed to traceEventStart below, so keep the two equal when editing.
     */
    private static Function2 lambda = ComposableLambdas.composableLambdaInstance(-1511991525, false, (Function2) (given0, given1) -> arrivalDialogContent((Composer) given0, (Integer) given1));

    private static final Unit arrivalDialogContent(Composer composer, int changed) {
        // Skips the label when the low two bits of changed equal 2 and the composer is skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(-1511991525, changed, -1, "com.altavo.navigation.ui.esg.ui.ComposableSingletons$EsgArrivalDialogKt.lambda$-1511991525.<anonymous> (EsgArrivalDialog.kt:333)");
            }
            MaterialButtons.Text("回報上傳", null, Colors.Companion.defaultTextColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda() {
        return lambda;
    }
}
