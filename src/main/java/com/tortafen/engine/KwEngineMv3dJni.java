/*
 * Declares the Java side of a native map renderer and map-interaction layer. Each method is a
 * static native whose body lives in a shared library reached through JNI, so this class holds no
 * state or logic of its own. Callers pass in Surface lifecycle events, touch and rotate gestures
 * and render calls. They push marks, icons, bitmaps and positions into native layers, and read
 * back zoom, theme, view-mode and pick results. Results that need more than one value come back
 * through caller-created wrapper or struct objects. The library must be loaded before the first
 * call, or the JVM throws UnsatisfiedLinkError.
 */
package com.tortafen.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Surface;

import androidx.annotation.Keep;

import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.UI_GAS_INFO;
import com.tortafen.engine.wrap.WrapFloat;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.model.map.SEARCH_MARK;

import java.util.ArrayList;

@Keep
public final class KwEngineMv3dJni {

    /**
     * The private constructor makes this the only instance, but every method here is static, so no
     * call goes through it.
     */
    public static final KwEngineMv3dJni INSTANCE = new KwEngineMv3dJni();

    private KwEngineMv3dJni() {
    }

    public static native int MV3D_Get3DZoomCount();

    /**
     * Pick queries take an integer x, y point and return an int; the gas station, parking lot,
     * route and search variants below have the same shape.
     */
    public static native int MV3D_GetAppIconResultOnPick(int x, int y);

    public static native int MV3D_GetDriveZoomCount();

    public static native int MV3D_GetGasStationResultOnPick(int x, int y);

    /**
     * This returns void, so the map position can only come back by the native side writing into
     * the two WrapFloat objects, which the caller must create first.
     */
    public static native void MV3D_GetMapPosition(WrapFloat wm_x3dmap, WrapFloat wm_y3dmap);

    public static native int MV3D_GetParkingLotResultOnPick(int x, int y);

    /**
     * Unlike the other pick calls this returns a String, and as an object reference from native
     * code it can be null.
     */
    public static native String MV3D_GetPoiOnPick(int x, int y);

    /**
     * The route text location for route index rp_idx comes back through the two caller-created
     * WrapInt objects, not through a return value.
     */
    public static native void MV3D_GetRouteCurrentTextLocation(int rp_idx, WrapInt x, WrapInt y);

    public static native int MV3D_GetRouteResultOnPick(int x, int y);

    public static native int MV3D_GetSearchResultOnPick(int x, int y);

    public static native int MV3D_GetTheme();

    public static native String[] MV3D_GetThemeList();

    public static native int MV3D_GetViewMode();

    public static native int MV3D_GetZFValue3D();

    public static native int MV3D_GetZFValue3DPinch();

    public static native int MV3D_GetZFValueDrive();

    public static native int MV3D_GetZFValueDrivePinch();

    public static native int MV3D_GetZf();

    public static native boolean MV3D_IsCanZoomIn();

    public static native boolean MV3D_IsCanZoomOut();

    public static native boolean MV3D_IsNight();

    public static native boolean MV3D_IsShowBuilding();

    public static native boolean MV3D_IsShowLandmark();

    public static native boolean MV3D_IsShowLocPolyline();

    public static native boolean MV3D_IsShowPoiCategory(int index);

    /**
     * Nothing on the Java side pairs this with MV3D_UnlockThread; any balancing of lock and unlock
     * calls is up to callers.
     */
    public static native void MV3D_LockThread();

    /**
     * Down, move and up each take integer coordinates, while the velocity call below takes
     * doubles.
     */
    public static native void MV3D_OnMouseDown(int x, int y);

    public static native void MV3D_OnMouseMove(int x, int y);

    public static native void MV3D_OnMouseMoveVelocity(double v_x, double v_y);

    public static native void MV3D_OnMouseUp(int x, int y);

    /**
     * Receives the Surface together with its new width and height; the created and destroyed calls
     * pass the Surface alone.
     */
    public static native void MV3D_OnSurfaceChanged(Surface surface, int width, int height);

    public static native void MV3D_OnSurfaceCreated(Surface surface);

    public static native void MV3D_OnSurfaceDestroyed(Surface surface);

    /**
     * The four render calls take no arguments, and this class has no fields, so all frame state
     * lives on the native side.
     */
    public static native void MV3D_Render();

    public static native void MV3D_RenderDestory();

    public static native void MV3D_RenderPrepare();

    public static native void MV3D_RenderUpdate();

    /**
     * Returns an int, while the Bitmap-based registration below returns void, so only this form
     * reports a result to the caller.
     */
    public static native int MV3D_registerAppIconByResourceId(int id, int anchor_x, int anchor_y, int icon_type, int icon_spec, int icon_size_w, int icon_size_h);

    public static native void MV3D_setShowPoiMode(boolean show);

    /**
     * Coordinates here are ints, unlike the float start, mid and end positions set further down.
     */
    public static native void MV3D_AddGasStationMark(int lon, int lat, int iconSize, int typeFilter, int id, boolean blink);

    /**
     * Batch form taking a whole UI_GAS_INFO array in one native call, instead of one
     * MV3D_AddGasStationMark call per station.
     */
    public static native void MV3D_AddGasStationMarks(UI_GAS_INFO[] arrGas);

    public static native void MV3D_AddParkingLotMark(int lon, int lat, int iconSize, int plType, boolean hasCar, int id);

    /**
     * Generic element types are erased, so the native side sees a plain ArrayList; the compiler's
     * check is the only guard that elements are SEARCH_MARK.
     */
    public static native boolean MV3D_AddSearchMarks(ArrayList<SEARCH_MARK> mark_data);

    public static native void MV3D_AddSearchMark(int lon, int lat, int id, boolean bShow);

    /**
     * Begins a rotate at a point; MV3D_EndRotate takes no point, so the end of the gesture carries
     * no coordinates.
     */
    public static native void MV3D_BeginRotate(int x, int y);

    public static native void MV3D_clearAppIcons();

    public static native void MV3D_ClearFlag();

    public static native void MV3D_ClearGasStationMark();

    public static native void MV3D_ClearParkingLotMark();

    public static native void MV3D_ClearRangePolygon();

    public static native void MV3D_ClearSearchMark();

    public static native void MV3D_DrawRouteAll();

    public static native void MV3D_DrawRouteSelected();

    public static native void MV3D_EndRotate();

    public static native void MV3D_ExitRendering();

    /**
     * These overlay getters drop the MV3D_ prefix and start in lowercase; because the JNI symbol
     * follows the exact Java name, the casing must match the native export.
     */
    public static native int getSurfaceOverlayHighway();

    public static native int getSurfaceOverlayHsr();

    public static native int getSurfaceOverlayRoadNameWithNumber();

    public static native int getSurfaceOverlaySpeedAlertType();

    public static native int getSurfaceOverlayCarSpeedType();

    public static native int getSurfaceOverlayRoadClosureImage();

    /**
     * Width and height are passed apart from the Bitmap, and nothing here checks that they match
     * the bitmap's own size.
     */
    public static native void MV3D_registerAppIcon_Bitmap(int id, int anchor_x, int anchor_y, int icon_type, int icon_spec, Bitmap bitmap, int width, int height);

    public static native int MV3D_registerAppResource_Bitmap(int id, int width, int height, Bitmap bitmap);

    /**
     * This byte[] form and the Bitmap form on the next declaration register the same kind of icon
     * from different sources.
     */
    public static native void MV3D_registerRoadClosureIcon(byte[] ba, int width, int height);

    public static native void MV3D_registerRoadClosureIcon_Bitmap(Bitmap bitmap, int width, int height);

    public static native void MV3D_registerUI_Bitmap(int id, Bitmap bitmap, boolean highlight, int x, int y, int anchor_x, int anchor_y, int w, int h);

    /**
     * Both removal and selection report a boolean, unlike the void update calls for app icons.
     */
    public static native boolean MV3D_removeAppIcon(int id);

    public static native boolean MV3D_selectAppIcon(int id);

    public static native void MV3D_SelectGasStationMark(int id);

    public static native void MV3D_SelectParkingLotMark(int id);

    public static native void MV3D_SelectSearchMark(int id);

    public static native void MV3D_SetArrowMark(int mode);

    public static native void MV3D_SetCameraAngle(int value);

    public static native void MV3D_SetCarPlayScale(float value);

    public static native void MV3D_SetDisplayCarMode(boolean dCar);

    public static native void MV3D_SetDriveView();

    public static native void MV3D_SetDriveViewForZoom();

    /**
     * Start, mid and end positions take float coordinates plus a bDraw flag; the mid form also
     * takes an index to pick which point.
     */
    public static native void MV3D_SetEndPos(float x, float y, boolean bDraw);

    public static native void MV3D_SetHeadingup();

    public static native void MV3D_SetLocPolylineScale(float scale);

    public static native void MV3D_SetMidPos(int index, float x, float y, boolean bDraw);

    public static native void MV3D_SetMixView();

    public static native void MV3D_SetMixViewForZoom();

    public static native void MV3D_SetNeedsCreateThread(boolean bNeeds);

    public static native void MV3D_SetNorthup();

    public static native void MV3D_SetPOIScale(float scale);

    public static native void MV3D_SetPanning(boolean bPanning);

    public static native void MV3D_SetPixelPerCentimeter(float pixels);

    public static native void MV3D_SetRoadNameScale(float scale);

    public static native void MV3D_SetRouteTextObbOffset(float offsetX, float offsetY);

    public static native void MV3D_SetRouteWidthScale(float value);

    public static native void MV3D_SetScreenCenter(float x, float y);

    public static native void MV3D_SetStandardView();

    public static native void MV3D_SetStandardViewForZoom();

    public static native void MV3D_SetStartPos(float x, float y, boolean bDraw);

    public static native void MV3D_SetTMCEnable(boolean enable);

    public static native void MV3D_SetTheme(int theme);

    /**
     * The only setter in this group that takes a double.
     */
    public static native void MV3D_SetTrans(double value);

    public static native void MV3D_SetVehicleMark(int mode, int value);

    public static native void MV3D_SetZf(int value);

    public static native void MV3D_SetZoomCenter(int center, int center_y, int value);

    /**
     * isdriving and three_dimensional are declared as int, not boolean, so callers pass numbers
     * for them.
     */
    public static native void MV3D_SetZoomRoutePreview(int screen_width, int screen_height, int isdriving, int three_dimensional);

    public static native void MV3D_showAppIconLayer(boolean isShow);

    public static native void MV3D_ShowBuilding(boolean bShow, boolean bAnimate);

    public static native void MV3D_ShowLandmark(boolean bShow);

    public static native void MV3D_ShowLocPolyline(boolean show);

    public static native void MV3D_ShowPoiCategory(int category, boolean bShow);

    /**
     * Takes android.graphics.Point elements with int x and y; like the other list parameters the
     * element type is erased at the JNI boundary.
     */
    public static native boolean MV3D_ShowPositions(ArrayList<Point> posList, int typeFilter, int iconSize, int priority, int searchDistThreshold);

    public static native void MV3D_showUI(int id, boolean visible);

    public static native void MV3D_UnlockThread();

    /**
     * The new Bitmap replaces an existing icon's image, with shadow_w and shadow_h passed as
     * separate ints next to width and height.
     */
    public static native void MV3D_updateAppIcon_bits_Bitmap(int id, int shadow_w, int shadow_h, Bitmap bitmap, int width, int height);

    public static native void MV3D_updateAppIcon_position(int id, int x, int y);

    public static native void MV3D_updateAppIcon_rotation(int id, int angle);

    public static native void MV3D_updateAppIcon_size(int id, int width, int height);

    public static native void MV3D_updateUI_bits_Bitmap(int id, Bitmap bitmap, int default_x, int default_y, int width, int height);

    public static native void MV3D_updateUI_position(int id, int x, int y);

    public static native void MV3D_WaitRendering(boolean bWait);

    public static native void MV3D_ZoomAllAppIcon();

    public static native void MV3D_ZoomAllGasStationMark();

    public static native void MV3D_ZoomAllParkingLotMark();

    public static native void MV3D_ZoomAllSearchMark();

    /**
     * Takes screen width and height plus magic_w and magic_h, the same four-int shape as
     * MVR_SetZoomRouteAllRect below.
     */
    public static native void MV3D_ZoomAllSearchMarkByRect(int width, int height, int magic_w, int magic_h);

    public static native void MV3D_ZoomFitRangePolygon();

    public static native void MV_SetZoomInfo(int mode, int scaleX, int scaleY);

    public static native boolean MV_ZoomIn(double x, double y);

    public static native boolean MV_ZoomOut(double x, double y);

    /**
     * The caller creates mapPickInfo and passes it in; the boolean result and that object are the
     * only outputs.
     */
    public static native boolean MV_GetPickOnMap(int x, int y, int param, MAP_PICK_INFO mapPickInfo);

    public static native void MV_OnScale(float x, float y);

    public static native void MV_SetDrawRouteAll(boolean isDraw);

    public static native void MV_SetGrayMapColor(boolean bGray);

    public static native void UI_Invalidate();

    /**
     * The rectangle is given as left, top, width and height, not left, top, right and bottom.
     */
    public static native void UI_InvalidateByRect(int left, int top, int width, int height);

    public static native boolean UI_IsArrived_Time();

    public static native void UI_SetArrived_Time(boolean arrivedTime);

    public static native boolean UI_showRouteInfo(int index);

    public static native void UI_SetMidPos(boolean bCheckPos, boolean bUpdateCaption, boolean bDraw);

    public static native void UI_SetStartPos(boolean bCheckPos, boolean bUpdateCaption);

    public static native void UI_SetEndPos(boolean bCheckPos, boolean bUpdateCaption);

    /**
     * Java byte is signed, so mode values range from -128 to 127 both here and in
     * UI_SetMapMoveMode.
     */
    public static native byte UI_GetMapMoveMode();

    public static native void UI_SetMapMoveMode(byte nButtonIndex, boolean bUpdateButton, boolean bDraw);

    public static native int UI_CheckStartPos();

    public static native int UI_CheckMidPos();

    public static native int UI_CheckEndPos();

    /**
     * Backup takes no argument and returns void, while UI_MapRestore takes a redraw flag and
     * returns a boolean.
     */
    public static native void UI_MapBackup();

    public static native  boolean UI_MapRestore(boolean bRedraw);

    public static native boolean UI_GoCurrent();
    public static native void UI_ZoomIn();
    public static native void UI_ZoomOut();
    public static native void UI_OnSize(int width, int height, int param);
    public static native void UI_OnTimer();
    /**
     * Takes an action code, a point and a tap count in one call, and returns a boolean, unlike the
     * void pointer calls above.
     */
    public static native boolean UI_OnTouch(int action, int x, int y, int tapCount);
    public static native void UI_OnRotate(int x, double rotateValue);
    public static native void UI_OnIdle();
    public static native void UI_SetRpIdx(int index);
    public static native int UI_GetJunctionViewDistance();
    public static native int UI_GetJunctionDrawDistance();
    public static native int UI_ShowRangePolygon(int index);
    public static native boolean UI_SetExtraEntryImageUIB(String filename);

    /**
     * The MVR_ pair zooms to the route, either with no bounds or with the same four-int rectangle
     * as MV3D_ZoomAllSearchMarkByRect.
     */
    public static native void MVR_SetZoomRouteAll();

    public static native void MVR_SetZoomRouteAllRect(int width, int height, int magic_w, int magic_h);
}
