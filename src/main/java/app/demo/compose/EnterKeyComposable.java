package app.demo.compose;

import al.p_2;

import c1.c_2;

import mk.b0_2;

import o0.e3_2;

import v0.k_2;
import v0.m_2;

public final class EnterKeyComposable {
    public static final EnterKeyComposable INSTANCE = new EnterKeyComposable();

    /** 顯示「Enter Key」文字的 composable lambda */
    private static p_2 enterKeyComposable =
            c_2.c(
                    -1709866955,
                    false,
                    (p_2) (composerArg, changedArg) -> {
                        k_2 composer = (k_2) composerArg;
                        int changed = (Integer) changedArg;
                        // When the low two bits of changed equal 2 and composer.k() allows
                        // skipping, nothing is drawn. J() is called and the lambda returns early.
                        if ((changed & 3) == 2 && composer.k()) {
                            // skip
                            composer.J();
                            return b0_2.a;
                        }

                        // X and W sit under the same M() check, so the trace start and end calls
                        // stay paired.
                        if (m_2.M()) {
                            m_2.X(
                                    -1709866955,
                                    changed,
                                    -1,
                                    "com.tortafen.ui.demo.ComposableSingletons$UIDemoActivityKt.lambda$-1709866955.<anonymous> (UIDemoActivity.kt:208)"
                            );
                        }

                        e3_2.b(
                                "Enter Key",
                                null,
                                0L,
                                0L,
                                null,
                                null,
                                null,
                                0L,
                                null,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                null,
                                null,
                                composer,
                                6,
                                0,
                                131070
                        );

                        if (m_2.M()) {
                            m_2.W();
                        }
                        return b0_2.a;
                    }
            );

    public final p_2 getEnterKeyComposable() {
        return enterKeyComposable;
    }
}
