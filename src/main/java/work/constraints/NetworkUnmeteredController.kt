package work.constraints

import android.os.Build
import work.tracking.ConstraintTracker
import work.tracking.NetworkState

/**
 * A [ConstraintController] for tracking whether connected to an un-metered network or not.
 */
class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    /**
     * TEMPORARILY_UNMETERED counts only on API level R and above; below it, only UNMETERED is
     * tracked.
     */
    override fun isConstrained(workSpec: work.WorkSpec): Boolean {
        val requiredNetworkType = workSpec.constraints.requiredNetworkType
        return (requiredNetworkType === work.NetworkType.UNMETERED
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && requiredNetworkType === work.NetworkType.TEMPORARILY_UNMETERED))
    }

    /**
     * True when disconnected or when the network is not metered; a connected metered network gives
     * false.
     */
    override fun isConditionMet(value: NetworkState): Boolean {
        return !value.isConnected || value.isNotMetered
    }
}
