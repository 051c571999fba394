package app.settings.ui;

import a0.l_2;

import al.a_2;
import al.p_2;

import c1.c_2;

import app.resources.b_2;

import e0.p0_2;

import h1.g_2;

import lf.AppStrings;

import mk.b0_2;

import o0.e3_2;

import ui.compose.component.TopActionBarKt;

import v0.i1_2;
import v0.k_2;
import v0.m_2;
import v0.o1_2;

public abstract class PersonalSettingTopBarKt {
    /**
     * Bit 1 of defaults means onSkip was not supplied and bit 2 means showSkip was not; the values
     * used then are a cached no-op action and true.
     */
    public static final void PersonalSettingTopBar(a_2 onSkip, boolean showSkip, k_2 composer, int changed, int defaults) {

        a_2 skipAction = onSkip;
        boolean skipVisible = showSkip;
        composer = composer.j(2046039106);

        // Mask 6 of dirty holds the bits for onSkip and mask 0x30 the bits for showSkip; a
        // defaulted parameter gets its whole mask, otherwise 4/2 or 32/16 from the composer check.
        int dirty = changed;
        if ((defaults & 1) != 0)
            dirty = changed | 6;
        else if ((changed & 6) == 0)
            dirty = changed | (composer.B(skipAction) ? 4 : 2);

        int flags = dirty;
        if ((defaults & 2) != 0)
            flags = dirty | 48;
        else if ((changed & 0x30) == 0)
            flags = dirty | (composer.a(skipVisible) ? 32 : 0x10);

        // Example: defaults 3 with changed 0 gives flags 0x36, and 0x36 & 0x13 is 0x12, so the
        // body is skipped whenever composer.k() is true.
        if ((flags & 0x13) != 0x12 || !composer.k()) {
            if ((defaults & 1) != 0) {
                // The no-op is replaced only when composer.z() returns k_2.a.a(); this composer.y
                // call is closed by the composer.P below.
                composer.y(1849434622);
                Object cached = composer.z();
                if (cached == k_2.a.a()) {
                    cached = (a_2) () -> {

                        emptyAction();
                        return b0_2.a;
                    };
                    composer.s(cached);
                }
                skipAction = (a_2) cached;
                composer.P();
            }

            if ((defaults & 2) != 0) {
                skipVisible = true;
            }

            if (m_2.M()) {
                m_2.X(2046039106,
                        flags,
                        -1,
                        "com.tortafen.feature.settings.ui.PersonalSettingTopBar (PersonalSettingTopBar.kt:18)");
            }

            boolean visible = skipVisible;
            a_2 action = skipAction;

            boolean topBarFlag = false;
            g_2 modifier = null;
            TopActionBarKt.TopActionBar(
                    topBarFlag,
                    modifier,
                    null,
                    PersonalSettingSingletons.instance.getTopBarLambda(),
                    c_2.b(
                        composer,
                        -968680389,
                        true,
                        (p_2) (innerComposer, innerChanged) -> {

                            drawSkipButton(visible, action, (k_2) innerComposer, (Integer) innerChanged);
                            return b0_2.a;

                        }
                    ),
                    composer,
                    0x6c06,
                    6
            );

            if (m_2.M())
                m_2.W();
        }
        else
            composer.J();

        // The restart lambda passes the original changed and defaults, not flags, so the defaults
        // are applied again on every re-entry.
        o1_2 scope = composer.m();
        if (scope != null) {
            a_2 finalAction = skipAction;
            boolean finalVisible = skipVisible;
            scope.a((innerComposer, innerChanged) -> {

                a_2 restartAction = finalAction;
                boolean restartVisible = finalVisible;
                int defaultsCopy = defaults;
                PersonalSettingTopBar(restartAction, restartVisible, (k_2) innerComposer, i1_2.a(changed | 1), defaultsCopy);
                return b0_2.a;

            });
        }
    }

    private static final b0_2 emptyAction() {
        return b0_2.a;
    }

    private static final b0_2 drawSkipButton(boolean visible, a_2 onSkip, k_2 composer, int changed) {
        if ((changed & 3) != 2 || !composer.k()) {
            if (m_2.M())
                m_2.X(-968680389,
                    changed,
                    -1,
                    "com.tortafen.feature.settings.ui.PersonalSettingTopBar.<anonymous> (PersonalSettingTopBar.kt:28)");

            if (visible) {
                // Both branches open a composer.y group, so the single composer.P after the
                // if/else closes whichever one was opened.
                composer.y(-72162047);
                a_2 action = onSkip;
                g_2 companion = g_2.q;
                Float endPadding = s2.g_2.g(8);
                g_2 modifier = p0_2.m(companion, 0.0f, 0.0f, endPadding, 0.0f, 0xb, null);
                composer.y(5004770);
                // A new click lambda is built when composer.Q(action) is true or the slot holds
                // k_2.a.a(); otherwise the earlier lambda, with its captured action, is reused.
                boolean changedAction = composer.Q(action);
                Object cached = composer.z();
                if (changedAction || cached == k_2.a.a()) {
                    cached = (a_2) () -> {

                        invokeAction(action);
                        return b0_2.a;

                    };

                    composer.s(cached);
                }
                a_2 clickAction = (a_2) cached;
                composer.P();
                modifier = l_2.e(modifier, false, null, null, clickAction, 7, null);

                String label = "略過";
                long textColor = b_2.a(AppStrings.skipTextColor, composer, 0);
                e3_2.b(
                    label,
                    modifier,
                    textColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L, 0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        0x1fff8
                );
            } else
                composer.y(-73013369);

            composer.P();

            if (m_2.M())
                m_2.W();
        } else
            composer.J();

        return b0_2.a;
    }

    private static final b0_2 invokeAction(a_2 action) {
        action.invoke();
        return b0_2.a;
    }
}
