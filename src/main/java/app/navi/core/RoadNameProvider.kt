/*
 * Assembles the road label shown above the map from NaviCommands and NaviBridge. On a highway or
 * expressway it pairs the road name with a mileage number; elsewhere it uses a house number. It
 * adds the current address as a prefix only after loadRoadNameFlag has enabled that. Each build
 * also records the combined name, so a change from the previous build can be detected.
 */
package app.navi.core

import android.content.Context
import app.aspect.TopAndroidViewData
import app.license.NaviSettingsBridge
import app.navi.support.RoadType
import app.navi2.NaviBridge
import app.ui.list.HighwayListItemUiState
import com.tortafen.engine.Engine
import com.tortafen.navi.NaviCommands

internal class RoadNameProvider(
    private val engine: Engine?,
    private val settingDataSourceImpl: NaviSettingsBridge,
) {
    /**
     * Set only by loadRoadNameFlag, from the simulation setting. Until then no address prefix is
     * added.
     */
    private var hasRoadNameFlag: Boolean = false
    private var isBuilding: Boolean = false
    private var lastRoadName: String? = null
    private var nameChanged: Boolean = false

    private val defaultInfo = HighwayListItemUiState()

    private fun hasRoadNumber() = NaviBridge.RouteGuide.isHiwayOrExpressway()

    /**
     * 讀取當前道路名稱資訊
     * */
    private fun getCurrentAddress(): String = NaviBridge.RoadInfo.getCurrentAddress()


    private fun getCurrentAddr(): String =
        runCatching {
            getCurrentAddress()
        }.onFailure {
            it.printStackTrace()
        }.getOrNull().orEmpty().trimEnd(' ')


    fun currentVehicleInfo(): RoadNameWithStreetNumber {
        val engine = NaviCommands
        return RoadNameWithStreetNumber(
            engine.getCurrentRoadName(),
            engine.getHouseNumber(),
            isHighwayOrExpresswayOrJC = false
        )
    }

    fun navigationVehicleInfo(): RoadNameWithStreetNumber {
        val engine = NaviCommands
        return RoadNameWithStreetNumber(
            engine.getCurrentRoadName(),
            engine.getRoadMileageNumber(),
            isHighwayOrExpresswayOrJC = true
        )
    }

    fun getVehicleInfo(): RoadNameWithStreetNumber {
        // On a highway or expressway this gives the mileage number with the JC flag true;
        // otherwise it gives the house number with the flag false.
        return if (hasRoadNumber())
            navigationVehicleInfo()
        else
            currentVehicleInfo()
    }


    /** 取得含路名前綴的文字 */
    fun getRoadNameText(): String {
        return if (hasRoadNameFlag) getCurrentAddr() else ""
    }


    fun buildRoadNameInfo(): TopAndroidViewData {
        isBuilding = false

        val currentInfoA = getVehicleInfo()
        val roadNumberTitle = currentInfoA.roadName
        val roadNumber = currentInfoA.mileageNumberOrUnit
        val currentRoadName = getRoadNameText()

        // Example: address "A" and road name "B" give "A B"; an empty address leaves just "B".
        val displayName = if (currentRoadName.isNotEmpty()) {
            "$currentRoadName $roadNumberTitle"
        } else {
            roadNumberTitle
        }

        isBuilding = true

        // Road name and number are concatenated, so a change in either counts as a new name.
        updateLastName(roadNumberTitle + roadNumber)

        return TopAndroidViewData(
            roadType = RoadType.ROAD_NAME_WITH_HOUSE_NUMBER,
            roadName = displayName,
            houseNumber = roadNumber,
            highwayForJC = currentInfoA.isHighwayOrExpresswayOrJC,
            defaultHighwayInfo = defaultInfo
        )
    }

    /**
     * 檢查路名是否變更
     * */
    internal fun updateLastName(newName: String) {
        // This is also true on the first call, because lastRoadName starts as null.
        nameChanged = newName != lastRoadName
        lastRoadName = newName
    }

    fun loadRoadNameFlag(context: Context) {
        hasRoadNameFlag = settingDataSourceImpl.isSimulating(context)
    }

}
