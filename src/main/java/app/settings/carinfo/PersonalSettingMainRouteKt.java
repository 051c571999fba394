package app.settings.carinfo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.hilt.navigation.compose.HiltViewModelKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.compose.FlowExtKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;

import app.settings.state.PersonalSettingStep;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ui.compose.component.BaseAlertDialogKt;

import app.settings.carinfo.e6;

/**
 * Picks a screen from the view model's status, and shows a leave dialog while the saved flag is
 * true.
 */
public abstract class PersonalSettingMainRouteKt {

   /**
    * The dialog's dismiss callback. The boolean is ignored, and the flag is always cleared.
    */
   public static Unit onDismissLambda(MutableState view, boolean dismissed) {
      return PersonalSettingMainRoute$lambda$11(view, dismissed);
   }

   /**
    * Restart entry used by the recompose scope.
    */
   public static Unit restartLambda(e6 viewModel, Function0 onFinishAction, Function0 onNoSecondSetting, int $changed, int $default, Composer $composer, int changed) {
      return routeWrapper(viewModel, onFinishAction, onNoSecondSetting, $changed, $default, $composer, changed);
   }

/**
 * Shows the personal setting screen for the current step and, while requested,
 * a dialog about leaving the personal setting unfinished.
 */
public static final void PersonalSettingMainRoute(
        e6 viewModel,
        Function0 onFinishAction,
        Function0 onNoSecondSetting,
        Composer $composer,
        int $changed,
        int $default) {
   // Group key 1195266050 is also used in traceEventStart.
   $composer = $composer.startRestartGroup(1195266050);
   int $dirty = $changed;
   // In $dirty, viewModel uses mask 6, onFinishAction 48 and onNoSecondSetting 384. Within each
   // mask, the low value (2, 16, 128) means unchanged, the next (4, 32, 256) means changed, and
   // both bits set means static.
   if (($changed & 6) == 0) {
      // A defaulted viewModel counts as unchanged, because it is resolved below.
      $dirty |= ($default & 1) == 0 && $composer.changed(viewModel) ? 4 : 2;
   }

   if (($default & 2) != 0) {
      // A defaulted lambda gets 48, the static value, so its changes are never tracked.
      $dirty |= 48;
   } else if (($changed & 48) == 0) {
      $dirty |= $composer.changed(onFinishAction) ? 32 : 16;
   }

   if (($default & 4) != 0) {
      $dirty |= 384;
   } else if (($changed & 384) == 0) {
      $dirty |= $composer.changed(onNoSecondSetting) ? 256 : 128;
   }

   // 147 is 1 + 2 + 16 + 128. The group skips only when the force bit is clear and every parameter
   // is unchanged or static.
   if (($dirty & 147) == 146 && $composer.getSkipping()) {
      $composer.skipToGroupEnd();
   } else {
      $composer.startDefaults();
      // When bit 0 is set and the defaults are still valid, the defaults from an earlier pass are
      // kept instead of being recomputed.
      if (($changed & 1) != 0 && !$composer.getDefaultsInvalid()) {
         $composer.skipToGroupEnd();
         if (($default & 1) != 0) {
            // -15 equals ~14, which clears viewModel's flag bits 1 to 3.
            $dirty &= -15;
         }
      } else {
         if (($default & 1) != 0) {
            $composer.startReplaceableGroup(-550968255);
            ViewModelStoreOwner current$iv = LocalViewModelStoreOwner.INSTANCE.getCurrent($composer, 8);
            // The Hilt factory needs an owner, so having none in scope fails here.
            if (current$iv == null) {
               throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }

            ViewModelProvider.Factory factory$iv = HiltViewModelKt.createHiltViewModelFactory(current$iv, $composer, 8);
            $composer.startReplaceableGroup(564614654);
            ViewModel createdViewModel = ViewModelKt.viewModel(e6.class, current$iv, null, factory$iv, $composer, 4168, 0);
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();
            viewModel = (e6) createdViewModel;
            $dirty &= -15;
         }

         if (($default & 2) != 0) {
            $composer.startReplaceableGroup(1849434622);
            Object value$iv = $composer.rememberedValue();
            if (value$iv == Composer.Companion.getEmpty()) {
               // Remembered so the default no-op keeps one identity across recompositions.
               value$iv = (Function0) () -> routeWrapper$lambda$0();
               $composer.updateRememberedValue(value$iv);
            }

            onFinishAction = (Function0) value$iv;
            $composer.endReplaceableGroup();
         }

         if (($default & 4) != 0) {
            $composer.startReplaceableGroup(1849434622);
            Object value$iv = $composer.rememberedValue();
            if (value$iv == Composer.Companion.getEmpty()) {
               value$iv = (Function0) () -> routeWrapper$lambda$1();
               $composer.updateRememberedValue(value$iv);
            }

            onNoSecondSetting = (Function0) value$iv;
            $composer.endReplaceableGroup();
         }
      }

      $composer.endDefaults();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1195266050, $dirty, -1, "com.example.feature.settings.personalsetting.PersonalSettingMainRoute (PersonalSettingMainRoute.kt:15)");
      }

      // Empty inputs mean the flag is created once and then restored from saved state.
      Object[] inputs = new Object[0];
      $composer.startReplaceableGroup(1849434622);
      Object it$iv = $composer.rememberedValue();
      if (it$iv == Composer.Companion.getEmpty()) {
         it$iv = (Function0) () -> PersonalSettingMainRoute$lambda$3();
         $composer.updateRememberedValue(it$iv);
      }

      Function0 init$iv = (Function0)it$iv;
      $composer.endReplaceableGroup();
      // The dialog flag starts false, and every child screen receives this same state object.
      final MutableState view = (MutableState) RememberSaveableKt.rememberSaveable(inputs, null, null, init$iv, $composer, 0, 6);
      // Updates on each status emission. Collection pauses and resumes with the lifecycle.
      PersonalSettingStep status = (PersonalSettingStep) FlowExtKt.collectAsStateWithLifecycle(viewModel.getStatus(), (LifecycleOwner) null, null, null, $composer, 0, 7).getValue();
      // Each branch has its own group key, so a status change replaces the screen's slots.
      if (status instanceof PersonalSettingStep.Dismiss) {
         $composer.startReplaceableGroup(-1402562039);
         PersonalSettingCarTypeScreenKt.PersonalSettingCarTypeScreen(null, view, $composer, 0, 1);
         $composer.endReplaceableGroup();
      } else if (status instanceof PersonalSettingStep.Delete) {
         $composer.startReplaceableGroup(-1402386393);
         CarEnergyScreenKt.carEnergyScreen(null, view, $composer, 0, 1);
         $composer.endReplaceableGroup();
      } else if (status instanceof PersonalSettingStep.Save) {
         $composer.startReplaceableGroup(-1402202687);
         PersonalSettingCarChargingSpecScreenKt.chargingSpecScreen(null, view, $composer, 0, 1);
         $composer.endReplaceableGroup();
      } else if (status instanceof PersonalSettingStep.Refresh) {
         $composer.startReplaceableGroup(-1402008193);
         ParkingPreferenceKt.ParkingPreferenceScreen(null, view, $composer, 0, 1);
         $composer.endReplaceableGroup();
      } else if (status instanceof PersonalSettingStep.Reset) {
         $composer.startReplaceableGroup(-1401824983);
         PersonalSettingCarInfoScreen.CarInfoScreen(null, view, $composer, 0, 1);
         $composer.endReplaceableGroup();
      } else {
         // Any status outside these six throws NoWhenBranchMatchedException.
         if (!(status instanceof PersonalSettingStep.Confirm)) {
            $composer.startReplaceableGroup(1894417435);
            $composer.endReplaceableGroup();
            throw new NoWhenBranchMatchedException();
         }

         $composer.startReplaceableGroup(-1401645648);
         // $dirty & 112 forwards only onFinishAction's change bits.
         PersonalSettingFinishScreenKt.finishScreen(null, onFinishAction, $composer, $dirty & 112, 1);
         $composer.endReplaceableGroup();
      }

      // Continue and dismiss set the flag to false. Skip only calls onNoSecondSetting and leaves
      // the flag unchanged.
      if ((Boolean)view.getValue()) {
         $composer.startReplaceableGroup(-1401483332);
         $composer.startReplaceableGroup(5004770);
         boolean invalid$iv = $composer.changedInstance(view);
         Object value$iv = $composer.rememberedValue();
         if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
            value$iv = (Function0) () -> PersonalSettingMainRoute$lambda$6(view);
            $composer.updateRememberedValue(value$iv);
         }

         Function0 onContinue = (Function0)value$iv;
         $composer.endReplaceableGroup();
         $composer.startReplaceableGroup(5004770);
         // The skip lambda is recreated only when onNoSecondSetting is flagged as changed (256
         // within mask 896).
         invalid$iv = ($dirty & 896) == 256;
         value$iv = $composer.rememberedValue();
         if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
            final Function0 skipAction = onNoSecondSetting;
            value$iv = (Function0) () -> PersonalSettingMainRoute$lambda$9(skipAction);
            $composer.updateRememberedValue(value$iv);
         }

         Function0 onSkip = (Function0)value$iv;
         $composer.endReplaceableGroup();
         $composer.startReplaceableGroup(5004770);
         invalid$iv = $composer.changedInstance(view);
         value$iv = $composer.rememberedValue();
         if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
            value$iv = (Function1) given -> onDismissLambda(view, (Boolean) given);
            $composer.updateRememberedValue(value$iv);
         }

         Function1 onDismiss = (Function1)value$iv;
         $composer.endReplaceableGroup();
         BaseAlertDialogKt.titledAlertDialog("尚未完成個人化設定!", "後續您仍可以至會員中心的愛車資料內設定。", "繼續設定", onContinue, "暫不設定", onSkip, onDismiss, $composer, 25014, 0);
      } else {
         // This empty group keeps the endReplaceableGroup below balanced on both branches.
         $composer.startReplaceableGroup(-1403409920);
      }

      $composer.endReplaceableGroup();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }
   }

   // Non-null when Compose may recompose this scope. The captured values include any resolved
   // defaults.
   ScopeUpdateScope $this$endRestartGroup$iv = $composer.endRestartGroup();
   if ($this$endRestartGroup$iv != null) {
      final e6 restartViewModel = viewModel;
      final Function0 restartOnFinishAction = onFinishAction;
      final Function0 restartOnNoSecondSetting = onNoSecondSetting;
      // Passes the original $changed and $default, so defaults are handled the same way on
      // restart.
      $this$endRestartGroup$iv.updateScope((given0, given1) -> restartLambda(restartViewModel, restartOnFinishAction, restartOnNoSecondSetting, $changed, $default, (Composer) given0, (Integer) given1));
   }

}

   private static final Unit routeWrapper$lambda$0() {
      return Unit.INSTANCE;
   }

   private static final Unit PersonalSettingMainRoute$lambda$11(MutableState view, boolean it) {
      view.setValue(Boolean.FALSE);
      return Unit.INSTANCE;
   }

   private static final Unit routeWrapper(e6 viewModel, Function0 onFinishAction, Function0 onNoSecondSetting, int $changed, int $default, Composer $composer, int changed) {
      // Setting bit 0 makes the restart take the branch that keeps the earlier defaults.
      PersonalSettingMainRoute(viewModel, onFinishAction, onNoSecondSetting, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return Unit.INSTANCE;
   }

   private static final Unit routeWrapper$lambda$1() {
      return Unit.INSTANCE;
   }

   private static final MutableState PersonalSettingMainRoute$lambda$3() {
      // Structural equality means setting false when the value is already false triggers no
      // recomposition.
      return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
   }

   private static final Unit PersonalSettingMainRoute$lambda$6(MutableState view) {
      view.setValue(Boolean.FALSE);
      return Unit.INSTANCE;
   }

   private static final Unit PersonalSettingMainRoute$lambda$9(Function0 onNoSecondSetting) {
      onNoSecondSetting.invoke();
      return Unit.INSTANCE;
   }
}
