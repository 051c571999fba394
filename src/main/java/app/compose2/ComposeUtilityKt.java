package app.compose2;

import android.content.res.Configuration;

import androidx.compose.ui.platform.d0_2;

import app.resources.f_2;

import l0.g_2;
import l0.h_2;

import mk.Pair;

import s2.Dp;
import s2.s_2;

import v0.Composer;
import v0.ComposerKt;

public abstract class ComposeUtilityKt {
   private static final long fontSize16 = s_2.g(16);
   private static final long fontSize20 = s_2.g(20);
   private static final long fontSize30 = s_2.g(30);
   private static final long spacingLarge = s_2.g(36);
   private static final float cornerRadius = Dp.g((float)12);
   private static final float borderWidthLarge = Dp.g((float)16);
   private static final float borderWidthSmall = Dp.g((float)3);
   private static final g_2 defaultBorder;

   public static final long fontDimensionResource(int id, Composer $composer, int $changed) {
      if (ComposerKt.M()) {
         ComposerKt.X(2081834463, $changed, -1, "com.tortafen.core.ui.compose.fontDimensionResource (ComposeUtility.kt:31)");
      }

      // Only bits 1 to 3 of $changed are forwarded, since mask 14 is binary 1110.
      long fontSize = s_2.f(f_2.a(id, $composer, $changed & 14));
      if (ComposerKt.M()) {
         ComposerKt.W();
      }

      return fontSize;
   }

   public static final g_2 getDefaultBorder() {
      return defaultBorder;
   }

   public static final float getBorderWidthLarge() {
      return borderWidthLarge;
   }

   public static final float getBorderWidthSmall() {
      return borderWidthSmall;
   }

   // 以 dp 回傳螢幕寬高
   public static final Pair getScreenSize(Composer $composer, int $changed) {
      // The y call here is paired with the P call before return. Keep both on the same path.
      $composer.y(1740189267);
      if (ComposerKt.M()) {
         ComposerKt.X(1740189267, $changed, -1, "com.tortafen.core.ui.compose.getScreenSize (ComposeUtility.kt:49)");
      }

      Configuration conf = (Configuration)$composer.f(d0_2.f());
      // Width comes first and height second, both taken from the Configuration's dp sizes.
      Pair screenSize = new Pair(Dp.d(Dp.g((float)conf.screenWidthDp)), Dp.d(Dp.g((float)conf.screenHeightDp)));
      if (ComposerKt.M()) {
         ComposerKt.W();
      }

      $composer.P();
      return screenSize;
   }

   public static final long getSpacingLarge() {
      return spacingLarge;
   }

   static {
      // Built once in the static block from four Dp values, 0, 0, 16 and 16, in that argument
      // order.
      defaultBorder = h_2.d(Dp.g((float)0), Dp.g((float)0), Dp.g((float)16), Dp.g((float)16));
   }
}
