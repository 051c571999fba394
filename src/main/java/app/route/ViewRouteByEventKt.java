package app.route;

import a0.e_2;

import al.a_2;
import al.p_2;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import e0.c1_2;
import e0.o_2;
import e0.p0_2;

import h1.b_2;

import m1.i1_2;

import mk.b0_2;

import o0.e3_2;

import ui.compose.component.InNavigationButtonKt;

import s2.d_2;

import app.theme.AppTextStyles;
import app.theme2.AppColors;

import v0.h_2;
import v0.k_2;
import v0.m_2;
import v0.o1_2;
import v0.q1_2;

import y1.c0_2;

public abstract class ViewRouteByEventKt {

    /**
     * One icon size shared by every event view, applied through c1_2.x to the warning icon.
     */
    private static final float warningIconSize = s2.g_2.g(52);

    /**
     * Draws one event: an icon with title and subtitle, a scrollable description, and up to two
     * buttons. item has no default bit, so it is always passed; null draws nothing.
     */
    public static final void ViewRouteByEvent(h1.g_2 modifier, RouteUiState.RouteItem.EventItem item, boolean promptIgnore,
            al.l_2 onAvoidClick, a_2 onIgnoreClick, k_2 $composer, int $changed, int $default) {
        // dirty keeps $changed and fills one bit pair per parameter: modifier 0x6, item 0x30,
        // promptIgnore 0x180, onAvoidClick 0xc00, onIgnoreClick 0x6000.
        int dirty = $changed;
        Integer noChanges = 0;
        k_2 composer = $composer.j(1224679456);
        // Bits of $default mark parameters that were left at their default value.
        int modifierDefault = $default & 1;
        h1.g_2 currentModifier;
        // A defaulted parameter sets both bits of its pair, which still satisfies the skip test
        // below.
        if (modifierDefault != 0) {
            dirty = $changed | 6;
            currentModifier = modifier;
        } else if (($changed & 6) == 0) {
            currentModifier = modifier;
            dirty = (composer.Q(modifier) ? 4 : 2) | $changed;
        } else {
            currentModifier = modifier;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.Q(item) ? 32 : 16;
        }
        // Bit 2 of $default would belong to item and is never read; promptIgnore uses bit 4.
        int promptIgnoreDefault = $default & 4;
        if (promptIgnoreDefault != 0) {
            dirty |= 0x180;
        } else if (($changed & 0x180) == 0) {
            dirty |= composer.a(promptIgnore) ? 256 : 128;
        }
        int onAvoidClickDefault = $default & 8;
        al.l_2 currentOnAvoidClick;
        if (onAvoidClickDefault != 0) {
            dirty |= 0xc00;
            currentOnAvoidClick = onAvoidClick;
        } else if (($changed & 0xc00) == 0) {
            currentOnAvoidClick = onAvoidClick;
            dirty |= composer.B(onAvoidClick) ? 2048 : 1024;
        } else {
            currentOnAvoidClick = onAvoidClick;
        }
        int onIgnoreClickDefault = $default & 0x10;
        a_2 currentOnIgnoreClick;
        if (onIgnoreClickDefault != 0) {
            dirty |= 0x6000;
            currentOnIgnoreClick = onIgnoreClick;
        } else if (($changed & 0x6000) == 0) {
            currentOnIgnoreClick = onIgnoreClick;
            dirty |= composer.B(onIgnoreClick) ? 16384 : 8192;
        } else {
            currentOnIgnoreClick = onIgnoreClick;
        }
        o1_2 restartScope;
        p_2 restartBlock;
        // Skips only when bit 0 is clear and every pair holds its lower bit: 2 | 16 | 128 | 1024 |
        // 8192 = 9362 = 0x2492. Any upper bit, or bit 0, forces a full rebuild.
        if ((dirty & 0x2493) == 9362 && composer.k()) {
            composer.J();
        } else {
            // Defaults are resolved only on this path: an empty modifier, promptIgnore true, and
            // both callbacks null. The skip path keeps the values exactly as passed.
            if (modifierDefault != 0) {
                currentModifier = h1.g_2.q;
            }
            if (promptIgnoreDefault != 0) {
                promptIgnore = true;
            }
            if (onAvoidClickDefault != 0) {
                currentOnAvoidClick = null;
            }
            if (onIgnoreClickDefault != 0) {
                currentOnIgnoreClick = null;
            }
            if (m_2.M()) {
                m_2.X(1224679456, dirty, -1, "com.tortafen.ui.route.ViewRouteByEvent (ViewRouteByEvent.kt:41)");
            }
            // Nothing is drawn without an event.
            if (item == null) {
                if (m_2.M()) {
                    m_2.W();
                }
                restartScope = composer.m();
                if (restartScope != null) {
                    // These are copied into finals because Java lambdas capture only effectively
                    // final locals; the restart block is given item as null.
                    h1.g_2 modifierArg = currentModifier;
                    boolean promptIgnoreArg = promptIgnore;
                    al.l_2 onAvoidClickArg = currentOnAvoidClick;
                    a_2 onIgnoreClickArg = currentOnIgnoreClick;
                    restartBlock = (restartComposer, force) -> recomposeWithoutItem(modifierArg, item, promptIgnoreArg,
                            onAvoidClickArg, onIgnoreClickArg, $changed, $default, (k_2) restartComposer, (Integer) force);
                    restartScope.a(restartBlock);
                    return;
                }
                return;
            }
            // A full-width row on the panel background; every part below is laid out inside it.
            h1.g_2 rowModifier = e_2.d(c1_2.n(currentModifier, 0.0F, 1, null), AppColors.getPanelBackground(), null, 2, null);
            composer.y(693286680);
            e0.e_2 arrangement = e0.e_2.a;
            e0.e_2.d_2 horizontalArrangement = arrangement.g();
            b_2.a_2 alignment = b_2.a;
            c0_2 rowPolicy = e0.y0_2.a(horizontalArrangement, alignment.l(), composer, 0);
            composer.y(-1323940314);
            d_2 rowDensity = (d_2) composer.f(s0_2.e());
            s2.q_2 rowLayoutDirection = (s2.q_2) composer.f(s0_2.j());
            v3_2 rowViewConfiguration = (v3_2) composer.f(s0_2.n());
            a2.g_2.a_2 nodeFactory = a2.g_2.h;
            a_2 rowConstructor = nodeFactory.a();
            al.q_2 rowContent = y1.u_2.b(rowModifier);
            if (composer.l() == null) {
                h_2.c();
            }
            composer.G();
            if (composer.g()) {
                composer.p(rowConstructor);
            } else {
                composer.r();
            }
            composer.H();
            k_2 rowUpdater = v0.l2_2.a(composer);
            v0.l2_2.c(rowUpdater, rowPolicy, nodeFactory.d());
            v0.l2_2.c(rowUpdater, rowDensity, nodeFactory.b());
            v0.l2_2.c(rowUpdater, rowLayoutDirection, nodeFactory.c());
            v0.l2_2.c(rowUpdater, rowViewConfiguration, nodeFactory.f());
            composer.c();
            rowContent.invoke(q1_2.a(q1_2.b(composer)), composer, noChanges);
            composer.y(2058660585);
            e0.z0_2 rowScope = e0.a1_2.a;
            composer.y(-483455358);
            h1.g_2.a_2 modifierCompanion = h1.g_2.q;
            c0_2 columnPolicy = o_2.a(arrangement.h(), alignment.k(), composer, 0);
            composer.y(-1323940314);
            d_2 columnDensity = (d_2) composer.f(s0_2.e());
            s2.q_2 columnLayoutDirection = (s2.q_2) composer.f(s0_2.j());
            v3_2 columnViewConfiguration = (v3_2) composer.f(s0_2.n());
            a_2 columnConstructor = nodeFactory.a();
            al.q_2 columnContent = y1.u_2.b(modifierCompanion);
            if (composer.l() == null) {
                h_2.c();
            }
            composer.G();
            if (composer.g()) {
                composer.p(columnConstructor);
            } else {
                composer.r();
            }
            composer.H();
            k_2 columnUpdater = v0.l2_2.a(composer);
            v0.l2_2.c(columnUpdater, columnPolicy, nodeFactory.d());
            v0.l2_2.c(columnUpdater, columnDensity, nodeFactory.b());
            v0.l2_2.c(columnUpdater, columnLayoutDirection, nodeFactory.c());
            v0.l2_2.c(columnUpdater, columnViewConfiguration, nodeFactory.f());
            composer.c();
            columnContent.invoke(q1_2.a(q1_2.b(composer)), composer, noChanges);
            composer.y(2058660585);
            e0.p_2 columnScope = e0.q_2.a;
            // The header strip has its own background and small top and bottom padding.
            h1.g_2 headerBackground = e_2.d(modifierCompanion, AppColors.getHeaderBackground(), null, 2, null);
            float smallPadding = 4;
            h1.g_2 headerModifier = c1_2.n(p0_2.m(headerBackground, 0.0F, s2.g_2.g(smallPadding), 0.0F,
                    s2.g_2.g(smallPadding), 5, null), 0.0F, 1, null);
            composer.y(693286680);
            c0_2 headerPolicy = e0.y0_2.a(arrangement.g(), alignment.l(), composer, 0);
            composer.y(-1323940314);
            d_2 headerDensity = (d_2) composer.f(s0_2.e());
            s2.q_2 headerLayoutDirection = (s2.q_2) composer.f(s0_2.j());
            v3_2 headerViewConfiguration = (v3_2) composer.f(s0_2.n());
            a_2 headerConstructor = nodeFactory.a();
            al.q_2 headerContent = y1.u_2.b(headerModifier);
            if (composer.l() == null) {
                h_2.c();
            }
            composer.G();
            if (composer.g()) {
                composer.p(headerConstructor);
            } else {
                composer.r();
            }
            composer.H();
            k_2 headerUpdater = v0.l2_2.a(composer);
            v0.l2_2.c(headerUpdater, headerPolicy, nodeFactory.d());
            v0.l2_2.c(headerUpdater, headerDensity, nodeFactory.b());
            v0.l2_2.c(headerUpdater, headerLayoutDirection, nodeFactory.c());
            v0.l2_2.c(headerUpdater, headerViewConfiguration, nodeFactory.f());
            composer.c();
            headerContent.invoke(q1_2.a(q1_2.b(composer)), composer, noChanges);
            composer.y(2058660585);
            androidx.compose.ui.graphics.painter.d_2 warningPainter = d2.e_2.d(item.getIconRes(), composer, 0);
            i1_2.a_2 colors = i1_2.b;
            // The icon, title, subtitle and description all use this same colors.j() tint.
            long iconTint = colors.j();
            h1.g_2 iconModifier = c1_2.x(modifierCompanion, warningIconSize);
            float iconPadding = 8;
            o0.z0_2.a(warningPainter, "Warning",
                    rowScope.b(p0_2.m(iconModifier, s2.g_2.g(iconPadding), 0.0F, 0.0F, 0.0F, 14, null), alignment.i()),
                    iconTint, composer, 3120, 0);
            h1.g_2 titleModifier = p0_2.m(modifierCompanion, s2.g_2.g(iconPadding), 0.0F, 0.0F, 0.0F, 14, null);
            composer.y(-483455358);
            c0_2 titlePolicy = o_2.a(arrangement.h(), alignment.k(), composer, 0);
            composer.y(-1323940314);
            d_2 titleDensity = (d_2) composer.f(s0_2.e());
            s2.q_2 titleLayoutDirection = (s2.q_2) composer.f(s0_2.j());
            v3_2 titleViewConfiguration = (v3_2) composer.f(s0_2.n());
            a_2 titleConstructor = nodeFactory.a();
            al.q_2 titleContent = y1.u_2.b(titleModifier);
            if (composer.l() == null) {
                h_2.c();
            }
            composer.G();
            if (composer.g()) {
                composer.p(titleConstructor);
            } else {
                composer.r();
            }
            composer.H();
            k_2 titleUpdater = v0.l2_2.a(composer);
            v0.l2_2.c(titleUpdater, titlePolicy, nodeFactory.d());
            v0.l2_2.c(titleUpdater, titleDensity, nodeFactory.b());
            v0.l2_2.c(titleUpdater, titleLayoutDirection, nodeFactory.c());
            v0.l2_2.c(titleUpdater, titleViewConfiguration, nodeFactory.f());
            composer.c();
            titleContent.invoke(q1_2.a(q1_2.b(composer)), composer, noChanges);
            composer.y(2058660585);
            String title = item.getTitle();
            long titleColor = colors.j();
            AppTextStyles textStyles = AppTextStyles.INSTANCE;
            e3_2.b(title, null, titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    textStyles.getTitleStyle(), composer, 384, 0, 65530);
            e3_2.b(item.getSubtitle(), null, colors.j(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    textStyles.getSubtitleStyle(), composer, 384, 0, 65530);
            // Each nested layout closes with four calls, in reverse of its opening y, y, G
            // sequence; keep the counts in step with the layouts above.
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            String description = item.getDescription();
            long descriptionColor = colors.j();
            g2.h0_2 descriptionStyle = textStyles.getBodyStyle();
            float descriptionTop = s2.g_2.g(smallPadding);
            // Scrollable description filling the remaining height.
            e3_2.b(description,
                    a0.t0_2.d(e0.p_2.c(columnScope, p0_2.l(modifierCompanion, s2.g_2.g(12), descriptionTop,
                            s2.g_2.g(smallPadding), s2.g_2.g(smallPadding)), 1.0F, false, 2, null),
                            a0.t0_2.a(0, composer, 0, 1), false, null, false, 14, null),
                    descriptionColor, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, descriptionStyle, composer, 384, 0, 65528);
            // Used only as the non-zero result of the ignore-button stale check.
            int changedFlag = 1;
            h1.g_2 buttonRowModifier = p0_2.m(c1_2.n(modifierCompanion, 0.0F, 1, null), s2.g_2.g(smallPadding), 0.0F,
                    s2.g_2.g(smallPadding), 0.0F, 10, null);
            composer.y(693286680);
            c0_2 buttonPolicy = e0.y0_2.a(arrangement.g(), alignment.l(), composer, 0);
            composer.y(-1323940314);
            d_2 buttonDensity = (d_2) composer.f(s0_2.e());
            s2.q_2 buttonLayoutDirection = (s2.q_2) composer.f(s0_2.j());
            v3_2 buttonViewConfiguration = (v3_2) composer.f(s0_2.n());
            a_2 buttonConstructor = nodeFactory.a();
            al.q_2 buttonContent = y1.u_2.b(buttonRowModifier);
            if (composer.l() == null) {
                h_2.c();
            }
            composer.G();
            if (composer.g()) {
                composer.p(buttonConstructor);
            } else {
                composer.r();
            }
            composer.H();
            k_2 buttonUpdater = v0.l2_2.a(composer);
            v0.l2_2.c(buttonUpdater, buttonPolicy, nodeFactory.d());
            v0.l2_2.c(buttonUpdater, buttonDensity, nodeFactory.b());
            v0.l2_2.c(buttonUpdater, buttonLayoutDirection, nodeFactory.c());
            v0.l2_2.c(buttonUpdater, buttonViewConfiguration, nodeFactory.f());
            composer.c();
            buttonContent.invoke(q1_2.a(q1_2.b(composer)), composer, noChanges);
            composer.y(2058660585);
            // The avoid button appears only for avoidable events; the else branch also makes one y
            // call, so the single P after it is matched either way.
            if (item.isAvoidable()) {
                composer.y(858335157);
                h1.g_2 avoidModifier = e0.z0_2.d(rowScope, modifierCompanion, 1.0F, false, 2, null);
                composer.y(-1633490746);
                // The stored avoid lambda is rebuilt when item's pair holds 32 or onAvoidClick's
                // pair holds 2048; for example, dirty 0x0822 gives 1 | 1.
                int invalid = ((dirty & 0x70) == 32 ? 1 : 0) | ((dirty & 0x1c00) == 2048 ? 1 : 0);
                Object remembered = composer.z();
                if (invalid != 0 || remembered == k_2.a.a()) {
                    al.l_2 avoidCallback = currentOnAvoidClick;
                    // Captures the current callback and item, so a click sends item.getRoadId() to
                    // that callback.
                    remembered = (a_2) () -> onAvoidClicked(avoidCallback, item);
                    composer.s(remembered);
                }
                a_2 onAvoid = (a_2) remembered;
                composer.P();
                InNavigationButtonKt.InNavigationButton(avoidModifier, onAvoid,
                        ViewRouteByEventComposables.instance.getAvoidButtonContent(), composer, 384);
            } else {
                composer.y(854568781);
            }
            composer.P();
            // The ignore button depends only on promptIgnore, which defaults to true.
            if (promptIgnore) {
                composer.y(858710784);
                h1.g_2 ignoreModifier = e0.z0_2.d(rowScope, modifierCompanion, 1.0F, false, 2, null);
                composer.y(5004770);
                // Only onIgnoreClick's pair at 16384 marks this lambda stale; item is not captured
                // here.
                int invalid = (0xe000 & dirty) != 16384 ? 0 : changedFlag;
                Object remembered = composer.z();
                if (invalid != 0 || remembered == k_2.a.a()) {
                    a_2 ignoreCallback = currentOnIgnoreClick;
                    remembered = (a_2) () -> onIgnoreClicked(ignoreCallback);
                    composer.s(remembered);
                }
                a_2 onIgnore = (a_2) remembered;
                composer.P();
                InNavigationButtonKt.InNavigationButton(ignoreModifier, onIgnore,
                        ViewRouteByEventComposables.instance.getIgnoreButtonContent(), composer, 384);
            } else {
                composer.y(854568781);
            }
            // Closes the button row, the outer column and the outer row, four calls each in
            // reverse order of opening.
            composer.P();
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            if (m_2.M()) {
                m_2.W();
            }
        }
        // Copied into finals for the restart lambda, since currentModifier and both callbacks may
        // be reassigned above.
        a_2 finalOnIgnoreClick = currentOnIgnoreClick;
        al.l_2 finalOnAvoidClick = currentOnAvoidClick;
        restartScope = composer.m();
        if (restartScope == null) {
            return;
        }
        h1.g_2 finalModifier = currentModifier;
        boolean finalPromptIgnore = promptIgnore;
        restartBlock = (restartComposer, force) -> recompose(finalModifier, item, finalPromptIgnore, finalOnAvoidClick,
                finalOnIgnoreClick, $changed, $default, (k_2) restartComposer, (Integer) force);
        restartScope.a(restartBlock);
    }

    /**
     * With a null callback (the default) the avoid click does nothing; otherwise the callback
     * receives the event's road id.
     */
    private static final b0_2 onAvoidClicked(al.l_2 onAvoidClick, RouteUiState.RouteItem.EventItem item) {
        if (onAvoidClick != null) {
            onAvoidClick.invoke(item.getRoadId());
        }
        return b0_2.a;
    }

    /**
     * With a null callback (the default) the ignore click does nothing.
     */
    private static final b0_2 onIgnoreClicked(a_2 onIgnoreClick) {
        if (onIgnoreClick != null) {
            onIgnoreClick.invoke();
        }
        return b0_2.a;
    }

    /**
     * Calls again with the captured arguments, bit 0 of $changed set and $default unchanged, so
     * defaults are resolved again.
     */
    private static final b0_2 recomposeWithoutItem(h1.g_2 modifier, RouteUiState.RouteItem.EventItem item, boolean promptIgnore,
            al.l_2 onAvoidClick, a_2 onIgnoreClick, int $changed, int $default, k_2 $composer, int force) {
        ViewRouteByEvent(modifier, item, promptIgnore, onAvoidClick, onIgnoreClick, $composer, v0.i1_2.a($changed | 1), $default);
        return b0_2.a;
    }

    /**
     * Same as recomposeWithoutItem; this one is registered after a full pass, when item was
     * non-null.
     */
    private static final b0_2 recompose(h1.g_2 modifier, RouteUiState.RouteItem.EventItem item, boolean promptIgnore,
            al.l_2 onAvoidClick, a_2 onIgnoreClick, int $changed, int $default, k_2 $composer, int force) {
        ViewRouteByEvent(modifier, item, promptIgnore, onAvoidClick, onIgnoreClick, $composer, v0.i1_2.a($changed | 1), $default);
        return b0_2.a;
    }
}
