/*
 * Obtains a SessionManager from AppModule.provideInfoMainUseCase, given a ReceiptSyncManager. A
 * null SessionManager causes NullPointerException rather than being handed on.
 */
package app.di;

import app.navi.core.ReceiptSyncManager;
import app.session.SessionManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapRenderProvider2 implements Factory<SessionManager> {
  public static SessionManager provideMapRender(AppModule instance, ReceiptSyncManager in2) {
    return Preconditions.checkNotNull(instance.provideInfoMainUseCase(in2));
  }
}
