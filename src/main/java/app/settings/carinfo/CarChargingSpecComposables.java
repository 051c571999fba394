package app.settings.carinfo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import m1.i1_2;

import o0.e3_2;

/**
 * Holds four cached composable lambdas, each drawing one label at 16 sp. Zero and one show the
 * same text, and two and three show the other.
 */
public final class CarChargingSpecComposables {

   public static final CarChargingSpecComposables INSTANCE = (CarChargingSpecComposables)(new CarChargingSpecComposables());

   /**
    * The first argument is this lambda's Compose key. It equals the id passed to traceEventStart
    * in the matching render method, so keep the two in step.
    */
   private static Function2 entryLambda = ComposableLambdaKt.composableLambdaInstance(35618284, false, (Function2) (v0, v1) ->
           labelZeroContent((Composer) v0, (Integer) v1)
   );

   private static Function2 entryLambdaTwo = ComposableLambdaKt.composableLambdaInstance(-680146077, false, (Function2) (v0, v1) ->
           labelTwoContent((Composer) v0, (Integer) v1)
   );

   private static Function2 entryLambdaOne = ComposableLambdaKt.composableLambdaInstance(-127232448, false, (Function2) (v0, v1) ->
           labelOneContent((Composer) v0, (Integer) v1)
   );
   private static Function2 entryLambdaThree = ComposableLambdaKt.composableLambdaInstance(-128155721, false, (Function2) (v0, v1) ->
           labelThreeContent((Composer) v0, (Integer) v1)
   );

   public static Unit labelZeroContent(Composer $composer, int $changed) {
      return renderLabelZero($composer, $changed);
   }

   public static Unit labelOneContent(Composer $composer, int $changed) {
      return renderLabelOne($composer, $changed);
   }

   public static Unit labelTwoContent(Composer $composer, int $changed) {
      return renderLabelTwo($composer, $changed);
   }

   public static Unit labelThreeContent(Composer $composer, int $changed) {
      return renderLabelThree($composer, $changed);
   }

   private static final Unit renderLabelZero(Composer $composer, int $changed) {
      // Skips only when the caller flags no change and the composer allows skipping. Otherwise the
      // label is emitted again.
      if (($changed & 3) == 2 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(35618284, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingCarChargingSpecScreenKt.lambda$35618284.<anonymous> (PersonalSettingCarChargingSpecScreen.kt:232)");
         }
         long fontSize = TextUnitKt.getSp(16);
         // Differs from renderLabelOne only in its key and trace id.
         e3_2.b("上一步",  null,  i1_2.b.j(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3462, 0, 131058);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   private static final Unit renderLabelOne(Composer $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-127232448, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingCarChargingSpecScreenKt.lambda$-127232448.<anonymous> (PersonalSettingCarChargingSpecScreen.kt:345)");
         }
         long fontSize = TextUnitKt.getSp(16);
         e3_2.b("上一步",  null,  i1_2.b.j(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3462, 0, 131058);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   private static final Unit renderLabelThree(Composer $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-128155721, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingCarChargingSpecScreenKt.lambda$-128155721.<anonymous> (PersonalSettingCarChargingSpecScreen.kt:372)");
         }
         long fontSize = TextUnitKt.getSp(16);
         // Same text and style as renderLabelTwo; only the key and trace id differ.
         e3_2.b("下一步",  null,  i1_2.b.j(),
             fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3462, 0, 131058);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   private static final Unit renderLabelTwo(Composer $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-680146077, $changed, -1, "com.example.feature.settings.personalsetting.ComposableSingletons$PersonalSettingCarChargingSpecScreenKt.lambda$-680146077.<anonymous> (PersonalSettingCarChargingSpecScreen.kt:254)");
         }
         long fontSize = TextUnitKt.getSp(16);
         e3_2.b("下一步", null,  i1_2.b.j(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3462, 0, 131058);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Getter numbers follow the lambda names, not their order of declaration.
    */
   public final Function2 getLambda1() {
      return entryLambdaOne;
   }

   public final Function2 getLambda3() {
      return entryLambdaThree;
   }

   public final Function2 getLambda2() {
      return entryLambdaTwo;
   }

   public final Function2 getLambda0() {
      return entryLambda;
   }
}
