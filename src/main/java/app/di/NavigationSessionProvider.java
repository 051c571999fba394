/*
 * Assembles a MyTripSyncer by delegating to AppModule.provideMyTripSyncUseCase, which receives
 * trip storage, three plan-id finders, a detail saver and a dispatcher.
 */
package app.di;

import app.trip.TripFileStore;
import app.trip.TripHistoryDao;
import app.trip.planner.MyTripSyncer;
import app.trip.planner.TripDetailSaver;
import app.trip.finder.DeletePlanIdFinder;
import app.trip.finder.NewPlanIdFinder;
import app.trip.finder.UpdatePlanIdFinder;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NavigationSessionProvider implements Factory<MyTripSyncer> {
  public static MyTripSyncer provideNavigationSession(AppModule instance, TripHistoryDao in2,
      TripFileStore in3, TripDetailSaver in4, UpdatePlanIdFinder in5, NewPlanIdFinder in6,
      DeletePlanIdFinder in7, CoroutineDispatcher in8) {
    // The seven inputs pass through unchanged and in parameter order. A null MyTripSyncer throws
    // NullPointerException as soon as it is requested, rather than failing later at first use.
    return Preconditions.checkNotNull(instance.provideMyTripSyncUseCase(in2, in3, in4, in5, in6, in7, in8));
  }
}
