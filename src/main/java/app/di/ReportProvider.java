/*
 * Supplies the ViewCapture type that PaymentProvider consumes; nothing is cached, and a null
 * module return throws NullPointerException during provision.
 */
package app.di;

import app.capture.ViewCapture;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ReportProvider implements Factory {
    /**
     * Returns provideViewRenderSource() through Preconditions.checkNotNullFromProvides, cast to ViewCapture.
     */
    public static ViewCapture provide(AppModule module) {
        return (ViewCapture) Preconditions.checkNotNullFromProvides(module.provideViewRenderSource());
    }
}
