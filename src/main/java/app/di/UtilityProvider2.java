/*
 * Supplies a MemberNavigationHelper from AppModule.provideMemberHelper, which takes no arguments,
 * and throws NullPointerException when it returns null.
 */
package app.di;

import com.tortafen.utility.MemberNavigationHelper;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class UtilityProvider2 implements Factory<MemberNavigationHelper> {
  public static MemberNavigationHelper provideUtility(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideMemberHelper());
  }
}
