/*
 * Obtains a ContextInfoProvider from AppModule.bindMemberDataSource, given a MemberInfoProvider. A
 * null result throws NullPointerException instead of being returned.
 */
package app.di;

import app.license.MemberInfoProvider;
import settings.ContextInfoProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AudioFocusProvider implements Factory<ContextInfoProvider> {
  public static ContextInfoProvider provideAudioFocus(AppModule instance, MemberInfoProvider in2) {
    return Preconditions.checkNotNull(instance.bindMemberDataSource(in2));
  }
}
