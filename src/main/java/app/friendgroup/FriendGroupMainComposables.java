package app.friendgroup;

import al.Function2;

import androidx.compose.ui.graphics.painter.d_2;

import app.resourceids.CommonIds;
import app.resourceids.IconRes;
import app.resourceids.ImageRes;

import c1.c_2;

import app.resources.b_2;
import app.resources.e_2;
import app.resources.h_2;

import e0.p0_2;

import h1.Modifier;

import m1.i1_2;

import mk.Unit;

import o0.e3_2;
import o0.z0_2;

import s2.Dp;

import v0.Composer;
import v0.ComposerKt;

public final class FriendGroupMainComposables {
   /**
    * Single shared instance. The four lambdas are static fields, so every caller gets the same
    * objects.
    */
   public static final FriendGroupMainComposables instance = new FriendGroupMainComposables();
   /**
    * Each key given to c_2.c is the same number that its content method passes to ComposerKt.X.
    * Change both together.
    */
   private static Function2 lambdaTitle = c_2.c(1866323081, false,
           (Function2) (composer, changed) -> titleContent((Composer) composer, (Integer) changed));
   private static Function2 lambdaDefault = c_2.c(-1241400910, false,
           (Function2) (composer, changed) -> defaultContent((Composer) composer, (Integer) changed));
   private static Function2 lambdaSection = c_2.c(1901944958, false,
           (Function2) (composer, changed) -> sectionContent((Composer) composer, (Integer) changed));
   private static Function2 lambdaEmpty = c_2.c(1901915175, false,
           (Function2) (composer, changed) -> emptyContent((Composer) composer, (Integer) changed));

   public final Function2 getLambdaDefault() {
      return lambdaDefault;
   }

   public final Function2 getLambdaTitle() {
      return lambdaTitle;
   }

   public final Function2 getLambdaEmpty() {
      return lambdaEmpty;
   }

   public final Function2 getLambdaSection() {
      return lambdaSection;
   }

   private static final Unit titleContent(Composer $composer, int $changed) {
      // When the low two bits of $changed equal 2 and k() returns true, only J() runs and nothing
      // is drawn.
      if (($changed & 3) == 2 && $composer.k()) {
         $composer.J();
      } else {
         // X and W sit behind the same M() check, so W runs only when X has run.
         if (ComposerKt.M()) {
            ComposerKt.X(1866323081, $changed, -1, "com.tortafen.feature.group.main.ComposableSingletons$FriendGroupMainScreenKt.lambda$1866323081.<anonymous> (FriendGroupMainScreen.kt:272)");
         }

         // The image is drawn before the text, and both use the color from i1_2.b.j().
         d_2 painter = e_2.d(ImageRes.groupIcon, $composer, 0);
         i1_2.a_2 colors = i1_2.b;
         z0_2.a(painter, null, null, colors.j(), $composer, 3120, 4);
         e3_2.b(h_2.a(IconRes.groupTitle, $composer, 0), null, colors.j(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 384, 0, 131066);
         if (ComposerKt.M()) {
            ComposerKt.W();
         }
      }

      return Unit.a;
   }

   /**
    * This body matches defaultContent. Edit both if the two labels must stay alike.
    */
   private static final Unit emptyContent(Composer $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.k()) {
         $composer.J();
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(1901915175, $changed, -1, "com.tortafen.feature.group.main.ComposableSingletons$FriendGroupMainScreenKt.lambda$1901915175.<anonymous> (FriendGroupMainScreen.kt:449)");
         }

         e3_2.b(h_2.a(IconRes.groupLabel, $composer, 0), null, i1_2.b.j(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 384, 0, 131066);
         if (ComposerKt.M()) {
            ComposerKt.W();
         }
      }

      return Unit.a;
   }

   private static final Unit sectionContent(Composer $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.k()) {
         $composer.J();
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(1901944958, $changed, -1, "com.tortafen.feature.group.main.ComposableSingletons$FriendGroupMainScreenKt.lambda$1901944958.<anonymous> (FriendGroupMainScreen.kt:419)");
         }

         // Of the four Dp arguments, only the third, 8 dp, is non-zero.
         Modifier modifier = p0_2.m(Modifier.q, 0.0F, 0.0F, Dp.g((float)8), 0.0F, 11, null);
         d_2 painter = e_2.d(ImageRes.groupIcon, $composer, 0);
         // The image and the text both take their color from colorId, resolved separately for each
         // call.
         int colorId = CommonIds.listItemId;
         z0_2.a(painter, null, modifier, b_2.a(colorId, $composer, 0), $composer, 432, 0);
         e3_2.b(h_2.a(IconRes.groupTitle, $composer, 0), null, b_2.a(colorId, $composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131066);
         if (ComposerKt.M()) {
            ComposerKt.W();
         }
      }

      return Unit.a;
   }

   private static final Unit defaultContent(Composer $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.k()) {
         $composer.J();
      } else {
         if (ComposerKt.M()) {
            ComposerKt.X(-1241400910, $changed, -1, "com.tortafen.feature.group.main.ComposableSingletons$FriendGroupMainScreenKt.lambda$-1241400910.<anonymous> (FriendGroupMainScreen.kt:300)");
         }

         e3_2.b(h_2.a(IconRes.groupLabel, $composer, 0), null, i1_2.b.j(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 384, 0, 131066);
         if (ComposerKt.M()) {
            ComposerKt.W();
         }
      }

      return Unit.a;
   }
}
