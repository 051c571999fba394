/*
 * Converts a dimension resource into a Dp value inside a Compose composition, reading both the
 * Context and the screen Density from the composition locals.
 */
package app.resources;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import s2.Density;
import s2.Dp;

import v0.Composer;
import v0.ComposerKt;

public abstract class DimensionResourcesKt {
    public static final float dimensionResource(int id, Composer composer, int n) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(804324951, n, -1, "androidx.compose.ui.res.dimensionResource (PrimitiveResources.android.kt:75)");
        Context ctx = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        Density d = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        float res = d.getDensity();
        // getDimension returns pixels, so dividing by the density gives dp; for example, 48 px at
        // density 2.0 becomes 24 dp.
        float dp = Dp.toDp(ctx.getResources().getDimension(id) / res);
        // The trace end is guarded by the same check as the start, which keeps the trace sections
        // paired.
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        return dp;
    }
}
