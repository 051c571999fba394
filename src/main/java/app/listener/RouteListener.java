/*
 * Callbacks that hand over a RecommendSelectedResult when ready, or report cancellation with a
 * back-press flag.
 */
package app.listener;

import app.trip.plan.RecommendSelectedResult;

public interface RouteListener {
    void onRouteReady(RecommendSelectedResult it);
    void cancel(boolean backPress);
}
