/*
 * Takes a ViewCapture, the type ReportProvider yields, and returns a ViewRenderer built by
 * AppModule; each call re-invokes the module, and null throws NullPointerException.
 */
package app.di;

import app.capture.ViewCapture;
import gesture.ViewRenderer;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PaymentProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideViewRenderer(trafficRepository) to ViewRenderer.
     */
    public static ViewRenderer provide(AppModule module, ViewCapture trafficRepository) {
        return (ViewRenderer) Preconditions.checkNotNullFromProvides(module.provideViewRenderer(trafficRepository));
    }
}
