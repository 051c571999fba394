package com.tortafen.ui.demo;

import a0.i_2;

import android.os.Bundle;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ComposeActivity;

import components.GradientShadowButtonKt;
import components.IconTextKt;
import components.LabelledCheckboxKt;

import app.demo.compose.DemoComposables;
import app.demo.compose.TitleTextKt;

import e0.c1_2;
import e0.f1_2;
import e0.o_2;

import app.extensions.ActivityExtensionsKt;

import h1.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import o0.f_2;

import s2.q_2;

import settings.ui.LongTextSettingFieldKt;
import settings.ui.SettingFieldKt;

import v0.h_2;
import v0.k_2;
import v0.l2_2;
import v0.m_2;
import v0.q1_2;
import v0.u0_2;
import v0.y1_2;

import y1.c0_2;
import y1.u_2;

/**
 * Demo screen that shows several shared UI components one below another. Each component follows a
 * TitleText heading naming it.
 */
public final class UiDemoComposeUiActivity extends ComposeActivity {

    /**
     * Nothing to prepare here; all content is set up in onCreate.
     */
    @Override
    public void onReady() {

    }

    /**
     * This screen reads no arguments.
     */
    @Override
    protected void parseArgs(Bundle args) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key 1316668257 is passed again to m_2.X below, and the two calls carry the same
        // value.
        setComposeContent(c1.c_2.c(1316668257, true, (Function2<k_2, Integer, Unit>) (composer, changed) -> {
            // The body is skipped only when the low two bits of changed equal 2 and composer.k()
            // returns true. In that case composer.J() runs instead.
            if ((changed & 3) != 2 || !composer.k()) {
                if (m_2.M()) {
                    m_2.X(1316668257,
                            changed,
                            -1,
                            "com.tortafen.ui.demo.UiDemoComposeUiActivity.onCreate.<anonymous> (UiDemoComposeUiActivity.kt:31)");
                }

                g_2 paramModifier = c1_2.n(g_2.q, 0f, 1, null);

                // Each composer.y call in this body is balanced by one composer.P call. The three
                // P calls near the end close the y calls for 2058660585, -1323940314 and
                // -483455358, in that order.
                composer.y(-483455358);
                c0_2 _mp = o_2.a(e0.e_2.a.h(),
                        h1.b_2.a.k(),
                        composer, 0);

                composer.y(-1323940314);

                s2.d_2 densityCtx = (s2.d_2) composer.f(s0_2.e());
                q_2 lDirCtx = (q_2) composer.f(s0_2.j());
                v3_2 vConfCtx = (v3_2) composer.f(s0_2.n());

                Function0 materializer = a2.g_2.h.a();
                Function3 _cb = u_2.b(paramModifier);
                if (composer.l() == null) {
                    h_2.c();
                }
                composer.G();
                // materializer reaches composer.p only when composer.g() is true; otherwise
                // composer.r() runs.
                if (composer.g()) {
                    composer.p(materializer);
                } else {
                    composer.r();
                }
                composer.H();
                k_2 updater = l2_2.a(composer);
                l2_2.c(updater,
                        _mp, a2.g_2.h.d());
                l2_2.c(updater,
                        densityCtx, a2.g_2.h.b());
                l2_2.c(updater,
                        lDirCtx, a2.g_2.h.c());
                l2_2.c(updater,
                        vConfCtx, a2.g_2.h.f());

                composer.c();
                _cb.invoke(q1_2.a(q1_2.b(composer)), composer, 0);
                composer.y(2058660585);
                e0.q_2 columnScope = e0.q_2.a;

                TitleTextKt.TitleText("GradientShadowButton", composer, 6);
                composer.y(5004770);
                // A new click lambda is stored when busy is true or the slot holds the k_2.a.a()
                // sentinel. Otherwise the lambda stored earlier is reused.
                boolean busy = composer.B(UiDemoComposeUiActivity.this);

                Function0 action;
                Object object = composer.z();
                if (busy || object == k_2.a.a()) {
                    // The static helper takes the activity explicitly, so this lambda captures
                    // only the outer instance.
                    object = (Function0) () -> onGradientButtonClick(UiDemoComposeUiActivity.this);
                    composer.s(object);
                }
                action = (Function0) object;

                composer.P();

                GradientShadowButtonKt.GradientShadowButton(action, null, null,
                        DemoComposables.INSTANCE.getGradientButtonLambda(), composer, 3072, 6);

                TitleTextKt.TitleText("SettingField", composer, 6);
                SettingFieldKt.settingField("導航引擎版本", "1234", composer, 54);

                TitleTextKt.TitleText("LongTextSettingField", composer, 6);
                LongTextSettingFieldKt.LongTextSettingField("圖資存放位置: ", "/mnt/sdcard/", composer, 54);

                TitleTextKt.TitleText("IconText", composer, 6);
                IconTextKt.IconText(R.drawable.android_auto_phone_icon_search,
                        "search button",
                        R.string.ga_event_search_page,
                        null, composer, 438, 8);

                f1_2.a(c1_2.x(g_2.q, s2.g_2.g(8)), composer, 6);
                composer.y(1849434622);
                Object cState = composer.z();
                if (cState == k_2.a.a()) {
                    // Built only when composer.z() returns the k_2.a.a() sentinel; the checkbox
                    // starts unchecked.
                    cState = y1_2.g(Boolean.FALSE, null, 2, null);
                    composer.s(cState);
                }
                u0_2 checkState = (u0_2) cState;
                composer.P();

                TitleTextKt.TitleText("LabelledCheckbox", composer, 6);
                LabelledCheckboxKt.LabelledCheckbox(d2.h_2.a(R.string.ui_double_check_delete_account_1, composer, 6),
                        checkState, composer, 48);

                a0.h_2 border = i_2.a(s2.g_2.g(1), m1.i1_2.b.d());
                l0.g_2 contentPadding = l0.h_2.a(16);
                g_2 buttonModifier = c1_2.n(g_2.q, 0f, 1, null);

                f_2 buttonColors = o0.g_2.a.h(0L,
                        m1.i1_2.b.d(),
                        0L,
                        composer, o0.g_2.l << 9 | 0x30, 5);

                // Uses the same key, 1849434622, as the checkbox state block above. This lambda
                // captures nothing, so unlike the gradient button's it is rebuilt only on the
                // sentinel, with no check against the activity.
                composer.y(1849434622);
                object = composer.z();
                if (object == k_2.a.a()) {
                    object = (Function0) () -> onOutlinedButtonClick();
                    composer.s(object);
                }
                composer.P();

                o0.i_2.c((Function0) object, buttonModifier, false, null, null,
                        contentPadding, border, buttonColors, null,
                        DemoComposables.INSTANCE.getOutlinedButtonLambda(), composer, 806879286, 284);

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
            return Unit.INSTANCE;
        }));
    }

    /**
     * Shows the toast for the gradient button. It returns Unit so it can back a Function0.
     */
    private static final Unit onGradientButtonClick(UiDemoComposeUiActivity activity) {
        ActivityExtensionsKt.showToast(activity, "Here we are.");
        return Unit.INSTANCE;
    }

    /**
     * Click handler for the outlined button; returns Unit to match the Function0 it backs.
     */
    private static final Unit onOutlinedButtonClick() {
        return Unit.INSTANCE;
    }
}
