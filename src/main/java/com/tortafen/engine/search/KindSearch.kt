/*
 * Runs kind-code searches against the native point database through KwEngineJni and reads the kind
 * hierarchy. Each search goes through dbOpenNSearchByKindCode, which opens the database, resets
 * and fills the native query parameters (radius, filters, kinds) and then starts either a radius
 * search or an along-route search. getItems then copies rows out of the engine's shared result
 * set. Parameters and results live in native state, so the open, reset, parameter and start calls
 * must stay in this order, and results are read right after the search.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import app.kind.toValueArray
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.enums.PoiAnnotationTypeEnum
import com.tortafen.model.kind.KindQueryParam

@Keep
object KindSearch {

  /**
   * Sentinel for y and x meaning no position was given, so the search centres on the car position.
   */
  const val DONT_REFER_POSITION = -1

  /**
   * Radius passed to NDB_Param_SetRadius for every kind search, both the radius search and the
   * along-route search.
   */
  private const val KIND_SEARCH_LIMIT_DISTANCE_BY_MILE: Int = 20000
  /**
   * Default cap on both the number of kind codes tried and the number of results returned.
   */
  const val MAX_KIND_COUNT: Int = 200

  const val MAX_KIND_SUB_LIMIT_COUNT: Int = 1
  /**
   * Used both to open the database and to start the radius search.
   */
  private const val NDB_OPEN_TYPE = 8

  // 私有工具方法 — 設定 EV Filter
  private fun applyEvFilter(evFilter: EvFilter) {
    // Each non-empty list is summed into one annotation value. For example, entries with values 1
    // and 4 send 5. An empty list adds no annotation for that type.
    if (evFilter.adapterType.isNotEmpty()) {
      KwEngineJni.NDB_Param_AddAnnotation(
        PoiAnnotationTypeEnum.CHARGER_ADAPTER_TYPE.type,
        evFilter.adapterType
          .map { it.value.toLong() }
          .fold(0L, Long::plus)
      )
    }
    if (evFilter.openType.isNotEmpty()) {
      KwEngineJni.NDB_Param_AddAnnotation(
        PoiAnnotationTypeEnum.OPEN_TYPE.type,
        evFilter.openType
          .map { it.value.toLong() }
          .fold(0L, Long::plus)
      )
    }

    if (evFilter.chargerType.isNotEmpty()) {
      KwEngineJni.NDB_Param_AddAnnotation(
        PoiAnnotationTypeEnum.CHARGER_TYPE.type,
        evFilter.chargerType
          .map { it.value.toLong() }
          .fold(0L, Long::plus)
      )
    }
  }

  /**
   * Either filter may be null, and a null filter adds no annotations.
   */
  private fun applyFilter(evFilter: EvFilter? = null, parkingLotsFilter: ParkingLotsFilter? = null) {
    evFilter?.let { applyEvFilter(evFilter) }
    parkingLotsFilter?.let { applyParkingLotsFilter(parkingLotsFilter) }
  }

  /**
   * Height is converted to centimetres before it is sent as the limit-height annotation.
   */
  private fun applyParkingLotsFilter(parkingLotsFilter: ParkingLotsFilter) {
    KwEngineJni.NDB_Param_AddAnnotation(
      PoiAnnotationTypeEnum.LIMIT_HEIGHT.type,
      parkingLotsFilter.carHeight.value.toCentimeters().value.toLong()
    )
  }

  /**
   * 當 y 傳 [DONT_REFER_POSITION] 的話就需要回到當前車子的座標，讓搜尋中心點在車上，搜尋目標同時在車子的周遭
   **/
  private fun dbOpenNSearchByKindCode(
    kindCode: IntArray,
    y: Int = DONT_REFER_POSITION,
    x: Int = DONT_REFER_POSITION,
    limitCount: Int = MAX_KIND_COUNT,
    evFilter: EvFilter? = null,
    distance: Int = 0,
    parkingLotsFilter: ParkingLotsFilter? = null,
    needAlongRouteSearch: Boolean = false,
    isCalculateDetour: Boolean = false,
  ) {
    // May be null. In that case the passed coordinates are kept as they are.
    val myCarPIoint = KwEngineJni.SYS_GetCarPos_ForSearch()
    // Only y is tested against the sentinel, so y alone decides whether both coordinates come from
    // the car. For example, y = -1 and x = 500 with a known car position centres the search on the
    // car and ignores x.
    val posY: Int = if (y == DONT_REFER_POSITION) myCarPIoint?.y ?: y else y
    val posX: Int = if (y == DONT_REFER_POSITION) myCarPIoint?.x ?: x else x
    KwEngineJni.NDB_Open(NDB_OPEN_TYPE)
    // Clears parameters left over from an earlier search before the radius, filters and kinds are
    // added.
    KwEngineJni.NDB_Param_Reset()
    KwEngineJni.NDB_Param_SetRadius(
      posX,
      posY,
      KIND_SEARCH_LIMIT_DISTANCE_BY_MILE
    )
    applyFilter(evFilter, parkingLotsFilter)
    // Only the first limitCount codes are tried, and codes the engine cannot resolve (-1) are
    // skipped, so the list may be shorter. For example, limitCount 2 with [a, b, c] where b is
    // unknown yields only a's index.
    val ndbKindCodeList = mutableListOf<Int>().apply {
      kindCode
        .filterIndexed { index, _ -> index < limitCount }
        .let { codes ->
          codes.forEach { code ->
            val ndbCode = KwEngineJni.NDB_Kind_FindByCode(code)
            ndbCode.takeIf { it != -1 }?.let {
              KwEngineJni.NDB_Param_AddKind(it)
              this.add(it)
            }
          }
        }
    }
    // The along-route search receives the resolved kind list explicitly, together with distance
    // and the detour flag. The radius search relies on the kinds already added as parameters.
    if (needAlongRouteSearch) {
      KwEngineJni.NDB_SearchAlongRoute(
        posX,
        posY,
        distance,
        ndbKindCodeList.toIntArray(),
        limitCount,
        isCalculateDetour
      )
    } else {
      KwEngineJni.NDB_SearchStart(NDB_OPEN_TYPE, limitCount, 1)
    }

    KwEngineJni.NDB_Result_SetType(0)
  }

  /**
   * Copies at most limitCount results from the engine's current result set, in engine order, into
   * new NDB_RESULT objects. A limit of 0 or less returns an empty list.
   */
  private fun getItems(limitCount: Int): MutableList<NDB_RESULT> {
    val ndbResultList = mutableListOf<NDB_RESULT>()
    val totalCount = KwEngineJni.NDB_Result_GetCount()

    (0 until totalCount).forEach { index ->
      if (index >= limitCount) return@forEach

      val result = NDB_RESULT()
      KwEngineJni.NDB_Result_GetItem(index, result)
      // Every returned item gets the same db_type, whichever search branch produced it.
      result.db_type = 7
      ndbResultList.add(result)
    }
    return ndbResultList
  }

  /**
   * Lists top-level kinds. The child count of parent -1 bounds the loop, and entries the engine
   * marks as not used are dropped.
   */
  fun getKind1List() : MutableList<NDB_KIND_INFO> {
    val kindInfoMutableList = mutableListOf<NDB_KIND_INFO>()
    KwEngineJni.NDB_Open(6)
    val kindCount = KwEngineJni.NDB_Kind_GetChildNum(-1)
    (0 until kindCount).forEach { i ->
      val kindInfo = NDB_KIND_INFO()
      KwEngineJni.NDB_Kind_GetInfo(i, kindInfo)
      if (!KwEngineJni.NDB_Kind_IsNotUsed(kindInfo.kind_code)) {
        kindInfoMutableList.add(kindInfo)
      }
    }
    return kindInfoMutableList
  }

  /**
   * Resolves the code to an engine index, then lists that kind's children that are in use.
   */
  fun getKind2List(kindCode : Int): MutableList<NDB_KIND_INFO> {
    val kindInfoMutableList = mutableListOf<NDB_KIND_INFO>()
    KwEngineJni.NDB_Open(6)
    val parentIndex = KwEngineJni.NDB_Kind_FindByCode(kindCode)
    val kindCount = KwEngineJni.NDB_Kind_GetChildNum(parentIndex)
    (0 until kindCount).forEach { i ->
      val kindInfo = NDB_KIND_INFO()
      KwEngineJni.NDB_Kind_GetChildInfo(parentIndex, i, kindInfo)
      if (!KwEngineJni.NDB_Kind_IsNotUsed(kindInfo.kind_code)) {
        kindInfoMutableList.add(kindInfo)
      }
    }
    return kindInfoMutableList
  }

  /**
   * Same steps as getKind2List. Only the returned list type differs.
   */
  fun getKind3List(kindCode : Int): ArrayList<NDB_KIND_INFO> {
    val kindInfoArrayList = ArrayList<NDB_KIND_INFO>()
    KwEngineJni.NDB_Open(6)
    val parentIndex = KwEngineJni.NDB_Kind_FindByCode(kindCode)
    val kindCount = KwEngineJni.NDB_Kind_GetChildNum(parentIndex)
    (0 until kindCount).forEach { i ->
      val kindInfo = NDB_KIND_INFO()
      KwEngineJni.NDB_Kind_GetChildInfo(parentIndex, i, kindInfo)
      if (!KwEngineJni.NDB_Kind_IsNotUsed(kindInfo.kind_code)) {
        kindInfoArrayList.add(kindInfo)
      }
    }
    return kindInfoArrayList
  }

  /**
   * 當 y 傳 [DONT_REFER_POSITION] 的話就需要回到當前車子的座標，讓搜尋中心點在車上，搜尋目標同時在車子的周遭
   **/
  fun getKindListByKindCode(
    kindCode: IntArray,
    y: Int = DONT_REFER_POSITION,
    x: Int = DONT_REFER_POSITION,
    limitCount: Int = MAX_KIND_COUNT,
    evFilter: EvFilter? = null,
    parkingLotsFilter: ParkingLotsFilter? = null,
  ): MutableList<NDB_RESULT> {
    // Radius search around the given position or the car position. Distance and detour do not
    // apply here, so they are fixed to 0 and false.
    dbOpenNSearchByKindCode(
      kindCode = kindCode,
      y = y,
      x = x,
      limitCount = limitCount,
      evFilter = evFilter,
      distance = 0,
      parkingLotsFilter = parkingLotsFilter,
      needAlongRouteSearch = false,
      isCalculateDetour = false,
    )

    return getItems(limitCount)
  }

  /**
   * Same flow as getKindListByKindCode, but searches along the route within distance. The result
   * count is still capped by limitCount.
   */
  fun getKindListByKindCodeAlongRoute(
    kindCode: IntArray,
    y: Int = DONT_REFER_POSITION,
    x: Int = DONT_REFER_POSITION,
    limitCount: Int = MAX_KIND_COUNT,
    distance : Int,
    evFilter: EvFilter? = null,
    parkingLotsFilter: ParkingLotsFilter? = null,
    isCalculateDetour: Boolean = false,
  ) : MutableList<NDB_RESULT>
  {
    dbOpenNSearchByKindCode(
      kindCode = kindCode,
      y = y,
      x = x,
      limitCount = limitCount,
      evFilter = evFilter,
      distance = distance,
      parkingLotsFilter = parkingLotsFilter,
      needAlongRouteSearch = true,
      isCalculateDetour = isCalculateDetour,
    )
    return getItems(limitCount)
  }

  /**
   * Unpacks a KindQueryParam. A missing position sets both coordinates to the sentinel, so the
   * search starts from the car.
   */
  suspend fun searchByKindIdAlongRoute(
    kindQueryParam: KindQueryParam
  ): MutableList<NDB_RESULT> {
    val y = kindQueryParam.position?.y?.toInt() ?: DONT_REFER_POSITION
    val x = kindQueryParam.position?.x?.toInt() ?: DONT_REFER_POSITION
    val kindCodeArray = kindQueryParam.kindCodes.toValueArray()
    return getKindListByKindCodeAlongRoute(
      kindCode = kindCodeArray,
      y = y,
      x = x,
      limitCount = kindQueryParam.maxKindCount,
      evFilter = kindQueryParam.evFilter,
      distance = kindQueryParam.distance,
      parkingLotsFilter = kindQueryParam.parkingLotsFilter,
      isCalculateDetour = kindQueryParam.isCalculateDetour
      )
  }
}
