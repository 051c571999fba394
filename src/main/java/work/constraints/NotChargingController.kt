package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * A [ConstraintController] for tracking whether the device is currently plugged in or not.
 */
class NotChargingController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    /**
     * Only WorkSpecs that set requiresCharging are tracked.
     */
    override fun isConstrained(workSpec: androidx.work.impl.model.WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging()
    }

    /**
     * Returns true exactly when the tracked value is false.
     */
    override fun isConditionMet(value: Boolean): Boolean {
        return !value
    }
}
