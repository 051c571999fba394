package app.settings.voice;

import a0.e_2;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import c1.c_2;

import h1.b_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import m1.i1_2;
import m1.k1_2;

import o0.e3_2;

import s2.q_2;

import v0.l2_2;
import v0.q1_2;

import y1.c0_2;
import y1.u_2;

/**
 * Singleton holding one cached lambda. getLambda returns that same object on every call.
 */
public final class VoiceLanguageItem {

    public static final VoiceLanguageItem INSTANCE = new VoiceLanguageItem();
    /**
     * Built once at class load under key 1100442502, the same key passed to the trace call below.
     * Change both together.
     */
    private static Function2 voiceLanguageItemLambda = c_2.c(1100442502, false,
            (Function2) (composer, changed) -> voiceLanguageItemLambda$lambda$0((v0.k_2) composer, (Integer) changed));

    private static final Unit voiceLanguageItemLambda$lambda$0(v0.k_2 composer, int changed) {
        // When the low two bits of changed equal 2 and composer.k() is true, the body is skipped
        // and only composer.J() runs. Unit is returned in both branches.
        if ((changed & 3) == 2 && composer.k()) {
            composer.J();
        } else {
            if (v0.m_2.M()) {
                v0.m_2.X(1100442502, changed, -1, "com.tortafen.feature.settings.voice.ComposableSingletons$VoiceLanguageItemKt.lambda$1100442502.<anonymous> (VoiceLanguageItem.kt:44)");
            }
            h1.g_2.a_2 modifier = h1.g_2.q;
            h1.g_2 extensionModifier = e_2.d(j1.f_2.a(modifier, l0.h_2.c(s2.g_2.g(16))), k1_2.d(4279548671L), null, 2, null);
            composer.y(733328855);
            c0_2 measurePolicy = e0.i_2.h(b_2.a.o(), false, composer, 0);
            composer.y(-1323940314);
            s2.d_2 localDensity = (s2.d_2) composer.f(s0_2.e());
            q_2 localLayoutDirection = (q_2) composer.f(s0_2.j());
            v3_2 viewConfiguration = (v3_2) composer.f(s0_2.n());
            a2.g_2.a_2 companion = a2.g_2.h;
            Function0 composeTracerXConstructor = companion.a();
            Function3 materializerWrapper = u_2.b(extensionModifier);
            if (composer.l() == null) {
                v0.h_2.c();
            }
            composer.G();
            if (composer.g()) {
                composer.p(composeTracerXConstructor);
            } else {
                composer.r();
            }
            composer.H();
            v0.k_2 composableTrace$iv = l2_2.a(composer);
            l2_2.c(composableTrace$iv, measurePolicy, companion.d());
            l2_2.c(composableTrace$iv, localDensity, companion.b());
            l2_2.c(composableTrace$iv, localLayoutDirection, companion.c());
            l2_2.c(composableTrace$iv, viewConfiguration, companion.f());
            composer.c();
            materializerWrapper.invoke(q1_2.a(q1_2.b(composer)), composer, 0);
            composer.y(2058660585);
            e0.k_2 boxScope = e0.k_2.a;
            long onSurface = i1_2.b.j();
            // The text is a fixed literal here, not looked up per locale.
            e3_2.b("限時免費，快來啟用！", e0.p0_2.i(modifier, s2.g_2.g(8)), onSurface, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 438, 0, 131064);
            // These three composer.P calls match the three composer.y calls above. Keep them
            // paired when adding or removing a group.
            composer.P();
            composer.t();
            composer.P();
            composer.P();
            // The closing trace call runs only under the same v0.m_2.M() check that guarded the
            // opening one.
            if (v0.m_2.M()) {
                v0.m_2.W();
            }
        }

        return Unit.INSTANCE;
    }

    public final Function2 getLambda() {
        return voiceLanguageItemLambda;
    }
}
