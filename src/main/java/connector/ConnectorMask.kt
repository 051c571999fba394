package connector

import charging.ChargingConnector
import com.tortafen.utility.ChargerTypeUtil

object ConnectorMask {
    fun toBitmask(connectors: Set<ChargingConnector>): Int =
        ChargerTypeUtil.combineChargerTypes(connectors.map { it.standard }.toSet())
}
