package app.di;

import android.app.Application;
import app.feature.AutoMainViewModel;
import app.group2.ListGroupsUseCase;
import app.license.LicenseRepository;
import app.navi.core.NaviStopMonitor;
import app.voice.tts.VoiceRepository;
import qj.c_2;
import qj.d_2;

public abstract class MapRenderProvider implements d_2 {
    /**
     * Forwards the application, ListGroupsUseCase, NaviStopMonitor, LicenseRepository and
     * VoiceRepository, in that order, to provideAutoMainViewModel. The c_2.d result is cast to
     * AutoMainViewModel.
     */
    public static AutoMainViewModel provide(AppModule module, Application application, ListGroupsUseCase compassSensorHandler, NaviStopMonitor uriHandler, LicenseRepository licenseManager, VoiceRepository ttsTextParser) {
        return (AutoMainViewModel) c_2.d(module.provideAutoMainViewModel(application, compassSensorHandler, uriHandler, licenseManager, ttsTextParser));
    }
}
