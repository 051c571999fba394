package app.di;

import android.app.Application;
import app.context.LicenseManager;
import app.parking.MemberViewModel;
import qj.c_2;
import qj.d_2;

public abstract class PlaceSearchProvider implements d_2 {
    /**
     * Passes application, then repository, to provideMemberViewModel and casts the c_2.d result to
     * MemberViewModel.
     */
    public static MemberViewModel provide(AppModule module, Application application, LicenseManager memberRepository) {
        return (MemberViewModel) c_2.d(module.provideMemberViewModel(application, memberRepository));
    }
}
