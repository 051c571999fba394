package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * A [ConstraintController] for tracking whether storage is sufficient or not.
 */
class StorageNotLowController(tracker: ConstraintTracker<Boolean?>) : ConstraintController<Boolean?>(tracker) {
    /**
     * Only WorkSpecs that set requiresStorageNotLow are tracked by this controller.
     */
    override fun isConstrained(workSpec: androidx.work.impl.model.WorkSpec): Boolean {
        return workSpec.constraints.requiresStorageNotLow()
    }

    /**
     * Returns true exactly when the tracked value is false.
     */
    override fun isConditionMet(value: Boolean): Boolean {
        return !value
    }
}
