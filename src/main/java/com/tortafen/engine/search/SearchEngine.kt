/*
 * Reads per-POI annotation values from the native database. getPoiChargerType maps the
 * charger-type annotation to an enum, and build shares a single instance.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.enums.AnnoChargerType
import com.tortafen.enums.PoiAnnotationTypeEnum

@Keep
class SearchEngine private constructor(private val engine: Engine) : ISearchEngine {

  companion object {
    @Volatile
    private var instance: SearchEngine? = null

    /**
     * Only the first call's engine is kept. Later calls return the existing instance.
     */
    fun build(engine: Engine) = instance ?: synchronized(this) {
      instance ?: SearchEngine(engine).also { instance = it }
    }
  }

  fun getPoiAnnotation(poiId: Int, poiAnnotationTypeEnum: PoiAnnotationTypeEnum): Long {
    return KwEngineJni.NDB_POI_GetAnnotation(poiId, poiAnnotationTypeEnum.type)
  }

  fun getPoiChargerType(poiId: Int): AnnoChargerType {
    val typeInt = getPoiAnnotation(poiId, PoiAnnotationTypeEnum.CHARGER_TYPE)
    return AnnoChargerType.fromValue(typeInt)
  }
}
