package app.route;

import a2.ComposeUiNode;

import al.Function0;
import al.Function1;
import al.Function2;
import al.Function3;

import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;

import e0.Arrangement;
import e0.BoxKt;
import e0.BoxScopeInstance;
import e0.ColumnKt;
import e0.ColumnScope;
import e0.ColumnScopeInstance;
import e0.SizeKt;

import h1.Alignment;
import h1.Modifier;

import mk.NoWhenBranchMatchedException;
import mk.Unit;

import s2.Density;
import s2.LayoutDirection;

import v0.ComposablesKt;
import v0.Composer;
import v0.ComposerKt;
import v0.RecomposeScopeImplKt;
import v0.ScopeUpdateScope;
import v0.SkippableUpdater;
import v0.Updater;

import y1.LayoutKt;
import y1.MeasurePolicy;

public abstract class RoutePathViewItemKt {
   /**
    * Lays out one route item: a top bar whose title depends on the item type, above a content area
    * for a road, CCTV or event item. Bits 2, 4 and 8 of defaults mark navigation, action and
    * listener as omitted.
    */
   public static final void RoutePathViewItem(RouteUiState.RouteItem item, Function0 onNavigationClick, Function0 onActionClick, RoutePathListener listener, Composer composer, int changed, int defaults) {
      RoutePathListener currentListener = listener;
      // dirty packs one 3-bit slot per parameter: item in 0x6, navigation in 0x30, action in 0x180
      // and listener in 0xc00. An omitted parameter fills its whole slot, for example 0x30.
      int dirty = changed;
      Integer zero = 0;
      Composer restartComposer = composer.j(526495105);
      // A slot is computed here only when the caller passed it as zero. Otherwise the caller's
      // bits are kept unchanged.
      if ((changed & 6) == 0) {
         dirty = (restartComposer.Q(item) ? 4 : 2) | changed;
      }

      int navigationDefault = defaults & 2;
      Function0 navigationClick;
      if (navigationDefault != 0) {
         dirty |= 0x30;
         navigationClick = onNavigationClick;
      } else if ((changed & 0x30) == 0) {
         navigationClick = onNavigationClick;
         dirty |= restartComposer.B(onNavigationClick) ? 32 : 16;
      } else {
         navigationClick = onNavigationClick;
      }

      int actionDefault = defaults & 4;
      Function0 actionClick;
      if (actionDefault != 0) {
         dirty |= 0x180;
         actionClick = onActionClick;
      } else if ((changed & 0x180) == 0) {
         actionClick = onActionClick;
         dirty |= restartComposer.B(onActionClick) ? 256 : 128;
      } else {
         actionClick = onActionClick;
      }

      int listenerDefault = defaults & 8;
      if (listenerDefault != 0) {
         dirty |= 0xc00;
      } else if ((changed & 0xc00) == 0) {
         // Bit 0x1000 of changed picks which of the two checks is applied to the listener. The
         // same bit is tested again before each listener lambda below.
         dirty |= ((changed & 0x1000) == 0 ? restartComposer.Q(listener) : restartComposer.B(listener)) ? 2048 : 1024;
      }

      ScopeUpdateScope scope;
      Function2 restartBlock;
      // 0x493 keeps bit 0 plus the low bit of each parameter slot, and 1170 is 2+16+128+1024. The
      // test holds only when bit 0 is clear and every slot holds the lower of its two values or is
      // fully set by a default. Then, if k() also reports true, the whole body is bypassed, but
      // the restart block at 361 is still registered.
      if ((dirty & 0x493) == 1170 && restartComposer.k()) {
         restartComposer.J();
      } else {
         if (navigationDefault != 0) {
            // The default lambda is created once and then reused, so its identity stays the same
            // across recompositions.
            restartComposer.y(1849434622);
            Object remembered = restartComposer.z();
            if (remembered == Composer.a.a()) {
               remembered = (Function0) () -> defaultNavigationClick();
               restartComposer.s(remembered);
            }

            navigationClick = (Function0) remembered;
            restartComposer.P();
         }

         if (actionDefault != 0) {
            restartComposer.y(1849434622);
            Object remembered = restartComposer.z();
            if (remembered == Composer.a.a()) {
               remembered = (Function0) () -> defaultActionClick();
               restartComposer.s(remembered);
            }

            actionClick = (Function0) remembered;
            restartComposer.P();
         }

         if (listenerDefault != 0) {
            // An omitted listener becomes null. Every helper below checks for null, so callbacks
            // then do nothing.
            currentListener = null;
         }

         if (ComposerKt.M()) {
            ComposerKt.X(526495105, dirty, -1, "com.tortafen.ui.route.RoutePathViewItem (RoutePathViewItem.kt:20)");
         }

         // With no item, nothing is laid out. The restart block still captures the null item, so
         // later restarts also draw nothing until the caller passes an item.
         if (item == null) {
            if (ComposerKt.M()) {
               ComposerKt.W();
            }

            scope = restartComposer.m();
            if (scope != null) {
               Function0 emptyNavigationClick = navigationClick;
               Function0 emptyActionClick = actionClick;
               RoutePathListener emptyListener = currentListener;
               restartBlock = (nextComposer, force) -> restartWithoutItem(item, emptyNavigationClick, emptyActionClick, emptyListener, changed, defaults, (Composer) nextComposer, (Integer) force);
               scope.a(restartBlock);
               return;
            }

            return;
         }

         Modifier.Companion modifierCompanion = Modifier.q;
         Modifier boxModifier = SizeKt.l(modifierCompanion, 0.0F, 1, null);
         restartComposer.y(733328855);
         Alignment.Companion alignment = Alignment.a;
         MeasurePolicy boxPolicy = BoxKt.h(alignment.o(), false, restartComposer, 0);
         restartComposer.y(-1323940314);
         Density boxDensity = (Density) restartComposer.f(CompositionLocalsKt.e());
         LayoutDirection boxLayoutDirection = (LayoutDirection) restartComposer.f(CompositionLocalsKt.j());
         ViewConfiguration boxViewConfiguration = (ViewConfiguration) restartComposer.f(CompositionLocalsKt.n());
         ComposeUiNode.Companion node = ComposeUiNode.h;
         Function0 boxConstructor = node.a();
         Function3 boxContent = LayoutKt.b(boxModifier);
         if (restartComposer.l() == null) {
            ComposablesKt.c();
         }

         restartComposer.G();
         if (restartComposer.g()) {
            restartComposer.p(boxConstructor);
         } else {
            restartComposer.r();
         }

         restartComposer.H();
         Composer boxUpdater = Updater.a(restartComposer);
         Updater.c(boxUpdater, boxPolicy, node.d());
         Updater.c(boxUpdater, boxDensity, node.b());
         Updater.c(boxUpdater, boxLayoutDirection, node.c());
         Updater.c(boxUpdater, boxViewConfiguration, node.f());
         restartComposer.c();
         boxContent.invoke(SkippableUpdater.a(SkippableUpdater.b(restartComposer)), restartComposer, zero);
         restartComposer.y(2058660585);
         Modifier columnModifier = BoxScopeInstance.a.b(modifierCompanion, alignment.e());
         Alignment.Horizontal horizontalAlignment = alignment.g();
         restartComposer.y(-483455358);
         MeasurePolicy columnPolicy = ColumnKt.a(Arrangement.a.h(), horizontalAlignment, restartComposer, 48);
         restartComposer.y(-1323940314);
         Density columnDensity = (Density) restartComposer.f(CompositionLocalsKt.e());
         LayoutDirection columnLayoutDirection = (LayoutDirection) restartComposer.f(CompositionLocalsKt.j());
         ViewConfiguration columnViewConfiguration = (ViewConfiguration) restartComposer.f(CompositionLocalsKt.n());
         Function0 columnConstructor = node.a();
         Function3 columnContent = LayoutKt.b(columnModifier);
         if (restartComposer.l() == null) {
            ComposablesKt.c();
         }

         restartComposer.G();
         if (restartComposer.g()) {
            restartComposer.p(columnConstructor);
         } else {
            restartComposer.r();
         }

         restartComposer.H();
         Composer columnUpdater = Updater.a(restartComposer);
         Updater.c(columnUpdater, columnPolicy, node.d());
         Updater.c(columnUpdater, columnDensity, node.b());
         Updater.c(columnUpdater, columnLayoutDirection, node.c());
         Updater.c(columnUpdater, columnViewConfiguration, node.f());
         restartComposer.c();
         columnContent.invoke(SkippableUpdater.a(SkippableUpdater.b(restartComposer)), restartComposer, zero);
         restartComposer.y(2058660585);
         ColumnScopeInstance columnScope = ColumnScopeInstance.a;
         // Road and event items share one title, and CCTV items get their own. Any other RouteItem
         // subtype throws.
         boolean isRoad = item instanceof RouteUiState.RouteItem.RoadItem;
         String title;
         if (!isRoad && !(item instanceof RouteUiState.RouteItem.EventItem)) {
            if (!(item instanceof RouteUiState.RouteItem.CctvItem)) {
               throw new NoWhenBranchMatchedException();
            }

            title = "CCTV";
         } else {
            title = "路段資訊";
         }

         // Shifting by 6 moves the navigation slot to 0x1c00 and the action slot to 0xe000, the
         // positions of MenuTopBar's fourth and fifth arguments. For example, 0x30 << 6 = 0xc00.
         // 0x180 fills the slot of the constant third argument.
         int shiftedDirty = dirty << 6;
         int listenerChanged = 1;
         MenuTopBarKt.MenuTopBar(
            null, title, "取消規劃", navigationClick, actionClick, false, false, false, restartComposer, shiftedDirty & 0x1c00 | 0x180 | shiftedDirty & 0xe000, 225
         );
         Modifier contentModifier = ColumnScope.c(columnScope, SizeKt.n(modifierCompanion, 0.0F, 1, null), 1.0F, false, 2, null);
         restartComposer.y(733328855);
         MeasurePolicy contentPolicy = BoxKt.h(alignment.o(), false, restartComposer, 0);
         restartComposer.y(-1323940314);
         Density contentDensity = (Density) restartComposer.f(CompositionLocalsKt.e());
         LayoutDirection contentLayoutDirection = (LayoutDirection) restartComposer.f(CompositionLocalsKt.j());
         ViewConfiguration contentViewConfiguration = (ViewConfiguration) restartComposer.f(CompositionLocalsKt.n());
         Function0 contentConstructor = node.a();
         Function3 contentBlock = LayoutKt.b(contentModifier);
         if (restartComposer.l() == null) {
            ComposablesKt.c();
         }

         restartComposer.G();
         if (restartComposer.g()) {
            restartComposer.p(contentConstructor);
         } else {
            restartComposer.r();
         }

         restartComposer.H();
         Composer contentUpdater = Updater.a(restartComposer);
         Updater.c(contentUpdater, contentPolicy, node.d());
         Updater.c(contentUpdater, contentDensity, node.b());
         Updater.c(contentUpdater, contentLayoutDirection, node.c());
         Updater.c(contentUpdater, contentViewConfiguration, node.f());
         restartComposer.c();
         contentBlock.invoke(SkippableUpdater.a(SkippableUpdater.b(restartComposer)), restartComposer, zero);
         restartComposer.y(2058660585);
         if (isRoad) {
            restartComposer.y(1069323676);
            RouteUiState.RouteItem.RoadItem roadItem = (RouteUiState.RouteItem.RoadItem) item;
            RoutePathItemState pathItem = roadItem.getItem();
            boolean showDetour = roadItem.isShowDetour();
            restartComposer.y(5004770);
            // The remove lambda is rebuilt when the listener slot holds 2048 or, under flag
            // 0x1000, a fresh check reports true. Otherwise the stored lambda, with its earlier
            // listener, is reused.
            if ((dirty & 0x1c00) != 2048 && ((dirty & 0x1000) == 0 || !restartComposer.B(currentListener))) {
               listenerChanged = 0;
            }

            Object removeRemembered = restartComposer.z();
            if (listenerChanged != 0 || removeRemembered == Composer.a.a()) {
               RoutePathListener roadListener = currentListener;
               removeRemembered = (Function0) () -> removeRoad(roadListener);
               restartComposer.s(removeRemembered);
            }

            Function0 removeClick = (Function0) removeRemembered;
            restartComposer.P();
            ViewRouteByRoadKt.ViewRouteByRoad(null, pathItem, showDetour, removeClick, restartComposer, 0, 1);
            restartComposer.P();
         } else {
            RoutePathListener itemListener = currentListener;
            if (item instanceof RouteUiState.RouteItem.CctvItem) {
               restartComposer.y(1069808578);
               Modifier cctvModifier = SizeKt.n(modifierCompanion, 0.0F, 1, null);
               RouteUiState.RouteItem.CctvItem cctvItem = (RouteUiState.RouteItem.CctvItem) item;
               restartComposer.y(5004770);
               int listenerBits = dirty & 0x1c00;
               // Each of the four CCTV callbacks runs the same listener test inside its own group,
               // so each is stored and replaced independently.
               int selectedChanged = listenerBits != 2048 && ((dirty & 0x1000) == 0 || !restartComposer.B(itemListener)) ? 0 : 1;
               Object selectedRemembered = restartComposer.z();
               if (selectedChanged != 0 || selectedRemembered == Composer.a.a()) {
                  // The argument is cast to Boolean and unboxed, so a null value would throw
                  // NullPointerException.
                  selectedRemembered = (Function1) selected -> changeSelected(itemListener, (Boolean) selected);
                  restartComposer.s(selectedRemembered);
               }

               Function1 selectedChange = (Function1) selectedRemembered;
               restartComposer.P();
               restartComposer.y(5004770);
               int moveDownChanged = listenerBits != 2048 && ((dirty & 0x1000) == 0 || !restartComposer.B(itemListener)) ? 0 : 1;
               Object moveDownRemembered = restartComposer.z();
               if (moveDownChanged != 0 || moveDownRemembered == Composer.a.a()) {
                  moveDownRemembered = (Function0) () -> moveDown(itemListener);
                  restartComposer.s(moveDownRemembered);
               }

               Function0 moveDownClick = (Function0) moveDownRemembered;
               restartComposer.P();
               restartComposer.y(5004770);
               int moveUpChanged = listenerBits != 2048 && ((dirty & 0x1000) == 0 || !restartComposer.B(itemListener)) ? 0 : 1;
               Object moveUpRemembered = restartComposer.z();
               if (moveUpChanged != 0 || moveUpRemembered == Composer.a.a()) {
                  moveUpRemembered = (Function0) () -> moveUp(itemListener);
                  restartComposer.s(moveUpRemembered);
               }

               Function0 moveUpClick = (Function0) moveUpRemembered;
               restartComposer.P();
               restartComposer.y(5004770);
               int removeChanged = listenerBits != 2048 && ((dirty & 0x1000) == 0 || !restartComposer.B(itemListener)) ? 0 : listenerChanged;
               Object removeRemembered = restartComposer.z();
               if (removeChanged != 0 || removeRemembered == Composer.a.a()) {
                  removeRemembered = (Function0) () -> removeCctv(itemListener);
                  restartComposer.s(removeRemembered);
               }

               Function0 removeClick = (Function0) removeRemembered;
               restartComposer.P();
               currentListener = itemListener;
               // 6 fills the modifier slot, because the modifier is built here and not passed in.
               ViewRouteByCctvKt.ViewRouteByCctv(cctvModifier, cctvItem, selectedChange, moveDownClick, moveUpClick, removeClick, restartComposer, 6, 0);
               restartComposer.P();
            } else {
               currentListener = itemListener;
               if (!(item instanceof RouteUiState.RouteItem.EventItem)) {
                  restartComposer.y(2112703510);
                  restartComposer.P();
                  throw new NoWhenBranchMatchedException();
               }

               restartComposer.y(1070706679);
               RouteUiState.RouteItem.EventItem eventItem = (RouteUiState.RouteItem.EventItem) item;
               restartComposer.y(5004770);
               int removeChanged = (dirty & 0x1c00) != 2048 && ((dirty & 0x1000) == 0 || !restartComposer.B(currentListener)) ? 0 : listenerChanged;
               Object removeRemembered = restartComposer.z();
               if (removeChanged != 0 || removeRemembered == Composer.a.a()) {
                  RoutePathListener eventListener = currentListener;
                  // The Integer argument is unboxed and then ignored. All three remove paths end
                  // in the same onRemove() call.
                  removeRemembered = (Function1) value -> removeEvent(eventListener, (Integer) value);
                  restartComposer.s(removeRemembered);
               }

               Function1 removeClick = (Function1) removeRemembered;
               restartComposer.P();
               // 390 is 6 + 0x180, filling the slots of the modifier and the constant false. 16
               // sets bit 4, the null fifth argument.
               ViewRouteByEventKt.ViewRouteByEvent(modifierCompanion, eventItem, false, removeClick, null, restartComposer, 390, 16);
               restartComposer.P();
            }
         }

         // Each run of P, t, P, P closes one layout, in reverse order of opening: the content box,
         // then the column, then the outer box. Adding or removing a layout means changing both
         // the opening calls and these closing calls.
         restartComposer.P();
         restartComposer.t();
         restartComposer.P();
         restartComposer.P();
         restartComposer.P();
         restartComposer.t();
         restartComposer.P();
         restartComposer.P();
         restartComposer.P();
         restartComposer.t();
         restartComposer.P();
         restartComposer.P();
         if (ComposerKt.M()) {
            ComposerKt.W();
         }
      }

      // This is reached from both the bypassed and the full path, so the same arguments are
      // registered for the next recomposition.
      scope = restartComposer.m();
      if (scope == null) {
         return;
      }

      Function0 restartNavigationClick = navigationClick;
      Function0 restartActionClick = actionClick;
      RoutePathListener restartListener = currentListener;
      restartBlock = (nextComposer, force) -> restart(item, restartNavigationClick, restartActionClick, restartListener, changed, defaults, (Composer) nextComposer, (Integer) force);
      scope.a(restartBlock);
   }

   private static final Unit defaultNavigationClick() {
      return Unit.a;
   }

   /**
    * Like the other helpers, this does nothing for a null listener and always returns Unit.
    */
   private static final Unit moveDown(RoutePathListener listener) {
      if (listener != null) {
         listener.onMoveDownRequested();
      }

      return Unit.a;
   }

   private static final Unit moveUp(RoutePathListener listener) {
      if (listener != null) {
         listener.onMoveUpRequested();
      }

      return Unit.a;
   }

   private static final Unit removeCctv(RoutePathListener listener) {
      if (listener != null) {
         listener.onRemove();
      }

      return Unit.a;
   }

   private static final Unit removeEvent(RoutePathListener listener, int value) {
      if (listener != null) {
         listener.onRemove();
      }

      return Unit.a;
   }

   private static final Unit removeRoad(RoutePathListener listener) {
      if (listener != null) {
         listener.onRemove();
      }

      return Unit.a;
   }

   private static final Unit changeSelected(RoutePathListener listener, boolean selected) {
      if (listener != null) {
         listener.onSelectedChange(selected);
      }

      return Unit.a;
   }

   // Recomposes the item with the arguments of the previous composition.
   private static final Unit restart(RouteUiState.RouteItem item, Function0 onNavigationClick, Function0 onActionClick, RoutePathListener listener, int changed, int defaults, Composer composer, int force) {
      // force is not used. Bit 0 of changed is set before the call.
      RoutePathViewItem(item, onNavigationClick, onActionClick, listener, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
      return Unit.a;
   }

   private static final Unit defaultActionClick() {
      return Unit.a;
   }

   // Recomposes after an earlier composition that had no item.
   private static final Unit restartWithoutItem(RouteUiState.RouteItem item, Function0 onNavigationClick, Function0 onActionClick, RoutePathListener listener, int changed, int defaults, Composer composer, int force) {
      // force is not used. Bit 0 of changed is set before the call.
      RoutePathViewItem(item, onNavigationClick, onActionClick, listener, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
      return Unit.a;
   }
}
