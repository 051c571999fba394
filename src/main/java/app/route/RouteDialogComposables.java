package app.route;

import al.a_2;
import al.p_2;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import com.tortafen.naviking.telemetrics.R;

import e0.c1_2;
import e0.e_2;
import e0.o_2;
import e0.p0_2;

import h1.b_2;

import mk.b0_2;

import o0.e3_2;
import o0.p1_2;

import s2.d_2;

import v0.h_2;
import v0.k_2;
import v0.m_2;
import v0.q1_2;

import y1.c0_2;

/**
 * Holds the two fixed pieces of the route-calculation dialog; getDialogContent hands out the outer
 * one.
 */
public final class RouteDialogComposables {
    public static final RouteDialogComposables instance = new RouteDialogComposables();

    /**
     * Built once in a static field so every call reuses the same object; the key 2011462292 is
     * repeated in the m_2.X call inside buildDialogBody, so keep both equal.
     */
    private static p_2 dialogBodyLambda = c1.c_2.c(2011462292, false,
            (p_2) (composer, changed) -> buildDialogBody((k_2) composer, (Integer) changed));

    /**
     * Outer content that embeds dialogBodyLambda; its key -1623861903 is repeated in the m_2.X
     * call inside buildProgressIndicator.
     */
    private static p_2 progressLambda = c1.c_2.c(-1623861903, false,
            (p_2) (composer, changed) -> buildProgressIndicator((k_2) composer, (Integer) changed));

    // Column with the calculation message, the wait message and a progress indicator.
    private static final b0_2 buildDialogBody(k_2 $composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and $composer.k()
        // holds; any other value rebuilds it.
        if (($changed & 3) == 2 && $composer.k()) {
            $composer.J();
        } else {
            if (m_2.M()) {
                m_2.X(2011462292, $changed, -1,
                        "com.tortafen.ui.route.ComposableSingletons$RouteCalculateDialogKt.lambda$2011462292.<anonymous> (RouteCalculateDialog.kt:38)");
            }

            $composer.y(-483455358);
            // This base modifier is used by the column itself and, with top padding added, by each
            // of its three children.
            h1.g_2.a_2 modifier = h1.g_2.q;
            e_2.l_2 verticalArrangement = e_2.a.h();
            b_2.a_2 alignment = b_2.a;
            c0_2 measurePolicy = o_2.a(verticalArrangement, alignment.k(), $composer, 0);
            $composer.y(-1323940314);
            d_2 density = (d_2) $composer.f(s0_2.e());
            s2.q_2 layoutDirection = (s2.q_2) $composer.f(s0_2.j());
            v3_2 viewConfiguration = (v3_2) $composer.f(s0_2.n());
            a2.g_2.a_2 factory = a2.g_2.h;
            a_2 factory2 = factory.a();
            al.q_2 content = y1.u_2.b(modifier);
            if ($composer.l() == null) {
                h_2.c();
            }

            $composer.G();
            if ($composer.g()) {
                $composer.p(factory2);
            } else {
                $composer.r();
            }

            $composer.H();
            k_2 composer2 = v0.l2_2.a($composer);
            v0.l2_2.c(composer2, measurePolicy, factory.d());
            v0.l2_2.c(composer2, density, factory.b());
            v0.l2_2.c(composer2, layoutDirection, factory.c());
            v0.l2_2.c(composer2, viewConfiguration, factory.f());
            $composer.c();
            content.invoke(q1_2.a(q1_2.b($composer)), $composer, 0);
            $composer.y(2058660585);
            e0.p_2 columnScope = e0.q_2.a;
            String dialogBody1 = d2.h_2.a(R.string.ui_dialog_body_msg_navi_route_calculation, $composer, 6);
            // One padding value of 16 spaces both messages and the indicator evenly; changing it
            // moves all three.
            float topPadding = 16;
            e3_2.b(
                    dialogBody1,
                    columnScope.b(
                            p0_2.m(modifier, 0.0F, s2.g_2.g(topPadding), 0.0F, 0.0F, 13, null),
                            alignment.g()
                    ),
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
                    $composer,
                    0,
                    0,
                    131068
            );
            String dialogBody2 = d2.h_2.a(R.string.ui_dialog_body_msg_wait, $composer, 6);
            e3_2.b(
                    dialogBody2,
                    columnScope.b(
                            p0_2.m(modifier, 0.0F, s2.g_2.g(topPadding), 0.0F, 0.0F, 13, null),
                            alignment.g()
                    ),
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
                    $composer,
                    0,
                    0,
                    131068
            );
            p1_2.a(
                    columnScope.b(
                            p0_2.m(modifier, 0.0F, s2.g_2.g(topPadding), 0.0F, 0.0F, 13, null),
                            alignment.g()
                    ),
                    0L,
                    0.0F,
                    0L,
                    0,
                    $composer,
                    0,
                    30
            );
            // These four closing calls mirror the column's opening sequence (y, y, G) in reverse;
            // keep them in step when adding or removing layouts.
            $composer.P();
            $composer.t();
            $composer.P();
            $composer.P();
            if (m_2.M()) {
                m_2.W();
            }
        }

        return b0_2.a;
    }

    // Card of fixed height that hosts the dialog body.
    private static final b0_2 buildProgressIndicator(k_2 $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.k()) {
            $composer.J();
        } else {
            if (m_2.M()) {
                m_2.X(-1623861903, $changed, -1,
                        "com.tortafen.ui.route.ComposableSingletons$RouteCalculateDialogKt.lambda$-1623861903.<anonymous> (RouteCalculateDialog.kt:32)");
            }

            // The card's content is dialogBodyLambda, so the message column is drawn inside the
            // card.
            o0.j_2.a(
                    p0_2.i(
                            c1_2.o(
                                    c1_2.n(
                                            h1.g_2.q,
                                            0.0F,
                                            1,
                                            null
                                    ),
                                    s2.g_2.g(200)
                            ),
                            s2.g_2.g(16)
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    0.0F,
                    dialogBodyLambda,
                    $composer,
                    1572870,
                    62
            );
            if (m_2.M()) {
                m_2.W();
            }
        }

        return b0_2.a;
    }

    /**
     * Returns the same static instance on every call; RouteCalculateDialog passes it as the dialog
     * content.
     */
    public final p_2 getDialogContent() {
        return progressLambda;
    }
}
