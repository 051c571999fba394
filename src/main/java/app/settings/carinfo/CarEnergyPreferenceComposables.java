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
 * Holds the four step-button label lambdas for the car energy screen. They are created once at
 * class load and shared through INSTANCE.
 */
public final class CarEnergyPreferenceComposables {
    public static final CarEnergyPreferenceComposables INSTANCE = new CarEnergyPreferenceComposables();
    private static Function2 nextStepB;
    private static Function2 previousStepB;
    private static Function2 nextStepA;
    private static Function2 previousStepA;

    private static final Unit lambda$203604343$lambda$1(Composer $composer, int $changed) {
        Unit unit;
        // Compose skip rule: the low two bits of $changed equal to 2 mean no input changed. If the
        // composer can skip, the unchanged label group is passed over.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            unit = Unit.INSTANCE;
        } else {
            // Tracing is only started when a trace is in progress, and every start is closed
            // below. The key equals the one registered for this lambda in the static block.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(203604343, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingCarEnergyScreenKt.lambda$203604343.<anonymous> (PersonalSettingCarEnergyScreen.kt:228)");
            }
            // Size is 16 sp, so the label follows the user's font scale.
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
     * Same skip-and-trace pattern, drawing the next-step label under key 1191779820.
     */
    private static final Unit lambda$1191779820$lambda$11(Composer $composer, int $changed) {
        Unit unit;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            unit = Unit.INSTANCE;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1191779820, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingCarEnergyScreenKt.lambda$1191779820.<anonymous> (PersonalSettingCarEnergyScreen.kt:367)");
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
     * Same pattern, drawing the previous-step label under key -1399370941.
     */
    private static final Unit lambda$1399370941$lambda$9(Composer $composer, int $changed) {
        Unit unit;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            unit = Unit.INSTANCE;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1399370941, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingCarEnergyScreenKt.lambda$-1399370941.<anonymous> (PersonalSettingCarEnergyScreen.kt:340)");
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

    /**
     * Same pattern, drawing the next-step label under key -1372082144.
     */
    private static final Unit lambda$1372082144$lambda$9(Composer $composer, int $changed) {
        Unit unit;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            unit = Unit.INSTANCE;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1372082144, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingCarEnergyScreenKt.lambda$-1372082144.<anonymous> (PersonalSettingCarEnergyScreen.kt:250)");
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

    static {
        // Each instance uses the same key as its trace call. Tracking is off (false) because no
        // lambda captures changing state. A single shared instance keeps the parameter stable so
        // callers can skip.
        previousStepA = ComposableLambdaKt.composableLambdaInstance(203604343, false, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                return CarEnergyPreferenceComposables.lambda$203604343$lambda$1((Composer) composer, ((Integer) changed).intValue());
            }
        });
        nextStepA = ComposableLambdaKt.composableLambdaInstance(-1372082144, false, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                return CarEnergyPreferenceComposables.lambda$1372082144$lambda$9((Composer) composer, ((Integer) changed).intValue());
            }
        });
        previousStepB = ComposableLambdaKt.composableLambdaInstance(-1399370941, false, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                return CarEnergyPreferenceComposables.lambda$1399370941$lambda$9((Composer) composer, ((Integer) changed).intValue());
            }
        });
        nextStepB = ComposableLambdaKt.composableLambdaInstance(1191779820, false, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                return CarEnergyPreferenceComposables.lambda$1191779820$lambda$11((Composer) composer, ((Integer) changed).intValue());
            }
        });
    }

    public final Function2 getLambda$1191779820() {
        return nextStepB;
    }

    /**
     * The getter name drops the key's sign, so this returns the lambda keyed -1399370941.
     */
    public final Function2 getLambda$1399370941() {
        return previousStepB;
    }

    /**
     * Returns the lambda keyed -1372082144; the minus sign is dropped from the name.
     */
    public final Function2 getLambda$1372082144() {
        return nextStepA;
    }

    public final Function2 getLambda$203604343() {
        return previousStepA;
    }
}
