package work.constraints

import work.tracking.ConstraintTracker

/**
 * A [ConstraintController] for tracking whether the device is currently plugged in or not.
 */
class NotChargingController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    /**
     * Only WorkSpecs that set requiresCharging are tracked.
     */
    override fun isConstrained(workSpec: work.WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging
    }

    /**
     * Returns true exactly when the tracked value is false.
     */
    override fun isConditionMet(value: Boolean): Boolean {
        return !value
    }
}
