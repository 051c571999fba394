package app.di;

import app.capture.ViewCapture;
import qj.c_2;
import qj.d_2;

public abstract class ReportProvider implements d_2 {
    /**
     * Returns provideViewCapture() through c_2.d, cast to ViewCapture.
     */
    public static ViewCapture provide(AppModule module) {
        return (ViewCapture) c_2.d(module.provideViewCapture());
    }
}
