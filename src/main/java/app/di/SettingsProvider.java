/*
 * Builds a MemberHelperDataSource by passing a Context, a MemberNavigationHelper and a
 * SettingsHelper, in that order, to AppModule.provideMemberDataStore. Preconditions.checkNotNull
 * throws NullPointerException if the result is null.
 */
package app.di;

import android.content.Context;

import app.license.MemberHelperDataSource;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.SettingsHelper;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SettingsProvider implements Factory<MemberHelperDataSource> {
  public static MemberHelperDataSource provideSettings(AppModule instance, Context in2,
      MemberNavigationHelper in3, SettingsHelper in4) {
    return Preconditions.checkNotNull(instance.provideMemberDataStore(in2, in3, in4));
  }
}
