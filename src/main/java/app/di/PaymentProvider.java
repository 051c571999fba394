package app.di;

import app.capture.ViewCapture;
import gesture.ViewRenderer;
import qj.c_2;
import qj.d_2;

public abstract class PaymentProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideViewRenderer(trafficRepository) to ViewRenderer.
     */
    public static ViewRenderer provide(AppModule module, ViewCapture trafficRepository) {
        return (ViewRenderer) c_2.d(module.provideViewRenderer(trafficRepository));
    }
}
