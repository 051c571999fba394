/*
 * Static wrappers for the app's server endpoints, grouped by feature into nested abstract classes.
 * Each wrapper builds a request body or an item path, sends it, and passes the raw reply string to
 * a result type. Most POSTs go through sendPost to AuthFacade.AuthRepository.postWebRequest. GETs,
 * the verbs DELETE, PUT and PATCH, and POSTs to other hosts or with their own timeout go through
 * HttpDispatcher.execute to requestWithRetry, which gets the method, base URL, timeout and cache
 * flag. The shared helpers catch interrupted I/O, illegal-argument, SSL-handshake and unknown-host
 * failures, print them and return null, so most wrappers hand a possibly null string to their
 * parser. The single INSTANCE goes with every repository call.
 */
package app.auth;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.model.UserProfile;
import com.tortafen.model.DetailResult;
import com.tortafen.model.BackupSettingResult;
import com.tortafen.model.BackupSettingValueResult;
import com.tortafen.model.DataCenterItem;
import com.tortafen.model.ChargingInfoResult;
import com.tortafen.model.CouponData;
import com.tortafen.model.CouponInfo;
import com.tortafen.model.JsonArrayData;
import com.tortafen.model.FavoritesSyncResult;
import com.tortafen.model.GasStationListParser;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.LoginResponse;
import com.tortafen.model.MergeUrlResult;
import com.tortafen.model.OfficialStatusResponse;
import com.tortafen.model.OptionListResult;
import com.tortafen.model.ParkingOptionListResult;
import com.tortafen.model.ParkingResponse;
import com.tortafen.model.PhotoList;
import com.tortafen.model.PoiResponse;
import com.tortafen.model.PoiStatusMap;
import com.tortafen.model.ReviewsResult;
import com.tortafen.model.SubmitResult;
import com.tortafen.model.TrackingInsertRequest;
import com.tortafen.model.UpdateResult;
import com.tortafen.model.json.AppReportWebRequest;
import com.tortafen.model.json.PhoneAccountCreateRequest;
import com.tortafen.model.json.RegisterFacebookRequest;
import com.tortafen.model.json.RegisterPhoneNumberRequest;
import com.tortafen.model.json.ReportRequest;
import com.tortafen.model.json.SecurityCodeVerifyInfo;
import com.tortafen.model.json.SendRegisterCptchaRequest;
import com.tortafen.model.reservation.GetReservationId;
import com.tortafen.model.reservation.GetReservationStatus;
import com.tortafen.model.reservation.JsonListResult;
import com.tortafen.model.reservation.ReservationIdList;
import com.tortafen.model.reservation.ReservationInfo;
import com.tortafen.model.subscription.GetSubscriptionResult;
import com.tortafen.model.subscription.PostSubscriptionRequest;
import com.tortafen.model.tmc.DeviceRequest;
import com.tortafen.model.tmc.TrafficInfo;
import com.tortafen.model.tmc.smart.RoadSpeedResponse;
import com.tortafen.model.tmc.smart.RoadSpeedResponse2;
import com.tortafen.model.webdata.AppReportWebResponse;
import com.tortafen.model.webdata.MessageCenterMonthNewsWebResponse;
import com.tortafen.model.webdata.request.AddingCreditCardRequest;
import com.tortafen.model.webdata.request.AnalyticsDataRequest;
import com.tortafen.model.webdata.request.AnalyticsLogRequest;
import com.tortafen.model.webdata.request.BinDataRequest;
import com.tortafen.model.webdata.request.FuzzySearchDetailRequest;
import com.tortafen.model.webdata.request.ParkingBillQueryRequest;
import com.tortafen.model.webdata.request.VrAnalyticsDataRequest;
import com.tortafen.model.webdata.response.EngineLicenseResponse;
import com.tortafen.model.webdata.response.FetchingPublicKeyResponse;
import com.tortafen.model.webdata.response.GettingCreditCardResponse;
import com.tortafen.model.webdata.response.MessageCenterNewsResponse;
import com.tortafen.model.webdata.response.ParkingBillQueryPaymentResponse;
import com.tortafen.model.webdata.response.ParkingNotificationResponse;
import com.tortafen.model.webdata.response.ParkingPaymentHistoryResponse;
import com.tortafen.model.webdata.response.ParkingPaymentResponse;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.utility.StringCodec;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import app.account.billing.LoginMethod;
import app.account.billing.ProductListResponse;
import app.account.billing.RawDataResponse;
import app.ad.AdInfoList;
import app.address.AccountRequest;
import app.address.CameraIdResult;
import app.address.CameraRequest;
import app.address.ClientInfoRequest;
import app.address.CouponRequest;
import app.address.CpContentRequest;
import app.address.DataListRequest;
import app.address.DeviceInfoRequest;
import app.address.AddressRequest;
import app.address.ListResult;
import app.address.MapVersionRequest;
import app.address.PagedRequest;
import app.address.ResetPasswordRequest;
import app.address.RoadRequest;
import app.address.SearchRequest;
import app.address.SyncRequest;
import app.address.UkCodeBatchRequest;
import app.address.UkCodeListRequest;
import app.address.UkCodeRequest;
import app.common.ProgressLogger;
import app.fuel.FuelPriceParser;
import app.group.model.GoalInfoRequest;
import app.group.model.GroupDataResponse;
import app.group.model.GroupIdRequest;
import app.group.model.GroupNameRequest;
import app.group.model.LocationReport;
import app.group.model.TimeToLiveResponse;
import identity.HardwareId;
import app.json.ApiResult;
import app.json.EmptyResult;
import app.json.OperationRequest;
import logging.Logger;
import com.tortafen.utility.MapVersion;
import app.mapdisplay.CarBrandListParser;
import app.mapdisplay.ListData;
import app.parse.ActionResponse;
import app.parse.CheckResultParser;
import app.parse.DataParser;
import app.parse.NavGoalParser;
import app.parse.SearchResponse;
import app.parse.OwnerParser;
import app.request.ProfileRequest;
import app.request.CaptureRequest;
import app.request.NodeIdBody;
import app.request.PasswordRequest;
import app.request.RoadIdBody;
import app.request.TimestampBody;
import app.request.VehicleRequest;
import app.traffic.CameraListResponse;
import app.traffic.DashCamRecord;
import app.traffic.RoadRouteInfo;
import app.traffic.RouteNodesResponse;
import app.history2.CityHistoryJson;
import app.traffic.SpeedFusionTimeLevelResult;
import app.trip.plan.NonEmptyPlanListResult;
import app.trip.plan.PlanListResult;
import app.trip.plan.PlanRequest;
import app.trip.plan.TripResultBase;
import app.trip.plan.UploadPlanRequest;

// 各 API 端點的請求入口
public class WebApi {

    /**
     * The one instance the shown code creates. It goes to AuthRepository with each request through
     * sendPost, execute and the subscription and login wrappers.
     */
    private static final WebApi INSTANCE = new WebApi();
    public static final String TAG = "q";

    /**
     * Private, so the class is used through its static members and INSTANCE.
     */
    private WebApi() {}

    // 以 POST 送到預設位址，逾時由呼叫端指定
    private static String postWithTimeout(Context context, ApiResult body, String item, long timeout) {
        // Always goes to WebClient.BASE_URL with useCache false. Only the four caught exception
        // types turn into null; any other runtime exception still reaches the caller.
        try {
            return HttpDispatcher.send(context, body, item, WebItem.HttpMethod.POST, WebClient.BASE_URL, timeout, false);
        } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
            exception.printStackTrace();
            // A null return is how callers learn of a transport failure; most of them pass it
            // straight to a result constructor without checking.
            return null;
        }
    }

    // 以 POST 送到指定位址
    private static String doPost(Context context, ApiResult body, String item, String basePath, long timeout) {
        // Same as postWithTimeout except for the base URL, which comes from the caller. This is
        // how the traffic, upload and TMC endpoints reach hosts other than BASE_URL.
        try {
            return HttpDispatcher.send(context, body, item, WebItem.HttpMethod.POST, basePath, timeout, false);
        } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Goes through sendPost, the repository's web-request path, not HttpDispatcher.
     * OfficialStatusResponse.fetch gets the raw reply with no null check here.
     */
    public static OfficialStatusResponse sendSimpleReport(Context context, ReportRequest body) {
        String rawJson = sendPost(context, body, "SimpleReport");
        return OfficialStatusResponse.fetch(rawJson);
    }

    // 目前沒有進度記錄器，固定回傳 null
    static ProgressLogger getPlaceholder() {
        // execute passes this as the last argument of requestWithRetry, so every dispatched
        // request gets a null logger.
        return null;
    }

    /**
     * Package-level accessor, so HttpDispatcher and the nested API classes hand the same instance
     * to AuthRepository.
     */
    static WebApi getInstance() {
        return INSTANCE;
    }

    /**
     * GET on BASE_URL with the default timeout. useCache is passed through unchanged, and each
     * nested class chooses it per endpoint.
     */
    static String getRawText(Context context, String item, boolean useCache) {
        return getTxt(context, item, useCache);
    }

    /**
     * basePath replaces BASE_URL as the host of the GET. Timeout and cache handling stay as in
     * getRawText.
     */
    static String getRawTextWithHeader(Context context, String item, boolean useCache, String basePath) {
        return getTxtWithBase(context, item, useCache, basePath);
    }

    /**
     * Package-level door to sendPost for the nested API classes, so their POSTs take the
     * repository's web-request path.
     */
    static String sendRequest(Context context, ApiResult body, String item) {
        return sendPost(context, body, item);
    }

    /**
     * POST to BASE_URL through HttpDispatcher with a caller-chosen timeout, bypassing sendPost.
     * ReservationApi.searchReservations uses it.
     */
    static String sendWithTimeout(Context context, ApiResult body, String item, long timeout) {
        return postWithTimeout(context, body, item, timeout);
    }

    /**
     * doPost already catches these types and returns null, so on such a failure callers get null
     * rather than one of the declared exceptions.
     */
    static String sendWithPath(Context context, ApiResult body, String item, String basePath, long timeout) throws InterruptedIOException, SSLHandshakeException, UnknownHostException {
        return doPost(context, body, item, basePath, timeout);
    }

    /**
     * Returns null when the reply is null or empty, or when a NullPointerException is thrown
     * before the result is built. Otherwise it returns the parsed UpdateResult, whatever its
     * result code.
     */
    public static UpdateResult fetchClientUpdate(Context context, int packageCode, boolean isAutoUpdate) {
        UpdateResult result = null;
        try {
            // The coupon-check time is read from AppSettings on every call instead of being a
            // parameter, so it always carries the currently stored value.
            ApiResult requestBody = ClientInfoRequest.create(context, packageCode, AppSettings.getCheckCouponTime(context), isAutoUpdate);
            String rawJson = sendPost(context, requestBody, "ClientUpdate");

            // An empty reply is treated like a missing one, and no UpdateResult is built for
            // either.
            if (rawJson == null || rawJson.isEmpty()) {
                return null;
            }

            result = new UpdateResult(rawJson);
            // Terms are stored only when the result code is exactly 1. Any other code, for example
            // 0, leaves the stored terms as they were and still returns the result.
            if (result.getResultCode() == 1) { // 成功
                AppSettings.saveDeclareTerms(context, result.getTerms());
            }
        } catch (NullPointerException exception) {
            // A NullPointerException thrown after result is assigned, for instance while the terms
            // are saved, still returns the built result, with the terms possibly unsaved.
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Sends the device UUID, the stored map version and the app version name, and returns the raw
     * reply string unparsed, so callers parse it themselves. MapVersionRequest takes them in the
     * order device id, map version, app version, which is not the order they are read.
     */
    public static String fetchMapVersion(Context context) {
        String deviceId = AppUtils.getUuidString(context);
        String appVersion = UtilityApi.VersionApi.getAppVersionName(context);
        String mapVersion = MapVersion.getMapVersion(context);
        UtilityApi.VersionApi.getAppVersionName(context);
        return sendPost(context, new MapVersionRequest(deviceId, mapVersion, appVersion), "checkMapVersion");
    }

    /**
     * GET with no body on BASE_URL and the default timeout. The item path and useCache are the
     * only inputs that vary.
     */
    private static String getTxt(Context context, String item, boolean useCache) {
        try {
            return HttpDispatcher.send(context, null, item, WebItem.HttpMethod.GET, WebClient.BASE_URL, WebClient.DEFAULT_TIMEOUT, useCache);
        } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
            exception.printStackTrace();
            // Failures of the four caught types reach the caller as null, like the POST helpers.
            return null;
        }
    }

    /**
     * Same GET as getTxt, with baseUrl in place of BASE_URL.
     */
    private static String getTxtWithBase(Context context, String item, boolean useCache, String baseUrl) {
        try {
            return HttpDispatcher.send(context, null, item, WebItem.HttpMethod.GET, baseUrl, WebClient.DEFAULT_TIMEOUT, useCache);
        } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the camera request through sendPost and hands the reply straight to
     * DataCenterItem.fromJson, with no null check here.
     */
    public static DataCenterItem getCameraPlus(Context context, CameraRequest body) {
        return DataCenterItem.fromJson(sendPost(context, body, "GetCameraPlusJSON"));
    }

    /**
     * Fetched by GET with useCache false. A transport failure gives the parser a null string.
     */
    public static CarBrandListParser getCarBrands(Context context) {
        String rawJson = getTxt(context, "CarBrands", false);
        return new CarBrandListParser(rawJson);
    }

    /**
     * POST of a list of codes. Whatever sendPost returns, null included, goes to the
     * ChargingInfoResult constructor.
     */
    public static ChargingInfoResult getChargingPile(Context context, UkCodeListRequest body) {
        String rawJson = sendPost(context, body, "ChargingPile");
        return new ChargingInfoResult(rawJson);
    }

    /**
     * Latitude and longitude are sent as strings. A position at 25.03, 121.56 becomes "25.03" and
     * "121.56". With no position both stay empty strings instead of being left out.
     */
    public static CouponInfo getCpContentById(Context context, String customPlacementID, KwPosition position) {
        String lat = "";
        String lon = "";
        if (position != null) {
            lat = String.valueOf(position.getLat());
            lon = String.valueOf(position.getLon());
        }
        String rawJson = sendPost(context, new CpContentRequest(customPlacementID, lat, lon), "GetCPContentByCPID");
        return new CouponInfo(rawJson);
    }

    /**
     * Posts the coupon request and parses the reply as CouponData.
     */
    public static CouponData getOnlineCpInfo(Context context, CouponRequest body) {
        String rawJson = sendPost(context, body, "GetOnlineCPInfo");
        return new CouponData(rawJson);
    }

    /**
     * Posts the given code request and parses the reply as a gas station list.
     */
    public static GasStationListParser getGasStations(Context context, UkCodeRequest itemList) {
        String rawJson = sendPost(context, itemList, "GetGasStationsByUKs");
        return new GasStationListParser(rawJson);
    }

    /**
     * The endpoint takes no parameters, so an EmptyResult body is posted.
     */
    public static FuelPriceParser getOilPrice(Context context) {
        String rawJson = sendPost(context, new EmptyResult(), "GetOilPrice");
        return new FuelPriceParser(rawJson);
    }

    /**
     * The reply is parsed by the static PoiResponse.parseJson rather than by a constructor.
     */
    public static PoiResponse getPoiRichContent(Context context, PagedRequest body) {
        String rawJson = sendPost(context, body, "GetPOIRichContent");
        return PoiResponse.parseJson(rawJson);
    }

    /**
     * Posts the list item and parses the reply into a PoiStatusMap.
     */
    public static PoiStatusMap getPoiSearchList(Context context, ListResult item) {
        String rawJson = sendPost(context, item, "GetPOISearchList");
        return new PoiStatusMap(rawJson);
    }

    /**
     * Batch of codes posted in one request. The reply is parsed into ParkingResponse.
     */
    public static ParkingResponse getParkingByUks(Context context, UkCodeBatchRequest request) {
        String rawJson = sendPost(context, request, "GetParkingByUKs");
        return new ParkingResponse(rawJson);
    }

    /**
     * Paged request, so the page fields come from the caller's PagedRequest.
     */
    public static PhotoList getPhotos(Context context, PagedRequest item) {
        String rawJson = sendPost(context, item, "GetPhotos");
        return new PhotoList(rawJson);
    }

    /**
     * Also reached through ReviewApi.getReviews, which only delegates here. The reply is parsed by
     * the static ReviewsResult.fromJson2.
     */
    public static ReviewsResult getReviews(Context context, PagedRequest item) {
        return ReviewsResult.fromJson2(sendPost(context, item, "GetReviews"));
    }

    /**
     * Returns null for a null body, for a null or empty reply, and for any exception. Only a
     * non-empty reply is parsed into TrafficInfo.
     */
    public static TrafficInfo getRoadInfo(Context context, RoadRequest body) {
        if (body == null)
            return null;
        try {
            // Goes to TRAFFIC_BASE_URL through doPost, not sendPost, so it takes the dispatcher
            // path with the default timeout.
            String rawJson = doPost(context, body, "GetRoadInfo", WebClient.TRAFFIC_BASE_URL, WebClient.DEFAULT_TIMEOUT);
            if (rawJson != null && !rawJson.isEmpty())
                return new TrafficInfo(rawJson);
        } catch (Exception e) {
            // Catches every exception, including any thrown while TrafficInfo parses the reply,
            // and logs it through Logger instead of printing a trace.
            Logger.log(e);
        }
        return null;
    }

    /**
     * Posts the capture request and parses the reply with NavGoalParser.
     */
    public static NavGoalParser getLocationShare(Context context, CaptureRequest body) {
        String rawJson = sendPost(context, body, "LocationShare");
        return new NavGoalParser(rawJson);
    }

    /**
     * Default POST path for most endpoints. It calls AuthRepository.postWebRequest directly, not
     * HttpDispatcher, so no method, base URL, timeout or cache flag is passed, and no exception is
     * caught here.
     */
    private static String sendPost(Context context, ApiResult body, String item) {
        return AuthFacade.AuthRepository.INSTANCE.postWebRequest(context, INSTANCE, body, item);
    }

    // 依 HTTP 方法轉交至 AuthRepository
    abstract static class HttpDispatcher {
        /**
         * DELETE to BASE_URL with the default timeout. deleteHttp turns transport failures into
         * null.
         */
        static String delete(Context context, ApiResult body, String item) {
            return deleteHttp(context, body, item);
        }

        /**
         * PATCH with the same defaults as delete. There is no way to choose another host or
         * timeout.
         */
        static String patch(Context context, ApiResult body, String item) {
            return patchHttp(context, body, item);
        }

        /**
         * The only verb wrapper here besides send that takes a base path and timeout from the
         * caller.
         */
        static String put(Context context, ApiResult body, String item, String basePath, long timeout) {
            return putHttp(context, body, item, basePath, timeout);
        }

        /**
         * The one dispatcher entry that lets the three checked transport exceptions through.
         * getTxt, getTxtWithBase, postWithTimeout and doPost call it and catch them.
         */
        static String send(Context context, ApiResult body, String item, WebItem.HttpMethod method, String basePath, long timeout, boolean useCache) throws InterruptedIOException, SSLHandshakeException, UnknownHostException {
            return execute(context, body, item, method, basePath, timeout, useCache);
        }

        private static String deleteHttp(Context context, ApiResult body, String item) {
            try {
                // Fixed to BASE_URL and DEFAULT_TIMEOUT, with caching off, since deletes are not
                // cached.
                return execute(context, body, item, WebItem.HttpMethod.DELETE, WebClient.BASE_URL, WebClient.DEFAULT_TIMEOUT, false);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }

        private static String patchHttp(Context context, ApiResult body, String item) {
            try {
                // Same fixed host, timeout and cache flag as deleteHttp, with the PATCH method.
                return execute(context, body, item, WebItem.HttpMethod.PATCH, WebClient.BASE_URL, WebClient.DEFAULT_TIMEOUT, false);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }

        private static String putHttp(Context context, ApiResult body, String item, String basePath, long timeout) {
            try {
                // The caller's basePath and timeout are used, with caching always off.
                return execute(context, body, item, WebItem.HttpMethod.PUT, basePath, timeout, false);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }

        /**
         * Single funnel into requestWithRetry for every dispatched verb. It passes WebApi's
         * singleton and the null logger from getPlaceholder, and lets the three checked exceptions
         * propagate to send.
         */
        private static String execute(Context context, ApiResult body, String item, WebItem.HttpMethod method, String basePath, long timeout, boolean useCache) throws InterruptedIOException, SSLHandshakeException, UnknownHostException {
            return AuthFacade.AuthRepository.INSTANCE.requestWithRetry(context, WebApi.getInstance(), body, item, method, basePath, timeout, useCache, WebApi.getPlaceholder());
        }
    }

    /**
     * Analytics and autocomplete calls. Each posts through sendRequest and passes the raw reply to
     * its parser.
     */
    public abstract static class AnalyticsApi {
        public static ActionResponse getVrAnalytics(Context context, String query, double lat, double lon) {
            // The query text and the coordinates make up the whole body.
            String rawJson = WebApi.sendRequest(context, new VrAnalyticsDataRequest(query, lat, lon), "Analytics");
            return new ActionResponse(rawJson);
        }

        /**
         * logType is sent as given, and no range is checked here.
         */
        public static RawDataResponse getAnalyticsLog(Context context, String appsFlyerId, String userId, int logType) {
            String rawJson = WebApi.sendRequest(context, new AnalyticsLogRequest(appsFlyerId, userId, logType), "AnalyticsLog");
            return new RawDataResponse(rawJson);
        }

        /**
         * All four strings go into FuzzySearchDetailRequest unchanged.
         */
        public static SearchResponse getTmAutoCompleteDetail(Context context, String id, String keyword, String code, String type) {
            String rawJson = WebApi.sendRequest(context, new FuzzySearchDetailRequest(id, keyword, code, type), "TMAutoCompleteDetail");
            return new SearchResponse(rawJson);
        }

        /**
         * The return type is fully qualified because SessionResponse is not imported. count limits
         * nothing here and is only placed in the body.
         */
        public static app.parse.SessionResponse getTmAutoCompletes(Context context, String keyword, double lat, double lon, int count, String type) {
            String rawJson = WebApi.sendRequest(context, new AnalyticsDataRequest(keyword, lat, lon, count, type), "TMAutoCompletes");
            return new app.parse.SessionResponse(rawJson);
        }
    }

    /**
     * Both news fetches are GETs with useCache true.
     */
    public abstract static class NewsApi {
        public static MessageCenterMonthNewsWebResponse getNaviKingMonthNews(Context context) {
            String rawJson = WebApi.getRawText(context, "NaviKingMonthNews", true);
            return new MessageCenterMonthNewsWebResponse(rawJson);
        }

        public static MessageCenterNewsResponse getNaviKingNews(Context context) {
            String rawJson = WebApi.getRawText(context, "NaviKingNews", true);
            return new MessageCenterNewsResponse(rawJson);
        }
    }

    public abstract static class NaviEventApi {
        public static DataParser getNaviEvent(Context context, int pageNum) {
            // GET on EVENT_BASE_URL with caching on. The item path comes from naviEventPath.
            String rawJson = WebApi.getRawTextWithHeader(context, naviEventPath(pageNum), true, WebClient.EVENT_BASE_URL);
            return new DataParser(rawJson);
        }

        // 頁碼目前不影響路徑
        private static String naviEventPath(int pageNum) {
            // For example, page 1 and page 3 both request v1/NaviEvent.
            return "v1/NaviEvent";
        }
    }

    public abstract static class ReportApi {
        public static AppReportWebResponse getAppReport(Context context, String url) {
            // The url argument is wrapped in AppReportWebRequest and posted like any other body.
            String rawJson = WebApi.sendRequest(context, new AppReportWebRequest(url), "AppReportWeb");
            return new AppReportWebResponse(rawJson);
        }

        public static OfficialStatusResponse sendReport(Context context, ReportRequest body) {
            // Delegates to sendSimpleReport, so both entry points send the same request and parse
            // it the same way.
            return WebApi.sendSimpleReport(context, body);
        }
    }

    public abstract static class ReviewApi {
        public static ReviewsResult getReviews(Context context, PagedRequest item) {
            // Pure delegation. Changes to the review request belong in WebApi.getReviews.
            return WebApi.getReviews(context, item);
        }
    }

    public abstract static class BaseApi {
        /**
         * Protected helpers for subclasses. Only DELETE and PUT are exposed this way.
         */
        protected static String deleteRequest(Context context, ApiResult body, String item) {
            return HttpDispatcher.delete(context, body, item);
        }

        protected static String putRequest(Context context, ApiResult body, String item, String basePath, long timeout) throws InterruptedIOException, SSLHandshakeException, UnknownHostException {
            // HttpDispatcher.put catches transport errors and returns null, so subclasses see null
            // on failure rather than the declared exceptions.
            return HttpDispatcher.put(context, body, item, basePath, timeout);
        }
    }

    public abstract static class AppServiceListApi {
        public static OwnerParser getAppServiceList(Context context) {
            // Uncached GET on the service list path.
            String rawJson = WebApi.getRawText(context, "Cache/NaviKingAppServiceList", false);
            // A null reply gives null instead of an OwnerParser, so callers must check the result.
            if (rawJson == null) {
                return null;
            }
            return new OwnerParser(rawJson);
        }
    }

    public abstract static class EngineLicenseApi {
        // 經編碼的 API 項目名稱
        private static final String ENGINE_LICENSE_ITEM = StringCodec.INSTANCE.decode("==QY0FGRulmQ");

        /**
         * The item name is decoded once, when the class loads. data is wrapped in BinDataRequest,
         * and a null reply returns null instead of a parsed response.
         */
        public static EngineLicenseResponse getEngineLicense(Context context, String data) {
            String rawJson = WebApi.sendRequest(context, new BinDataRequest(data), ENGINE_LICENSE_ITEM);
            if (rawJson == null) {
                return null;
            }
            return new EngineLicenseResponse(rawJson);
        }
    }

    public abstract static class ParkingApi {
        public static ParkingPaymentResponse getParkingPayment(Context context, String first, String second, String third) {
            // The three parts are joined with slashes. "A", "B" and "C" request ParkingBill/A/B/C,
            // uncached.
            String rawJson = WebApi.getRawText(context, "ParkingBill/" + first + "/" + second + "/" + third, false);
            return new ParkingPaymentResponse(rawJson);
        }

        public static FetchingPublicKeyResponse getPublicKey(Context context) {
            // Cached GET. The trailing slash is part of the item.
            String rawJson = WebApi.getRawText(context, "Member/PublicKey/", true);
            return new FetchingPublicKeyResponse(rawJson);
        }

        public static ParkingBillQueryPaymentResponse queryParkingBill(Context context, ParkingBillQueryRequest request) {
            // Posted through sendRequest to ParkingBill/, the same prefix that getParkingPayment
            // reads by GET.
            String rawJson = WebApi.sendRequest(context, request, "ParkingBill/");
            return new ParkingBillQueryPaymentResponse(rawJson);
        }
    }

    public abstract static class MemberApi {
        public static LoginCodeResult verifyCaptcha(Context context, SecurityCodeVerifyInfo info) {
            // Posts the captcha info and parses the reply as a LoginCodeResult.
            String rawJson = WebApi.sendRequest(context, info, "Member/Captcha");
            return new LoginCodeResult(rawJson);
        }

        public static RawDataResponse addCreditCard(Context context, AddingCreditCardRequest request) {
            // Adds a card by POST through sendRequest.
            String rawJson = WebApi.sendRequest(context, request, "Member/CreditCard");
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse updateCreditCard(Context context, AddingCreditCardRequest request) {
            // Differs from addCreditCard only by the updateCard=true query string on the item.
            String rawJson = WebApi.sendRequest(context, request, "Member/CreditCard?updateCard=true");
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse deleteNotifications(Context context) {
            // Deletes with an empty body on the collection path, unlike deleteNotification, which
            // appends an id.
            String rawJson = HttpDispatcher.delete(context, new EmptyResult(), "Member/Notification/");
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse deleteGarage(Context context, String garageId) {
            // garageId is appended as given, so id 42 gives Member/Garage/42.
            String item = "Member/Garage/" + garageId;
            String rawJson = HttpDispatcher.delete(context, new EmptyResult(), item);
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse deleteCreditCard(Context context) {
            String rawJson = HttpDispatcher.delete(context, new EmptyResult(), "Member/CreditCard");
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse deleteNotification(Context context, String notificationId) {
            // A null or empty id returns null without any request, so this method cannot reach the
            // bare collection path that deleteNotifications uses.
            if (notificationId != null && !notificationId.isEmpty()) {
                String item = "Member/Notification/" + notificationId;
                String rawJson = HttpDispatcher.delete(context, new EmptyResult(), item);
                return new RawDataResponse(rawJson);
            }
            return null;
        }

        public static DetailResult getAccount(Context context) {
            // Uncached GET, like the card and garage reads.
            String rawJson = WebApi.getRawText(context, "Member/Account", false);
            return new DetailResult(rawJson);
        }

        public static GettingCreditCardResponse getCreditCard(Context context) {
            // Uncached GET of the stored card.
            String rawJson = WebApi.getRawText(context, "Member/CreditCard", false);
            return new GettingCreditCardResponse(rawJson);
        }

        public static ListData getGarageList(Context context) {
            // Lists garages by uncached GET. postGarage's reply parses into the same ListData
            // type.
            String rawJson = WebApi.getRawText(context, "Member/Garage", false);
            return new ListData(rawJson);
        }

        public static RawDataResponse getGarageById(Context context, String garageId) {
            // The id goes into the path, as in deleteGarage.
            String rawJson = WebApi.getRawText(context, "Member/Garage/" + garageId, false);
            return new RawDataResponse(rawJson);
        }

        public static MergeUrlResult getMergeUrl(Context context) {
            // Cached GET, like notifications and pay records.
            String rawJson = WebApi.getRawText(context, "Member/MergeUrl", true);
            return new MergeUrlResult(rawJson);
        }

        public static ParkingNotificationResponse getNotifications(Context context) {
            // Cached GET. A cached copy may be returned depending on how the dispatcher uses the
            // flag.
            String rawJson = WebApi.getRawText(context, "Member/Notification", true);
            return new ParkingNotificationResponse(rawJson);
        }

        public static ParkingPaymentHistoryResponse getPayRecord(Context context) {
            // Cached GET of payment history.
            String rawJson = WebApi.getRawText(context, "Member/PayRecord", true);
            return new ParkingPaymentHistoryResponse(rawJson);
        }

        public static RawDataResponse changePassword(Context context, PasswordRequest body) {
            // PUT to BASE_URL with the default timeout. A failure reaches RawDataResponse as null.
            String rawJson = HttpDispatcher.put(context, body, "Member/Password", WebClient.BASE_URL, WebClient.DEFAULT_TIMEOUT);
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse updateAccount(Context context, ProfileRequest body) {
            // PATCH through patchHttp, so a transport failure gives RawDataResponse a null string.
            return new RawDataResponse(HttpDispatcher.patch(context, body, "Member/Account"));
        }

        public static ListData postGarage(Context context, VehicleRequest body) {
            // Adds a garage by POST. The reply parses as ListData, the same type getGarageList
            // returns.
            String rawJson = WebApi.sendRequest(context, body, "Member/Garage");
            return new ListData(rawJson);
        }

        public static RawDataResponse updateGarage(Context context, VehicleRequest body, String garageId) {
            // Updates one garage by PATCH on its id path, so id 42 gives Member/Garage/42.
            String rawJson = HttpDispatcher.patch(context, body, "Member/Garage/" + garageId);
            return new RawDataResponse(rawJson);
        }
    }

    public abstract static class ParkingOptionApi {
        public static ParkingOptionListResult getParkingOptions(Context context) {
            // Uncached GET of parking payment options.
            String rawJson = WebApi.getRawText(context, "ParkingBill/Option", false);
            return new ParkingOptionListResult(rawJson);
        }
    }

    public abstract static class ChargingPileApi {
        public static CheckResultParser checkNewCpInfo(Context context, TimestampBody body) {
            // Posts a timestamp body. The reply is parsed by CheckResultParser.
            String rawJson = WebApi.sendRequest(context, body, "CheckNewCPInfo");
            return new CheckResultParser(rawJson);
        }
    }

    public abstract static class ReservationApi {
        public static GetReservationId reserveNavi(Context context, ReservationInfo body) {
            // Creates a reservation by POST. The reply carries the new id.
            String rawJson = WebApi.sendRequest(context, body, "ReservationNavi");
            return new GetReservationId(rawJson);
        }

        public static void cancelReservation(Context context, String reservationId) {
            // Same item as reserveNavi, but as a DELETE with the id in a ReservationIdList body.
            // The reply is discarded, so the caller gets no sign of success.
            HttpDispatcher.delete(context, new ReservationIdList(reservationId), "ReservationNavi");
        }

        public static GetReservationStatus searchReservations(Context context, ArrayList list) {
            // The raw ArrayList is wrapped in JsonListResult. sendWithTimeout with the default
            // timeout sends it through HttpDispatcher rather than sendPost.
            String rawJson = WebApi.sendWithTimeout(context, new JsonListResult(list), "ReservationNavi/Search",
                    WebClient.DEFAULT_TIMEOUT);
            return new GetReservationStatus(rawJson);
        }
    }

    public abstract static class TravelGroupApi {
        public static GroupDataResponse addTravelGroup(Context context, GroupIdRequest body) {
            // Joins a group by POST with the id body.
            String rawJson = WebApi.sendRequest(context, body, "TravelGroup/Add");
            return new GroupDataResponse(rawJson);
        }

        public static GroupDataResponse createTravelGroup(Context context, GroupNameRequest body) {
            // Creates a group by POST on the bare TravelGroup item.
            String rawJson = WebApi.sendRequest(context, body, "TravelGroup");
            return new GroupDataResponse(rawJson);
        }

        public static TimeToLiveResponse deleteTravelGroup(Context context) {
            // DELETE on TravelGroup. The reply parses as TimeToLiveResponse rather than
            // RawDataResponse.
            String rawJson = HttpDispatcher.delete(context, new EmptyResult(), "TravelGroup");
            return new TimeToLiveResponse(rawJson);
        }

        public static GroupDataResponse getTravelGroup(Context context) {
            // Cached GET of the current group.
            String rawJson = WebApi.getRawText(context, "TravelGroup", true);
            return new GroupDataResponse(rawJson);
        }

        public static RawDataResponse kickOutTravelGroup(Context context, String memberId) {
            // The member id is appended as given, so 7 gives TravelGroup/KickOut/7.
            String item = "TravelGroup/KickOut/" + memberId;
            String rawJson = HttpDispatcher.delete(context, new EmptyResult(), item);
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse leaveTravelGroup(Context context) {
            // DELETE with an empty body and no ids in the path.
            String rawJson = HttpDispatcher.delete(context, new EmptyResult(), "TravelGroup/Leave");
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse locationTravelGroup(Context context, LocationReport body) {
            // Posts the location report through sendRequest.
            String rawJson = WebApi.sendRequest(context, body, "TravelGroup/Location");
            return new RawDataResponse(rawJson);
        }

        public static RawDataResponse updateTravelGroup(Context context, GoalInfoRequest body) {
            // PUT on TravelGroup with the goal body, to BASE_URL with the default timeout.
            String rawJson = HttpDispatcher.put(context, body, "TravelGroup", WebClient.BASE_URL, WebClient.DEFAULT_TIMEOUT);
            return new RawDataResponse(rawJson);
        }
    }

    public abstract static class SubscriptionApi {
        /**
         * Both strings are public and not final, so any code can change them at run time.
         */
        public static String URL_ACTION = "Subscription";
        public static String URL_ANDROID_BILLING_RECEIPT = "/BillingReceipt/Android";

        /**
         * Reads the purchase receipt through the repository with the singleton. The four caught
         * exception types give null.
         */
        public static Purchase getPurchase(Context context) {
            try {
                return AuthFacade.AuthRepository.INSTANCE.getPurchaseReceipt(context, WebApi.getInstance());
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }

        public static ProductListResponse getSubscriptionProducts(Context context) {
            try {
                // Uncached GET on a fixed path ending in /1. Any exception, parse errors included,
                // is printed, logged and turned into null.
                String rawJson = WebApi.getRawText(context, "SubscriptionProducts/1", false);
                return new ProductListResponse(rawJson);
            } catch (Exception exception) {
                exception.printStackTrace();
                Logger.log(exception);
                return null;
            }
        }

        public static GetSubscriptionResult getSubscription(Context context) {
            try {
                // Delegates to the repository. The four caught exception types give null.
                return AuthFacade.AuthRepository.INSTANCE.getSubscriptionResult(context, WebApi.getInstance());
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }

        public static LoginResponse postSubscription(Context context, Purchase purchase, PostSubscriptionRequest request) {
            try {
                // Sends the purchase and the request through the repository. Transport failures of
                // the caught types give null instead of a LoginResponse.
                return AuthFacade.AuthRepository.INSTANCE.subscribe(context, WebApi.getInstance(), purchase, request);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }
    }

    public abstract static class TrafficApi {
        public static RoadSpeedResponse2 getRoadSpeedTime(Context context, RoadSpeedResponse body,
                HardwareId hardwareId) {
            // A null hardwareId returns null before any request is made. On a caught transport
            // failure rawJson stays null and is still passed to RoadSpeedResponse2.parse.
            String rawJson = null;
            if (hardwareId == null) {
                return null;
            }
            // The hardware id goes into the query string, so id ABC gives RoadSpeedTime?hwkey=ABC.
            String item = "RoadSpeedTime?hwkey=" + hardwareId.getId();
            try {
                // doPost inside sendWithPath already turns these exceptions into null, so either
                // way rawJson is null on failure.
                rawJson = WebApi.sendWithPath(context, body, item, WebClient.TRAFFIC_BASE_URL, WebClient.DEFAULT_TIMEOUT);
            } catch (InterruptedIOException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
            }
            return RoadSpeedResponse2.parse(rawJson);
        }

        public static SpeedFusionTimeLevelResult getSpeedFusionAllNaviTimeLevel(Context context, CityHistoryJson body) throws InterruptedIOException, SSLHandshakeException, UnknownHostException {
            // Uses a fixed 30000 ms timeout instead of DEFAULT_TIMEOUT. doPost catches transport
            // failures, so they show up as a null reply passed to SpeedFusionTimeLevelResult.
            String rawJson = WebApi.sendWithPath(context, body, "SpeedFusionAllNaviTimeLevel", WebClient.TRAFFIC_BASE_URL, 30000L);
            return new SpeedFusionTimeLevelResult(rawJson);
        }
    }

    public abstract static class Ad {
        public static AdInfoList getAd(Context context) {
            // Posts an empty body. The reply parses as an ad list.
            String rawJson = WebApi.sendRequest(context, new EmptyResult(), "GetNaviKingAD");
            return new AdInfoList(rawJson);
        }
    }

    public abstract static class BillingApi {
        /**
         * Signs the member out (LogoutV2); the outcome tells whether the session and the stored
         * subscription were cleared.
         */
        public static LoginOutcome getBillingState(Context context) {
            return AuthFacade.AuthRepository.INSTANCE.logout(context, WebApi.getInstance());
        }

        /**
         * The billing state the server holds for a device (GET, the hardware id in the path). A
         * caught transport failure gives a null reply, which parses to a result that is no success.
         */
        public static GetSubscriptionResult getBillingInfo(Context context, String hardwareId) {
            // The id is joined into the path, so XYZ gives BillingInfo/XYZ, uncached.
            String rawJson = WebApi.getRawText(context, "BillingInfo/" + hardwareId, false);
            return new GetSubscriptionResult(rawJson);
        }
    }

    public abstract static class Login {
        public static SubmitResult sendToken(Context context, String token) {
            try {
                // Goes to AuthRepository.Requester, not AuthFacade.AuthRepository, and passes only
                // the token, without WebApi's instance.
                return AuthRepository.Requester.INSTANCE.postToken(context, token);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }

        public static AccessTokenByLoginResult login(Context context, LoginMethod method, String account, String password, UserProfile data) {
            try {
                // Method, account, password and profile go to the repository login with the
                // singleton. The four caught exception types give null.
                return AuthFacade.AuthRepository.INSTANCE.login(context, WebApi.getInstance(), method, account, password, data);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }

        public static AccountStatus getAccountStatus(Context context) {
            try {
                // Uses AuthRepository.Requester with the singleton. Transport failures give null
                // instead of a status.
                return AuthRepository.Requester.INSTANCE.getAccountStatus(context, WebApi.getInstance());
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return null;
            }
        }
    }

    public abstract static class NaviLogApi {
        /**
         * This field is public and read on every call, so the endpoint name is whatever value it
         * holds when uploadNaviLog runs.
         */
        public static String naviLogEndpoint = "InsertNaviLog";

        public static TrackingInsertRequest insertNaviKingTracking(Context context, OperationRequest body) {
            // Posts the operation body and parses the reply into TrackingInsertRequest.
            String rawJson = WebApi.sendRequest(context, body, "InsertNaviKingTracking");
            return new TrackingInsertRequest(rawJson);
        }

        public static boolean uploadNaviLog(Context context, DataListRequest body) {
            String rawJson;
            try {
                // Sent to a fixed upload host given as a literal, not a WebClient constant. The
                // item name is read from naviLogEndpoint at this moment.
                rawJson = WebApi.sendWithPath(context, body, naviLogEndpoint, "https://uploaddata.service.example/api/", WebClient.DEFAULT_TIMEOUT);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                exception.printStackTrace();
                return false;
            }
            // True means only that a non-null reply came back. The reply is not parsed.
            return rawJson != null;
        }
    }

    public abstract static class PushApi {
        /** Registers the device that receives pushes (pushclient.PushServerClient). */
        public static RawDataResponse registerDevice(Context context, ApiResult body) {
            // The body type is left open as ApiResult, so the caller builds it.
            return new RawDataResponse(WebApi.sendRequest(context, body, "PushDevice"));
        }

        /** Reports where a push with an id was received. */
        public static RawDataResponse reportLocation(Context context, ApiResult body) {
            // Same shape as registerDevice, posted to PushLocation.
            return new RawDataResponse(WebApi.sendRequest(context, body, "PushLocation"));
        }
    }

    public abstract static class FavoritesApi {
        public static FavoritesSyncResult syncFavorites(Context context, SyncRequest body) {
            // Posts the sync body. The reply is parsed into FavoritesSyncResult.
            String rawJson = WebApi.sendRequest(context, body, "NaviKingFavoritesSync");
            return new FavoritesSyncResult(rawJson);
        }
    }

    public abstract static class TravelPlanApi {
        public static PlanListResult getPlanDetail(Context context, PlanRequest body) {
            // The detail reply parses as PlanListResult, the same type deletePlan uses.
            String rawJson = WebApi.sendRequest(context, body, "GetPlanDetail");
            return new PlanListResult(rawJson);
        }

        public static NonEmptyPlanListResult getPlanList(Context context, PlanRequest body) {
            // The list reply parses as NonEmptyPlanListResult, as in getTravelPlanList.
            String rawJson = WebApi.sendRequest(context, body, "GetPlanList");
            return new NonEmptyPlanListResult(rawJson);
        }

        public static NonEmptyPlanListResult getTravelPlanList(Context context, PlanRequest body) {
            // Same body and parser as getPlanList, on a separate item.
            String rawJson = WebApi.sendRequest(context, body, "GetTravelPlanList");
            return new NonEmptyPlanListResult(rawJson);
        }

        public static TripResultBase uploadPlan(Context context, UploadPlanRequest body) {
            // Posts an UploadPlanRequest. The reply parses as TripResultBase.
            String rawJson = WebApi.sendRequest(context, body, "UploadPlan");
            return new TripResultBase(rawJson);
        }

        public static PlanListResult deletePlan(Context context, PlanRequest body) {
            // Deletes by POST, not by HttpDispatcher.delete, with the plan body.
            String rawJson = WebApi.sendRequest(context, body, "DeletePlan");
            return new PlanListResult(rawJson);
        }
    }

    public abstract static class AccountApi {
        public static LoginCodeResult changeNewPassword(Context context, ResetPasswordRequest body) {
            // Registration and password calls here all parse into LoginCodeResult.
            String rawJson = WebApi.sendRequest(context, body, "ChangeNewPassword");
            return new LoginCodeResult(rawJson);
        }

        public static LoginCodeResult checkForgetPasswordCaptcha(Context context, SecurityCodeVerifyInfo info) {
            // Posts the captcha info for the forgotten-password flow.
            String rawJson = WebApi.sendRequest(context, info, "CheckForgetPasswordCaptcha");
            return new LoginCodeResult(rawJson);
        }

        public static LoginCodeResult checkRegisterCaptcha(Context context, SecurityCodeVerifyInfo info) {
            // Same body type as checkForgetPasswordCaptcha, on the register item.
            String rawJson = WebApi.sendRequest(context, info, "CheckRegisterCaptcha");
            return new LoginCodeResult(rawJson);
        }

        public static LoginCodeResult createLocalPlayAccount(Context context, RegisterFacebookRequest body) {
            // Posts the register body and parses the reply as LoginCodeResult.
            String rawJson = WebApi.sendRequest(context, body, "CreateLocalPlayAccount");
            return new LoginCodeResult(rawJson);
        }

        public static LoginCodeResult createPhoneAccount(Context context, PhoneAccountCreateRequest body) {
            // Posts the phone account body and parses the reply as LoginCodeResult.
            String rawJson = WebApi.sendRequest(context, body, "CreatePhoneAccount");
            return new LoginCodeResult(rawJson);
        }

        public static BackupSettingResult getHacDownload(Context context) {
            // Download calls post an EmptyResult, since the server needs no parameters.
            String rawJson = WebApi.sendRequest(context, new EmptyResult(), "NaviKingOption_HAC_Download");
            return new BackupSettingResult(rawJson);
        }

        public static BackupSettingValueResult getOptionDownload(Context context) {
            // Empty-body POST. The reply parses as BackupSettingValueResult.
            String rawJson = WebApi.sendRequest(context, new EmptyResult(), "NaviKingOption_Download");
            return new BackupSettingValueResult(rawJson);
        }

        public static JsonArrayData downloadFavorites(Context context) {
            // Empty-body POST. The reply is a JSON array wrapper.
            String rawJson = WebApi.sendRequest(context, new EmptyResult(), "DownloadFavorites");
            return new JsonArrayData(rawJson);
        }

        public static OptionListResult getUserOptionInfo(Context context) {
            // Empty-body POST. The reply parses as OptionListResult.
            String rawJson = WebApi.sendRequest(context, new EmptyResult(), "GetUserOptionInfo");
            return new OptionListResult(rawJson);
        }

        public static LoginCodeResult registerPhoneNumber(Context context, RegisterPhoneNumberRequest body) {
            // Posts the phone number body and parses the reply as LoginCodeResult.
            String rawJson = WebApi.sendRequest(context, body, "RegisterPhoneNumber");
            return new LoginCodeResult(rawJson);
        }

        public static LoginCodeResult sendForgetPasswordCaptcha(Context context, AccountRequest body) {
            // Posts the account body to start the forgotten-password captcha.
            String rawJson = WebApi.sendRequest(context, body, "SendForgetPasswordCaptcha");
            return new LoginCodeResult(rawJson);
        }

        public static LoginCodeResult sendRegisterCaptcha(Context context, SendRegisterCptchaRequest body) {
            // Posts the register captcha body and parses the reply as LoginCodeResult.
            String rawJson = WebApi.sendRequest(context, body, "SendRegisterCaptcha");
            return new LoginCodeResult(rawJson);
        }

        public static BackupSettingResult uploadHacOption(Context context, AddressRequest body) {
            // The upload counterpart of getHacDownload, which parses its reply into the same
            // BackupSettingResult type.
            String rawJson = WebApi.sendRequest(context, body, "NaviKingOption_HAC_Upload");
            return new BackupSettingResult(rawJson);
        }

        public static BackupSettingValueResult uploadOption(Context context, DeviceInfoRequest body) {
            // The upload counterpart of getOptionDownload, with the same result type.
            String rawJson = WebApi.sendRequest(context, body, "NaviKingOption_Upload");
            return new BackupSettingValueResult(rawJson);
        }
    }

    public abstract static class CctvApi {
        public static DashCamRecord getKmptCamera(Context context, CameraIdResult body) {
            // DashCamRecord.parse is a static factory, while the other lookups here use
            // constructors.
            return DashCamRecord.parse(WebApi.sendRequest(context, body, "GetKMPTCamera"));
        }

        public static CameraListResponse getKmptCctvByNode(Context context, NodeIdBody body) {
            // Items ending in _City are separate endpoints that take the same bodies as their
            // counterparts.
            return new CameraListResponse(WebApi.sendRequest(context, body, "GetKMPTCCTVByNode"));
        }

        public static CameraListResponse getKmptCctvByNodeCity(Context context, NodeIdBody body) {
            // City variant of getKmptCctvByNode with the same NodeIdBody.
            String rawJson = WebApi.sendRequest(context, body, "GetKMPTCCTVByNode_City");
            return new CameraListResponse(rawJson);
        }

        public static RouteNodesResponse getKmptNodeByRoadId(Context context, RoadIdBody itemRoadId) {
            // Posts the road id body. The reply lists the route's nodes.
            String rawJson = WebApi.sendRequest(context, itemRoadId, "GetKMPTNodeByRoadID");
            return new RouteNodesResponse(rawJson);
        }

        public static RouteNodesResponse getKmptNodeByRoadIdCity(Context context, RoadIdBody itemRoadId) {
            // City variant of getKmptNodeByRoadId.
            String rawJson = WebApi.sendRequest(context, itemRoadId, "GetKMPTNodeByRoadID_City");
            return new RouteNodesResponse(rawJson);
        }

        public static RoadRouteInfo getKmptRoad(Context context) {
            // Empty-body POST. The reply parses as RoadRouteInfo.
            String rawJson = WebApi.sendRequest(context, new EmptyResult(), "GetKMPTRoad");
            return new RoadRouteInfo(rawJson);
        }

        public static RoadRouteInfo getKmptRoadCity(Context context) {
            // City variant of getKmptRoad.
            String rawJson = WebApi.sendRequest(context, new EmptyResult(), "GetKMPTRoad_City");
            return new RoadRouteInfo(rawJson);
        }
    }

    public abstract static class TmcUpdateApi {
        public static void updateStaticEpochTmcArray(Context context, SearchRequest body) {
            try {
                // Fire-and-forget upload to a fixed TMC host. The reply is discarded, and any
                // failure is only logged.
                WebApi.sendWithPath(context, body, "Update_staticEpoch_TMCArray", "https://uptmc.service.example/api/", WebClient.DEFAULT_TIMEOUT);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                Logger.log(exception);
            }
        }

        public static void updateTmcRoadArray(Context context, SearchRequest body) {
            try {
                // Same host and handling as updateStaticEpochTmcArray, with the road array item.
                WebApi.sendWithPath(context, body, "Update_staticEpoch_TMCRoadArray", "https://uptmc.service.example/api/", WebClient.DEFAULT_TIMEOUT);
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                Logger.log(exception);
            }
        }

        /**
         * True means a non-null reply came back; the reply itself is not parsed. Failures
         * are logged and reported as false.
         */
        public static boolean postRoadWait(Context context, DeviceRequest body) {
            try {
                // Same fixed TMC host as the two update calls, but the result is turned into a
                // boolean.
                return WebApi.sendWithPath(context, body, "RoadWait", "https://uptmc.service.example/api/", WebClient.DEFAULT_TIMEOUT) != null;
            } catch (InterruptedIOException | IllegalArgumentException | SSLHandshakeException | UnknownHostException exception) {
                Logger.log(exception);
                return false;
            }
        }
    }
}
