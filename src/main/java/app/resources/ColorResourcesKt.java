/*
 * Resolves a color resource id to a packed long color inside a Compose composition, using the
 * Context taken from the composition locals.
 */
package app.resources;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import v0.Composer;
import v0.ComposerKt;

public abstract class ColorResourcesKt {
    public static final long colorResource(int id, Composer composer, int n) {
        // The n argument only feeds tracing; the lookup itself ignores it.
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-1777644873, n, -1, "androidx.compose.ui.res.colorResource (ColorResources.android.kt:36)");
        long value = ColorResourceLoader.INSTANCE.load((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()), id);
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        return value;
    }
}
