package app.di;

import com.tortafen.utility.MemberNavigationHelper;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class UtilityProvider2 implements ProvidesFactory<MemberNavigationHelper> {
  public static MemberNavigationHelper provideUtility(AppModule instance) {
    // No inputs; provideMemberHelper alone supplies the MemberNavigationHelper returned.
    return Preconditions.checkNotNull(instance.provideMemberHelper());
  }
}
