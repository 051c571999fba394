package charging

import app.charging2.ChargingStandard

/** The connectors a vehicle can charge with, each with its ChargingStandard bit. */
enum class ChargingConnector(val standard: ChargingStandard) {
    CCS1(ChargingStandard.CCS1),
    CCS2(ChargingStandard.CCS2),
    CHAdeMO(ChargingStandard.CHAdeMO),
    J1772(ChargingStandard.J1772),
    TPC(ChargingStandard.TPC),
    TYPE2(ChargingStandard.TYPE2)
}
