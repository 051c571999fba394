package com.tortafen.navi

import com.tortafen.engine.map.RoadWaitInfo
import com.tortafen.engine.tmc.TmcUploadVehicleType
import com.tortafen.model.measurement.Measurement.Dimension.Millimeters
import com.tortafen.model.navi.RoadId
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test

/** BG-05 cache: the waits to upload are kept as one file of hex records, read back as the upload's body. */
class RoadWaitCacheFileAgentTest {
    @Test
    fun waitsAreSavedAsHexRecords() {
        val agent = RoadWaitCacheFileAgent.getInstance(Files.createTempDirectory("roadwait").toFile())
        val waits = listOf(
            RoadWaitInfo(RoadId(255), RoadId(16), 4096L, 4160L, 10, Millimeters(1500.9), Millimeters(32.0), TmcUploadVehicleType.SCOOTER),
            RoadWaitInfo(RoadId(1), RoadId(2), 3L, 4L, 5, Millimeters(6.0), Millimeters(7.0), TmcUploadVehicleType.CAR)
        )
        val file = agent.saveToNewFile(waits)!!

        assertEquals(listOf(file), agent.listCacheFiles())
        assertEquals("ff,10,1000,1040,a,5dc,20,6;1,2,3,4,5,6,7,0", agent.readText(file))
        agent.deleteFile(file)
        assertEquals(emptyList<Any>(), agent.listCacheFiles())
    }
}
