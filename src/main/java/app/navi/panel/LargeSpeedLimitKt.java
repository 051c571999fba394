package app.navi.panel;

import a0.e_2;

import al.p_2;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import app.navigation.LargeSpeedCameraState;
import app.theme.AppTextStyles;
import app.theme2.AppDimens;

import com.tortafen.naviking.telemetrics.R;

import e0.i_2;
import e0.o_2;
import e0.p0_2;

import h1.b_2;

import ui.layout.a_2;
import ui.layout.f_2;

import m1.i1_2;

import mk.b0_2;

import o0.e3_2;

import s2.q_2;
import s2.s_2;

import v0.g2_2;
import v0.h_2;
import v0.l2_2;
import v0.o1_2;
import v0.q1_2;

import y1.c0_2;
import y1.u_2;

import z.i0_2;
import z.j0_2;
import z.k0_2;
import z.r0_2;

public abstract class LargeSpeedLimitKt {

    public static b0_2 wrapLargeSpeedLimit$default(h1.g_2 modifier, LargeSpeedCameraState largeSpeedCameraState, int changed, int defaults, v0.k_2 composer, int updateChanged) {
        return wrapLargeSpeedLimitAlt(modifier, largeSpeedCameraState, changed, defaults, composer, updateChanged);
    }

    public static b0_2 wrapLargeSpeedLimitAltInner(h1.g_2 modifier, LargeSpeedCameraState largeSpeedCameraState, int changed, int defaults, v0.k_2 composer, int updateChanged) {
        return wrapLargeSpeedLimitAlt2(modifier, largeSpeedCameraState, changed, defaults, composer, updateChanged);
    }

    /**
     * Draws an animated panel with a suggestion line, the speed value and "km/h". Bit 1 of
     * defaults makes the modifier h1.g_2.q. A null state draws nothing but still registers a
     * restart block.
     */
    public static final void LargeSpeedLimit(h1.g_2 modifier, LargeSpeedCameraState largeSpeedCameraState, v0.k_2 composer, int changed, int defaults) {
        int dirty = changed;
        Integer zero = 0;
        v0.k_2 startRestartGroup = composer.j(970939310);
        int modifierDefault = defaults & 1;
        h1.g_2 modifier2;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            modifier2 = modifier;
        } else if ((changed & 6) == 0) {
            modifier2 = modifier;
            dirty = (startRestartGroup.Q(modifier) ? 4 : 2) | changed;
        } else {
            modifier2 = modifier;
        }
        if ((changed & 0x30) == 0) {
            dirty |= startRestartGroup.Q(largeSpeedCameraState) ? 32 : 16;
        }
        o1_2 endRestartGroup;
        p_2 updateBlock;
        // Skip when no input changed since the last composition
        if ((dirty & 0x13) == 18 && startRestartGroup.k()) {
            startRestartGroup.J();
        } else {
            if (modifierDefault != 0) {
                modifier2 = h1.g_2.q;
            }
            if (v0.m_2.M()) {
                v0.m_2.X(970939310, dirty, -1,
                        "com.tortafen.widget.component.navi.LargeSpeedLimit (LargeSpeedLimit.kt:41)");
            }
            // Nothing to show without camera state
            if (largeSpeedCameraState == null) {
                if (v0.m_2.M()) {
                    v0.m_2.W();
                }
                endRestartGroup = startRestartGroup.m();
                if (endRestartGroup != null) {
                    h1.g_2 restartModifier = modifier2;
                    // A null state still registers a restart block so the composable can run
                    // again.
                    updateBlock = (restartComposer, restartChanged) -> wrapLargeSpeedLimit$default(restartModifier, largeSpeedCameraState, changed, defaults, (v0.k_2) restartComposer, (Integer) restartChanged);
                    endRestartGroup.a(updateBlock);
                    return;
                }
                return;
            }
            // In a speed section the advisory speed replaces the camera limit
            int speedLimit = largeSpeedCameraState.isSectionSpeeding() ? largeSpeedCameraState.getSectionAdvisorySpeed() : largeSpeedCameraState.getCamLimit();
            j0_2 transition = k0_2.e("LargeSpeedCameraTransition", startRestartGroup, 6, 0);
            i0_2 repeatSpec = z.j_2.d(z.j_2.j(1000, 1000, z.b0_2.a()), r0_2.Restart, 0L, 4, null);
            int animationFlags = j0_2.f | 0x61b0;
            // The alpha state is animated between 0.9F and 0.0F and repeats in r0_2.Restart mode
            // for as long as this body runs.
            g2_2 animatedAlpha = k0_2.a(transition, 0.9F, 0.0F, repeatSpec, "LargeSpeedCameraAlphaAnimation", startRestartGroup, i0_2.d << 9 | animationFlags, 0);
            i1_2.a_2 colors = i1_2.b;
            // The animated value is read here and applied to the outer column's modifier, which
            // wraps the sign and all three texts.
            h1.g_2 panelModifier = a_2.a(e_2.d(modifier2, colors.h(), null, 2, null), getAnimatedAlpha(animatedAlpha));
            b_2.a_2 alignment = b_2.a;
            b_2.b_3 horizontalAlignment = alignment.g();
            startRestartGroup.y(-483455358);
            e0.e_2 arrangement = e0.e_2.a;
            c0_2 columnPolicy = o_2.a(arrangement.h(), horizontalAlignment, startRestartGroup, 48);
            startRestartGroup.y(-1323940314);
            s2.d_2 density = (s2.d_2) startRestartGroup.f(s0_2.e());
            q_2 layoutDirection = (q_2) startRestartGroup.f(s0_2.j());
            v3_2 viewConfiguration = (v3_2) startRestartGroup.f(s0_2.n());
            a2.g_2.a_2 node = a2.g_2.h;
            al.a_2 columnFactory = node.a();
            al.q_2 columnContent = u_2.b(panelModifier);
            if (startRestartGroup.l() == null) {
                h_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.g()) {
                startRestartGroup.p(columnFactory);
            } else {
                startRestartGroup.r();
            }
            startRestartGroup.H();
            v0.k_2 columnUpdater = l2_2.a(startRestartGroup);
            l2_2.c(columnUpdater, columnPolicy, node.d());
            l2_2.c(columnUpdater, density, node.b());
            l2_2.c(columnUpdater, layoutDirection, node.c());
            l2_2.c(columnUpdater, viewConfiguration, node.f());
            startRestartGroup.c();
            columnContent.invoke(q1_2.a(q1_2.b(startRestartGroup)), startRestartGroup, zero);
            startRestartGroup.y(2058660585);
            e0.p_2 columnScope = e0.q_2.a;
            h1.g_2.a_2 modifierCompanion = h1.g_2.q;
            h1.g_2 signModifier = e0.f_2.b(e_2.d(androidx.compose.ui.graphics.c_2.c(a0.g_2.h(f_2.a(modifierCompanion, l0.h_2.f()), AppDimens.getBorderWidth(),
                    colors.g(), l0.h_2.f()), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0L, null, true,
                    null, 0L, 0L, 0, 126975, null), colors.j(), null, 2, null), 1.0F, false, 2, null);
            startRestartGroup.y(733328855);
            c0_2 boxPolicy = i_2.h(alignment.o(), false, startRestartGroup, 0);
            startRestartGroup.y(-1323940314);
            s2.d_2 boxDensity = (s2.d_2) startRestartGroup.f(s0_2.e());
            q_2 boxLayoutDirection = (q_2) startRestartGroup.f(s0_2.j());
            v3_2 boxViewConfiguration = (v3_2) startRestartGroup.f(s0_2.n());
            al.a_2 boxFactory = node.a();
            al.q_2 boxContent = u_2.b(signModifier);
            if (startRestartGroup.l() == null) {
                h_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.g()) {
                startRestartGroup.p(boxFactory);
            } else {
                startRestartGroup.r();
            }
            startRestartGroup.H();
            v0.k_2 boxUpdater = l2_2.a(startRestartGroup);
            l2_2.c(boxUpdater, boxPolicy, node.d());
            l2_2.c(boxUpdater, boxDensity, node.b());
            l2_2.c(boxUpdater, boxLayoutDirection, node.c());
            l2_2.c(boxUpdater, boxViewConfiguration, node.f());
            startRestartGroup.c();
            boxContent.invoke(q1_2.a(q1_2.b(startRestartGroup)), startRestartGroup, zero);
            startRestartGroup.y(2058660585);
            h1.g_2 textColumnModifier = e0.k_2.a.b(modifierCompanion, alignment.e());
            startRestartGroup.y(-483455358);
            c0_2 textColumnPolicy = o_2.a(arrangement.h(), alignment.k(), startRestartGroup, 0);
            startRestartGroup.y(-1323940314);
            s2.d_2 textColumnDensity = (s2.d_2) startRestartGroup.f(s0_2.e());
            q_2 textColumnLayoutDirection = (q_2) startRestartGroup.f(s0_2.j());
            v3_2 textColumnViewConfiguration = (v3_2) startRestartGroup.f(s0_2.n());
            al.a_2 textColumnFactory = node.a();
            al.q_2 textColumnContent = u_2.b(textColumnModifier);
            if (startRestartGroup.l() == null) {
                h_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.g()) {
                startRestartGroup.p(textColumnFactory);
            } else {
                startRestartGroup.r();
            }
            startRestartGroup.H();
            v0.k_2 textColumnUpdater = l2_2.a(startRestartGroup);
            l2_2.c(textColumnUpdater, textColumnPolicy, node.d());
            l2_2.c(textColumnUpdater, textColumnDensity, node.b());
            l2_2.c(textColumnUpdater, textColumnLayoutDirection, node.c());
            l2_2.c(textColumnUpdater, textColumnViewConfiguration, node.f());
            startRestartGroup.c();
            textColumnContent.invoke(q1_2.a(q1_2.b(startRestartGroup)), startRestartGroup, zero);
            startRestartGroup.y(2058660585);
            // The suggestion and unit texts both pass 22 through s_2.g, while the number uses
            // getSpeedTextStyle instead.
            String suggestion = d2.h_2.a(R.string.suggest_down_speed_to, startRestartGroup, 6);
            long suggestionSize = s_2.g(22);
            e3_2.b(suggestion, p0_2.m(columnScope.b(modifierCompanion, alignment.g()), 0.0F, s2.g_2.g(16), 0.0F, 0.0F, 13, null), colors.a(), suggestionSize, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, 3456, 0, 131056);
            // speedLimit is printed as a plain int, so zero or a negative value is shown
            // unchanged.
            e3_2.b(String.valueOf(speedLimit), columnScope.b(modifierCompanion, alignment.g()), colors.a(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, AppTextStyles.INSTANCE.getSpeedTextStyle(), startRestartGroup, 384, 0, 65528);
            long unitSize = s_2.g(22);
            e3_2.b("km/h", columnScope.b(modifierCompanion, alignment.g()), colors.a(), unitSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, startRestartGroup, 3462, 0, 131056);
            // Closing runs of P, t, P, P follow for the text column, the sign box and the outer
            // column, innermost first. Each run matches the y, y, G, y that opened it.
            startRestartGroup.P();
            startRestartGroup.t();
            startRestartGroup.P();
            startRestartGroup.P();
            startRestartGroup.P();
            startRestartGroup.t();
            startRestartGroup.P();
            startRestartGroup.P();
            startRestartGroup.P();
            startRestartGroup.t();
            startRestartGroup.P();
            startRestartGroup.P();
            if (v0.m_2.M()) {
                v0.m_2.W();
            }
        }
        endRestartGroup = startRestartGroup.m();
        if (endRestartGroup == null) {
            return;
        }
        h1.g_2 finalModifier = modifier2;
        // modifier2 is reassigned above, so it is copied to a final local for the lambda.
        updateBlock = (restartComposer, restartChanged) -> wrapLargeSpeedLimitAltInner(finalModifier, largeSpeedCameraState, changed, defaults, (v0.k_2) restartComposer, (Integer) restartChanged);
        endRestartGroup.a(updateBlock);
    }

    /**
     * Restart entry that reruns LargeSpeedLimit with changed ORed with 1 and the same defaults,
     * and ignores updateChanged.
     */
    private static final b0_2 wrapLargeSpeedLimitAlt(h1.g_2 modifier, LargeSpeedCameraState largeSpeedCameraState, int changed, int defaults, v0.k_2 composer, int updateChanged) {
        LargeSpeedLimit(modifier, largeSpeedCameraState, composer, v0.i1_2.a(changed | 1), defaults);
        return b0_2.a;
    }

    /**
     * Unboxes the state's value. The value must be a Number, or the cast throws
     * ClassCastException.
     */
    private static final float getAnimatedAlpha(g2_2 state) {
        return ((Number) state.getValue()).floatValue();
    }

    /**
     * Same body as wrapLargeSpeedLimitAlt. It is registered after a full pass, and updateChanged
     * is ignored.
     */
    private static final b0_2 wrapLargeSpeedLimitAlt2(h1.g_2 modifier, LargeSpeedCameraState largeSpeedCameraState, int changed, int defaults, v0.k_2 composer, int updateChanged) {
        LargeSpeedLimit(modifier, largeSpeedCameraState, composer, v0.i1_2.a(changed | 1), defaults);
        return b0_2.a;
    }
}
