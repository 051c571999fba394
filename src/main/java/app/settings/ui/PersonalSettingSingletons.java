package app.settings.ui;

import al.p_2;

import c1.c_2;

import h1.g_2;

import m1.i1_2;

import mk.b0_2;

import o0.e3_2;

import v0.k_2;
import v0.m_2;

public final class PersonalSettingSingletons {
    public static final PersonalSettingSingletons instance = new PersonalSettingSingletons();

    /**
     * Built once in the static initializer, so getTopBarLambda returns the same object every time;
     * its key -1003504326 must match the one passed to m_2.X below.
     */
    private static p_2 topBarLambda =
            c_2.c(-1003504326, false, (p_2) (composer, changed) -> {
                return topBarContent((k_2) composer, (Integer) changed);
            });

    public static b0_2 topBarContent(k_2 composer, int changed) {
        return drawPersonalSettingTitle(composer, changed);
    }

    private static final b0_2 drawPersonalSettingTitle(k_2 composer, int changed) {
        // When the low two bits of changed equal 2 and composer.k() is true, only composer.J()
        // runs and the title is not emitted.
        if (((changed & 3) == 2) && composer.k())
            composer.J();
        else {
            if (m_2.M())
                m_2.X(-1003504326, changed, -1,
                        "com.tortafen.feature.settings.ui.ComposableSingletons$PersonalSettingTopBarKt.lambda$-1003504326.<anonymous> (PersonalSettingTopBar.kt:22)"
                );

            String title = "個人化設定";
            g_2 modifier = null;
            long textColor = i1_2.b.j();

            e3_2.b(
                    title,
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
                    0x186,
                    0,
                    0x1fffa
            );

            if (m_2.M())
                m_2.W();
        }
        return b0_2.a;

    }

    public final p_2 getTopBarLambda() {
        return topBarLambda;
    }
}
