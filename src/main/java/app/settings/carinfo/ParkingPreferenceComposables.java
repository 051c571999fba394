package app.settings.carinfo;

import al.Function2;

import c1.ComposableLambdaKt;

import m1.Color;

import mk.Unit;

import o0.TextKt;

import s2.TextUnitKt;

import v0.Composer;
import v0.ComposerKt;

/**
 * Holds the four step-button label lambdas for the parking preference screen. They are built once
 * at class load and shared through INSTANCE.
 */
public final class ParkingPreferenceComposables {
    public static final ParkingPreferenceComposables INSTANCE = new ParkingPreferenceComposables();
    private static Function2 nextStepB;
    private static Function2 previousStepA;
    private static Function2 previousStepB;
    private static Function2 nextStepA;

    private static final Unit lambda$127608671$lambda$1(Composer $composer, int $changed) {
        Unit unit;
        // Compose skip rule: when the low two bits of $changed equal 2 (nothing changed) and the
        // composer allows skipping, jump past the group instead of re-emitting the fixed label.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            unit = Unit.INSTANCE;
        } else {
            // Tracing is only started when a trace is in progress, and every start is closed
            // below. The key matches this lambda's composableLambdaInstance registration.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(127608671, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingParkingPreferenceScreenKt.lambda$127608671.<anonymous> (PersonalSettingParkingPreferenceScreen.kt:236)");
            }
            // Size is 16 sp, so it follows the user's font scale.
            long fontSize = TextUnitKt.getSp(16);
            TextKt.b("上一步", null, Color.Companion.j(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3462, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            unit = Unit.INSTANCE;
        }
        return unit;
    }

    /**
     * Same skip-and-trace pattern, drawing the next-step label under key 688840012.
     */
    private static final Unit lambda$688840012$lambda$11(Composer $composer, int $changed) {
        Unit unit;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            unit = Unit.INSTANCE;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(688840012, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingParkingPreferenceScreenKt.lambda$688840012.<anonymous> (PersonalSettingParkingPreferenceScreen.kt:375)");
            }
            long fontSize = TextUnitKt.getSp(16);
            TextKt.b("下一步", null, Color.Companion.j(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3462, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            unit = Unit.INSTANCE;
        }
        return unit;
    }

    /**
     * Same pattern, drawing the next-step label under key -1474032170.
     */
    private static final Unit lambda$1474032170$lambda$9(Composer $composer, int $changed) {
        Unit unit;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            unit = Unit.INSTANCE;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1474032170, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingParkingPreferenceScreenKt.lambda$-1474032170.<anonymous> (PersonalSettingParkingPreferenceScreen.kt:258)");
            }
            long fontSize = TextUnitKt.getSp(16);
            TextKt.b("下一步", null, Color.Companion.j(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3462, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            unit = Unit.INSTANCE;
        }
        return unit;
    }

    /**
     * Same pattern, drawing the previous-step label under key -128090973.
     */
    private static final Unit lambda$128090973$lambda$9(Composer $composer, int $changed) {
        Unit unit;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            unit = Unit.INSTANCE;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-128090973, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingParkingPreferenceScreenKt.lambda$-128090973.<anonymous> (PersonalSettingParkingPreferenceScreen.kt:348)");
            }
            long fontSize = TextUnitKt.getSp(16);
            TextKt.b("上一步", null, Color.Companion.j(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3462, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            unit = Unit.INSTANCE;
        }
        return unit;
    }

    static {
        // Each key here is the group key also used by that lambda's trace call. Passing false
        // turns off tracking because none of these lambdas capture changing state. Reusing one
        // instance lets Compose skip it.
        previousStepA = ComposableLambdaKt.composableLambdaInstance(127608671, false, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                return ParkingPreferenceComposables.lambda$127608671$lambda$1((Composer) composer, ((Integer) changed).intValue());
            }
        });
        nextStepB = ComposableLambdaKt.composableLambdaInstance(-1474032170, false, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                return ParkingPreferenceComposables.lambda$1474032170$lambda$9((Composer) composer, ((Integer) changed).intValue());
            }
        });
        previousStepB = ComposableLambdaKt.composableLambdaInstance(-128090973, false, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                return ParkingPreferenceComposables.lambda$128090973$lambda$9((Composer) composer, ((Integer) changed).intValue());
            }
        });
        nextStepA = ComposableLambdaKt.composableLambdaInstance(688840012, false, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                return ParkingPreferenceComposables.lambda$688840012$lambda$11((Composer) composer, ((Integer) changed).intValue());
            }
        });
    }

    /**
     * Getter names carry the key without its sign, so this returns the lambda keyed -1474032170.
     */
    public final Function2 getLambda$1474032170() {
        return nextStepB;
    }

    public final Function2 getLambda$127608671() {
        return previousStepA;
    }

    /**
     * Returns the lambda keyed -128090973; the minus sign is dropped from the name.
     */
    public final Function2 getLambda$128090973() {
        return previousStepB;
    }

    public final Function2 getLambda$688840012() {
        return nextStepA;
    }
}
