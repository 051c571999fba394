package app.di;

import android.app.Application;
import vr.command.VoiceCommandParser;
import qj.c_2;
import qj.d_2;

public abstract class AnalyticsProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideVoiceCommandParser(app) to VoiceCommandParser.
     */
    public static VoiceCommandParser provide(AppModule module, Application app) {
        return (VoiceCommandParser) c_2.d(module.provideVoiceCommandParser(app));
    }
}
