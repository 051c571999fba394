package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.NetworkState

/**
 * A [ConstraintController] for tracking whether connected to a validated network or not
 */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    /**
     * Only WorkSpecs requiring NetworkType.CONNECTED are tracked.
     */
    override fun isConstrained(workSpec: androidx.work.impl.model.WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType === androidx.work.NetworkType.CONNECTED
    }

    /**
     * True when the network is either disconnected or not validated.
     */
    override fun isConditionMet(value: NetworkState): Boolean {
        return !value.isConnected || !value.isValidated
    }
}
