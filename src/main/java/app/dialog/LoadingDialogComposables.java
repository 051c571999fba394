package app.dialog;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import c1.c_2;

import e0.a1_2;
import e0.c1_2;
import e0.e_2;
import e0.o_2;
import e0.p0_2;
import e0.y0_2;

import h1.b_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import o0.e3_2;
import o0.g2_2;
import o0.p1_2;

import s2.g_2;
import s2.q_2;
import s2.s_2;

import v0.h_2;
import v0.k_2;
import v0.l2_2;
import v0.q1_2;

import y1.c0_2;
import y1.u_2;

/**
 * Holds three composable lambdas built once when the class loads. getProgressLambda returns one of
 * them.
 */
public final class LoadingDialogComposables {
    public static final LoadingDialogComposables INSTANCE;
    private static Function2 contentLambda;
    private static Function2 hintLambda;
    private static Function2 progressLambda;

    static {
        LoadingDialogComposables instance = new LoadingDialogComposables();
        INSTANCE = instance;
        // Each lambda is registered under a fixed integer key, and its body passes the same key to
        // v0.m_2.X, so change both together. contentLambda is assigned before progressLambda,
        // whose body reads it.
        contentLambda = c_2.c(-511915662, false,
                (Function2) (composer, changed) -> contentBody((k_2) composer, (Integer) changed));
        progressLambda = c_2.c(-1955831498, false,
                (Function2) (composer, changed) -> progressBody((k_2) composer, (Integer) changed));
        hintLambda = c_2.c(-411304324, false,
                (Function2) (composer, changed) -> hintBody((k_2) composer, (Integer) changed));
    }

    public static Unit contentBody(k_2 composer, int changed) {
        return contentLambda$lambda$0(composer, changed);
    }

    private static final Unit contentLambda$lambda$0(k_2 composer, int changed) {
        // When the low two bits of changed equal 2 and composer.k() returns true, only
        // composer.J() runs and the whole body is skipped.
        if ((changed & 3) == 2 && composer.k()) {
            composer.J();
        } else {
            // This v0.m_2.X call and the v0.m_2.W call at the end check the same condition, so
            // they run as a pair.
            if (v0.m_2.M()) {
                v0.m_2.X(-511915662, changed, -1, "com.tortafen.core.ui.compose.component.dialog.ComposableSingletons$LoadingDialogKt.lambda$-511915662.<anonymous> (LoadingDialog.kt:44)");
            }
            // The row block further down opens inside this column block.
            composer.y(-483455358);
            h1.g_2.a_2 modifier = h1.g_2.q;
            c0_2 columnPolicy = o_2.a(e_2.a.h(), b_2.a.k(), composer, 0);
            composer.y(-1323940314);
            s2.d_2 density = (s2.d_2) composer.f(s0_2.e());
            q_2 layoutDirection = (q_2) composer.f(s0_2.j());
            v3_2 viewConfiguration = (v3_2) composer.f(s0_2.n());
            a2.g_2.a_2 uiNode = a2.g_2.h;
            Function0 factory = uiNode.a();
            Function3 materializer = u_2.b(modifier);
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
            l2_2.c(updater, columnPolicy, uiNode.d());
            l2_2.c(updater, density, uiNode.b());
            l2_2.c(updater, layoutDirection, uiNode.c());
            l2_2.c(updater, viewConfiguration, uiNode.f());
            composer.c();
            materializer.invoke(q1_2.a(q1_2.b(composer)), composer, 0);
            composer.y(2058660585);
            e0.q_2 columnScope = e0.q_2.a;
            // This 16 goes through g_2.g four times: twice in the text modifier, once for the row
            // arrangement and once for the row modifier.
            float f = 16;
            LoadingDialogKt.animateDottedText("請稍候", p0_2.m(modifier, g_2.g((float) f), g_2.g((float) f), 0.0f, 0.0f, 12, null), null, 0, composer, 54, 12);
            b_2.c_2 verticalAlignment = b_2.a.i();
            e_2.e_3 arrangement = e_2.a.o(g_2.g((float) f));
            h1.g_2 rowModifier = p0_2.i(modifier, g_2.g((float) f));
            composer.y(693286680);
            c0_2 rowPolicy = y0_2.a(arrangement, verticalAlignment, composer, 54);
            // The row repeats the column's setup, reading density, layout direction and view
            // configuration again through composer.f.
            composer.y(-1323940314);
            s2.d_2 rowDensity = (s2.d_2) composer.f(s0_2.e());
            q_2 rowLayoutDirection = (q_2) composer.f(s0_2.j());
            v3_2 rowViewConfiguration = (v3_2) composer.f(s0_2.n());
            Function0 rowFactory = uiNode.a();
            Function3 rowMaterializer = u_2.b(rowModifier);
            if (composer.l() == null) {
                h_2.c();
            }
            composer.G();
            if (composer.g()) {
                composer.p(rowFactory);
            } else {
                composer.r();
            }
            composer.H();
            k_2 rowUpdater = l2_2.a(composer);
            l2_2.c(rowUpdater, rowPolicy, uiNode.d());
            l2_2.c(rowUpdater, rowDensity, uiNode.b());
            l2_2.c(rowUpdater, rowLayoutDirection, uiNode.c());
            l2_2.c(rowUpdater, rowViewConfiguration, uiNode.f());
            composer.c();
            rowMaterializer.invoke(q1_2.a(q1_2.b(composer)), composer, 0);
            composer.y(2058660585);
            a1_2 rowScope = a1_2.a;
            p1_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31);
            e3_2.b("讀取中", c1_2.n(modifier, 0.0f, 1, null), 0L, s_2.g(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3126, 0, 131060);
            // These closing calls mirror the openings: six y calls meet six P calls, and two G
            // calls meet two t calls. Keep those counts equal when adding or removing a child.
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            if (v0.m_2.M()) {
                v0.m_2.W();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getProgressLambda() {
        return progressLambda;
    }

    public static Unit hintBody(k_2 composer, int changed) {
        return hintLambda$lambda$2(composer, changed);
    }

    private static final Unit hintLambda$lambda$2(k_2 composer, int changed) {
        if ((changed & 3) == 2 && composer.k()) {
            composer.J();
        } else {
            if (v0.m_2.M()) {
                v0.m_2.X(-411304324, changed, -1, "com.tortafen.core.ui.compose.component.dialog.ComposableSingletons$LoadingDialogKt.lambda$-411304324.<anonymous> (LoadingDialog.kt:104)");
            }
            // Delegates to LoadingDialogKt.loadingDialog, passing zero instead of changed.
            LoadingDialogKt.loadingDialog(composer, 0);
            if (v0.m_2.M()) {
                v0.m_2.W();
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit progressLambda$lambda$1(k_2 composer, int changed) {
        if ((changed & 3) == 2 && composer.k()) {
            composer.J();
        } else {
            if (v0.m_2.M()) {
                v0.m_2.X(-1955831498, changed, -1, "com.tortafen.core.ui.compose.component.dialog.ComposableSingletons$LoadingDialogKt.lambda$-1955831498.<anonymous> (LoadingDialog.kt:41)");
            }
            // contentLambda is passed as an argument here, so the column body runs through this
            // call.
            g2_2.a(null, l0.h_2.c(g_2.g((float) 8)), 0L, 0L, null, 0.0f, contentLambda, composer, 1572864, 61);
            if (v0.m_2.M()) {
                v0.m_2.W();
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit progressBody(k_2 composer, int changed) {
        return progressLambda$lambda$1(composer, changed);
    }
}
