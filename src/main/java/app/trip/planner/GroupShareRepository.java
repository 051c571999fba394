/*
 * Defines getShareGroup, each call of which throws a Kotlin NotImplementedError carrying a fixed
 * message.
 */
package app.trip.planner;

import identity.Result;

import kotlin.NotImplementedError;

public final class GroupShareRepository {

    public final Result getShareGroup() {
        throw new NotImplementedError(new StringBuilder().append("An operation is not implemented: ")
                .append("Add Group Share implement").toString());
    }

}
