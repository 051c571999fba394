package account;

import al.p_2;

import c1.c_2;

import com.tortafen.naviking.telemetrics.R;

import app.resources.h_2;

import mk.b0_2;

import o0.e3_2;

import v0.k_2;
import v0.m_2;

/**
 * Holds two composable lambdas that draw the same please-enter-email text.
 */
public final class AccountDeleteComposables {

    public static final AccountDeleteComposables INSTANCE = new AccountDeleteComposables();

    /**
     * The same number appears in the trace call of its body; keep the two in step.
     */
    private static p_2 enterEmailLambda = c_2.c(
            -1890985919,
            false,
            (p_2) (composer, integer) -> enterEmailLambdaBody((k_2) composer, (Integer) integer)
    );

    private static p_2 enterEmailLambda1 = c_2.c(
            -1743813549,
            false,
            (p_2) (composer, integer) -> enterEmailLambdaBody1((k_2) composer, (Integer) integer)
    );

    public static b0_2 enterEmailLambdaBody(k_2 composer, int integer) {

        return enterEmailComposable(composer,integer);
    }

    public static b0_2 enterEmailLambdaBody1(k_2 composer, int integer) {

        return enterEmailComposable1(composer,integer);
    }

    private static final b0_2 enterEmailComposable1(k_2 $composer, int $changed) {

        // When (changed & 3) is 2 and k() is true, the body is skipped and J() is called instead;
        // any other state draws the text.
        if ((($changed & 3) != 2) || !$composer.k()) {

            // Trace calls come in pairs: X runs only when M() is true, and W() closes it under the
            // same check.
            if (m_2.M()) {

                m_2.X(-1743813549,  $changed, -1, "com.tortafen.core.feature.info.account.ComposableSingletons$AccountDeleteDeclareScreenKt.lambda$-1743813549.<anonymous> (AccountDeleteDeclareScreen.kt:255)");
            }

            // Only the text and composer are passed explicitly; the trailing 131070 mask goes with
            // the defaulted arguments.
            e3_2.b(h_2.a( R.string.please_enter_email,$composer,  6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);

            if (m_2.M()) {

                m_2.W();
            }

        } else {

            $composer.J();
        }

        return b0_2.a;
    }

    private static final b0_2 enterEmailComposable(k_2 $composer, int $changed) {

        if ((($changed & 3) != 2) || !$composer.k()) {

            if (m_2.M()) {

                m_2.X(-1890985919,  $changed, -1, "com.tortafen.core.feature.info.account.ComposableSingletons$AccountDeleteDeclareScreenKt.lambda$-1890985919.<anonymous> (AccountDeleteDeclareScreen.kt:156)");
            }

            e3_2.b(h_2.a( R.string.please_enter_email,$composer,  6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);

            if (m_2.M()) {

                m_2.W();
            }

        } else {

            $composer.J();
        }

        return b0_2.a;
    }

    public final p_2 getEnterEmailLambda1() { return enterEmailLambda1;}

    public final p_2 getEnterEmailLambda() { return enterEmailLambda;}
}
