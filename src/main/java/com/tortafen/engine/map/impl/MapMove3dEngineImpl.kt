/*
 * Adapts the MapMove3dEngine interface onto static native entry points, almost all on
 * KwEngineMv3dJni plus one rotate-angle read on KwEngineJni, so the object holds no map state
 * beyond the engine reference it is built with. Most members are single forwarding calls, and the
 * work done here is shaping arguments: Twd97 coordinates are narrowed to Int or Float, Size, Point
 * and Rect values are split into separate ints, and mode and message types are reduced to their
 * raw values. Results come back through holder objects that the native side fills (WrapInt,
 * WrapFloat, MAP_PICK_INFO), or as raw codes that are turned into nullable indices, enums or
 * booleans. A few methods check input before calling native code: empty lists, zero-sized bitmaps
 * and an out-of-range setTrans value return false instead.
 */
package com.tortafen.engine.map.impl

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Size
import android.util.SizeF
import android.view.Surface

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwEngineMv3dJni
import com.tortafen.engine.extension.getRawByteBuffer
import com.tortafen.engine.map.MapMove3dEngine
import com.tortafen.engine.model.RouteIndex
import com.tortafen.engine.model.SpaceCoordinate
import com.tortafen.engine.model.marker.GasStationMarker
import com.tortafen.engine.model.marker.ParkingLotMarker
import com.tortafen.engine.model.marker.TargetMarker
import com.tortafen.engine.model.target.DisplayId
import com.tortafen.engine.model.target.TargetIndex
import com.tortafen.engine.model.target.TargetName
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.engine.struct.UI_GAS_INFO
import com.tortafen.engine.wrap.WrapFloat
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.enums.ArrowMarkType
import com.tortafen.enums.CheckPos
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.map.SEARCH_MARK
import com.tortafen.model.map.SearchMark
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.ViewModeEnum
import com.tortafen.model.navi.WinMsg

@Keep
class MapMove3dEngineImpl(
    private val engine: Engine,
) : MapMove3dEngine {

    companion object {
        /**
         * Equivalent to calling the constructor directly, with no caching, so each call returns a
         * new instance.
         */
        fun build(engine: Engine): MapMove3dEngineImpl {
            return MapMove3dEngineImpl(engine)
        }
    }

    /**
     * Registers the road-closure icon from a Bitmap and reports whether it was sent. A bitmap with
     * zero width or height is refused with false before any native call. With isInvert, the Bitmap
     * object itself goes to the _Bitmap native variant; otherwise its pixels are taken as a byte
     * array from getRawByteBuffer() and sent with the same width and height. Only
     * IllegalArgumentException is caught, printed and turned into false; any other exception
     * reaches the caller.
     */
    @Keep
    fun registerRoadClosureIcon(bitmap: Bitmap, isInvert: Boolean = false): Boolean {
        val w = bitmap.width
        val h = bitmap.height
        return if (w == 0 || h == 0) {
            false
        } else {
            try {
                if (isInvert) {
                    KwEngineMv3dJni.MV3D_registerRoadClosureIcon_Bitmap(
                        bitmap,
                        bitmap.width,
                        bitmap.height
                    )
                } else {
                    // This path relies on getRawByteBuffer() returning a buffer with an accessible
                    // backing array, because ByteBuffer.array() throws
                    // UnsupportedOperationException or ReadOnlyBufferException when there is none.
                    KwEngineMv3dJni.MV3D_registerRoadClosureIcon(
                        bitmap.getRawByteBuffer().array(),
                        bitmap.width,
                        bitmap.height
                    )
                }
                // Any return value of the native call is ignored, so true only means that no
                // exception was thrown.
                true
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Byte-array variant: bmpSize is passed unchecked as the width and height of byteData, with no
     * zero-size test or exception handling.
     */
    override fun registerRoadClosureIcon(byteData: ByteArray, bmpSize: Size) {
        KwEngineMv3dJni.MV3D_registerRoadClosureIcon(byteData, bmpSize.width, bmpSize.height)
    }

    /**
     * Sends one gas-station marker as separate primitives: index, brand id, kind code, the TWD97
     * position truncated toward zero to Int (x = 302114.8 becomes 302114), and the selected flag.
     */
    override fun addGasStationMarker(gasStationMarker: GasStationMarker) {
        KwEngineMv3dJni.MV3D_AddGasStationMark(
            gasStationMarker.idx.index,
            gasStationMarker.brand.id,
            gasStationMarker.kindCode.value,
            gasStationMarker.twd97.x.toInt(),
            gasStationMarker.twd97.y.toInt(),
            gasStationMarker.selected
        )
    }

    /**
     * Batch form: the UI_GAS_INFO array goes to native code as is, with no empty check and no
     * coordinate conversion in Kotlin.
     */
    override fun addGasStationMarkers(data: Array<UI_GAS_INFO>) {
        KwEngineMv3dJni.MV3D_AddGasStationMarks(data)
    }

    /**
     * Same shape as addGasStationMarker: the position is truncated to Int, and the count and
     * display type are sent as their raw values.
     */
    override fun addParkingLotMarker(parkingLotMarker: ParkingLotMarker) {
        KwEngineMv3dJni.MV3D_AddParkingLotMark(
            parkingLotMarker.idx.index,
            parkingLotMarker.count.value,
            parkingLotMarker.twd97.x.toInt(),
            parkingLotMarker.twd97.y.toInt(),
            parkingLotMarker.selected,
            parkingLotMarker.displayType.type
        )
    }

    /**
     * Adds one search marker with Int-truncated coordinates, and isShow as the last argument.
     */
    override fun addSearchMarker(targetMarker: TargetMarker) {
        KwEngineMv3dJni.MV3D_AddSearchMark(
            targetMarker.index.index,
            targetMarker.twd97.x.toInt(),
            targetMarker.twd97.y.toInt(),
            targetMarker.isShow
        )
    }

    /**
     * Converts each SearchMark into a SEARCH_MARK that keeps its idx and selected flag and narrows
     * its coordinates to Float, then sends the whole list in one native call. Returns false
     * without touching native code when marks is empty, and true otherwise.
     */
    override fun addSearchMarks(marks: List<SearchMark>): Boolean {
        if (marks.isEmpty()) {
            return false
        }
        // Sized to marks.size in advance, so adding every mark never has to grow the backing
        // array.
        val marksToAdd = ArrayList<SEARCH_MARK>(marks.size)
        // Float keeps about seven significant digits, so a coordinate of 2771234.56 arrives as
        // 2771234.5. Unlike addSearchMarker, the value is not cut down to a whole number.
        marks.forEach { mark ->
            marksToAdd.add(
                SEARCH_MARK(
                    mark.idx,
                    mark.twd97.x.toFloat(),
                    mark.twd97.y.toFloat(),
                    mark.selected
                )
            )
        }
        KwEngineMv3dJni.MV3D_AddSearchMarks(marksToAdd)
        return true
    }

    /**
     * Starts a rotate gesture at a screen point; endMapRotate is the matching call and takes no
     * point.
     */
    override fun beginMapRotate(point: Point) {
        KwEngineMv3dJni.MV3D_BeginRotate(point.x, point.y)
    }

    /**
     * Each check*Pos method reads a native status code for its position and maps it with
     * CheckPos.fromStatus; how unknown codes map is decided by that function.
     */
    override fun checkEndPos(): CheckPos {
        return CheckPos.fromStatus(KwEngineMv3dJni.UI_CheckEndPos())
    }

    override fun checkMidPos(): CheckPos {
        return CheckPos.fromStatus(KwEngineMv3dJni.UI_CheckMidPos())
    }

    override fun checkStartPos(): CheckPos {
        return CheckPos.fromStatus(KwEngineMv3dJni.UI_CheckStartPos())
    }

    override fun clearAppIcons() {
        KwEngineMv3dJni.MV3D_clearAppIcons()
    }

    override fun clearGasStationMarkers() {
        KwEngineMv3dJni.MV3D_ClearGasStationMark()
    }

    override fun clearMarkerWhenPickUpMap() {
        KwEngineMv3dJni.MV3D_ClearFlag()
    }

    override fun clearParkingLotMarkers() {
        KwEngineMv3dJni.MV3D_ClearParkingLotMark()
    }

    override fun clearRangePolygon() {
        KwEngineMv3dJni.MV3D_ClearRangePolygon()
    }

    override fun clearSearchMark() {
        KwEngineMv3dJni.MV3D_ClearSearchMark()
    }

    /**
     * Surface lifecycle: setSurface forwards the created stage, modifySurface forwards the changed
     * stage with the new width and height, and this method forwards the destroyed stage.
     */
    override fun destroySurface(surface: Surface) {
        KwEngineMv3dJni.MV3D_OnSurfaceDestroyed(surface)
    }

    override fun drawRouteAll() {
        KwEngineMv3dJni.MV3D_DrawRouteAll()
    }

    override fun drawRouteSelected() {
        KwEngineMv3dJni.MV3D_DrawRouteSelected()
    }

    override fun endMapRotate() {
        KwEngineMv3dJni.MV3D_EndRotate()
    }

    override fun exitRendering() {
        KwEngineMv3dJni.MV3D_ExitRendering()
    }

    override fun get3DZoomCount(): Int {
        return KwEngineMv3dJni.MV3D_Get3DZoomCount()
    }

    /**
     * Unlike the gas, parking and search pick methods, the raw native result is wrapped without a
     * negative check, so a miss becomes whatever value the native call returns for it.
     */
    override fun getAppIconDisplayIdOnPick(twd97: Twd97): DisplayId {
        return DisplayId(
            KwEngineMv3dJni.MV3D_GetAppIconResultOnPick(
                twd97.x.toInt(),
                twd97.y.toInt()
            )
        )
    }

    /**
     * Read from native code on every access. Like every other computed property in this class,
     * nothing is cached.
     */
    override val driveZoomCount: Int get() {
        return KwEngineMv3dJni.MV3D_GetDriveZoomCount()
    }

    /**
     * Hit-tests the gas-station layer at an Int-truncated TWD97 point. A negative native index
     * means no hit and becomes null; 0 and above are wrapped in TargetIndex.
     */
    override fun getGasStationMarkerIndexOnPickUp(twd97: Twd97): TargetIndex? {
        val idx = KwEngineMv3dJni.MV3D_GetGasStationResultOnPick(
            twd97.x.toInt(),
            twd97.y.toInt()
        )
        return if (idx < 0) null else TargetIndex(idx)
    }

    override val junctionDrawDistance: Int get() {
        return KwEngineMv3dJni.UI_GetJunctionDrawDistance()
    }

    override val junctionViewDistance: Int get() {
        return KwEngineMv3dJni.UI_GetJunctionViewDistance()
    }

    override val mapMoveMode: MapMoveMode get() {
        return MapMoveMode.findByValue(KwEngineMv3dJni.UI_GetMapMoveMode())
    }

    /**
     * The native call writes the position into two WrapFloat holders, which are then widened to
     * Double. The result therefore carries only Float precision, which is steps of 0.25 near
     * 2,700,000.
     */
    override val mapPosition: Twd97 get() {
        val x = WrapFloat()
        val y = WrapFloat()
        KwEngineMv3dJni.MV3D_GetMapPosition(x, y)
        return Twd97(x.value.toDouble(), y.value.toDouble())
    }

    override val mapZf: Int get() {
        return KwEngineMv3dJni.MV3D_GetZf()
    }

    override fun getParkingLotMarkerIndexOnPickUp(twd97: Twd97): TargetIndex? {
        val idx = KwEngineMv3dJni.MV3D_GetParkingLotResultOnPick(
            twd97.x.toInt(),
            twd97.y.toInt()
        )
        return if (idx < 0) null else TargetIndex(idx)
    }

    /**
     * Allocates a fresh MAP_PICK_INFO and lets the native call fill it for the point and radius.
     * It is returned only when the call reports true; otherwise the result is null. radius is
     * narrowed with Long.toInt(), which keeps only the low 32 bits, so the value must fit in Int
     * range.
     */
    override fun getPickInfoOnMap(twd97: Twd97, radius: Long): MAP_PICK_INFO? {
        val pickInfo = MAP_PICK_INFO()
        val result = KwEngineMv3dJni.MV_GetPickOnMap(
            twd97.x.toInt(),
            twd97.y.toInt(),
            radius.toInt(),
            pickInfo
        )
        return if (result) pickInfo else null
    }

    /**
     * Two WrapInt holders are filled by native code and then combined into a screen Point for
     * routeId's current text location.
     */
    override fun getRouteCurrentTextLocation(routeId: Int): Point {
        val x = WrapInt()
        val y = WrapInt()
        KwEngineMv3dJni.MV3D_GetRouteCurrentTextLocation(routeId, x, y)
        return Point(x.value, y.value)
    }

    /**
     * The screen point is passed unchanged, and the native result is wrapped in RouteIndex without
     * a range check.
     */
    override fun getRouteResultOnPick(point: Point): RouteIndex {
        return RouteIndex(KwEngineMv3dJni.MV3D_GetRouteResultOnPick(point.x, point.y))
    }

    /**
     * Uses the same rule as the gas-station and parking pick methods: a negative index becomes
     * null.
     */
    override fun getSearchMarkerIndexOnPickUp(twd97: Twd97): TargetIndex? {
        val index = KwEngineMv3dJni.MV3D_GetSearchResultOnPick(
            twd97.x.toInt(),
            twd97.y.toInt()
        )
        return if (index < 0) null else TargetIndex(index)
    }

    /**
     * Each getSurfaceOverlay* reader returns the raw native Int, with no mapping in Kotlin.
     */
    override fun getSurfaceOverlayCarSpeedType(): Int {
        return KwEngineMv3dJni.getSurfaceOverlayCarSpeedType()
    }

    override fun getSurfaceOverlayHighway(): Int {
        return KwEngineMv3dJni.getSurfaceOverlayHighway()
    }

    override fun getSurfaceOverlayHsr(): Int {
        return KwEngineMv3dJni.getSurfaceOverlayHsr()
    }

    override fun getSurfaceOverlayRoadClosureImage(): Int {
        return KwEngineMv3dJni.getSurfaceOverlayRoadClosureImage()
    }

    override fun getSurfaceOverlayRoadNameWithNumber(): Int {
        return KwEngineMv3dJni.getSurfaceOverlayRoadNameWithNumber()
    }

    override fun getSurfaceOverlaySpeedAlertType(): Int {
        return KwEngineMv3dJni.getSurfaceOverlaySpeedAlertType()
    }

    /**
     * A null native result maps to null; any other value is wrapped in TargetName.
     */
    override fun getTargetNameOnPick(twd97: Twd97): TargetName? {
        val pickPOI = KwEngineMv3dJni.MV3D_GetPoiOnPick(
            twd97.x.toInt(),
            twd97.y.toInt()
        )
        return if (pickPOI == null) null else TargetName(pickPOI)
    }

    override val theme: Int get() {
        return KwEngineMv3dJni.MV3D_GetTheme()
    }

    /**
     * A null array from native code stays null; otherwise its elements are copied into a new List.
     */
    override val themeList: List<String>? get() {
        return KwEngineMv3dJni.MV3D_GetThemeList()?.toList()
    }

    /**
     * ViewModeEnum.fromValue maps the raw native view mode, and setCameraAngle sends
     * viewMode.value back the other way.
     */
    override val viewMode: ViewModeEnum get() {
        return ViewModeEnum.fromValue(KwEngineMv3dJni.MV3D_GetViewMode())
    }

    override val zfValue3D: Int get() {
        return KwEngineMv3dJni.MV3D_GetZFValue3D()
    }

    override val zfValue3DPinch: Int get() {
        return KwEngineMv3dJni.MV3D_GetZFValue3DPinch()
    }

    override val zfValueDrive: Int get() {
        return KwEngineMv3dJni.MV3D_GetZFValueDrive()
    }

    override val zfValueDrivePinch: Int get() {
        return KwEngineMv3dJni.MV3D_GetZFValueDrivePinch()
    }

    override fun goCurrent(): Boolean {
        return KwEngineMv3dJni.UI_GoCurrent()
    }

    /**
     * Always sends 0 as the flag; onUiSize reaches the same native call with a flag chosen by the
     * caller.
     */
    override fun handleMapSize(size: Size) {
        KwEngineMv3dJni.UI_OnSize(0, size.width, size.height)
    }

    /**
     * msg is reduced to its raw value, and the angle is forwarded unchanged.
     */
    override fun handleRotate(msg: WinMsg, angle: Double) {
        KwEngineMv3dJni.UI_OnRotate(msg.value, angle)
    }

    /**
     * The fourth native argument is fixed at 0, and the native Boolean is returned as is.
     */
    override fun handleTouch(msg: WinMsg, point: Point): Boolean {
        return KwEngineMv3dJni.UI_OnTouch(msg.value, point.x, point.y, 0)
    }

    override fun idle() {
        KwEngineMv3dJni.UI_OnIdle()
    }

    /**
     * invalidate and onUiInvalidate both call the same native UI_Invalidate.
     */
    override fun invalidate() {
        KwEngineMv3dJni.UI_Invalidate()
    }

    /**
     * Rect edges are sent in left, top, right, bottom order.
     */
    override fun invalidateByRect(rect: Rect) {
        KwEngineMv3dJni.UI_InvalidateByRect(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom
        )
    }

    override fun isArrivedTimeEnabled(): Boolean {
        return KwEngineMv3dJni.UI_IsArrived_Time()
    }

    override val isCanZoomIn: Boolean get() {
        return KwEngineMv3dJni.MV3D_IsCanZoomIn()
    }

    override val isCanZoomOut: Boolean get() {
        return KwEngineMv3dJni.MV3D_IsCanZoomOut()
    }

    override fun isNight(): Boolean {
        return KwEngineMv3dJni.MV3D_IsNight()
    }

    override fun isPoiCategoryVisible(category: Int): Boolean {
        return KwEngineMv3dJni.MV3D_IsShowPoiCategory(category)
    }

    override fun isShowBuilding(): Boolean {
        return KwEngineMv3dJni.MV3D_IsShowBuilding()
    }

    override fun isShowLandMark(): Boolean {
        return KwEngineMv3dJni.MV3D_IsShowLandmark()
    }

    override val isShowLocPolylineVisibility: Boolean get() {
        return KwEngineMv3dJni.MV3D_IsShowLocPolyline()
    }

    override fun lockThread() {
        KwEngineMv3dJni.MV3D_LockThread()
    }

    override fun mapBackup() {
        KwEngineMv3dJni.UI_MapBackup()
    }

    /**
     * Passes isRestore through and returns the native result unchanged.
     */
    override fun mapRestore(isRestore: Boolean): Boolean {
        return KwEngineMv3dJni.UI_MapRestore(isRestore)
    }

    override fun modifySurface(surface: Surface, size: Size) {
        KwEngineMv3dJni.MV3D_OnSurfaceChanged(surface, size.width, size.height)
    }

    override fun onUiInvalidate() {
        KwEngineMv3dJni.UI_Invalidate()
    }

    override fun onUiSize(flag: Int, width: Int, height: Int) {
        KwEngineMv3dJni.UI_OnSize(flag, width, height)
    }

    /**
     * Registers an app icon under displayId. Each Size is split into width and height, so the
     * native call receives the bitmap size, anchor offset and display size as six ints around the
     * Bitmap. The Bitmap may be null and is passed on unchecked.
     */
    @Keep
    override fun registerAppIconBitmap(
        displayId: Int,
        bmpSize: Size,
        anchorOffSize: Size,
        bmpData: Bitmap?,
        displaySize: Size,
    ) {
        KwEngineMv3dJni.MV3D_registerAppIcon_Bitmap(
            displayId,
            bmpSize.width,
            bmpSize.height,
            anchorOffSize.width,
            anchorOffSize.height,
            bmpData,
            displaySize.width,
            displaySize.height
        )
    }

    /**
     * Returns true only when the native registration result is greater than 0; zero and negative
     * results both become false.
     */
    override fun registerAppIconByResourceId(
        displayId: Int,
        resourceId: Int,
        styleMask: Int,
        anchorOffSize: Size,
        displaySize: Size,
    ): Boolean {
        return KwEngineMv3dJni.MV3D_registerAppIconByResourceId(
            displayId,
            resourceId,
            styleMask,
            anchorOffSize.width,
            anchorOffSize.height,
            displaySize.width,
            displaySize.height
        ) > 0
    }

    /**
     * Unlike registerAppIconByResourceId, this returns the raw native Int result without
     * conversion.
     */
    override fun registerAppResourceBitmap(displayId: Int, bmpSize: Size, bmpData: Bitmap?): Int {
        return KwEngineMv3dJni.MV3D_registerAppResource_Bitmap(
            displayId,
            bmpSize.width,
            bmpSize.height,
            bmpData
        )
    }

    /**
     * Bitmap-object variant with an explicit size. Unlike registerRoadClosureIcon(Bitmap), it has
     * no zero-size check and catches no exceptions.
     */
    @Keep
    override fun registerRoadClosureIconBitmap(bmpData: Bitmap, bmpSize: Size) {
        KwEngineMv3dJni.MV3D_registerRoadClosureIcon_Bitmap(bmpData, bmpSize.width, bmpSize.height)
    }

    /**
     * Registers a UI bitmap under resourceId with its size, screen offset and display size.
     * isQuadBitmap and a possibly null bitmap are passed through as given.
     */
    override fun registerUiBitmap(
        resourceId: Int,
        bmpData: Bitmap?,
        isQuadBitmap: Boolean,
        bmpSize: Size,
        offPos: Point,
        displaySize: Size,
    ) {
        KwEngineMv3dJni.MV3D_registerUI_Bitmap(
            resourceId,
            bmpData,
            isQuadBitmap,
            bmpSize.width,
            bmpSize.height,
            offPos.x,
            offPos.y,
            displaySize.width,
            displaySize.height
        )
    }

    override fun removeAppIconByDisplayId(displayId: Int): Boolean {
        return KwEngineMv3dJni.MV3D_removeAppIcon(displayId)
    }

    /**
     * render, renderPrepare, renderUpdate and renderDestory each map to one native call. This
     * class keeps no state between them and checks no call order.
     */
    override fun render() {
        KwEngineMv3dJni.MV3D_Render()
    }

    override fun renderDestory() {
        KwEngineMv3dJni.MV3D_RenderDestory()
    }

    override fun renderPrepare() {
        KwEngineMv3dJni.MV3D_RenderPrepare()
    }

    override fun renderUpdate() {
        KwEngineMv3dJni.MV3D_RenderUpdate()
    }

    /**
     * A redraw is requested by forwarding to the native timer handler.
     */
    override fun requestMapRedraw() {
        KwEngineMv3dJni.UI_OnTimer()
    }

    override fun selectAppIconByDisplayId(displayId: Int): Boolean {
        return KwEngineMv3dJni.MV3D_selectAppIcon(displayId)
    }

    /**
     * Each select*Marker/Mark method passes its index as given, with no range check here.
     */
    override fun selectGasStationMarker(idx: Int) {
        KwEngineMv3dJni.MV3D_SelectGasStationMark(idx)
    }

    override fun selectParkingLotMarker(idx: Int) {
        KwEngineMv3dJni.MV3D_SelectParkingLotMark(idx)
    }

    override fun selectSearchMark(idx: Int) {
        KwEngineMv3dJni.MV3D_SelectSearchMark(idx)
    }

    override fun setAppIconLayerVisibility(isShow: Boolean) {
        KwEngineMv3dJni.MV3D_showAppIconLayer(isShow)
    }

    override fun setArrivedTime(isSelected: Boolean) {
        KwEngineMv3dJni.UI_SetArrived_Time(isSelected)
    }

    override fun setArrowMarkType(markType: ArrowMarkType) {
        KwEngineMv3dJni.MV3D_SetArrowMark(markType.type)
    }

    /**
     * Sends viewMode.value as the native camera-angle code.
     */
    override fun setCameraAngle(viewMode: ViewModeEnum) {
        KwEngineMv3dJni.MV3D_SetCameraAngle(viewMode.value)
    }

    override fun setCarPlayScale(dScale: Float) {
        KwEngineMv3dJni.MV3D_SetCarPlayScale(dScale)
    }

    override fun setDisplayCarMode(isDisplay: Boolean) {
        KwEngineMv3dJni.MV3D_SetDisplayCarMode(isDisplay)
    }

    override fun setDrawRouteAll(drawAll: Boolean) {
        KwEngineMv3dJni.MV_SetDrawRouteAll(drawAll)
    }

    override fun setDriveView() {
        KwEngineMv3dJni.MV3D_SetDriveView()
    }

    override fun setDriveViewForZoom() {
        KwEngineMv3dJni.MV3D_SetDriveViewForZoom()
    }

    /**
     * Sets the end point at the marker's TWD97 position narrowed to Float. The overload below
     * takes no position and calls UI_SetEndPos instead.
     */
    override fun setEndPos(targetMarker: TargetMarker) {
        KwEngineMv3dJni.MV3D_SetEndPos(
            targetMarker.twd97.x.toFloat(),
            targetMarker.twd97.y.toFloat(),
            targetMarker.isShow
        )
    }

    override fun setEndPos(isShow: Boolean, isContext: Boolean) {
        KwEngineMv3dJni.UI_SetEndPos(isShow, isContext)
    }

    override fun setExtraEntryImageUIB(path: String): Boolean {
        return KwEngineMv3dJni.UI_SetExtraEntryImageUIB(path)
    }

    override fun setGrayMapColor(isGrayMap: Boolean) {
        KwEngineMv3dJni.MV_SetGrayMapColor(isGrayMap)
    }

    override fun setHeadingUp() {
        KwEngineMv3dJni.MV3D_SetHeadingup()
    }

    override fun setLandmarkVisibility(isShow: Boolean) {
        KwEngineMv3dJni.MV3D_ShowLandmark(isShow)
    }

    override fun setLocPolylineScale(dScale: Float) {
        KwEngineMv3dJni.MV3D_SetLocPolylineScale(dScale)
    }

    override fun setLocPolylineVisibility(isShow: Boolean) {
        KwEngineMv3dJni.MV3D_ShowLocPolyline(isShow)
    }

    /**
     * mode.value and both flags go to native code unchanged.
     */
    override fun setMapMoveMode(mode: MapMoveMode, isInit: Boolean, isGoCurrent: Boolean) {
        KwEngineMv3dJni.UI_SetMapMoveMode(mode.value, isInit, isGoCurrent)
    }

    override fun setMapScale(x: Float, y: Float) {
        KwEngineMv3dJni.MV_OnScale(x, y)
    }

    override fun setMapZf(zf: Int) {
        KwEngineMv3dJni.MV3D_SetZf(zf)
    }

    /**
     * Unlike setStartPos and setEndPos, this also sends the marker's index ahead of its Float
     * coordinates.
     */
    override fun setMidPos(targetMarker: TargetMarker) {
        KwEngineMv3dJni.MV3D_SetMidPos(
            targetMarker.index.index,
            targetMarker.twd97.x.toFloat(),
            targetMarker.twd97.y.toFloat(),
            targetMarker.isShow
        )
    }

    override fun setMidPos(isShow: Boolean, isContext: Boolean, isDisplayVia: Boolean) {
        KwEngineMv3dJni.UI_SetMidPos(isShow, isContext, isDisplayVia)
    }

    override fun setMixView() {
        KwEngineMv3dJni.MV3D_SetMixView()
    }

    override fun setMixViewForZoom() {
        KwEngineMv3dJni.MV3D_SetMixViewForZoom()
    }

    /**
     * Mouse down, move and up forward screen points unchanged; setMouseMoveVelocity widens its
     * Float components to Double.
     */
    override fun setMouseDown(point: Point) {
        KwEngineMv3dJni.MV3D_OnMouseDown(point.x, point.y)
    }

    override fun setMouseMove(point: Point) {
        KwEngineMv3dJni.MV3D_OnMouseMove(point.x, point.y)
    }

    override fun setMouseMoveVelocity(velocity: PointF) {
        KwEngineMv3dJni.MV3D_OnMouseMoveVelocity(velocity.x.toDouble(), velocity.y.toDouble())
    }

    override fun setMouseUp(point: Point) {
        KwEngineMv3dJni.MV3D_OnMouseUp(point.x, point.y)
    }

    override fun setNorthup() {
        KwEngineMv3dJni.MV3D_SetNorthup()
    }

    override fun setPanning(isPanning: Boolean) {
        KwEngineMv3dJni.MV3D_SetPanning(isPanning)
    }

    /**
     * No unit conversion happens here: the value reaches the native pixel-per-centimeter setter
     * exactly as given.
     */
    override fun setPixelPerCentimeter(dpi: Float) {
        KwEngineMv3dJni.MV3D_SetPixelPerCentimeter(dpi)
    }

    override fun setPoiCategoryVisibility(category: Int, isVisible: Boolean) {
        KwEngineMv3dJni.MV3D_ShowPoiCategory(category, isVisible)
    }

    override fun setPoiScaleOnMap(scale: Float) {
        KwEngineMv3dJni.MV3D_SetPOIScale(scale)
    }

    override fun setRoadNameScale(dScale: Float) {
        KwEngineMv3dJni.MV3D_SetRoadNameScale(dScale)
    }

    /**
     * The SizeF width and height are sent as the two offset components.
     */
    override fun setRouteTextObbOffset(offSize: SizeF) {
        KwEngineMv3dJni.MV3D_SetRouteTextObbOffset(offSize.width, offSize.height)
    }

    override fun setRouteWidthScale(dScale: Float) {
        KwEngineMv3dJni.MV3D_SetRouteWidthScale(dScale)
    }

    override fun setRpIdx(index: Int) {
        KwEngineMv3dJni.UI_SetRpIdx(index)
    }

    override fun setScreenCenter(center: PointF) {
        KwEngineMv3dJni.MV3D_SetScreenCenter(center.x, center.y)
    }

    override fun setShowPoiMode(isShowPoiMode: Boolean) {
        KwEngineMv3dJni.MV3D_setShowPoiMode(isShowPoiMode)
    }

    override fun setStandardView() {
        KwEngineMv3dJni.MV3D_SetStandardView()
    }

    override fun setStandardViewForZoom() {
        KwEngineMv3dJni.MV3D_SetStandardViewForZoom()
    }

    override fun setStartPos(targetMarker: TargetMarker) {
        KwEngineMv3dJni.MV3D_SetStartPos(
            targetMarker.twd97.x.toFloat(),
            targetMarker.twd97.y.toFloat(),
            targetMarker.isShow
        )
    }

    override fun setStartPos(isShow: Boolean, isContext: Boolean) {
        KwEngineMv3dJni.UI_SetStartPos(isShow, isContext)
    }

    override fun setSurface(surface: Surface) {
        KwEngineMv3dJni.MV3D_OnSurfaceCreated(surface)
    }

    override fun setTheme(theme: Int) {
        KwEngineMv3dJni.MV3D_SetTheme(theme)
    }

    override fun setTmcEnable(isRoadTmcEnable: Boolean) {
        KwEngineMv3dJni.MV3D_SetTMCEnable(isRoadTmcEnable)
    }

    /**
     * Accepts dTrans only inside the closed range from 0.9 to the current rotate angle divided by
     * 100, which is read fresh from KwEngineJni on each call. Outside that range it returns false
     * and sends nothing. Example: a rotate angle of 150 gives an upper bound of 1.5, so 1.2 is
     * applied and returns true, while 0.8 or 1.6 return false. If the bound is below 0.9, every
     * value is refused.
     */
    override fun setTrans(dTrans: Double): Boolean {

        // Dividing by 100F yields a Float bound, which dTrans is then compared against as a
        // Double.
        val tilt = KwEngineJni.MV_GetRotateAngle() / 100F
        if (!(0.9 <= dTrans && dTrans <= tilt))
            return false

        KwEngineMv3dJni.MV3D_SetTrans(dTrans)
        return true
    }

    override fun setUiVisibility(code: Int, isShow: Boolean) {
        KwEngineMv3dJni.MV3D_showUI(code, isShow)
    }

    override fun setVehicleMark(markId: Int, iconId: Int) {
        KwEngineMv3dJni.MV3D_SetVehicleMark(markId, iconId)
    }

    override fun setWaitRendering(isWaitRendering: Boolean) {
        KwEngineMv3dJni.MV3D_WaitRendering(isWaitRendering)
    }

    /**
     * The zoom center is truncated to Int, and zoomID is passed through.
     */
    override fun setZoomCenter(centerPoint: Twd97, zoomID: Int) {
        KwEngineMv3dJni.MV3D_SetZoomCenter(
            centerPoint.x.toInt(),
            centerPoint.y.toInt(),
            zoomID
        )
    }

    /**
     * The three SpaceCoordinate components are sent in x, y, z order.
     */
    override fun setZoomInfo(zoomInfo: SpaceCoordinate) {
        KwEngineMv3dJni.MV_SetZoomInfo(zoomInfo.x, zoomInfo.y, zoomInfo.z)
    }

    override fun setZoomRoutePreview(rect: Rect) {
        KwEngineMv3dJni.MV3D_SetZoomRoutePreview(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom
        )
    }

    override fun showBuilding(isShow: Boolean, isDeleteOriginBuilding: Boolean) {
        KwEngineMv3dJni.MV3D_ShowBuilding(isShow, isDeleteOriginBuilding)
    }

    /**
     * Returns false without a native call when points is empty. Otherwise the points are copied
     * into a new ArrayList and sent with the rect edges, and the native Boolean is returned.
     */
    override fun showPositions(points: List<Point>, obbRect: Rect): Boolean {
        if (points.isEmpty()) {
            return false
        }
        return KwEngineMv3dJni.MV3D_ShowPositions(
            ArrayList(points),
            obbRect.left,
            obbRect.top,
            obbRect.right,
            obbRect.bottom
        )
    }

    override fun showRangePolygon(idx: Int) {
        KwEngineMv3dJni.UI_ShowRangePolygon(idx)
    }

    override fun showRouteInfo(index: Int): Boolean {
        return KwEngineMv3dJni.UI_showRouteInfo(index)
    }

    override fun unlockThread() {
        KwEngineMv3dJni.MV3D_UnlockThread()
    }

    /**
     * Updates an app icon's bitmap and sizes by displayId; a null bitmap is passed on unchecked.
     */
    override fun updateAppIconBitsBitmap(
        displayId: Int,
        bmpSize: Size,
        bmpData: Bitmap?,
        displaySize: Size,
    ) {
        KwEngineMv3dJni.MV3D_updateAppIcon_bits_Bitmap(
            displayId,
            bmpSize.width,
            bmpSize.height,
            bmpData,
            displaySize.width,
            displaySize.height
        )
    }

    /**
     * The icon position is truncated to Int, like the other TWD97 inputs that are sent as whole
     * numbers.
     */
    override fun updateAppIconPosition(displayId: Int, position: Twd97) {
        KwEngineMv3dJni.MV3D_updateAppIcon_position(displayId, position.x.toInt(), position.y.toInt())
    }

    override fun updateAppIconRotation(displayId: Int, rotation: Int) {
        KwEngineMv3dJni.MV3D_updateAppIcon_rotation(displayId, rotation)
    }

    override fun updateAppIconSize(displayId: Int, size: Size) {
        KwEngineMv3dJni.MV3D_updateAppIcon_size(displayId, size.width, size.height)
    }

    /**
     * UI counterpart of updateAppIconBitsBitmap, keyed by resourceId, with the bitmap placed
     * before the sizes in the native argument list.
     */
    override fun updateUiBitsBitmap(
        resourceId: Int,
        bmpData: Bitmap?,
        bmpSize: Size,
        displaySize: Size,
    ) {
        KwEngineMv3dJni.MV3D_updateUI_bits_Bitmap(
            resourceId,
            bmpData,
            bmpSize.width,
            bmpSize.height,
            displaySize.width,
            displaySize.height
        )
    }

    override fun updateUiPosition(resourceId: Int, position: Twd97) {
        KwEngineMv3dJni.MV3D_updateUI_position(resourceId, position.x.toInt(), position.y.toInt())
    }

    override fun zoomAllAppIcons() {
        KwEngineMv3dJni.MV3D_ZoomAllAppIcon()
    }

    override fun zoomAllGasStationMarkers() {
        KwEngineMv3dJni.MV3D_ZoomAllGasStationMark()
    }

    override fun zoomAllParkingLotMarkers() {
        KwEngineMv3dJni.MV3D_ZoomAllParkingLotMark()
    }

    /**
     * A null rect calls the native zoom over all search marks with no bounds. A non-null rect is
     * sent edge by edge to the rect-bounded variant.
     */
    override fun zoomAllSearchMark(boundsRect: Rect?) {
        if (boundsRect == null) {
            KwEngineMv3dJni.MV3D_ZoomAllSearchMark()
        } else {
            KwEngineMv3dJni.MV3D_ZoomAllSearchMarkByRect(
                boundsRect.left,
                boundsRect.top,
                boundsRect.right,
                boundsRect.bottom
            )
        }
    }

    override fun zoomFitRangePolygon() {
        KwEngineMv3dJni.MV3D_ZoomFitRangePolygon()
    }

    override fun zoomIn() {
        KwEngineMv3dJni.UI_ZoomIn()
    }

    /**
     * Unlike most TWD97 inputs in this class, both coordinates are passed as Double without
     * narrowing, and the native Boolean is returned unchanged.
     */
    override fun zoomInByTwd97(twd97: Twd97): Boolean {
        return KwEngineMv3dJni.MV_ZoomIn(twd97.x, twd97.y)
    }

    override fun zoomOut() {
        KwEngineMv3dJni.UI_ZoomOut()
    }

    override fun zoomOutByTwd97(twd97: Twd97): Boolean {
        return KwEngineMv3dJni.MV_ZoomOut(twd97.x, twd97.y)
    }

    override fun zoomRouteAll() {
        KwEngineMv3dJni.MVR_SetZoomRouteAll()
    }

    override fun zoomRouteAllByRect(rect: Rect) {
        KwEngineMv3dJni.MVR_SetZoomRouteAllRect(
            rect.top,
            rect.left,
            rect.bottom,
            rect.right
        )
    }
}
