package app.route;

import al.a_2;

import mk.b0_2;

import v0.i1_2;
import v0.k_2;
import v0.m_2;
import v0.o1_2;

public abstract class RouteCalculateDialogKt {
    /**
     * Shows the calculation dialog; dismiss requests do nothing, so it stays up for as long as the
     * caller keeps calling this.
     */
    public static final void RouteCalculateDialog(k_2 $composer, int $changed) {
        k_2 $composer2 = $composer.j(-206133862);
        // The skip here needs $changed to be exactly 0, unlike the bit tests used elsewhere.
        if ($changed == 0 && $composer2.k()) {
            $composer2.J();
        } else {
            if (m_2.M()) {
                m_2.X(-206133862, $changed, -1, "com.tortafen.ui.route.RouteCalculateDialog (RouteCalculateDialog.kt:22)");
            }

            $composer2.y(1849434622);
            Object remembered = $composer2.z();
            // The lambda is created only on the first pass and stored, so the dismiss handler
            // keeps the same identity on later calls.
            if (remembered == k_2.a.a()) {
                // Dismiss requests are ignored while the route is calculated.
                remembered = (a_2) RouteCalculateDialogKt::ignoreDismiss;
                $composer2.s(remembered);
            }
            a_2 onDismissRequest = (a_2) remembered;
            $composer2.P();

            androidx.compose.ui.window.a_2.a(
                    onDismissRequest,
                    new androidx.compose.ui.window.g_2(false, false, null, 4, null),
                    RouteDialogComposables.instance.getDialogContent(),
                    $composer2,
                    438,
                    0
            );
            if (m_2.M()) {
                m_2.W();
            }
        }

        o1_2 endRestartGroup = $composer2.m();
        if (endRestartGroup != null) {
            // A redraw calls this function again with bit 0 of $changed set before it goes through
            // i1_2.a.
            endRestartGroup.a((composer, force) ->
                    redrawDialog($changed, (k_2) composer, (Integer) force)
            );
        }
    }

    private static final b0_2 ignoreDismiss() {
        return b0_2.a;
    }

    private static final b0_2 redrawDialog(int $changed, k_2 $composer, int it) {
        RouteCalculateDialog($composer, i1_2.a($changed | 1));
        return b0_2.a;
    }
}
