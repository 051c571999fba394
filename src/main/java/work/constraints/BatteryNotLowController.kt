package work.constraints

import work.tracking.BatteryNotLowTracker

/**
 * A [ConstraintController] for tracking whether the battery is low or not.
 */
class BatteryNotLowController(tracker: BatteryNotLowTracker) : ConstraintController<Boolean>(tracker) {
    /**
     * Only WorkSpecs that set requiresBatteryNotLow are tracked by this controller.
     */
    override fun isConstrained(workSpec: work.WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow
    }

    /**
     * Returns true exactly when the tracked value is false.
     */
    override fun isConditionMet(value: Boolean): Boolean {
        return !value
    }
}
