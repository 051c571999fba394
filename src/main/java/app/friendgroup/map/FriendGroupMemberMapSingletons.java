package app.friendgroup.map;

import a0.z_2;

import al.a_2;
import al.p_2;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import c1.c_2;

import ui.compose.component.TopActionBarKt;

import e0.c1_2;
import e0.e_2;
import e0.o_2;
import e0.p0_2;

import app.resistance.ScreenExtensionKt;

import g2.h0_2;

import h1.b_2;
import h1.g_2;

import m1.i1_2;

import mk.b0_2;

import o0.e3_2;

import app.resourceids.IconIds;
import app.resourceids.IconRes;
import app.resourceids.ImageRes;

import s2.q_2;

import app.theme.AppTextStyles;

import v0.h_2;
import v0.k_2;
import v0.l2_2;
import v0.m_2;
import v0.q1_2;

import y1.c0_2;

/**
 * Holds this screen's composable lambdas as static instances, so each slot is built once per
 * process rather than on every call.
 */
public final class FriendGroupMemberMapSingletons {
    public static final FriendGroupMemberMapSingletons INSTANCE = new FriendGroupMemberMapSingletons();
    /**
     * The number passed here must match the one passed to m_2.X inside the body; change both
     * together. iconSlot has no getter and is used only by actionButtonSlotContent.
     */
    private static p_2 iconSlot = c_2.c(1445480630, false,
            (p_2) (composer, changed) -> iconSlotContent((k_2) composer, (Integer) changed));
    private static p_2 actionButtonSlot = c_2.c(-870463554, false,
            (p_2) (composer, changed) -> actionButtonSlotContent((k_2) composer, (Integer) changed));
    private static p_2 distanceTextSlot = c_2.c(-907218065, false,
            (p_2) (composer, changed) -> distanceTextSlotContent((k_2) composer, (Integer) changed));

    /**
     * Shows TopActionBar with the screen title string and passes iconSlot into it.
     */
    private static final b0_2 actionButtonSlotContent(k_2 composer, int changed) {
        // The body runs unless the low two bits of changed equal 2 and composer.k() is true. For
        // example, changed 6 gives 6 & 3 = 2, so k() decides; changed 1 always runs the body. When
        // the body is skipped, J() is called instead.
        if ((changed & 3) != 2 || !composer.k()) {
            // Keep m_2.X and m_2.W under the same M() check so they stay paired.
            if (m_2.M()) {
                m_2.X(-870463554, changed, -1, "com.tortafen.feature.group.map.ComposableSingletons$FriendGroupMemberMapScreenKt.lambda$-870463554.<anonymous> (FriendGroupMemberMapScreen.kt:88)");
            }
            TopActionBarKt.TopActionBar(false, d2.h_2.a(IconRes.screenTitle, composer, 0), null, iconSlot, null, composer, 3072, 21);
            if (m_2.M()) {
                m_2.W();
            }
        } else {
            composer.J();
        }
        return b0_2.a;
    }

    /**
     * A column with a badge image above a label. The label's size comes from a dimension resource.
     */
    private static final b0_2 distanceTextSlotContent(k_2 composer, int changed) {
        if ((changed & 3) != 2 || !composer.k()) {
            if (m_2.M()) {
                m_2.X(-907218065, changed, -1, "com.tortafen.feature.group.map.ComposableSingletons$FriendGroupMemberMapScreenKt.lambda$-907218065.<anonymous> (FriendGroupMemberMapScreen.kt:366)");
            }
            g_2 modifier = p0_2.i(g_2.q, s2.g_2.g(4));
            e_2.e_3 verticalArrangement = e_2.a.b();
            b_2.b_3 horizontalAlignment = b_2.a.g();
            // The three y() calls opened here are matched by the three P() calls after the
            // content. Keep them paired and in reverse order when editing.
            composer.y(-483455358);
            c0_2 measurePolicy = o_2.a(verticalArrangement, horizontalAlignment, composer, 54);
            composer.y(-1323940314);
            s2.d_2 density = (s2.d_2) composer.f(s0_2.e());
            q_2 layoutDirection = (q_2) composer.f(s0_2.j());
            v3_2 viewConfiguration = (v3_2) composer.f(s0_2.n());
            a2.g_2.a_2 uiNode = a2.g_2.h;
            a_2 factory = uiNode.a();
            al.q_2 content = y1.u_2.b(modifier);
            if (composer.l() == null) {
                h_2.c();
            }
            composer.G();
            // Exactly one of p(factory) and r() runs between G() and H().
            if (composer.g()) {
                composer.p(factory);
            } else {
                composer.r();
            }
            composer.H();
            k_2 updater = l2_2.a(composer);
            l2_2.c(updater, measurePolicy, uiNode.d());
            l2_2.c(updater, density, uiNode.b());
            l2_2.c(updater, layoutDirection, uiNode.c());
            l2_2.c(updater, viewConfiguration, uiNode.f());
            composer.c();
            content.invoke(q1_2.a(q1_2.b(composer)), composer, 0);
            composer.y(2058660585);
            e0.q_2 columnScope = e0.q_2.a;
            z_2.a(d2.e_2.d(ImageRes.badgeIcon, composer, 0), "", null, null, null, 0.0f, null, composer, 48, 124);
            // The dimension is read as a float in dp, then converted by dpToSp before it is used
            // as the label size.
            float textSizeDp = d2.f_2.a(IconIds.iconResId, composer, 0);
            String label = d2.h_2.a(IconRes.badgeText, composer, 0);
            h0_2 labelStyle = AppTextStyles.INSTANCE.getLabelStyle();
            e3_2.b(label, null, i1_2.b.j(), ScreenExtensionKt.dpToSp(textSizeDp, composer, 0), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 384, 0, 65522);
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            if (m_2.M()) {
                m_2.W();
            }
        } else {
            composer.J();
        }
        return b0_2.a;
    }

    /**
     * A column showing the header string in the title style. Its group calls follow the same
     * pairing as distanceTextSlotContent.
     */
    private static final b0_2 iconSlotContent(k_2 composer, int changed) {
        if ((changed & 3) != 2 || !composer.k()) {
            if (m_2.M()) {
                m_2.X(1445480630, changed, -1, "com.tortafen.feature.group.map.ComposableSingletons$FriendGroupMemberMapScreenKt.lambda$1445480630.<anonymous> (FriendGroupMemberMapScreen.kt:91)");
            }
            g_2 modifier = c1_2.l(g_2.q, 0.0f, 1, null);
            e_2.e_3 verticalArrangement = e_2.a.b();
            b_2.b_3 horizontalAlignment = b_2.a.g();
            composer.y(-483455358);
            c0_2 measurePolicy = o_2.a(verticalArrangement, horizontalAlignment, composer, 54);
            composer.y(-1323940314);
            s2.d_2 density = (s2.d_2) composer.f(s0_2.e());
            q_2 layoutDirection = (q_2) composer.f(s0_2.j());
            v3_2 viewConfiguration = (v3_2) composer.f(s0_2.n());
            a2.g_2.a_2 uiNode = a2.g_2.h;
            a_2 factory = uiNode.a();
            al.q_2 content = y1.u_2.b(modifier);
            if (composer.l() == null) {
                h_2.c();
            }
            composer.G();
            if (composer.g()) {
                composer.p(factory);
            } else {
                composer.r();
            }
            composer.H();
            k_2 updater = l2_2.a(composer);
            l2_2.c(updater, measurePolicy, uiNode.d());
            l2_2.c(updater, density, uiNode.b());
            l2_2.c(updater, layoutDirection, uiNode.c());
            l2_2.c(updater, viewConfiguration, uiNode.f());
            composer.c();
            content.invoke(q1_2.a(q1_2.b(composer)), composer, 0);
            composer.y(2058660585);
            e0.q_2 columnScope = e0.q_2.a;
            e3_2.b(d2.h_2.a(IconRes.headerText, composer, 0), null, i1_2.b.j(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTextStyles.INSTANCE.getTitleStyle(), composer, 384, 0, 65530);
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            if (m_2.M()) {
                m_2.W();
            }
        } else {
            composer.J();
        }
        return b0_2.a;
    }

    /**
     * Slots are reachable from outside only through these getters. iconSlot stays private.
     */
    public final p_2 getActionButtonSlot() {
        return actionButtonSlot;
    }

    public final p_2 getDistanceTextSlot() {
        return distanceTextSlot;
    }
}
