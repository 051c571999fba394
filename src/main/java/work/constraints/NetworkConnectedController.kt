package work.constraints

import work.tracking.ConstraintTracker
import work.tracking.NetworkState

/**
 * A [ConstraintController] for tracking whether connected to a validated network or not
 */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    /**
     * Only WorkSpecs requiring NetworkType.CONNECTED are tracked.
     */
    override fun isConstrained(workSpec: work.WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType === work.NetworkType.CONNECTED
    }

    /**
     * True when the network is either disconnected or not validated.
     */
    override fun isConditionMet(value: NetworkState): Boolean {
        return !value.isConnected || !value.isValidated
    }
}
