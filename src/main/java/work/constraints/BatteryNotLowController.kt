package work.constraints

import androidx.work.impl.constraints.trackers.BatteryNotLowTracker

/**
 * A [ConstraintController] for tracking whether the battery is low or not.
 */
class BatteryNotLowController(tracker: BatteryNotLowTracker) : ConstraintController<Boolean>(tracker) {
    /**
     * Only WorkSpecs that set requiresBatteryNotLow are tracked by this controller.
     */
    override fun isConstrained(workSpec: androidx.work.impl.model.WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow()
    }

    /**
     * Returns true exactly when the tracked value is false.
     */
    override fun isConditionMet(value: Boolean): Boolean {
        return !value
    }
}
