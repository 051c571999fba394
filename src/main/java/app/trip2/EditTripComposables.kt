package app.trip2

import app.theme.AppTextStyles
import c1.ComposableLambdaKt
import e0.RowScope
import m1.Color
import o0.TextKt
import v0.ComposerKt
import v0.Composer

object EditTripComposables {

    /**
     * The key 948832726 is repeated in the ComposerKt.X call below; keep both equal.
     */
    val smartRouteLambda = ComposableLambdaKt.c(
        948832726, false
    ) { rowScope: RowScope, composer: Composer, i: Int ->
        if ((i and 17) == 16 && composer.k()) {
            // Taken only when i masked with 17 is exactly 16: bit 16 set, bit 1 clear.
            composer.J()
        } else {
            if (ComposerKt.M()) ComposerKt.X(
                948832726,
                i,
                -1,
                "com.tortafen.feature.trip.ComposableSingletons\$EditTripScreenKt.lambda\$948832726.<anonymous> (EditTripScreen.kt:535)"
            )
            // 6 is 3 shl 1, the slot for argument 0; 65534 is 0xFFFE, leaving bit 0 clear for the
            // text and bit 16 clear for the style.
            TextKt.b(
                "智慧路徑規劃",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                AppTextStyles.textStyle14Medium,
                composer,
                6,
                0,
                65534
            )
            if (ComposerKt.M()) ComposerKt.W()
        }
    }

    val deleteTodayLambda = ComposableLambdaKt.c(
        454716813, false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.k()) {
            // Lambdas without a RowScope test i masked with 3 against 2 instead of 17 against 16.
            composer.J()
        } else {
            if (ComposerKt.M()) ComposerKt.X(
                454716813,
                i,
                -1,
                "com.tortafen.feature.trip.ComposableSingletons\$EditTripScreenKt.lambda\$454716813.<anonymous> (EditTripScreen.kt:522)"
            )
            // 390 is (3 shl 1) or (3 shl 7), marking arguments 0 and 2; 65530 clears bits 0, 2 and
            // 16 for text, color and style.
            TextKt.b(
                "刪除當天行程",
                null,
                Color.b.j(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                AppTextStyles.textStyle14Medium,
                composer,
                390,
                0,
                65530
            )
            if (ComposerKt.M()) ComposerKt.W()
        }
    }

    val notesLambda = ComposableLambdaKt.c(
        57409086, false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.k()) {
            composer.J()
        } else {
            if (ComposerKt.M()) ComposerKt.X(
                57409086,
                i,
                -1,
                "com.tortafen.feature.trip.ComposableSingletons\$EditTripScreenKt.lambda\$57409086.<anonymous> (EditTripScreen.kt:616)"
            )
            // Same masks as the smart-route text: only text and style are passed.
            TextKt.b(
                "行程備註",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                AppTextStyles.textStyle16Secondary,
                composer,
                6,
                0,
                65534
            )
            if (ComposerKt.M()) ComposerKt.W()
        }
    }

    val cancelButtonLambda = ComposableLambdaKt.c( -1818073566, false
    ) { rowScope: RowScope, composer: Composer, i: Int ->
        if ((i and 17) == 16 && composer.k()) {
            composer.J()
        } else {
            if (ComposerKt.M()) ComposerKt.X(
                -1818073566,
                i,
                -1,
                "com.tortafen.feature.trip.ComposableSingletons\$EditTripScreenKt.lambda\$-1818073566.<anonymous> (EditTripScreen.kt:629)"
            )
            // 131070 sets bit 16 as well, since the style argument here is null.
            TextKt.b(
                "取消",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                131070
            )
            if (ComposerKt.M()) ComposerKt.W()
        }
    }

    val confirmButtonLambda = ComposableLambdaKt.c(
        2002867747, false
    ) { rowScope: RowScope, composer: Composer, i: Int ->
        if ((i and 17) == 16 && composer.k()) {
            composer.J()
        } else {
            if (ComposerKt.M()) ComposerKt.X(
                2002867747,
                i,
                -1,
                "com.tortafen.feature.trip.ComposableSingletons\$EditTripScreenKt.lambda\$2002867747.<anonymous> (EditTripScreen.kt:642)"
            )
            // Same masks as the cancel button: the style is left null.
            TextKt.b(
                "確定",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                131070
            )
            if (ComposerKt.M()) ComposerKt.W()
        }
    }
}
