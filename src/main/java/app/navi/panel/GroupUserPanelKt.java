package app.navi.panel;

import al.a_2;
import al.p_2;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import app.group.list.FriendGroupListScreenKt;
import app.navi.guidance.SearchItem.GroupUserInfo;
import app.resistance.StylesKt;
import app.theme.AppTextStyles;
import app.theme2.AppColors;
import ui.compose.component.HorizontalIconTextButtonKt;

import com.tortafen.naviking.telemetrics.R;

import e0.a1_2;
import e0.c1_2;
import e0.e_2;
import e0.i_2;
import e0.o_2;
import e0.p0_2;
import e0.y0_2;
import e0.z0_2;

import g2.h0_2;

import h1.b_2;

import m1.i1_2;

import mk.b0_2;

import navi.TripActionListener;

import o0.e3_2;

import s2.q_2;

import v0.h_2;
import v0.l2_2;
import v0.o1_2;
import v0.q1_2;

import y1.c0_2;
import y1.u_2;

public abstract class GroupUserPanelKt {

    public static b0_2 wrapGroupUserPanel$GroupUserPanelKt(h1.g_2 modifier, GroupUserInfo groupUserInfo, TripActionListener tripActionListener, int changed, int defaults, v0.k_2 composer, int updateChanged) {
        return wrapGroupUserPanelAlt(modifier, groupUserInfo, tripActionListener, changed, defaults, composer, updateChanged);
    }

    public static b0_2 wrapGroupUserPanel$default(h1.g_2 modifier, GroupUserInfo groupUserInfo, TripActionListener tripActionListener, int changed, int defaults, v0.k_2 composer, int updateChanged) {
        return wrapGroupUserPanelAlt2(modifier, groupUserInfo, tripActionListener, changed, defaults, composer, updateChanged);
    }

    /**
     * Draws the user's head icon and name, the address, the distance and time, and a button that
     * calls notifyAction. Bit 1 of defaults makes the modifier h1.g_2.q and bit 4 makes the
     * listener null. A null groupUserInfo draws nothing but still registers a restart block.
     */
    public static final void GroupUserPanel(h1.g_2 modifier, GroupUserInfo groupUserInfo, TripActionListener tripActionListener, v0.k_2 composer, int changed, int defaults) {
        TripActionListener listener = tripActionListener;
        int dirty = changed;
        Integer zero = 0;
        v0.k_2 startRestartGroup = composer.j(-816830642);
        // When bit 1 of defaults is set, the modifier field is forced to 6 and h1.g_2.q replaces
        // the argument in the body.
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
            dirty |= startRestartGroup.Q(groupUserInfo) ? 32 : 16;
        }
        // When bit 4 of defaults is set, the listener field is forced to 0x180 and the listener is
        // set to null in the body.
        int listenerDefault = defaults & 4;
        if (listenerDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            // Bit 0x200 of changed decides whether B or Q compares the listener. Either result
            // writes 256 or 128 into the listener field.
            dirty |= ((changed & 0x200) == 0 ? startRestartGroup.Q(tripActionListener) : startRestartGroup.B(tripActionListener)) ? 256 : 128;
        }
        o1_2 endRestartGroup;
        p_2 updateBlock;
        // Skip when no input changed since the last composition
        if ((dirty & 0x93) == 146 && startRestartGroup.k()) {
            startRestartGroup.J();
        } else {
            if (modifierDefault != 0) {
                modifier2 = h1.g_2.q;
            }
            if (listenerDefault != 0) {
                listener = null;
            }
            if (v0.m_2.M()) {
                v0.m_2.X(-816830642, dirty, -1,
                        "com.tortafen.widget.component.navi.GroupUserPanel (GroupUserPanel.kt:33)");
            }
            // Nothing to show without user info
            if (groupUserInfo == null) {
                if (v0.m_2.M()) {
                    v0.m_2.W();
                }
                endRestartGroup = startRestartGroup.m();
                if (endRestartGroup != null) {
                    h1.g_2 restartModifier = modifier2;
                    TripActionListener restartListener = listener;
                    // Even with no user info, a restart block is registered so the panel can be
                    // rerun with the same arguments.
                    updateBlock = (restartComposer, restartChanged) -> wrapGroupUserPanel$GroupUserPanelKt(restartModifier, groupUserInfo, restartListener, changed, defaults, (v0.k_2) restartComposer, (Integer) restartChanged);
                    endRestartGroup.a(updateBlock);
                    return;
                }
                return;
            }
            h1.g_2 panelModifier = StylesKt.panelBackground(modifier2, 0L, false, 3, null);
            startRestartGroup.y(733328855);
            b_2.a_2 alignment = b_2.a;
            c0_2 boxPolicy = i_2.h(alignment.o(), false, startRestartGroup, 0);
            startRestartGroup.y(-1323940314);
            s2.d_2 density = (s2.d_2) startRestartGroup.f(s0_2.e());
            q_2 layoutDirection = (q_2) startRestartGroup.f(s0_2.j());
            v3_2 viewConfiguration = (v3_2) startRestartGroup.f(s0_2.n());
            a2.g_2.a_2 node = a2.g_2.h;
            a_2 boxFactory = node.a();
            al.q_2 boxContent = u_2.b(panelModifier);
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
            l2_2.c(boxUpdater, density, node.b());
            l2_2.c(boxUpdater, layoutDirection, node.c());
            l2_2.c(boxUpdater, viewConfiguration, node.f());
            startRestartGroup.c();
            boxContent.invoke(q1_2.a(q1_2.b(startRestartGroup)), startRestartGroup, zero);
            startRestartGroup.y(2058660585);
            e0.k_2 boxScope = e0.k_2.a;
            h1.g_2.a_2 modifierCompanion = h1.g_2.q;
            float spacing8 = 8;
            h1.g_2 columnModifier = p0_2.m(modifierCompanion, 0.0F, s2.g_2.g(spacing8), 0.0F, 0.0F, 13, null);
            startRestartGroup.y(-483455358);
            e_2 arrangement = e_2.a;
            c0_2 columnPolicy = o_2.a(arrangement.h(), alignment.k(), startRestartGroup, 0);
            startRestartGroup.y(-1323940314);
            s2.d_2 columnDensity = (s2.d_2) startRestartGroup.f(s0_2.e());
            q_2 columnLayoutDirection = (q_2) startRestartGroup.f(s0_2.j());
            v3_2 columnViewConfiguration = (v3_2) startRestartGroup.f(s0_2.n());
            a_2 columnFactory = node.a();
            al.q_2 columnContent = u_2.b(columnModifier);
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
            l2_2.c(columnUpdater, columnDensity, node.b());
            l2_2.c(columnUpdater, columnLayoutDirection, node.c());
            l2_2.c(columnUpdater, columnViewConfiguration, node.f());
            startRestartGroup.c();
            columnContent.invoke(q1_2.a(q1_2.b(startRestartGroup)), startRestartGroup, zero);
            startRestartGroup.y(2058660585);
            e0.q_2 columnScope = e0.q_2.a;
            h1.g_2 nameRowModifier = p0_2.m(modifierCompanion, s2.g_2.g(spacing8), 0.0F, 0.0F, 0.0F, 14, null);
            b_2.c_2 verticalAlignment = alignment.l();
            startRestartGroup.y(693286680);
            c0_2 nameRowPolicy = y0_2.a(arrangement.g(), verticalAlignment, startRestartGroup, 48);
            startRestartGroup.y(-1323940314);
            s2.d_2 nameRowDensity = (s2.d_2) startRestartGroup.f(s0_2.e());
            q_2 nameRowLayoutDirection = (q_2) startRestartGroup.f(s0_2.j());
            v3_2 nameRowViewConfiguration = (v3_2) startRestartGroup.f(s0_2.n());
            a_2 nameRowFactory = node.a();
            al.q_2 nameRowContent = u_2.b(nameRowModifier);
            if (startRestartGroup.l() == null) {
                h_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.g()) {
                startRestartGroup.p(nameRowFactory);
            } else {
                startRestartGroup.r();
            }
            startRestartGroup.H();
            v0.k_2 nameRowUpdater = l2_2.a(startRestartGroup);
            l2_2.c(nameRowUpdater, nameRowPolicy, node.d());
            l2_2.c(nameRowUpdater, nameRowDensity, node.b());
            l2_2.c(nameRowUpdater, nameRowLayoutDirection, node.c());
            l2_2.c(nameRowUpdater, nameRowViewConfiguration, node.f());
            startRestartGroup.c();
            nameRowContent.invoke(q1_2.a(q1_2.b(startRestartGroup)), startRestartGroup, zero);
            startRestartGroup.y(2058660585);
            z0_2 rowScope = a1_2.a;
            FriendGroupListScreenKt.UserHeadIcon(groupUserInfo.getIconBackgroundIndex(), groupUserInfo.getHeadIconFirstChar(), startRestartGroup, 0, 0);
            String name = groupUserInfo.getName();
            float nameStart = s2.g_2.g(spacing8);
            // spacing0 supplies the zero edges wherever only some sides of a text get the 8
            // spacing.
            float spacing0 = 0;
            h1.g_2 nameModifier = rowScope.b(p0_2.l(modifierCompanion, nameStart, s2.g_2.g(spacing0), s2.g_2.g(spacing8), s2.g_2.g(spacing8)), alignment.i());
            AppTextStyles appTextStyles = AppTextStyles.INSTANCE;
            h0_2 nameStyle = appTextStyles.getTextStyle30();
            i1_2.a_2 colors = i1_2.b;
            e3_2.b(name, nameModifier, colors.j(), 0L, null, null, null, 0L, null, null, 0L, r2.t_2.a.b(), false, 1, 0, null, nameStyle, startRestartGroup,
                    384, 3120, 55288);
            // Each layout here opens with y, y, G and y and closes with P, t, P, P. These four
            // close the name row, leaving the column and box open for the rows below. Keep every
            // close matched to its opening.
            startRestartGroup.P();
            startRestartGroup.t();
            startRestartGroup.P();
            startRestartGroup.P();
            String address = groupUserInfo.getAddress();
            h1.g_2 addressModifier = p0_2.l(modifierCompanion, s2.g_2.g(spacing8), s2.g_2.g(spacing0), s2.g_2.g(spacing8), s2.g_2.g(spacing0));
            h0_2 addressStyle = appTextStyles.getTextStyle20Light();
            e3_2.b(address, addressModifier, colors.d(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, addressStyle, startRestartGroup, 432, 0,
                    65528);
            h1.g_2 fullWidth = c1_2.n(modifierCompanion, 0.0F, 1, null);
            float spacing4 = 4;
            h1.g_2 infoRowModifier = p0_2.i(fullWidth, s2.g_2.g(spacing4));
            startRestartGroup.y(693286680);
            c0_2 infoRowPolicy = y0_2.a(arrangement.g(), alignment.l(), startRestartGroup, 0);
            startRestartGroup.y(-1323940314);
            s2.d_2 infoRowDensity = (s2.d_2) startRestartGroup.f(s0_2.e());
            q_2 infoRowLayoutDirection = (q_2) startRestartGroup.f(s0_2.j());
            v3_2 infoRowViewConfiguration = (v3_2) startRestartGroup.f(s0_2.n());
            a_2 infoRowFactory = node.a();
            al.q_2 infoRowContent = u_2.b(infoRowModifier);
            if (startRestartGroup.l() == null) {
                h_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.g()) {
                startRestartGroup.p(infoRowFactory);
            } else {
                startRestartGroup.r();
            }
            startRestartGroup.H();
            v0.k_2 infoRowUpdater = l2_2.a(startRestartGroup);
            l2_2.c(infoRowUpdater, infoRowPolicy, node.d());
            l2_2.c(infoRowUpdater, infoRowDensity, node.b());
            l2_2.c(infoRowUpdater, infoRowLayoutDirection, node.c());
            l2_2.c(infoRowUpdater, infoRowViewConfiguration, node.f());
            startRestartGroup.c();
            infoRowContent.invoke(q1_2.a(q1_2.b(startRestartGroup)), startRestartGroup, zero);
            startRestartGroup.y(2058660585);
            String distance = groupUserInfo.getDistance();
            float distanceTop = s2.g_2.g(spacing8);
            h1.g_2 distanceModifier = z0_2.d(rowScope, p0_2.l(modifierCompanion, s2.g_2.g(spacing8), distanceTop, s2.g_2.g(spacing8), s2.g_2.g(spacing0)), 1.0F, false, 2, null);
            h0_2 distanceStyle = appTextStyles.getTextStyle20Light();
            e3_2.b(distance, distanceModifier, AppColors.getSubtleBorder(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, distanceStyle, startRestartGroup, 0,
                    0, 65528);
            String time = groupUserInfo.getTime();
            float timeTop = s2.g_2.g(spacing8);
            h1.g_2 timeModifier = p0_2.l(modifierCompanion, s2.g_2.g(spacing8), timeTop, s2.g_2.g(spacing8), s2.g_2.g(spacing0));
            h0_2 timeStyle = appTextStyles.getTextStyle20Light();
            e3_2.b(time, timeModifier, colors.d(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, timeStyle, startRestartGroup, 384, 0,
                    65528);
            // Closes the distance-and-time row in the same order.
            startRestartGroup.P();
            startRestartGroup.t();
            startRestartGroup.P();
            startRestartGroup.P();
            h1.g_2 actionRowModifier = p0_2.i(c1_2.n(modifierCompanion, 0.0F, 1, null), s2.g_2.g(spacing4));
            startRestartGroup.y(693286680);
            c0_2 actionRowPolicy = y0_2.a(arrangement.g(), alignment.l(), startRestartGroup, 0);
            startRestartGroup.y(-1323940314);
            s2.d_2 actionRowDensity = (s2.d_2) startRestartGroup.f(s0_2.e());
            q_2 actionRowLayoutDirection = (q_2) startRestartGroup.f(s0_2.j());
            v3_2 actionRowViewConfiguration = (v3_2) startRestartGroup.f(s0_2.n());
            a_2 actionRowFactory = node.a();
            al.q_2 actionRowContent = u_2.b(actionRowModifier);
            if (startRestartGroup.l() == null) {
                h_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.g()) {
                startRestartGroup.p(actionRowFactory);
            } else {
                startRestartGroup.r();
            }
            startRestartGroup.H();
            v0.k_2 actionRowUpdater = l2_2.a(startRestartGroup);
            l2_2.c(actionRowUpdater, actionRowPolicy, node.d());
            l2_2.c(actionRowUpdater, actionRowDensity, node.b());
            l2_2.c(actionRowUpdater, actionRowLayoutDirection, node.c());
            l2_2.c(actionRowUpdater, actionRowViewConfiguration, node.f());
            startRestartGroup.c();
            actionRowContent.invoke(q1_2.a(q1_2.b(startRestartGroup)), startRestartGroup, zero);
            startRestartGroup.y(2058660585);
            h1.g_2 buttonModifier = z0_2.d(rowScope, modifierCompanion, 1.5F, false, 2, null);
            long buttonColor = AppColors.getThumbColor();
            startRestartGroup.y(5004770);
            // Recreate the click handler only when the listener changed
            int listenerChanged = (dirty & 0x380) != 256 && ((dirty & 0x200) == 0 || !startRestartGroup.B(listener)) ? 0 : 1;
            Object rememberedValue = startRestartGroup.z();
            // The handler is also rebuilt when the value returned by z() still equals
            // v0.k_2.a.a().
            if (listenerChanged != 0 || rememberedValue == v0.k_2.a.a()) {
                TripActionListener clickListener = listener;
                // The lambda captures this pass's listener. A null listener turns the click into a
                // no-op through notifyAction.
                rememberedValue = (a_2) () -> notifyAction(clickListener);
                startRestartGroup.s(rememberedValue);
            }
            a_2 onClick = (a_2) rememberedValue;
            // Closes the group opened by y(5004770) around the remembered handler.
            startRestartGroup.P();
            HorizontalIconTextButtonKt.HorizontalIconTextButton(buttonModifier, R.drawable.poi_navi, buttonColor, "\u7acb\u5373\u524d\u5f80", null, "navi", onClick, startRestartGroup, 199728, 16);
            // Three closing runs follow, innermost first: the action row, then the column, then
            // the box.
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
        // Copied to final locals because the lambda may capture only effectively final variables,
        // and listener and modifier2 are reassigned above.
        TripActionListener finalListener = listener;
        endRestartGroup = startRestartGroup.m();
        if (endRestartGroup == null) {
            return;
        }
        h1.g_2 finalModifier = modifier2;
        updateBlock = (restartComposer, restartChanged) -> wrapGroupUserPanel$default(finalModifier, groupUserInfo, finalListener, changed, defaults, (v0.k_2) restartComposer, (Integer) restartChanged);
        endRestartGroup.a(updateBlock);
    }

    /**
     * Restart entry registered on the null-user path. It reruns GroupUserPanel with changed ORed
     * with 1 and the same defaults, and ignores updateChanged.
     */
    private static final b0_2 wrapGroupUserPanelAlt(h1.g_2 modifier, GroupUserInfo groupUserInfo, TripActionListener tripActionListener, int changed, int defaults, v0.k_2 composer, int updateChanged) {
        GroupUserPanel(modifier, groupUserInfo, tripActionListener, composer, v0.i1_2.a(changed | 1), defaults);
        return b0_2.a;
    }

    /**
     * Runs on each button click. A null listener makes the click do nothing, and the method always
     * returns b0_2.a.
     */
    private static final b0_2 notifyAction(TripActionListener tripActionListener) {
        if (tripActionListener != null) {
            tripActionListener.onTertiaryAction();
        }
        return b0_2.a;
    }

    /**
     * Restart entry registered after a full pass. Its body is the same as wrapGroupUserPanelAlt,
     * and updateChanged is ignored.
     */
    private static final b0_2 wrapGroupUserPanelAlt2(h1.g_2 modifier, GroupUserInfo groupUserInfo, TripActionListener tripActionListener, int changed, int defaults, v0.k_2 composer, int updateChanged) {
        GroupUserPanel(modifier, groupUserInfo, tripActionListener, composer, v0.i1_2.a(changed | 1), defaults);
        return b0_2.a;
    }
}
