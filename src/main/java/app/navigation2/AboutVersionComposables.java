package app.navigation2;

import androidx.compose.ui.platform.s0_2;
import androidx.compose.ui.platform.v3_2;

import e0.e_2;
import e0.o_2;

import settings.ui.LongTextSettingFieldKt;
import settings.ui.SettingFieldKt;

import h1.g_2;

import mk.b0_2;

import s2.d_2;
import s2.q_2;

import v0.h_2;
import v0.i1_2;
import v0.k_2;
import v0.l2_2;
import v0.m_2;
import v0.o1_2;
import v0.q1_2;

import y1.c0_2;
import y1.u_2;

public abstract class AboutVersionComposables {

    /**
     * changed holds a 3-bit slot per parameter starting at bit 1. The masks run from
     * programVersion at 6 and mapVersion at 0x30, every 3 bits, up to userDataStorePath at
     * 0x180000. A slot is filled below only when the caller left it zero.
     */
    private static final void AboutVersionContent(String programVersion, String mapVersion, String naviEngineVersion,
            String speedCameraInfoVersion, boolean showSpeedCameraInfo, String mapDataStorePath,
            String userDataStorePath, k_2 composer, int changed) {
        int dirty = changed;
        k_2 scopedComposer = composer.j(1738961887);
        if ((changed & 6) == 0) {
            dirty = (scopedComposer.Q(programVersion) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= scopedComposer.Q(mapVersion) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= scopedComposer.Q(naviEngineVersion) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= scopedComposer.Q(speedCameraInfoVersion) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= scopedComposer.a(showSpeedCameraInfo) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= scopedComposer.Q(mapDataStorePath) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= scopedComposer.Q(userDataStorePath) ? 1048576 : 524288;
        }
        // skip when no argument changed and the composer allows skipping
        if ((0x92493 & dirty) == 599186 && scopedComposer.k()) {
            scopedComposer.J();
        } else {
            if (m_2.M()) {
                m_2.X(1738961887, dirty, -1,
                        "com.tortafen.ui.settings.AboutVersionScreen (UIAboutNaviKingVersionInfo.kt:104)");
            }
            scopedComposer.y(-483455358);
            g_2.a_2 modifier = g_2.q;
            c0_2 measurePolicy = o_2.a(e_2.a.h(), h1.b_2.a.k(), scopedComposer, 0);
            scopedComposer.y(-1323940314);
            d_2 density = (d_2) scopedComposer.f(s0_2.e());
            q_2 layoutDirection = (q_2) scopedComposer.f(s0_2.j());
            v3_2 viewConfiguration = (v3_2) scopedComposer.f(s0_2.n());
            a2.g_2.a_2 node = a2.g_2.h;
            al.a_2 factory = node.a();
            al.q_2 content = u_2.b(modifier);
            if (scopedComposer.l() == null) {
                h_2.c();
            }
            scopedComposer.G();
            if (scopedComposer.g()) {
                scopedComposer.p(factory);
            } else {
                scopedComposer.r();
            }
            scopedComposer.H();
            k_2 updater = l2_2.a(scopedComposer);
            l2_2.c(updater, measurePolicy, node.d());
            l2_2.c(updater, density, node.b());
            l2_2.c(updater, layoutDirection, node.c());
            l2_2.c(updater, viewConfiguration, node.f());
            scopedComposer.c();
            content.invoke(q1_2.a(q1_2.b(scopedComposer)), scopedComposer, 0);
            scopedComposer.y(2058660585);
            e0.q_2 columnScope = e0.q_2.a;
            // Each shift moves one parameter's slot to 0x70: programVersion << 3, mapVersion
            // unshifted, naviEngineVersion >> 3, speedCameraInfoVersion >> 6, mapDataStorePath >>
            // 12, userDataStorePath >> 15.
            SettingFieldKt.settingField("\u7a0b\u5f0f\u7248\u672c", programVersion, scopedComposer, dirty << 3 & 0x70 | 6);
            SettingFieldKt.settingField("\u5730\u5716\u8cc7\u6599\u5eab", mapVersion, scopedComposer, dirty & 0x70 | 6);
            SettingFieldKt.settingField("\u5c0e\u822a\u5f15\u64ce\u7248\u672c", naviEngineVersion, scopedComposer, dirty >> 3 & 0x70 | 6);
            // The slot for showSpeedCameraInfo is not passed on; the flag only decides whether the
            // fourth field exists.
            if (showSpeedCameraInfo) {
                scopedComposer.y(-1683773617);
                SettingFieldKt.settingField("\u6e2c\u901f\u7167\u76f8\u8cc7\u6599\u7248\u672c", speedCameraInfoVersion, scopedComposer, dirty >> 6 & 0x70 | 6);
            } else {
                scopedComposer.y(-1686990611);
            }
            scopedComposer.P();
            LongTextSettingFieldKt.LongTextSettingField("\u5716\u8cc7\u5b58\u653e\u4f4d\u7f6e: ", mapDataStorePath, scopedComposer, dirty >> 12 & 0x70 | 6);
            LongTextSettingFieldKt.LongTextSettingField("\u4f7f\u7528\u8005\u8cc7\u6599\u5b58\u653e\u4f4d\u7f6e: ", userDataStorePath, scopedComposer, dirty >> 15 & 0x70 | 6);
            scopedComposer.P();
            scopedComposer.t();
            scopedComposer.P();
            scopedComposer.P();
            if (m_2.M()) {
                m_2.W();
            }
        }
        o1_2 scope = scopedComposer.m();
        if (scope != null) {
            // The restart passes the original changed, and AboutVersionScreen ORs in 1 before
            // i1_2.a. A set bit 0 rules out the skip path.
            scope.a((nextComposer, force) -> AboutVersionScreen(programVersion, mapVersion, naviEngineVersion,
                    speedCameraInfoVersion, showSpeedCameraInfo, mapDataStorePath, userDataStorePath, changed,
                    (k_2) nextComposer, (Integer) force));
        }
    }

    private static final b0_2 AboutVersionScreen(String programVersion, String mapVersion, String naviEngineVersion,
            String speedCameraInfoVersion, boolean showSpeedCameraInfo, String mapDataStorePath,
            String userDataStorePath, int changed, k_2 composer, int force) {
        AboutVersionContent(programVersion, mapVersion, naviEngineVersion, speedCameraInfoVersion,
                showSpeedCameraInfo, mapDataStorePath, userDataStorePath, composer, i1_2.a(changed | 1));
        return b0_2.a;
    }

    /**
     * Public entry point; forwards every argument and changed unmodified.
     */
    public static final void AboutVersion(String programVersion, String mapVersion, String naviEngineVersion,
            String speedCameraInfoVersion, boolean showSpeedCameraInfo, String mapDataStorePath,
            String userDataStorePath, k_2 composer, int changed) {
        AboutVersionContent(programVersion, mapVersion, naviEngineVersion, speedCameraInfoVersion,
                showSpeedCameraInfo, mapDataStorePath, userDataStorePath, composer, changed);
    }
}
