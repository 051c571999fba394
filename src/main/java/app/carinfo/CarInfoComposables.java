package app.carinfo;

import functions.Function2;

import composable.ComposableLambdas;

import app.resources.ColorResourcesKt;

import res.AppStrings;

import lang.Unit;

import material.MaterialButtons;

import ui.compose.component.TopActionBarKt;

import runtime.ComposeTracer;
import runtime.Composer;

/**
 * Holds singleton composable lambdas for the car-info screen: a title bar and four text buttons.
 * Each lambda is created once and reused on every composition.
 */
public final class CarInfoComposables {
    public static final CarInfoComposables INSTANCE = new CarInfoComposables();
    /**
     * The integer key of each lambda must stay unique and must equal the id its body passes to
     * traceEventStart.
     */
    private static Function2  carInfoLambda = ComposableLambdas.composableLambdaInstance(
            257655117,
            false,
            (Function2) (composer, changed) -> carInfoContent((Composer) composer, (Integer) changed));
    private static Function2  confirmLambda = ComposableLambdas.composableLambdaInstance(
            1572560342,
            false,
            (Function2) (composer, changed) -> confirmContent((Composer) composer, (Integer) changed));
    private static Function2  deleteLambda = ComposableLambdas.composableLambdaInstance(
            264767981,
            false,
            (Function2) (composer, changed) -> deleteContent((Composer) composer, (Integer) changed));
    private static Function2  addConfirmLambda = ComposableLambdas.composableLambdaInstance(
            764449109,
            false,
            (Function2) (composer, changed) -> addConfirmContent((Composer) composer, (Integer) changed));
    private static Function2  deleteConfirmLambda = ComposableLambdas.composableLambdaInstance(
            -1341986452,
            false,
            (Function2) (composer, changed) -> deleteConfirmContent((Composer) composer, (Integer) changed));

    /**
     * Public entry points the lambdas call. Each one delegates to its private body.
     */
    public static Unit addConfirmContent(Composer composer, int changed) { return AddConfirmButton(composer, changed); }
    public static Unit deleteConfirmContent(Composer composer, int changed) { return DeleteConfirmButton(composer, changed); }
    public static Unit carInfoContent(Composer composer, int changed) { return CarInfoHeader(composer, changed); }
    public static Unit confirmContent(Composer composer, int changed) { return ConfirmButton(composer, changed); }
    public static Unit deleteContent(Composer composer, int changed) { return DeleteButton(composer, changed); }

    private static final Unit ConfirmButton(Composer composer, int changed) {

        // Skipping happens only when the low two bits of changed equal 2 and the composer allows
        // it. For example, changed 6 gives 6 & 3 = 2, while changed 5 gives 1 and forces a
        // recompose.
        if ((changed & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing costs something only while a trace is running. Every traceEventStart must be
            // paired with the traceEventEnd below.
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(1572560342,
                        changed, -1,
                        "com.tortafen.feature.settings.carinfo.ComposableSingletons$CarInfoMainRouteKt.lambda$1572560342.<anonymous> (CarInfoMainRoute.kt:867)");
            }
            // AddConfirmButton uses this same label, so change both together.
            String text = "\u78ba\u8a8d\u65b0\u589e";
            // The color is read from resources on each composition rather than cached.
            long containerColor = ColorResourcesKt.colorResource(AppStrings.buttonTextColor, composer,0);
            int i = 6;
            // Only the text, the color and the composer are set. The remaining arguments are null,
            // zero or false.
            MaterialButtons.Text(text,null,containerColor,0L,
                    null,null,null,0L,null,
                    null,0L,0,false,0,0,
                    null, null,
                    composer, i, 0, 131066);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit CarInfoHeader(Composer composer, int changed) {
        // Same skip rule as the buttons: low two bits equal to 2 plus a composer that allows
        // skipping.
        if ((changed & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(257655117,
                        changed, -1,
                        "com.tortafen.feature.settings.carinfo.ComposableSingletons$CarInfoMainRouteKt.lambda$257655117.<anonymous> (CarInfoMainRoute.kt:229)");
            }
            // This text is shown as the middle title of the top action bar.
            String middleTitle = "\u611b\u8eca\u8cc7\u6599";
            TopActionBarKt.TopActionBar(false, middleTitle, null, null, null, composer, 48, 29);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit DeleteButton(Composer composer, int changed) {

        if ((changed & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(
                        264767981,
                        changed, -1,
                        "com.tortafen.feature.settings.carinfo.ComposableSingletons$CarInfoMainRouteKt.lambda$264767981.<anonymous> (CarInfoMainRoute.kt:883)");
            }
            // DeleteConfirmButton uses this same label, so change both together.
            String text = "\u522a\u9664\u8cc7\u6599";
            long containerColor = ColorResourcesKt.colorResource(AppStrings.buttonTextColor, composer, 0);
            int i = 6;
            MaterialButtons.Text(
                    text, null, containerColor,
                    0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null,
                    composer, i, 0, 131066);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit AddConfirmButton(Composer composer, int changed) {

        // Identical in behavior to ConfirmButton. Only the lambda key and the trace id differ.
        if ((changed & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(764449109,
                        changed, -1,
                        "com.tortafen.feature.settings.carinfo.ComposableSingletons$CarInfoMainRouteKt.lambda$764449109.<anonymous> (CarInfoMainRoute.kt:1181)");
            }
            String text = "\u78ba\u8a8d\u65b0\u589e";
            long containerColor = ColorResourcesKt.colorResource(AppStrings.buttonTextColor, composer, 0);
            int i = 6;
            MaterialButtons.Text(text,null,containerColor,0L,
                    null,null,null,0L,null,null,
                    0L,0,false,0,0,
                    null,null,
                    composer, i, 0, 131066);
               if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit DeleteConfirmButton(Composer composer, int changed) {

        // Identical in behavior to DeleteButton. Only the lambda key and the trace id differ.
        if ((changed & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventStart(-1341986452,
                        changed, -1,
                        "com.tortafen.feature.settings.carinfo.ComposableSingletons$CarInfoMainRouteKt.lambda$-1341986452.<anonymous> (CarInfoMainRoute.kt:1197)");
            }
            String text = "\u522a\u9664\u8cc7\u6599";
            long containerColor = ColorResourcesKt.colorResource(AppStrings.buttonTextColor, composer, 0);
            int i = 6;
            MaterialButtons.Text(
                    text,null,containerColor,0L, null,
                    null,null,0L,null,null,
                    0L,0,false,0,0,
                    null,null, composer, i,0,131066);
            if (ComposeTracer.isTraceInProgress()) {
                ComposeTracer.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getAddConfirmLambda() {
        return addConfirmLambda;
    }

    public final Function2 getCarInfoLambda() {
        return carInfoLambda;
    }

    public final Function2 getConfirmLambda() {
        return confirmLambda;
    }

    public final Function2 getDeleteConfirmLambda() {
        return deleteConfirmLambda;
    }

    public final Function2 getDeleteLambda() {
        return deleteLambda;
    }

}
