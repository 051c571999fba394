package work.constraints

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkUnmeteredControllerTest {
    /** Work that needs an unmetered network waits while the device is on a connected metered one. */
    @Test
    fun meteredNetworkHoldsUnmeteredWork() {
        val metered = NetworkState(isConnected = true, isValidated = true, isMetered = true, isNotRoaming = true, isBlocked = false)
        val tracker = object : ConstraintTracker<NetworkState>(RuntimeEnvironment.getApplication(), WorkManagerTaskExecutor { it.run() }) {
            override fun readSystemState() = metered
            override fun startTracking() {}
            override fun stopTracking() {}
        }
        val spec = WorkSpec("w", "Worker").apply { constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build() }
        val calls = mutableListOf<String>()
        val controller = NetworkUnmeteredController(tracker)
        controller.setListener(object : ConstraintController.ConstraintListener {
            override fun onConstraintsNotMet(workSpecs: List<WorkSpec>?) { calls += "not met" }
            override fun onConstraintsMet(workSpecs: List<WorkSpec>?) { calls += "met" }
        })
        controller.replace(listOf(spec))
        assertTrue(controller.isWorkSpecConstrained("w"))
        assertEquals("not met", calls.last())
    }
}
