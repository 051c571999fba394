package app.demo.compose;

import e0.p0_2;

import mk.b0_2;

import o0.e3_2;

import v0.k_2;
import v0.m_2;
import v0.o1_2;

public abstract class TitleTextKt {

	private static void titleTextContent(final String title, k_2 composer, int changed) {
		k_2 $composer = composer.j(-1586688546);

		int $dirty = changed;
		// When bits 1 and 2 of changed are clear, the title's state is worked out here: 4 if the
		// composer reports the title changed, 2 if not.
		if ((changed & 6) == 0) {
			$dirty |= $composer.Q(title) ? 4 : 2;
		}

		// The body runs unless nothing changed and the composer allows skipping. In that case J()
		// is called instead.
		if (($dirty & 3) != 2 || !$composer.k()) {
			if (m_2.M()) m_2.X(-1586688546, $dirty, -1, "com.tortafen.ui.demo.TitleText (UiDemoComposeUiActivity.kt:87)");

			long color = m1.i1_2.b.j();

			h1.g_2 modifier = p0_2.m(
				h1.g_2.q, 0F, s2.g_2.g(32), 0F, 0F, 13, null
			);

			e3_2.b(
				title,
				modifier,
				color,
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
				$composer,
				(($dirty & 0x0E) | 0x1B0),
				0,
				131064
			);

			if (m_2.M()) m_2.W();
		} else {
			$composer.J();
		}

		// A restart lambda is registered only when the composer returns a scope. On restart it
		// calls this function again with the same title and with changed | 1 passed through
		// i1_2.a.
		o1_2 scopeUpdate = $composer.m();
		if (scopeUpdate != null) {
			scopeUpdate.a((restartComposer, force) ->
				titleTextRestart(title, changed, (k_2) restartComposer, ((Integer) force).intValue())
			);
		}
	}

	private static b0_2 titleTextRestart(final String title, int changed, k_2 composer, int forceRecomposition) {
		titleTextContent(title, composer, v0.i1_2.a(changed | 1));
		return b0_2.a;
	}

    public static void titleText(String title, k_2 composer, int changed) {
        titleTextContent(title, composer, changed);
    }
}
