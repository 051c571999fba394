package app.di;

import app.context.LicenseManager;
import app.license.MemberHelperDataSource;
import qj.c_2;
import qj.d_2;

public abstract class RouteRepositoryProvider implements d_2 {
    /**
     * Returns a LicenseManager from provideMemberRepository, passed through c_2.d and cast.
     */
    public static LicenseManager provide(AppModule module, MemberHelperDataSource memberHelperDataSource) {
        return (LicenseManager) c_2.d(module.provideMemberRepository(memberHelperDataSource));
    }
}
