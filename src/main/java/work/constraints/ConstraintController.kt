package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.ConstraintListener as ConstraintTrackerListener

/**
 * This class keeps track of relevant [work.WorkSpec]s that are being tracked and notifies a
 * [ConstraintListener] of constrained WorkSpecs.
 */
abstract class ConstraintController<T>(
    /**
     * The [ConstraintTracker] associated with this Controller.
     */
    private val tracker: ConstraintTracker<T>
) : ConstraintTrackerListener<T> {
    /**
     * Both lists are rebuilt together in replace(); the id list backs isWorkSpecConstrained
     * lookups.
     */
    private val matchingWorkSpecs: MutableList<androidx.work.impl.model.WorkSpec> = ArrayList()
    private val matchingWorkSpecIds: MutableList<String> = ArrayList()
    /**
     * Stays null until the tracker reports a first value; notifyListener treats null as met.
     */
    private var currentValue: T? = null
    private var listener: ConstraintListener? =  null

    /**
     * Returns `true` when this [work.WorkSpec] is constrained by this ConstraintController.
     */
    abstract fun isConstrained(workSpec: androidx.work.impl.model.WorkSpec): Boolean

    /**
     * Returns `true` when the value keeps the constraints from being met, `false` otherwise.
     */
    abstract fun isConditionMet(value: T & Any): Boolean

    /**
     * The value is cached before notifying, so isWorkSpecConstrained already sees it during the
     * callback.
     */
    override fun onConstraintChanged(static: T) {
        this.currentValue = static
        notifyListener(listener, static)
    }

    /**
     * Returns `true` if `workSpecId` is constrained.
     */
    fun isWorkSpecConstrained(workSpecId: String): Boolean {
        // False while no value has arrived yet, whatever the WorkSpec id.
        return currentValue != null
            && isConditionMet(currentValue!!)
            && matchingWorkSpecIds.contains(workSpecId)
    }

    /**
     * Replaces the `workSpecs` that a controller is monitoring to determine whether
     * certain constraints are met or unmet.
     *
     * @param workSpecs an iterable of [work.WorkSpec]
     */
    fun replace(workSpecs: Iterable<androidx.work.impl.model.WorkSpec>) {
        // Both lists are cleared first, so an empty iterable leaves nothing tracked.
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()
        for (spec in workSpecs) {
            // Filter out WorkSpecs by their constraints
            if (isConstrained(spec)) {
                matchingWorkSpecs += spec
            }
        }

        for (matchingSpec in matchingWorkSpecs) {
            matchingWorkSpecIds += matchingSpec.id
        }

        // The tracker listener is kept only while some WorkSpec matches, so an empty match
        // unregisters this controller.
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        } else {
            tracker.addListener(this)
        }

        // Update constraints immediately with the latest cached value
        notifyListener(listener, currentValue)
    }

    /**
     * Resets all work specs for which constraints are being tracked.
     *
     * **Note:**  This does not reset the controller itself.
     */
    fun reset() {
        // Clears the tracked WorkSpecs and unregisters from the tracker; currentValue and listener
        // are kept.
        if (matchingWorkSpecs.isNotEmpty()) {
            matchingWorkSpecs.clear()
            matchingWorkSpecIds.clear()
            tracker.removeListener(this)
        }
    }

    /**
     * Sets a [ConstraintListener] to be notified of changes to whether whether or not a set of
     * constraints are met or not.
     */
    fun setListener(listener: ConstraintListener?) {
        // Identity check: setting the same instance again does not re-notify it.
        if (this.listener !== listener) {
            this.listener = listener
            // A new listener gets the cached state at once, provided some WorkSpec matches.
            notifyListener(listener, currentValue)
        }
    }

    private fun notifyListener(listener: ConstraintListener?, value: T?) {
        // No callback with nothing tracked or no listener, including after setListener(null).
        if (matchingWorkSpecs.isEmpty() || listener == null) {
            return
        }
        // A null value, meaning nothing reported yet, counts as met.
        if (value == null || !isConditionMet(value!!)) {
            listener.onConstraintsMet(matchingWorkSpecs)
        } else {
            listener.onConstraintsNotMet(matchingWorkSpecs)
        }
    }

    /**
     * A listener to be notified of changes to whether whether or not a set of constraints are met.
     */
    interface ConstraintListener {
        /**
         * Callback for when a set of [work.WorkSpec]s is constrained.
         *
         * @param workSpecs The list of constrained [work.WorkSpec]s
         */
        fun onConstraintsNotMet(workSpecs: List<androidx.work.impl.model.WorkSpec>?)

        /**
         * Callback for when a set of [work.WorkSpec]s is not constrained.
         *
         * @param workSpecs The list of non-constrained [work.WorkSpec]s
         */
        fun onConstraintsMet(workSpecs: List<androidx.work.impl.model.WorkSpec>?)
    }
}
