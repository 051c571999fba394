package work.constraints

import android.os.Build
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.NetworkState

/**
 * A [ConstraintController] for tracking whether connected to an un-metered network or not.
 */
class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    /**
     * TEMPORARILY_UNMETERED counts only on API level R and above; below it, only UNMETERED is
     * tracked.
     */
    override fun isConstrained(workSpec: androidx.work.impl.model.WorkSpec): Boolean {
        val requiredNetworkType = workSpec.constraints.requiredNetworkType
        return (requiredNetworkType === androidx.work.NetworkType.UNMETERED
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && requiredNetworkType === androidx.work.NetworkType.TEMPORARILY_UNMETERED))
    }

    /**
     * True when disconnected or when the network is metered; a connected unmetered network gives
     * false.
     */
    override fun isConditionMet(value: NetworkState): Boolean {
        return !value.isConnected || value.isMetered
    }
}
