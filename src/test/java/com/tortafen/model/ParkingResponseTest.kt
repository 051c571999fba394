package com.tortafen.model

import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PRK-01: the parking-lot answer as the map marks and lot panel read it. */
@RunWith(RobolectricTestRunner::class)
class ParkingResponseTest {

    @Test
    fun lotsAreKeyedByUkCodeAndUnknownCountsFallBack() {
        val json = """{"output_code":1,"output_msg":"","output_data":[
            {"ukcode":"P1","e_stall":"12","t_stall":"40","rate":"30"},
            {"ukcode":"P2","e_stall":"-","t_stall":"","message2":"full","rate":"n/a","rate_onetime":"50"}]}"""
        val context = RuntimeEnvironment.getApplication()

        val lots = ParkingResponse(json).parkingMap!!

        assertEquals(listOf("P1", "P2"), lots.keys.toList())
        val open = lots["P1"] as ParkingData
        assertEquals(String.format(context.getString(R.string.parking_empty_count), "12", "40"), open.formatEmptyStall(context))
        assertEquals(String.format(context.getString(R.string.parking_rate), 30), open.formatRate(context))
        // A count or rate that is no number is unknown: the server message and the per-time rate show instead.
        val unknown = lots["P2"] as ParkingData
        assertEquals("full", unknown.formatEmptyStall(context))
        assertEquals(String.format(context.getString(R.string.parking_rate_per_time), 50), unknown.formatRate(context))
    }
}
