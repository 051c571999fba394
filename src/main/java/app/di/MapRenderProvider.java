package app.di;

import android.app.Application;
import app.feature.AutoMainViewModel;
import app.group2.ListGroupsUseCase;
import app.license.LicenseRepository;
import app.navi.core.NaviStopMonitor;
import app.voice.tts.VoiceRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapRenderProvider implements Factory {
    /**
     * Forwards the application, ListGroupsUseCase, NaviStopMonitor, LicenseRepository and
     * VoiceRepository, in that order, to provideVoiceLanguageUseCase. The Preconditions.checkNotNullFromProvides result is cast to
     * AutoMainViewModel.
     */
    public static AutoMainViewModel provide(AppModule module, Application application, ListGroupsUseCase compassSensorHandler, NaviStopMonitor uriHandler, LicenseRepository licenseManager, VoiceRepository ttsTextParser) {
        return (AutoMainViewModel) Preconditions.checkNotNullFromProvides(module.provideVoiceLanguageUseCase(application, compassSensorHandler, uriHandler, licenseManager, ttsTextParser));
    }
}
