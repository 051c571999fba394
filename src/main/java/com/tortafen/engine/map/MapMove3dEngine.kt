/*
 * Declares what a map engine implementation must provide, grouped by region comments into surface
 * handling, overlay bitmaps and app icons, map movement and camera views, markers for search
 * results, gas stations and parking lots, route endpoints and drawing, themes, and the rendering
 * lifecycle. Map positions are passed as Twd97 values, while touch input and a few lookups use
 * screen Points and Rects. Several features pair a setter with a read-only property or query, and
 * the pick lookups turn a position into an index, name, id or pick info. The types themselves
 * impose no call order. The single default argument, a null start Rect for zoomAllSearchMark, is
 * declared here because overriding functions cannot redeclare defaults.
 */
package com.tortafen.engine.map

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Size
import android.util.SizeF
import android.view.Surface

import androidx.annotation.Keep

import com.tortafen.engine.model.SpaceCoordinate
import com.tortafen.engine.model.marker.GasStationMarker
import com.tortafen.engine.model.marker.ParkingLotMarker
import com.tortafen.engine.model.marker.TargetMarker
import com.tortafen.engine.model.target.TargetIndex
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.engine.struct.UI_GAS_INFO
import com.tortafen.enums.ArrowMarkType
import com.tortafen.enums.CheckPos
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.map.SearchMark
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.ViewModeEnum
import com.tortafen.model.navi.WinMsg

/**
 * Keep tells build-time code shrinking not to remove or rename this interface, so implementations
 * and callers resolved by name still find it.
 */
@Keep
interface MapMove3dEngine {
    val viewMode: ViewModeEnum

    //region Surface
    fun setSurface(surface: Surface)
    /**
     * Of the three surface calls, only this one carries a Size, so it is the only one here that
     * passes new surface dimensions to the engine.
     */
    fun modifySurface(surface: Surface, size: Size)
    fun destroySurface(surface: Surface)
    //endregion

    //region Visibility
    fun registerUiBitmap(id: Int, bitmap: Bitmap?, isVisible: Boolean, position: Size, dpi: Point, hitPoint: Size)
    /**
     * Refers to an overlay by uiIndex, while registerUiBitmap and updateUiPosition use id, so
     * callers must keep the same number across these calls.
     */
    fun updateUiBitsBitmap(uiIndex: Int, bitmap: Bitmap?, position: Size, hitPoint: Size)
    fun setUiVisibility(uiIndex: Int, isVisible: Boolean)
    /**
     * Unlike registerUiBitmap, which places the overlay with a Size, this moves it to a map
     * position given as Twd97.
     */
    fun updateUiPosition(id: Int, position: Twd97)
    //endregion

    //region UIB extension
    fun setExtraEntryImageUIB(path: String) : Boolean
    //endregion

    //region AppIcon
    fun handleRotate(msg: WinMsg, rad: Double)

    fun setVehicleMark(markNo: Int, vehicleType: Int)

    fun getSurfaceOverlayCarSpeedType(): Int

    fun getSurfaceOverlayHighway(): Int

    fun getSurfaceOverlayHsr(): Int

    fun getSurfaceOverlayRoadNameWithNumber(): Int

    fun getSurfaceOverlayRoadClosureImage(): Int

    fun getSurfaceOverlaySpeedAlertType(): Int

    /**
     * Only this registration returns a Boolean; registerAppIconBitmap returns nothing and
     * registerAppResourceBitmap returns an Int.
     */
    fun registerAppIconByResourceId(displayId: Int, iCon: Int, bitsResId: Int, pos: Size, hitPoint: Size): Boolean

    fun registerAppIconBitmap(displayId: Int, centerSize: Size, centerOffset: Size, dpi: Bitmap?, hitPoint: Size)

    fun clearAppIcons()

    fun zoomAllAppIcons()

    fun updateAppIconPosition(displayId: Int, position: Twd97)

    fun setAppIconLayerVisibility(visible: Boolean)

    fun updateAppIconSize(displayId: Int, size: Size)

    fun updateAppIconRotation(displayId: Int, angel: Int)

    fun updateAppIconBitsBitmap(display: Int, offset: Size, icon: Bitmap?, size: Size)

    fun registerAppResourceBitmap(resoureId: Int, size: Size, dpi: Bitmap?): Int

    fun selectAppIconByDisplayId(displayId: Int): Boolean

    fun removeAppIconByDisplayId(displayId: Int): Boolean

    /**
     * The result is non-null, unlike the other pick lookups here, so a miss cannot be reported as
     * null.
     */
    fun getAppIconDisplayIdOnPick(position: Twd97): com.tortafen.engine.model.target.DisplayId

    fun registerRoadClosureIconBitmap(icon: Bitmap, hitPoint: Size)

    /**
     * Takes the icon as raw bytes, whereas the form above takes a decoded Bitmap; both take the
     * same hitPoint.
     */
    fun registerRoadClosureIcon(icon_Data: ByteArray, hitPoint: Size)
    //endregion



    //region Map movement
    fun setTrans(scale: Double): Boolean

    /**
     * Down, move and up all take screen Points, not Twd97 map positions.
     */
    fun setMouseDown(position: Point)

    fun setMouseMove(position: Point)

    fun setMouseUp(position: Point)

    fun setMouseMoveVelocity(velocity: PointF)

    fun mapBackup()

    /**
     * Takes no argument naming a saved state, so it relies on whatever mapBackup stored; the
     * isSmooth flag and Boolean result are the caller's only controls.
     */
    fun mapRestore(isSmooth: Boolean): Boolean

    fun showRangePolygon(index: Int)

    fun clearRangePolygon()

    fun zoomFitRangePolygon()

    /**
     * Nullable result, so callers must handle a pick with no target name.
     */
    fun getTargetNameOnPick(position: Twd97): com.tortafen.engine.model.target.TargetName?

    fun setZoomInfo(point: SpaceCoordinate)

    fun setZoomCenter(position: Twd97, zoomFactor: Int)

    fun setDrawRouteAll(drawAll: Boolean)

    /**
     * Its read-back counterpart is the mapMoveMode property declared with the route endpoints.
     */
    fun setMapMoveMode(mapMoveMode: MapMoveMode, isSmoothMove: Boolean, isInsert: Boolean)

    fun invalidate()

    fun invalidateByRect(rect: Rect)

    fun setMapZf(scaleingParam: Int)

    fun setMapScale(scaleX: Float, scaleY: Float)

    fun beginMapRotate(position: Point)

    fun endMapRotate()

    fun setGrayMapColor(isGrayColor: Boolean)

    fun setWaitRendering(isRendering: Boolean)

    /**
     * Read-only here; the map position is changed only through calls such as setZoomCenter or
     * zoomInByTwd97.
     */
    val mapPosition: Twd97

    val mapZf: Int

    val junctionDrawDistance: Int

    val junctionViewDistance: Int

    fun setRouteWidthScale(scale: Float)

    fun setHeadingUp()

    fun setNorthup()

    fun setZoomRoutePreview(rect: Rect)

    /**
     * The ForZoom variants and the plain view setters below all take no arguments, while
     * setCameraAngle takes the view mode as a parameter.
     */
    fun setDriveViewForZoom()
    
    fun setMixViewForZoom()

    fun setStandardViewForZoom()

    fun setDriveView()

    fun setMixView()

    fun setStandardView()

    fun setCameraAngle(viewMode: ViewModeEnum)
    //endregion


    //region POI
    fun setLocPolylineVisibility(isVisible: Boolean)

    fun setLocPolylineScale(scale: Float)

    val isShowLocPolylineVisibility: Boolean

    fun setTmcEnable(isEnable: Boolean)

    fun clearSearchMark()

    fun addSearchMarks(markers: List<SearchMark>): Boolean

    fun selectSearchMark(searchMarkId: Int)

    /**
     * Returns null when no search marker index is found, so callers must handle that case.
     */
    fun getSearchMarkerIndexOnPickUp(position: Twd97): TargetIndex?

    fun zoomAllSearchMark(start: Rect? = null)

    fun setRoadNameScale(scale: Float)

    fun setPoiScaleOnMap(scale: Float)

    fun setLandmarkVisibility(isVisible: Boolean)

    fun setShowPoiMode(isShowPoi: Boolean)

    fun setPoiCategoryVisibility(categoryIndex: Int, isVisible: Boolean)

    fun setDisplayCarMode(isDriveView: Boolean)

    fun setCarPlayScale(scale: Float)

    fun isPoiCategoryVisible(index: Int): Boolean

    fun addSearchMarker(targetMarker: TargetMarker)

    fun clearMarkerWhenPickUpMap()

    fun showPositions(positions: List<Point>, rect: Rect): Boolean
    //endregion

    //region GasStation
    fun addGasStationMarkers(marks: Array<UI_GAS_INFO>)

    fun selectGasStationMarker(markerIndex: Int)

    /**
     * Same nullable TargetIndex lookup shape as the search and parking lot markers.
     */
    fun getGasStationMarkerIndexOnPickUp(position: Twd97): TargetIndex?

    fun addGasStationMarker(gasStationMarker: GasStationMarker)

    fun zoomAllGasStationMarkers()

    fun clearGasStationMarkers()
    //endregion

    //region ParkingLot
    fun addParkingLotMarker(parkingLotMarker: ParkingLotMarker)

    fun zoomAllParkingLotMarkers()

    fun clearParkingLotMarkers()

    fun selectParkingLotMarker(markerIndex: Int)

    fun getParkingLotMarkerIndexOnPickUp(position: Twd97): TargetIndex?
    //endregion

    //region Start/End/Middle points
    fun checkStartPos(): CheckPos

    fun checkEndPos(): CheckPos

    fun checkMidPos(): CheckPos

    /**
     * Overloaded: this form sets flags only, while the TargetMarker form further down supplies the
     * marker itself.
     */
    fun setStartPos(isSrcRouteOut: Boolean, isSelected: Boolean)

    fun setEndPos(isDstRouteOut: Boolean, isSelected: Boolean)

    fun setMidPos(isRouteIn: Boolean, isRouteOut: Boolean, isSelected: Boolean)

    fun setStartPos(startMarker: TargetMarker)

    fun setEndPos(endMarker: TargetMarker)

    fun setMidPos(wayMarker: TargetMarker)

    fun isArrivedTimeEnabled(): Boolean

    fun setArrivedTime(isEnable: Boolean)

    fun zoomRouteAll()

    val mapMoveMode: MapMoveMode

    fun goCurrent(): Boolean

    fun zoomIn()

    fun zoomOut()

    /**
     * Paired with zoomIn and zoomOut; read these before zooming to know whether the step is
     * available.
     */
    val isCanZoomIn: Boolean

    val isCanZoomOut: Boolean
    //endregion

    //region Route
    fun drawRouteAll()

    fun drawRouteSelected()

    fun showRouteInfo(infoIndex: Int): Boolean

    /**
     * Returns a screen Point for a route text index, not a Twd97 position.
     */
    fun getRouteCurrentTextLocation(index: Int): Point

    fun zoomRouteAllByRect(rect: Rect)

    fun onUiSize(width: Int, height: Int, densityDpi: Int)

    fun onUiInvalidate()

    fun setRouteTextObbOffset(obbs: SizeF)

    fun zoomInByTwd97(addressPoint: Twd97): Boolean

    fun zoomOutByTwd97(addressPoint: Twd97): Boolean

    /**
     * Unlike the other pick calls, this takes a screen Point instead of a Twd97 position.
     */
    fun getRouteResultOnPick(point: Point): com.tortafen.engine.model.RouteIndex

    /**
     * Nullable list; setTheme and the theme property work with Int indexes rather than these
     * strings.
     */
    val themeList: List<String>?

    fun setTheme(themeIndex: Int)

    val theme: Int

    fun isNight(): Boolean

    fun isShowLandMark(): Boolean

    fun isShowBuilding(): Boolean

    fun showBuilding(isShowBuilding: Boolean, isSmoothMove: Boolean)
    //endregion

    //region CarPlay
    val zfValue3DPinch: Int

    val zfValue3D: Int

    val zfValueDrivePinch: Int

    val zfValueDrive: Int

    fun setArrowMarkType(arrowMarkType: ArrowMarkType)

    fun setRpIdx(rpIdx: Int)

    fun setPanning(isPanning: Boolean)

    fun setScreenCenter(screenCenter: PointF)

    val driveZoomCount: Int

    /**
     * Exposed as a function, while the matching drive count is the driveZoomCount property.
     */
    fun get3DZoomCount(): Int

    fun setPixelPerCentimeter(value: Float)
    //endregion

    //region Get site information of current render
    fun getPickInfoOnMap(point: Twd97, distance: Long): MAP_PICK_INFO?
    //endregion

    //region Engine Lifecycle
    fun render()

    fun idle()

    fun renderPrepare()

    fun renderUpdate()

    fun exitRendering()

    fun renderDestory()

    /**
     * No token is returned, so nothing in the types ties an unlockThread call to its lockThread.
     */
    fun lockThread()

    fun unlockThread()

    fun requestMapRedraw()

    fun handleMapSize(mapSize: Size)

    /**
     * The Boolean result lets the caller know whether the engine took the touch event.
     */
    fun handleTouch(touchEvent: WinMsg, touchPoint: Point): Boolean
    //endregion

}
