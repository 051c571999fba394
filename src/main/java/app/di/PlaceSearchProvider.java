package app.di;

import android.app.Application;
import app.context.LicenseManager;
import app.parking.MemberViewModel;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PlaceSearchProvider implements Factory {
    /**
     * Passes application, then repository, to provideSyncService and casts the Preconditions.checkNotNullFromProvides result to
     * MemberViewModel.
     */
    public static MemberViewModel provide(AppModule module, Application application, LicenseManager memberRepository) {
        return (MemberViewModel) Preconditions.checkNotNullFromProvides(module.provideSyncService(application, memberRepository));
    }
}
