/*
 * Gathers device, network and data-version details into fields and turns them into a JSON report
 * for the server. The static create method reads the values from the Context and helper APIs,
 * fills fixed placeholders for bus, routing, VR and SPOI data, and passes everything to the
 * constructor. getJSONResult then writes a top-level object with OSType, CheckNewCPInfo and a
 * NaviKingUpdate array. That array holds one object built from the fields, under the keys in
 * ProtocolKey.
 */
package app.address;

import android.content.Context;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.utility.AppUtils;

import org.json.JSONException;
import org.json.JSONStringer;

import app.json.ApiResult;

/**
 * 客戶端資訊請求物件
 *
 * <p>包含設備資訊與版本資訊，用於向伺服器回報客戶端狀態。</p>
 * <p>繼承 ApiResult，提供客戶端資訊 JSON 序列化功能。</p>
 */
public class ClientInfoRequest extends ApiResult {
    private final int requestType;
    private final boolean manualUpdate;

    private long cameraDailyUpdateVersion;

    private String brandName;
    private String hardwareId;
    private String ip;
    private String mcc;
    private String mnc;
    private String programVersion;
    private String mapVersion;
    private String busVersion;
    private String routingVersion;
    private String vrVersion;
    private String spoiVersion;
    private String checkNewCpInfo;
    private int spoiNew;

    /**
     * 從上下文建立客戶端資訊請求
     * <p>自動收集設備資訊、版本資訊與電信業者資料</p>
     *
     * @param context 應用程式上下文
     * @param requestType 請求類型代碼
     * @param checkNewCpInfo 新 CP 資訊檢查標記
     * @param useUpdateCmd 是否啟用手動更新指令
     * @return 客戶端資訊請求實例
     */
    public static ClientInfoRequest create(Context context, int requestType,
                                           String checkNewCpInfo, boolean useUpdateCmd) {
        // Each value is read once here, and the request keeps that snapshot without refreshing it
        // when serialized.
        String brandName = UtilityApi.getBrandName();
        String hardwareId = AppUtils.getUuidString(context);
        String ip = UtilityApi.getMobileIpAddress();
        // The carrier codes are converted with String.valueOf, so they are serialized as JSON
        // strings rather than numbers.
        String mcc = String.valueOf(UtilityApi.getMMC(context));
        String mnc = String.valueOf(UtilityApi.getMNC(context));
        String programVersion = UtilityApi.VersionApi.getProgramVersion(context);
        String mapVersion = AppUtils.getDateOrDefault(context);
        long cameraDailyUpdateVersion = AppUtils.getOnlineCameraVersion(context);
        // Bus, routing and VR versions are fixed to "0", the SPOI version to an empty string and
        // SPOI_New to 0. Requests built through create therefore never carry real values for these
        // fields.
        String busVersion = "0";
        String routingVersion = "0";
        String vrVersion = "0";
        String spoiVersion = "";
        int spoiNew = 0;

        // The argument order differs from the field layout: the camera version and useUpdateCmd
        // are passed last.
        return new ClientInfoRequest(requestType, brandName, hardwareId, ip, mcc, mnc,
                programVersion, mapVersion, busVersion, routingVersion, vrVersion,
                spoiVersion, checkNewCpInfo, spoiNew, cameraDailyUpdateVersion, useUpdateCmd);
    }

    /**
     * 建立客戶端資訊請求物件
     *
     * @param requestType 請求類型代碼
     * @param brandName 裝置品牌名稱
     * @param hardwareId 硬體識別碼
     * @param ip IP 位址
     * @param mcc 行動國家代碼
     * @param mnc 行動網路代碼
     * @param programVersion 程式版本
     * @param mapVersion 地圖版本
     * @param busVersion 公車資料版本
     * @param routingVersion 路由資料版本
     * @param vrVersion VR 版本
     * @param spoiVersion SPOI 版本
     * @param checkNewCpInfo 新 CP 資訊檢查標記
     * @param spoiNew SPOI 新版本
     * @param cameraVersion 測速資料版本
     * @param useUpdateCmd 是否啟用手動更新指令
     */
    public ClientInfoRequest(int requestType, String brandName, String hardwareId, String ip, String mcc, String mnc,
                      String programVersion, String mapVersion, String busVersion, String routingVersion,
                      String vrVersion, String spoiVersion, String checkNewCpInfo, int spoiNew, long cameraVersion, boolean useUpdateCmd) {
        this.requestType = requestType;
        this.brandName = brandName;
        this.hardwareId = hardwareId;
        this.ip = ip;
        this.mcc = mcc;
        this.mnc = mnc;
        this.programVersion = programVersion;
        this.mapVersion = mapVersion;
        this.busVersion = busVersion;
        this.routingVersion = routingVersion;
        this.vrVersion = vrVersion;
        this.spoiVersion = spoiVersion;
        this.checkNewCpInfo = checkNewCpInfo;
        this.spoiNew = spoiNew;
        // useUpdateCmd is stored as manualUpdate and later written under the ManualUpdate key.
        this.manualUpdate = useUpdateCmd;
        this.cameraDailyUpdateVersion = cameraVersion;
    }

    @Override
    public String getJSONResult() {
        // Stays null if any JSONStringer call throws, so the caller receives null instead of a
        // partial document.
        String retVal = null;

        try {
            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();

            // The OS type is written twice with the long value 1: once as OSType at the top level
            // and once as OS_Type inside the update entry.
            jsonStringer.key("OSType").value(1l);

            jsonStringer.key("CheckNewCPInfo").value(checkNewCpInfo);

            // The array always holds exactly one object, the block below.
            jsonStringer.key("NaviKingUpdate").array();

            {
                jsonStringer.object();

                jsonStringer.key(ProtocolKey.OST_TYPE).value(1l);

                jsonStringer.key(ProtocolKey.MOBILE).value(brandName);

                jsonStringer.key(ProtocolKey.HARDWARE_ID).value(hardwareId);

                jsonStringer.key(ProtocolKey.IP).value(ip);

                jsonStringer.key(ProtocolKey.MCC).value(mcc);

                jsonStringer.key(ProtocolKey.MNC).value(mnc);

                // MSIN is always sent as an empty string, and no field backs it.
                jsonStringer.key(ProtocolKey.MSIN).value("");

                jsonStringer.key(ProtocolKey.PROGRAM_VERSION).value(programVersion);

                jsonStringer.key(ProtocolKey.MAP_VERSION).value(mapVersion);

                jsonStringer.key(ProtocolKey.BUS_VERSION).value(busVersion);

                jsonStringer.key(ProtocolKey.ROUTE_VERSION).value(routingVersion);

                // VR_Ver is left out entirely when AppUtils.isValidString rejects vrVersion; every
                // other key is always written.
                if (AppUtils.isValidString(vrVersion))
                    jsonStringer.key(ProtocolKey.RAILWAY_VERSION).value(vrVersion);

                jsonStringer.key(ProtocolKey.SPOI_VERSION).value(spoiVersion);

                jsonStringer.key(ProtocolKey.SPOI_NEW).value(spoiNew);

                // manualUpdate and the long camera version are written as a JSON boolean and a
                // JSON number, not as strings.
                jsonStringer.key(ProtocolKey.Manual_Update).value(manualUpdate);

                jsonStringer.key(ProtocolKey.Camera_Update).value(cameraDailyUpdateVersion);

                jsonStringer.endObject();
            }

            jsonStringer.endArray();

            jsonStringer.endObject();

            // toString is read only after endArray and endObject have closed the nesting.
            retVal = jsonStringer.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Key names used inside the NaviKingUpdate entry; the two top-level keys are written as
     * literals in getJSONResult.
     */
    private static class ProtocolKey {
        // ClientInfo json 對應的 Key
        static final String OST_TYPE = "OS_Type";
        static final String MOBILE = "Mobile";
        static final String HARDWARE_ID = "HardwareID";
        static final String IP = "IP";
        static final String MCC = "MCC";
        static final String MNC = "MNC";
        static final String MSIN = "MSIN";
        static final String BUS_VERSION = "BusVersion";
        static final String ROUTE_VERSION = "RoutingVersion";
        static final String MAP_VERSION = "MapVersion";
        static final String PROGRAM_VERSION = "ProgramVersion";
        static final String SPOI_VERSION = "SPOI_Ver";
        static final String SPOI_NEW = "SPOI_New";
        static final String RAILWAY_VERSION = "VR_Ver";
        static final String Manual_Update = "ManualUpdate";
        static final String Camera_Update = "CameraDailyUpdateVersion";
    }
}
