package app.search2;

import a0.z_2;

import al.p_2;

import c1.c_2;

import com.tortafen.naviking.telemetrics.R;

import app.resources.e_2;
import app.resources.h_2;

import m1.i1_2;

import mk.b0_2;

import o0.e3_2;
import o0.z0_2;

import p0.a_2;

import q0.d_2;

import v0.k_2;
import v0.m_2;

/**
 * Holds three content lambdas, each wrapped once by c_2.c when the class loads and returned as-is
 * by its getter.
 */
public final class SearchBarComposables {
    public static final SearchBarComposables instance = new SearchBarComposables();

    /**
     * The integer key passed to c_2.c here matches the one passed to m_2.X in the lambda it wraps,
     * so change both together.
     */
    private static p_2 whereToGoComposable =
            c_2.c(-711514903, false,
                    (p_2) (composer, changed) -> renderWhereToGo((k_2) composer, (Integer) changed));

    private static p_2 searchLabelComposable =
            c_2.c(1542777288, false,
                    (p_2) (composer, changed) -> renderSearchLabel((k_2) composer, (Integer) changed));

    private static p_2 clearButtonComposable =
            c_2.c(-577490602, false,
                    (p_2) (composer, changed) -> renderClearButton((k_2) composer, (Integer) changed));

    private static final b0_2 renderSearchLabel(k_2 $composer, int $changed) {
        // The body is skipped only when $changed & 3 equals 2 and $composer.k() is true. For
        // example, $changed 6 gives 6 & 3 = 2.
        if ((($changed) & 3) != 2 || !$composer.k()) {
            // m_2.X and m_2.W are both guarded by m_2.M(), so each start call has a matching end
            // call.
            if (m_2.M()) {
                m_2.X(1542777288, $changed, -1, "com.tortafen.core.feature.info.search.ComposableSingletons$FuzzySearchBarKt.lambda$1542777288.<anonymous> (FuzzySearchBar.kt:116)");
            }

            z0_2.b(d_2.a(a_2.a_3.a), "搜尋", null, 0L, $composer, 48, 12);
            if (m_2.M()) {
                m_2.W();
            }
        } else {
            // On the skip path only $composer.J() runs and nothing is drawn. Every path still
            // returns b0_2.a.
            $composer.J();
        }

        return b0_2.a;
    }

    private static final b0_2 renderClearButton(k_2 $composer, int $changed) {
        if ((($changed) & 3) != 2 || !$composer.k()) {
            if (m_2.M()) {
                m_2.X(-577490602, $changed, -1, "com.tortafen.core.feature.info.search.ComposableSingletons$FuzzySearchBarKt.lambda$-577490602.<anonymous> (FuzzySearchBar.kt:156)");
            }

            z_2.a(e_2.d(R.drawable.search_clear, $composer, 6), "清除搜尋文字", null, null, null, 0.0F, null, $composer, 48, 124);
            if (m_2.M()) {
                m_2.W();
            }
        } else {
            $composer.J();
        }

        return b0_2.a;
    }

    private static final b0_2 renderWhereToGo(k_2 $composer, int $changed) {
        if ((($changed) & 3) != 2 || !$composer.k()) {
            if (m_2.M()) {
                m_2.X(-711514903, $changed, -1, "com.tortafen.core.feature.info.search.ComposableSingletons$FuzzySearchBarKt.lambda$-711514903.<anonymous> (FuzzySearchBar.kt:110)");
            }

            e3_2.b(h_2.a(R.string.search_main_list_where_to_go, $composer, 6), null, i1_2.b.j(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 384, 0, 131066);
            if (m_2.M()) {
                m_2.W();
            }
        } else {
            $composer.J();
        }

        return b0_2.a;
    }

    public final p_2 getClearButtonComposable() {
        return clearButtonComposable;
    }

    public final p_2 getWhereToGoComposable() {
        return whereToGoComposable;
    }

    public final p_2 getSearchLabelComposable() {
        return searchLabelComposable;
    }
}
