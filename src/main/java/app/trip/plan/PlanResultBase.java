/*
 * Abstract JsonResponse subclass that declares no members of its own.
 */
package app.trip.plan;

import app.json.JsonResponse;

public abstract class PlanResultBase extends JsonResponse {
}
