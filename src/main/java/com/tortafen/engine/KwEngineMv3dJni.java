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
     * The only instance, created once during class initialization and kept single by the private
     * constructor. Every method is an instance native, so native code always receives this object
     * as its receiver.
     */
    public static final KwEngineMv3dJni INSTANCE = new KwEngineMv3dJni();

    private KwEngineMv3dJni() {
    }

    public final native int MV3D_Get3DZoomCount();

    public final native int MV3D_GetAppIconResultOnPick(int x, int y);

    public final native int MV3D_GetDriveZoomCount();

    public final native int MV3D_GetGasStationResultOnPick(int x, int y);

    /**
     * Java passes references by value, so both results come back written into the WrapFloat
     * holders the caller supplies. The return type carries nothing.
     */
    public final native void MV3D_GetMapPosition(WrapFloat wm_x3dmap, WrapFloat wm_y3dmap);

    public final native int MV3D_GetParkingLotResultOnPick(int x, int y);

    public final native String MV3D_GetPoiOnPick(int x, int y);

    /**
     * Results come back in the caller's two WrapInt holders, as with MV3D_GetMapPosition.
     */
    public final native void MV3D_GetRouteCurrentTextLocation(int rp_idx, WrapInt x, WrapInt y);

    public final native int MV3D_GetRouteResultOnPick(int x, int y);

    public final native int MV3D_GetSearchResultOnPick(int x, int y);

    public final native int MV3D_GetTheme();

    public final native String[] MV3D_GetThemeList();

    public final native int MV3D_GetViewMode();

    public final native int MV3D_GetZFValue3D();

    public final native int MV3D_GetZFValue3DPinch();

    public final native int MV3D_GetZFValueDrive();

    public final native int MV3D_GetZFValueDrivePinch();

    public final native int MV3D_GetZf();

    public final native boolean MV3D_IsCanZoomIn();

    public final native boolean MV3D_IsCanZoomOut();

    public final native boolean MV3D_IsNight();

    public final native boolean MV3D_IsShowBuilding();

    public final native boolean MV3D_IsShowLandmark();

    public final native boolean MV3D_IsShowLocPolyline();

    public final native boolean MV3D_IsShowPoiCategory(int index);

    /**
     * Nothing in this class enforces pairing with MV3D_UnlockThread, so callers must keep the two
     * balanced, for example by unlocking in a finally block.
     */
    public final native void MV3D_LockThread();

    public final native void MV3D_OnMouseDown(int x, int y);

    public final native void MV3D_OnMouseMove(int x, int y);

    public final native void MV3D_OnMouseMoveVelocity(double v_x, double v_y);

    public final native void MV3D_OnMouseUp(int x, int y);

    public final native void MV3D_OnSurfaceChanged(Surface surface, int width, int height);

    public final native void MV3D_OnSurfaceCreated(Surface surface);

    public final native void MV3D_OnSurfaceDestroyed(Surface surface);

    public final native void MV3D_Render();

    /**
     * The name, spelling included, is the native symbol. Keep it exactly as it stands.
     */
    public final native void MV3D_RenderDestory();

    public final native void MV3D_RenderPrepare();

    public final native void MV3D_RenderUpdate();

    /**
     * The seven ints are read by position on the native side. Changing their order or count here
     * must be matched there, because the JVM checks nothing across the boundary.
     */
    public final native int MV3D_registerAppIconByResourceId(int id, int anchor_x, int anchor_y, int icon_type, int icon_spec, int icon_size_w, int icon_size_h);

    public final native void MV3D_setShowPoiMode(boolean show);

    public final native void MV3D_AddGasStationMark(int lon, int lat, int iconSize, int typeFilter, int id, boolean blink);

    /**
     * The array form and the single-mark MV3D_AddGasStationMark both exist. Each element's fields
     * are read by native code, so UI_GAS_INFO field names and types must stay in step with it.
     */
    public final native void MV3D_AddGasStationMarks(UI_GAS_INFO[] arrGas);

    public final native void MV3D_AddParkingLotMark(int lon, int lat, int iconSize, int plType, boolean hasCar, int id);

    public final native boolean MV3D_AddSearchMarks(ArrayList<SEARCH_MARK> mark_data);

    public final native void MV3D_AddSearchMark(int lon, int lat, int id, boolean bShow);

    public final native void MV3D_BeginRotate(int x, int y);

    public final native void MV3D_clearAppIcons();

    public final native void MV3D_ClearFlag();

    public final native void MV3D_ClearGasStationMark();

    public final native void MV3D_ClearParkingLotMark();

    public final native void MV3D_ClearRangePolygon();

    public final native void MV3D_ClearSearchMark();

    public final native void MV3D_DrawRouteAll();

    public final native void MV3D_DrawRouteSelected();

    public final native void MV3D_EndRotate();

    public final native void MV3D_ExitRendering();

    public final native int getSurfaceOverlayHighway();

    public final native int getSurfaceOverlayHsr();

    public final native int getSurfaceOverlayRoadNameWithNumber();

    public final native int getSurfaceOverlaySpeedAlertType();

    public final native int getSurfaceOverlayCarSpeedType();

    public final native int getSurfaceOverlayRoadClosureImage();

    /**
     * Width and height travel separately from the Bitmap. Nothing on the Java side checks them
     * against bitmap.getWidth() and getHeight().
     */
    public final native void MV3D_registerAppIcon_Bitmap(int id, int anchor_x, int anchor_y, int icon_type, int icon_spec, Bitmap bitmap, int width, int height);

    public final native int MV3D_registerAppResource_Bitmap(int id, int width, int height, Bitmap bitmap);

    /**
     * The raw byte[] variant of MV3D_registerRoadClosureIcon_Bitmap. Its width and height are
     * likewise unchecked against the array length.
     */
    public final native void MV3D_registerRoadClosureIcon(byte[] ba, int width, int height);

    public final native void MV3D_registerRoadClosureIcon_Bitmap(Bitmap bitmap, int width, int height);

    public final native void MV3D_registerUI_Bitmap(int id, Bitmap bitmap, boolean highlight, int x, int y, int anchor_x, int anchor_y, int w, int h);

    public final native boolean MV3D_removeAppIcon(int id);

    public final native boolean MV3D_selectAppIcon(int id);

    public final native void MV3D_SelectGasStationMark(int id);

    public final native void MV3D_SelectParkingLotMark(int id);

    public final native void MV3D_SelectSearchMark(int id);

    public final native void MV3D_SetArrowMark(int mode);

    public final native void MV3D_SetCameraAngle(int value);

    public final native void MV3D_SetCarPlayScale(float value);

    public final native void MV3D_SetDisplayCarMode(boolean dCar);

    public final native void MV3D_SetDriveView();

    public final native void MV3D_SetDriveViewForZoom();

    public final native void MV3D_SetEndPos(float x, float y, boolean bDraw);

    public final native void MV3D_SetHeadingup();

    public final native void MV3D_SetLocPolylineScale(float scale);

    public final native void MV3D_SetMidPos(int index, float x, float y, boolean bDraw);

    public final native void MV3D_SetMixView();

    public final native void MV3D_SetMixViewForZoom();

    public final native void MV3D_SetNeedsCreateThread(boolean bNeeds);

    public final native void MV3D_SetNorthup();

    public final native void MV3D_SetPOIScale(float scale);

    public final native void MV3D_SetPanning(boolean bPanning);

    public final native void MV3D_SetPixelPerCentimeter(float pixels);

    public final native void MV3D_SetRoadNameScale(float scale);

    public final native void MV3D_SetRouteTextObbOffset(float offsetX, float offsetY);

    public final native void MV3D_SetRouteWidthScale(float value);

    public final native void MV3D_SetScreenCenter(float x, float y);

    public final native void MV3D_SetStandardView();

    public final native void MV3D_SetStandardViewForZoom();

    public final native void MV3D_SetStartPos(float x, float y, boolean bDraw);

    public final native void MV3D_SetTMCEnable(boolean enable);

    public final native void MV3D_SetTheme(int theme);

    public final native void MV3D_SetTrans(double value);

    public final native void MV3D_SetVehicleMark(int mode, int value);

    public final native void MV3D_SetZf(int value);

    public final native void MV3D_SetZoomCenter(int center, int center_y, int value);

    public final native void MV3D_SetZoomRoutePreview(int screen_width, int screen_height, int isdriving, int three_dimensional);

    public final native void MV3D_showAppIconLayer(boolean isShow);

    public final native void MV3D_ShowBuilding(boolean bShow, boolean bAnimate);

    public final native void MV3D_ShowLandmark(boolean bShow);

    public final native void MV3D_ShowLocPolyline(boolean show);

    public final native void MV3D_ShowPoiCategory(int category, boolean bShow);

    /**
     * The generic type is erased at run time, so the JVM cannot stop a list holding non-Point
     * elements from reaching native code.
     */
    public final native boolean MV3D_ShowPositions(ArrayList<Point> posList, int typeFilter, int iconSize, int priority, int searchDistThreshold);

    public final native void MV3D_showUI(int id, boolean visible);

    public final native void MV3D_UnlockThread();

    public final native void MV3D_updateAppIcon_bits_Bitmap(int id, int shadow_w, int shadow_h, Bitmap bitmap, int width, int height);

    public final native void MV3D_updateAppIcon_position(int id, int x, int y);

    public final native void MV3D_updateAppIcon_rotation(int id, int angle);

    public final native void MV3D_updateAppIcon_size(int id, int width, int height);

    public final native void MV3D_updateUI_bits_Bitmap(int id, Bitmap bitmap, int default_x, int default_y, int width, int height);

    public final native void MV3D_updateUI_position(int id, int x, int y);

    public final native void MV3D_WaitRendering(boolean bWait);

    public final native void MV3D_ZoomAllAppIcon();

    public final native void MV3D_ZoomAllGasStationMark();

    public final native void MV3D_ZoomAllParkingLotMark();

    public final native void MV3D_ZoomAllSearchMark();

    public final native void MV3D_ZoomAllSearchMarkByRect(int width, int height, int magic_w, int magic_h);

    public final native void MV3D_ZoomFitRangePolygon();

    public final native void MV_SetZoomInfo(int mode, int scaleX, int scaleY);

    public final native boolean MV_ZoomIn(double x, double y);

    public final native boolean MV_ZoomOut(double x, double y);

    /**
     * The caller allocates MAP_PICK_INFO and native code writes into it. The boolean is the only
     * other result.
     */
    public final native boolean MV_GetPickOnMap(int x, int y, int param, MAP_PICK_INFO mapPickInfo);

    public final native void MV_OnScale(float x, float y);

    public final native void MV_SetDrawRouteAll(boolean isDraw);

    public final native void MV_SetGrayMapColor(boolean bGray);

    public final native void UI_Invalidate();

    public final native void UI_InvalidateByRect(int left, int top, int width, int height);

    public final native boolean UI_IsArrived_Time();

    public final native void UI_SetArrived_Time(boolean arrivedTime);

    public final native boolean UI_showRouteInfo(int index);

    public final native void UI_SetMidPos(boolean bCheckPos, boolean bUpdateCaption, boolean bDraw);

    public final native void UI_SetStartPos(boolean bCheckPos, boolean bUpdateCaption);

    public final native void UI_SetEndPos(boolean bCheckPos, boolean bUpdateCaption);

    /**
     * Java byte is signed, -128..127. A native value of 200 arrives as -56, and masking with 0xFF
     * recovers 200.
     */
    public final native byte UI_GetMapMoveMode();

    /**
     * A mode above 127 must be cast to fit, e.g. (byte) 200 is passed as -56.
     */
    public final native void UI_SetMapMoveMode(byte nButtonIndex, boolean bUpdateButton, boolean bDraw);

    public final native int UI_CheckStartPos();

    public final native int UI_CheckMidPos();

    public final native int UI_CheckEndPos();

    public final native void UI_MapBackup();

    public final native  boolean UI_MapRestore(boolean bRedraw);

    public final native boolean UI_GoCurrent();
    public final native void UI_ZoomIn();
    public final native void UI_ZoomOut();
    public final native void UI_OnSize(int width, int height, int param);
    public final native void UI_OnTimer();
    public final native boolean UI_OnTouch(int action, int x, int y, int tapCount);
    public final native void UI_OnRotate(int x, double rotateValue);
    public final native void UI_OnIdle();
    public final native void UI_SetRpIdx(int index);
    public final native int UI_GetJunctionViewDistance();
    public final native int UI_GetJunctionDrawDistance();
    public final native int UI_ShowRangePolygon(int index);
    public final native boolean UI_SetExtraEntryImageUIB(String filename);

    public final native void MVR_SetZoomRouteAll();

    public final native void MVR_SetZoomRouteAllRect(int width, int height, int magic_w, int magic_h);
}
