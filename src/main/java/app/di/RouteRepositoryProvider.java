/*
 * Builds a LicenseManager from a MemberHelperDataSource; PlaceSearchProvider takes this
 * LicenseManager type as input. Each call re-invokes the module, and a null result throws
 * NullPointerException during injection.
 */
package app.di;

import app.context.LicenseManager;
import app.license.MemberHelperDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteRepositoryProvider implements Factory {
    /**
     * Returns a LicenseManager from provideMemberRepository, passed through Preconditions.checkNotNullFromProvides and cast.
     */
    public static LicenseManager provide(AppModule module, MemberHelperDataSource memberHelperDataSource) {
        return (LicenseManager) Preconditions.checkNotNullFromProvides(module.provideMemberRepository(memberHelperDataSource));
    }
}
