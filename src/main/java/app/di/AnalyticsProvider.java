/*
 * Builds a VoiceCommandParser from the Application through AppModule; no instance is cached here,
 * and a null from the module surfaces as NullPointerException.
 */
package app.di;

import android.app.Application;
import vr.command.VoiceCommandParser;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AnalyticsProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideInitializedCloudSdk(app) to VoiceCommandParser.
     */
    public static VoiceCommandParser provide(AppModule module, Application app) {
        return (VoiceCommandParser) Preconditions.checkNotNullFromProvides(module.provideInitializedCloudSdk(app));
    }
}
