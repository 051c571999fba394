// Stand-in for the app's own web back end, which can't be had here: a small HTTP server on this
// machine (127.0.0.1) answering the requests that app.auth.WebClient sends, written from the
// callers (WebApi, AuthFacade) and the request/response models. WebClient reaches it when the
// system property "webapi.base" holds its address (see WebClient.address). Every reply is the
// back end's envelope {"output_code", "output_msg", "output_data"}.
// Sign-in is a plain stand-in: any hardware id gets a token pair; a phone member signs in with the
// password the account was registered with (AuthFacade sends its SHA-256 hex, HashUtils.hash).
// Phone accounts (register, forgot/reset password, profile, delete) are kept in memory; a captcha
// is "sent" by keeping it, and only a test's call reads it (captchaSentTo), as the phone would.
// A member's phone check binds the phone to a member that has none (a Facebook-linked one: Facebook
// sign-in is not rebuilt, a test adds such a member). Favourites sync keeps each member's favourites.
// Subscriptions (an account's, or a device's billing info by hardware id) answer unpaid unless a
// test's own call marks that account or device paid, or the account posts a Google Play receipt whose
// token a test's own call confirmed (the store that would confirm it is not here; a CHT carrier-billing
// post is checked against the receipt a test's call keeps, BillingReceipt/Android); the engine licence
// fetch always refuses. checkMapVersion reports the highest map data version a test's call published.
// Map data packs (publishMapPack, or -Dwebapi.mapPacks for the standalone server) are offered by
// ClientUpdate when newer than the client's map, and served as files: each a zip of the map folder
// holding its release note, a placeholder NKData.dat and the file list naming it.
// Parking payments stand in for a payment service that isn't here: a card is kept (its last four
// digits) after decrypting it with this server's own key, and a bill payment is refused unless a
// test's own call accepts payments; an accepted one charges nothing, it marks the bills paid.
// ParkPay (the parking lots' automatic payment): a member binds one car by its plate; a test's call
// reports the car entering and leaving a lot, which keeps a parking record; on leaving, a car with
// auto-pay on and a card kept is charged (nothing, as above, and only while payments are accepted),
// else the record stays unpaid until the member pays it.
// Traffic cameras (devices, not rebuilt): a camera a test's call puts on line streams one plain
// picture as MJPEG from /cctv/<id>; GetCameraPlusJSON answers that address.
// Trip plans: the suggested and the member's plan lists are held lists, and GetPlanDetail answers the
// held plans whose ids the request names; a plan saved (UploadPlan, a name of this stand-in's own)
// joins the member's list and is held with its stops as the held plans are; one deleted (DeletePlan,
// also its own) leaves them.
// The member's garage (Member/Garage): each car a member adds is kept under an id and listed.
// Live traffic: the newest speed data a test holds, when newer than the client's last update.
// The web place search (TMAutoCompletes, TMAutoCompleteDetail) runs over places.tsv beside this file
// and the places a test's call adds: a web search knows places that the device's map data lacks. The
// voice search (Analytics) answers a heard place with the same search.
package webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class WebApiServer {
    /** Output codes the app's AuthFacade acts on. */
    static final int OK = 1, NO_PERMISSION = -8, TOKEN_EXPIRED = -3100, REFRESH_REFUSED = -3101;
    /** Account answers: wrong account or password (AuthFacade drops a member sign-in on -4). */
    static final int FAILED = -1, WRONG_PASSWORD = -4;

    private final HttpServer http;
    private final AtomicInteger requests = new AtomicInteger();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();  // token -> account
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // token -> account
    private final Map<String, JsonElement> saved = new ConcurrentHashMap<>();     // account + " " + name -> body
    private final Map<String, Long> paidUntil = new ConcurrentHashMap<>();        // account -> expiry millis
    private final Map<String, String[]> paidThrough = new ConcurrentHashMap<>();  // account -> {OSType, plan} its receipt named
    private final Map<String, Long> receipts = new ConcurrentHashMap<>();         // store-confirmed purchase token -> expiry
    private final List<JsonObject> releases = new CopyOnWriteArrayList<>();       // published app versions
    private final List<String> mapVersions = new CopyOnWriteArrayList<>();        // published map data versions
    private final Map<String, byte[]> mapPacks = new ConcurrentHashMap<>();       // path -> map pack zip served
    private final Map<String, JsonArray> lists = new ConcurrentHashMap<>();       // action -> items held
    private volatile JsonObject terms;                                            // current terms, if published
    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();    // phone -> account record
    private final Map<String, String> captchas = new ConcurrentHashMap<>();       // phone -> code sent
    private final Map<String, String> verified = new ConcurrentHashMap<>();       // phone -> code checked
    private final Map<String, JsonObject> groups = new ConcurrentHashMap<>();     // group id -> group info
    private final Map<String, String> groupOf = new ConcurrentHashMap<>();        // account -> its group id
    private final Map<String, JsonObject> positions = new ConcurrentHashMap<>();  // account -> last position sent
    private final Map<String, String> cards = new ConcurrentHashMap<>();          // account -> card's last four digits
    private volatile java.security.KeyPair cardKey;                               // the card encryption key pair
    private volatile boolean paymentsAccepted;                                    // set only by a test's call
    private final Map<String, byte[]> cameras = new ConcurrentHashMap<>();        // camera id -> its picture (JPEG)
    private final Map<String, JsonObject> parkPayCars = new ConcurrentHashMap<>(); // account -> its bound car
    private final Map<String, JsonArray> parkPayRecords = new ConcurrentHashMap<>(); // account -> its parking records
    private final Map<String, JsonArray> garages = new ConcurrentHashMap<>();      // account -> the cars it added
    private final List<JsonObject> places = new CopyOnWriteArrayList<>();          // the web place search's places
    /** Places a TMAutoCompletes reply holds at most. */
    static final int PLACES_PAGE = 5;

    private WebApiServer(int port) throws IOException {
        readPlaces();
        // The roadside parking-fee query's city options, which the back end always offers.
        hold("ParkingBill/Option", JsonParser.parseString("{\"city\":[{\"cityName\":\"臺北市\",\"cityCode\":\"TPE\"}]}").getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static WebApiServer start(int port) throws IOException {
        return new WebApiServer(port);
    }

    /** The value for the "webapi.base" setting. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** How many requests reached the server. */
    public int requests() {
        return requests.get();
    }

    /** Only a test's own call makes an account paid, until the given time. */
    public void setPaid(String account, long expiryTimeMillis) {
        paidUntil.put(account, expiryTimeMillis);
    }

    /** Only a test's own call confirms a purchase token, as Google Play would to the back end, until the given time. */
    public void confirmReceipt(String purchaseToken, long expiryTimeMillis) {
        receipts.put(purchaseToken, expiryTimeMillis);
    }

    /** Only a test's own call lets bill payments through (they charge nothing); otherwise they are refused. */
    public void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
    }

    /** A phone member, as if registered with this name and password (for a test that starts signed up). */
    public void addMember(String phone, String name, String password) {
        JsonObject member = new JsonObject();
        member.addProperty("name", name);
        member.addProperty("password", password);
        members.put(phone, member);
    }

    /** A Facebook-linked member with no phone, keyed by the hashed Facebook id it signs in with (Facebook is not rebuilt). */
    public void addFacebookMember(String openId, String name) {
        JsonObject member = new JsonObject();
        member.addProperty("name", name);
        member.addProperty("facebook", true);
        members.put(openId, member);
    }

    /** The captcha last "sent by SMS" to a phone number, or null. */
    public String captchaSentTo(String phone) {
        return captchas.get(phone);
    }

    /** Publishes a release (category 1 the app, 0 map data) that ClientUpdate offers to clients holding an older one. */
    public void publishRelease(String version, int category, String website) {
        JsonObject release = new JsonObject();
        release.addProperty("Version", version);
        release.addProperty("Cate", category);
        release.addProperty("Website", website);
        releases.add(release);
    }

    /**
     * Publishes a map data pack (ClientUpdate category 0) that the server itself serves at
     * /map/<version>.zip: a zip of the map folder holding its "Release Note.txt", whose first line
     * is the version (MapVersion reads it there), a placeholder "NKData.dat" and the file list
     * "check_file_necessary" naming it (MapCacheCleaner checks both).
     */
    public void publishMapPack(String version) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("LocalKingMap/MAP/Release Note.txt"));
            zip.write((version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new java.util.zip.ZipEntry("LocalKingMap/MAP/NKData.dat"));
            zip.write("placeholder map database: the engine is a stand-in\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new java.util.zip.ZipEntry("LocalKingMap/MAP/check_file_necessary"));
            zip.write("MAP/NKData.dat\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        String path = "/map/" + version + ".zip";
        mapPacks.put(path, bytes.toByteArray());
        publishRelease(version, 0, base() + path);
        JsonObject pack = releases.get(releases.size() - 1);
        // The download takes the low-speed address first (AppDownloadInfo), and its size.
        pack.addProperty("Website_LowSpeed", base() + path);
        pack.addProperty("Website_HighSpeed", base() + path);
        pack.addProperty("RealSizeLong", bytes.size());
    }

    /** A place the web place search knows (an address when isPoi is false); returns its id. */
    public String addPlace(double lat, double lon, String name, String address, String city, String town, boolean isPoi) {
        JsonObject place = new JsonObject();
        place.addProperty("placeId", "W" + (places.size() + 1));
        place.addProperty("name", name);
        place.addProperty("address", address);
        place.addProperty("city", city);
        place.addProperty("town", town);
        place.addProperty("lat", lat);
        place.addProperty("lon", lon);
        place.addProperty("isPoi", isPoi);
        places.add(place);
        return place.get("placeId").getAsString();
    }

    /** Publishes a map data version that checkMapVersion reports as the latest when it is the highest. */
    public void publishMapVersion(String version) {
        mapVersions.add(version);
    }

    /** Publishes the terms that ClientUpdate hands out (UpdateResult.TermsInfo). */
    public void publishTerms(String version, String termsUrl, String privacyPolicyUrl) {
        JsonObject published = new JsonObject();
        published.addProperty("version", version);
        published.addProperty("navikingTermsUrl", termsUrl);
        published.addProperty("privacyPolicyUrl", privacyPolicyUrl);
        terms = published;
    }

    /** Puts a traffic camera on line; its stream shows one plain grey picture. */
    public void publishCamera(String id) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = picture.getGraphics();
        graphics.setColor(java.awt.Color.GRAY);
        graphics.fillRect(0, 0, 64, 48);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "jpg", jpeg);
        cameras.put(id, jpeg.toByteArray());
    }

    /** A lot reports a bound car entering: a parking record is opened for the car's member. Returns its id. */
    public String parkPayEnter(String plate, String lot) {
        String account = parkPayAccount(plate);
        if (account == null) return null;
        JsonObject record = new JsonObject();
        record.addProperty("id", UUID.randomUUID().toString());
        record.addProperty("type", "PARKING");
        record.addProperty("plate", plate);
        record.addProperty("lot", lot);
        record.addProperty("enterTime", System.currentTimeMillis() / 1000);
        record.addProperty("amount", 0);
        parkPayRecords.computeIfAbsent(account, k -> new JsonArray()).add(record);
        return record.get("id").getAsString();
    }

    /** A lot reports the car leaving with its fee: charged when auto-pay is on and a card is kept, else unpaid. */
    public void parkPayLeave(String plate, int amount) {
        String account = parkPayAccount(plate);
        for (JsonElement element : parkPayRecords.getOrDefault(account == null ? "" : account, new JsonArray())) {
            JsonObject record = element.getAsJsonObject();
            if (!record.get("type").getAsString().equals("PARKING") || !plate.equals(firstOf(record, "plate"))) continue;
            record.addProperty("leaveTime", System.currentTimeMillis() / 1000);
            record.addProperty("amount", amount);
            boolean charged = parkPayCars.get(account).get("autoPay").getAsBoolean() && cards.containsKey(account) && paymentsAccepted;
            record.addProperty("type", charged ? "LEAVE" : "UNPAID");
            if (!charged) record.addProperty("msg", "auto-pay did not charge this fee");
        }
    }

    /** The ParkPay car bound with this plate (plate, email, donation, autoPay), or null. */
    public JsonObject parkPayCar(String plate) {
        String account = parkPayAccount(plate);
        return account == null ? null : parkPayCars.get(account);
    }

    private String parkPayAccount(String plate) {
        for (Map.Entry<String, JsonObject> car : parkPayCars.entrySet()) {
            if (plate.equals(firstOf(car.getValue(), "plate"))) return car.getKey();
        }
        return null;
    }

    /** A member signed in on another device joins a group (only one device signs in here). */
    public void joinGroup(String account, String groupId) {
        groupOf.put(account, groupId);
    }

    /** Adds an item to a list the server serves, e.g. "NaviKingMonthNews" or "Cache/NaviKingAppServiceList". */
    public void hold(String action, JsonObject item) {
        lists.computeIfAbsent(action, k -> new JsonArray()).add(item);
    }

    /** What the server holds under a list action, e.g. the group positions sent to it ("TravelGroup/Location"). */
    public JsonArray held(String action) {
        return lists.getOrDefault(action, new JsonArray());
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        byte[] pack = mapPacks.get(exchange.getRequestURI().getPath());
        if (pack != null) {
            // A file download (app.download.FileDownloader): the whole zip, its length given.
            exchange.sendResponseHeaders(200, pack.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(pack);
            }
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getPath().startsWith("/cctv/")) {
            stream(exchange, cameras.get(exchange.getRequestURI().getPath().substring("/cctv/".length())));
            return;
        }
        String action = action(exchange.getRequestURI().getPath());
        String method = exchange.getRequestMethod();
        JsonObject request = parse(body);
        String account = account(exchange.getRequestHeaders().getFirst("Authorization"));
        int status = 200;
        JsonObject reply;
        if (action.equals("GetPassV2") && request.has("Password")) {
            reply = memberSignIn(firstOf(request, "UserID"), firstOf(request, "Password")); // ParamBuilder.refreshRequest
        } else if (action.equals("GetPassV2")) {
            reply = signIn(firstOf(request, "UserID", "FBToken", "HardwareID")); // ParamBuilder's keys
        } else if (action.equals("RefreshToken")) {
            String owner = refreshTokens.remove(request.has("refreshToken") ? request.get("refreshToken").getAsString() : "");
            reply = owner == null ? envelope(REFRESH_REFUSED, "refresh token unknown", null) : signIn(owner);
        } else if (account == null) {
            // A token this server did not issue (or one dropped by a refresh) has expired; the app
            // then refreshes or signs in again.
            reply = envelope(TOKEN_EXPIRED, "access token expired", null);
        } else if (request.has("hashData")) {
            // The engine licence request (a BinDataRequest) is refused whatever it carries.
            status = 403;
            reply = envelope(NO_PERMISSION, "licence refused", null);
        } else {
            reply = answer(action, method, account, request);
        }
        byte[] out = (reply == null ? "" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        if (reply == null) status = 404;
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(String action, String method, String account, JsonObject request) {
        if (action.startsWith("ParkingBill/") && !action.equals("ParkingBill/") && method.equals("GET")) {
            // Outstanding bills ("ParkingBill/<city>/<type>/<plate>") and the city options, as held.
            return envelope(OK, "", held(action));
        }
        if (action.startsWith("Member/Notification/") && method.equals("DELETE")) {
            String id = action.substring("Member/Notification/".length());
            JsonArray notifications = held("Member/Notification");
            for (int i = notifications.size() - 1; i >= 0; i--) {
                if (id.isEmpty() || id.equals(firstOf(notifications.get(i).getAsJsonObject(), "nId"))) notifications.remove(i);
            }
            return envelope(OK, "", new JsonArray());
        }
        if (action.startsWith("ParkPay/Record/")) {
            return parkPayRecord(action.substring("ParkPay/Record/".length()), method, account, request);
        }
        if (action.startsWith("TravelGroup/KickOut/")) {
            // The group's owner removes a member ("TravelGroup/KickOut/<uId>").
            String group = groupOf.get(account), member = action.substring("TravelGroup/KickOut/".length());
            if (!method.equals("DELETE") || group == null || !account.equals(groups.get(group).get("ownerUid").getAsString())) return message(FAILED, "not the owner");
            return groupOf.remove(member, group) ? envelope(OK, "", new JsonArray()) : message(FAILED, "not in the group");
        }
        if (action.equals("Member/Garage") || action.startsWith("Member/Garage/")) {
            return garage(action.substring("Member/Garage".length()).replaceFirst("^/", ""), method, account, request);
        }
        if (action.startsWith("BillingInfo/")) {
            // A device's billing state (WebApi.BillingApi.getBillingInfo): unpaid unless set paid.
            return method.equals("GET") ? envelope(OK, "", subscription(action.substring("BillingInfo/".length()))) : null;
        }
        switch (action) {
            case "LogoutV2":
                accessTokens.values().removeIf(account::equals);
                refreshTokens.values().removeIf(account::equals);
                return envelope(OK, "", new JsonObject());
            case "Subscription":
                return method.equals("GET") ? envelope(OK, "", subscription(account)) : postReceipt(account, request);
            case "SubscriptionProducts/1":
                // The Android products on sale, as a test's call holds them.
                return envelope(OK, "", held(action));
            case "BillingReceipt/Android":
                // The receipt the back end keeps for a carrier (CHT) or ticket subscriber, as a test's call holds it.
                return held(action).size() == 0 ? envelope(FAILED, "no receipt", null) : envelope(OK, "", held(action).get(0));
            case "ClientUpdate":
                return envelope(OK, "", clientUpdate(request));
            case "checkMapVersion":
                return envelope(OK, "", mapVersion(request));
            case "NaviKingOption_Upload":
            case "NaviKingOption_HAC_Upload":
                saved.put(account + " " + action.replace("_Upload", "_Download"), request);
                return envelope(OK, "", one(request));
            case "NaviKingOption_Download":
            case "NaviKingOption_HAC_Download":
                JsonElement stored = saved.get(account + " " + action);
                return envelope(OK, "", stored == null ? new JsonArray() : one(stored));
            case "GetUserOptionInfo":
                JsonObject options = new JsonObject();
                for (String name : new String[] {"NaviKingOption_Download", "NaviKingOption_HAC_Download"}) {
                    JsonElement value = saved.get(account + " " + name);
                    if (value != null) options.add(name, value);
                }
                return envelope(OK, "", one(options));
            case "InsertNaviLog":
            case "PushDevice":
            case "PushLocation":
                hold(action, request);
                return envelope(OK, "", new JsonArray());
            case "TravelGroup":
            case "TravelGroup/Add":
            case "TravelGroup/Leave":
            case "TravelGroup/Location":
                return travelGroup(action, method, account, request);
            case "SendRegisterCaptcha":
            case "RegisterPhoneNumber":
                return members.containsKey(firstOf(request, "account"))
                        ? message(FAILED, "account already registered") : sendCaptcha(firstOf(request, "account"));
            case "SendForgetPasswordCaptcha":
                return members.containsKey(firstOf(request, "account"))
                        ? sendCaptcha(firstOf(request, "account")) : message(FAILED, "account not registered");
            case "CheckRegisterCaptcha":
            case "CheckForgetPasswordCaptcha":
                return checkCaptcha(firstOf(request, "account"), firstOf(request, "captcha"));
            case "Member/Captcha":
                return bindPhone(account, firstOf(request, "account"), firstOf(request, "captcha"));
            case "CreatePhoneAccount":
                return createAccount(request);
            case "ChangeNewPassword":
                return resetPassword(firstOf(request, "account"), firstOf(request, "captcha"), firstOf(request, "password"));
            case "Member/Account":
                return memberAccount(method, account, request);
            case "Member/Password":
                if (!members.containsKey(account) || !method.equals("PUT")) return message(FAILED, "not a member");
                members.get(account).addProperty("password", decode(firstOf(request, "password")));
                return envelope(OK, "", new JsonArray());
            case "Member/Account/Delete":
                if (!members.containsKey(account) || !method.equals("PUT")) return message(FAILED, "not a member");
                members.remove(account);
                accessTokens.values().removeIf(account::equals);
                refreshTokens.values().removeIf(account::equals);
                return envelope(OK, "", new JsonArray());
            case "GetCameraPlusJSON":
                // A camera's data centre item (DataCenterItem): where its stream is.
                String camera = firstOf(request, "Camera_ID");
                if (!cameras.containsKey(camera)) return message(FAILED, "no such camera");
                JsonObject item = new JsonObject();
                item.addProperty("DC_Url", base() + "/cctv/" + camera);
                return envelope(OK, "", item);
            case "Cache/NaviKingAppServiceList":
            case "NaviKingMonthNews":
            case "NaviKingNews":
            case "v1/NaviEvent":
            case "GetKMPTRoad":
            case "GetKMPTRoad_City":
            case "Member/PayRecord":
            case "Member/Notification":
            case "GetOilPrice":
            case "GetTravelPlanList":
            case "GetPlanList":
                return envelope(OK, "", held(action));
            case "GetOnlineCPInfo":
                // The coupons held, each with the days left until its end.
                JsonArray coupons = new JsonArray();
                held(action).forEach(coupon -> coupons.add(withDaysLeft(coupon.getAsJsonObject())));
                return envelope(OK, "", coupons);
            case "GetCPContentByCPID":
                // A coupon's detail: the one held under "GetCPContentByCPID" with the asked "cpid".
                JsonArray details = new JsonArray();
                held(action).forEach(coupon -> {
                    if (firstOf(coupon.getAsJsonObject(), "cpid").equals(firstOf(request, "cpid"))) details.add(coupon);
                });
                return envelope(OK, "", details);
            case "GetPOIRichContent":
                return envelope(OK, "", richContent(request));
            case "GetPhotos":
                return envelope(OK, "", page(action, "photo_datas", request));
            case "UploadPlan":
                return envelope(OK, "", one(uploadPlan(request)));
            case "DeletePlan":
                // The plans named (PlanRequest ids) leave the plan lists.
                for (JsonElement asked : request.getAsJsonArray("input_datas")) dropPlan(firstOf(asked.getAsJsonObject(), "planid"));
                return envelope(OK, "", new JsonArray());
            case "GetPlanDetail":
                // The plans held under "GetPlanDetail" whose "planid" the request names (PlanRequest.ofPlanIds).
                JsonArray plans = new JsonArray();
                for (JsonElement asked : request.getAsJsonArray("input_datas")) {
                    for (JsonElement plan : held(action)) {
                        if (firstOf(asked.getAsJsonObject(), "planid").equals(firstOf(plan.getAsJsonObject(), "planid"))) plans.add(plan);
                    }
                }
                return envelope(OK, "", plans);
            case "GetKMPTNodeByRoadID":
            case "GetKMPTNodeByRoadID_City":
            case "GetKMPTCCTVByNode":
            case "GetKMPTCCTVByNode_City":
                return envelope(OK, "", matching(action, request));
            case "GetGasStationsByUKs":
            case "GetParkingByUKs":
                // The parking status (or gas station info) held for each lot whose code is in the request's comma list.
                List<String> codes = java.util.Arrays.asList(firstOf(request, "ukcode").split(","));
                JsonArray lots = new JsonArray();
                for (JsonElement lot : held(action)) {
                    if (codes.contains(firstOf(lot.getAsJsonObject(), "ukcode"))) lots.add(lot);
                }
                return envelope(OK, "", lots);
            case "Member/PublicKey/":
                JsonObject key = new JsonObject();
                key.addProperty("publicKey", publicKeyXml());
                return envelope(OK, "", one(key));
            case "Member/CreditCard":
                return creditCard(method, account, request);
            case "ParkingBill/":
                return payBills(account, request);
            case "GetReviews":
                return envelope(OK, "", page(action, "reviews_datas", request));
            case "NaviKingFavoritesSync":
                return syncFavorites(account, request);
            case "ParkPay/Car":
                return parkPayCar(method, account, request);
            case "ParkPay/Record":
                // Newest first.
                JsonArray records = parkPayRecords.getOrDefault(account, new JsonArray());
                JsonArray newest = new JsonArray();
                for (int i = records.size() - 1; i >= 0; i--) newest.add(records.get(i));
                return envelope(OK, "", newest);
            case "SpeedFusionAllNaviTimeLevel":
                return envelope(OK, "", newerTraffic(request));
            case "TMAutoCompletes":
                return envelope(OK, "", one(autoCompletes(request)));
            case "TMAutoCompleteDetail":
                return envelope(OK, "", one(autoCompleteDetail(request)));
            case "Analytics":
                return envelope(OK, "", one(analytics(request)));
            default:
                return null;
        }
    }

    /**
     * ParkPay/Car: GET the member's bound car, POST binds a plate (one member a plate), PATCH changes
     * auto-pay, e-mail or invoice donation code, DELETE unbinds (refused while parked or owing a fee).
     */
    private JsonObject parkPayCar(String method, String account, JsonObject request) {
        JsonObject car = parkPayCars.get(account);
        switch (method) {
            case "GET":
                return envelope(OK, "", car == null ? new JsonArray() : one(car));
            case "POST":
                String plate = firstOf(request, "plate");
                if (plate.isEmpty()) return message(FAILED, "plate missing");
                String owner = parkPayAccount(plate);
                if (owner != null && !owner.equals(account)) return message(FAILED, "plate bound by another member");
                car = new JsonObject();
                car.addProperty("plate", plate);
                car.addProperty("email", firstOf(request, "email"));
                car.addProperty("donation", "");
                car.addProperty("autoPay", true);
                parkPayCars.put(account, car);
                return envelope(OK, "", one(car));
            case "PATCH":
                if (car == null) return message(FAILED, "no car bound");
                for (String key : new String[] {"autoPay", "email", "donation"}) {
                    if (request.has(key)) car.add(key, request.get(key));
                }
                return envelope(OK, "", one(car));
            case "DELETE":
                if (car == null) return message(FAILED, "no car bound");
                for (JsonElement record : parkPayRecords.getOrDefault(account, new JsonArray())) {
                    if (!record.getAsJsonObject().get("type").getAsString().equals("LEAVE")) return message(FAILED, "car is parked or owes a fee");
                }
                parkPayCars.remove(account);
                return envelope(OK, "", new JsonArray());
            default:
                return null;
        }
    }

    /** ParkPay/Record/<id>: GET one record, PATCH its tax id, POST pays an unpaid fee with the kept card. */
    private JsonObject parkPayRecord(String id, String method, String account, JsonObject request) {
        JsonObject record = null;
        for (JsonElement element : parkPayRecords.getOrDefault(account, new JsonArray())) {
            if (id.equals(firstOf(element.getAsJsonObject(), "id"))) record = element.getAsJsonObject();
        }
        if (record == null) return message(FAILED, "no such record");
        if (method.equals("PATCH")) {
            record.addProperty("taxId", firstOf(request, "taxId"));
        } else if (method.equals("POST")) {
            if (!record.get("type").getAsString().equals("UNPAID")) return message(FAILED, "nothing to pay");
            if (!paymentsAccepted || !cards.containsKey(account)) return message(FAILED, "payment refused");
            record.addProperty("type", "LEAVE");
            record.remove("msg");
        }
        return envelope(OK, "", one(record));
    }

    /**
     * The web place search (WebApi.getTmAutoCompletes, an AnalyticsDataRequest): the places whose name
     * holds the keyword "rdata", nearest to "lat"/"lon" first, one page after the first "preCount" of
     * them (the results the app already holds); each as the source "sourceType" answers it.
     */
    private JsonObject autoCompletes(JsonObject request) {
        double lat = request.get("lat").getAsDouble(), lon = request.get("lon").getAsDouble();
        List<JsonObject> found = named(firstOf(request, "rdata"), lat, lon);
        int from = Math.min(Math.max(request.get("preCount").getAsInt(), 0), found.size());
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PLACES_PAGE, found.size()); i++) {
            JsonObject place = found.get(i), item = new JsonObject();
            for (String key : new String[] {"placeId", "name", "address", "isPoi"}) item.add(key, place.get(key));
            item.addProperty("distanceMeters", Math.round(metres(place, lat, lon)));
            item.addProperty("source", firstOf(request, "sourceType"));
            item.addProperty("index", i);
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sessionToken", UUID.randomUUID().toString());
        data.addProperty("sourceId", firstOf(request, "sourceType"));
        data.add("result", page);
        return data;
    }

    /** The places whose name holds the keyword (any case), nearest to lat/lon first. */
    private List<JsonObject> named(String text, double lat, double lon) {
        String keyword = text.trim().toUpperCase(java.util.Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places) {
            if (!keyword.isEmpty() && firstOf(place, "name").toUpperCase(java.util.Locale.ROOT).contains(keyword)) found.add(place);
        }
        found.sort(java.util.Comparator.comparingDouble(place -> metres(place, lat, lon)));
        return found;
    }

    /**
     * The voice search (WebApi.AnalyticsApi.getVrAnalytics, a VrAnalyticsDataRequest): the heard place "rdata"
     * is a search (action "Search", NavCommand.SEARCH) that the web place search answers, its places whose
     * name holds it, nearest to "lat"/"lon" first, each with its position (ActionResponse's AnalyticsResult);
     * none, an empty result. They are places the map data lacks, so their source is "google", which the app
     * takes at their position.
     */
    private JsonObject analytics(JsonObject request) {
        JsonArray result = new JsonArray();
        for (JsonObject place : named(firstOf(request, "rdata"), request.get("lat").getAsDouble(), request.get("lon").getAsDouble())) {
            JsonObject item = place.deepCopy();
            item.remove("placeId");
            item.addProperty("source", "google");
            item.addProperty("index", result.size());
            result.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("action", "Search");
        data.addProperty("actionId", 3);
        data.addProperty("sourceId", "google");
        data.add("result", result);
        return data;
    }

    /** A chosen place (WebApi.getTmAutoCompleteDetail, a FuzzySearchDetailRequest): the place "placeId" with its position. */
    private JsonObject autoCompleteDetail(JsonObject request) {
        JsonArray result = new JsonArray();
        for (JsonObject place : places) {
            if (!firstOf(place, "placeId").equals(firstOf(request, "placeId"))) continue;
            JsonObject detail = place.deepCopy();
            detail.remove("placeId");
            detail.addProperty("source", firstOf(request, "sourceType"));
            result.add(detail);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sourceId", firstOf(request, "sourceId"));
        data.add("result", result);
        return data;
    }

    /** Metres from a place to a WGS84 point over the earth's surface (its mean radius). */
    private static double metres(JsonObject place, double lat, double lon) {
        double a = Math.toRadians(place.get("lat").getAsDouble()), b = Math.toRadians(lat);
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lon - place.get("lon").getAsDouble()) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** places.tsv: one place a line, its columns as its first line says. */
    private void readPlaces() throws IOException {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(
                WebApiServer.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] cols = line.split("\t");
                addPlace(Double.parseDouble(cols[0]), Double.parseDouble(cols[1]), cols[2], cols[3], cols[4], cols[5], cols[6].equals("1"));
            }
        }
    }

    /** A camera's MJPEG stream: its picture as one multipart frame, then the end of the stream. */
    private static void stream(HttpExchange exchange, byte[] picture) throws IOException {
        if (picture == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", "multipart/x-mixed-replace; boundary=frame");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream stream = exchange.getResponseBody()) {
            String head = "--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + picture.length + "\r\n\r\n";
            stream.write(head.getBytes(StandardCharsets.US_ASCII));
            stream.write(picture);
            stream.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        }
    }

    /**
     * A place's reviews or photos (WebApi.getReviews / getPhotos, a PagedRequest): of the items held under
     * the action with the place's "code", the page "page_index" (from 1) of "page_rows" under [listKey],
     * and their count as "max".
     */
    private JsonObject page(String action, String listKey, JsonObject request) {
        String code = request.get("code").getAsString();
        List<JsonElement> all = new ArrayList<>();
        held(action).forEach(item -> {
            if (code.equals(item.getAsJsonObject().get("code").getAsString())) all.add(item);
        });
        int rows = request.get("page_rows").getAsInt();
        int from = (request.get("page_index").getAsInt() - 1) * rows;
        JsonArray page = new JsonArray();
        all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())).forEach(page::add);
        JsonObject result = new JsonObject();
        result.addProperty("max", all.size());
        result.add(listKey, page);
        return result;
    }

    /**
     * A place's page (WebApi.getPoiRichContent): the sections held under "GetPOIRichContent" for its
     * "code" (GetPOIInfo, GetPOIDetail, GetReviewAvgInfo, GetPOICPInfo) and the first page of its photos and reviews.
     */
    private JsonObject richContent(JsonObject request) {
        JsonObject content = new JsonObject();
        for (JsonElement place : held("GetPOIRichContent")) {
            if (firstOf(place.getAsJsonObject(), "code").equals(firstOf(request, "code"))) content = place.getAsJsonObject().deepCopy();
        }
        if (content.has("GetPOICPInfo")) content.add("GetPOICPInfo", withDaysLeft(content.getAsJsonObject("GetPOICPInfo")));
        content.add("GetPhotos", page("GetPhotos", "photo_datas", request));
        content.add("GetReviews", page("GetReviews", "reviews_datas", request));
        return content;
    }

    /** A coupon with the days left until its end date "enddt" as "limitdays" (negative once ended). */
    private static JsonObject withDaysLeft(JsonObject coupon) {
        JsonObject copy = coupon.deepCopy();
        if (coupon.has("enddt")) {
            java.time.LocalDate end = java.time.LocalDate.parse(firstOf(coupon, "enddt").substring(0, 10));
            copy.addProperty("limitdays", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), end));
        }
        return copy;
    }

    /**
     * A member's plan saved (UploadPlanRequest): a new plan gets an id; the plan replaces any plan of that
     * id in the member's plan list ("GetPlanList": its name, days and time) and is held in full as the
     * held plans are ("GetPlanDetail", as PlanInfo reads it: no tags, its stops sent as "points" are its
     * "pois", each point's "name" its "poiname"). The reply gives its id and time.
     */
    private JsonObject uploadPlan(JsonObject request) {
        String id = firstOf(request, "planid").isEmpty() ? "M-" + UUID.randomUUID() : firstOf(request, "planid");
        long now = System.currentTimeMillis() / 1000;
        dropPlan(id);
        JsonObject plan = new JsonObject();
        plan.addProperty("planid", id);
        plan.addProperty("name", firstOf(request, "planname"));
        plan.add("plandays", request.get("days"));
        plan.addProperty("updatetime_utc_real", now);
        hold("GetPlanList", plan);
        JsonObject detail = new JsonObject();
        detail.addProperty("planid", id);
        detail.addProperty("name", firstOf(request, "planname"));
        detail.addProperty("desc", firstOf(request, "planmemo"));
        detail.add("days", request.get("days"));
        detail.add("status", request.get("status"));
        detail.addProperty("updatetime_utc", now);
        detail.add("tags", new JsonArray());
        JsonArray pois = new JsonArray();
        for (JsonElement point : request.has("points") ? request.getAsJsonArray("points") : new JsonArray()) {
            JsonObject poi = point.getAsJsonObject().deepCopy();
            poi.add("poiname", poi.remove("name"));
            pois.add(poi);
        }
        detail.add("pois", pois);
        hold("GetPlanDetail", detail);
        JsonObject saved = new JsonObject();
        saved.addProperty("planid", id);
        saved.addProperty("updatetime_utc", now);
        return saved;
    }

    /** The plan [id] leaves the plan list and the plans held in full. */
    private void dropPlan(String id) {
        for (String list : new String[] {"GetPlanList", "GetPlanDetail"}) {
            held(list).asList().removeIf(plan -> firstOf(plan.getAsJsonObject(), "planid").equals(id));
        }
    }

    /**
     * The member's garage: Member/Garage GET lists the cars the member added, POST keeps the car sent
     * (an OwnerVehicle) under a new "carId" and answers the list; Member/Garage/<carId> GET gives that
     * car, PATCH sets the fields sent and DELETE removes it.
     */
    private JsonObject garage(String carId, String method, String account, JsonObject request) {
        JsonArray cars = garages.computeIfAbsent(account, k -> new JsonArray());
        synchronized (cars) {
            if (carId.isEmpty()) {
                if (method.equals("POST")) {
                    JsonObject car = request.deepCopy();
                    car.addProperty("carId", "C-" + UUID.randomUUID());
                    cars.add(car);
                }
                return envelope(OK, "", cars.deepCopy());
            }
            for (JsonElement car : cars) {
                if (!carId.equals(firstOf(car.getAsJsonObject(), "carId"))) continue;
                if (method.equals("DELETE")) cars.remove(car);
                if (method.equals("PATCH")) request.entrySet().forEach(field -> car.getAsJsonObject().add(field.getKey(), field.getValue()));
                return envelope(OK, "", method.equals("DELETE") ? new JsonArray() : one(car.deepCopy()));
            }
            return message(FAILED, "no such car");
        }
    }

    /**
     * NaviKingFavoritesSync (SyncRequest): the member's favourites, kept by "UUID" under
     * "NaviKingFavoritesSync/<account>". The UUIDs in "delete" go, the items in "update" are stored with
     * this sync's time; the reply (FavoritesSyncResult) lists the stored items changed since the
     * client's "server_last_sync_utc" (all of them with the "require_all" flag), every stored UUID,
     * and what was done.
     */
    private JsonObject syncFavorites(String account, JsonObject request) {
        JsonArray stored = lists.computeIfAbsent("NaviKingFavoritesSync/" + account, k -> new JsonArray());
        JsonObject flag = request.has("flag") ? request.getAsJsonObject("flag") : new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        JsonArray deleted = new JsonArray(), updated = new JsonArray(), changed = new JsonArray(), all = new JsonArray();
        synchronized (stored) {
            JsonArray gone = request.has("delete") ? request.getAsJsonArray("delete") : new JsonArray();
            for (int i = stored.size() - 1; i >= 0; i--) {
                JsonElement uuid = stored.get(i).getAsJsonObject().get("UUID");
                if (!flag.has("server_remove_all") && !gone.contains(uuid)) continue;
                stored.remove(i);
                deleted.add(uuid);
            }
            for (JsonElement item : request.has("update") ? request.getAsJsonArray("update") : new JsonArray()) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                for (int i = stored.size() - 1; i >= 0; i--) {
                    if (stored.get(i).getAsJsonObject().get("UUID").equals(copy.get("UUID"))) stored.remove(i);
                }
                copy.addProperty("UpdateTime", now);
                stored.add(copy);
                updated.add(copy.get("UUID"));
            }
            long since = flag.has("require_all") ? Long.MIN_VALUE : request.get("server_last_sync_utc").getAsLong();
            for (JsonElement item : stored) {
                all.add(item.getAsJsonObject().get("UUID"));
                if (item.getAsJsonObject().get("UpdateTime").getAsLong() > since) changed.add(item);
            }
        }
        JsonObject done = new JsonObject();
        done.add("delete", deleted);
        done.add("update", updated);
        JsonObject data = new JsonObject();
        data.addProperty("version", 1);
        data.addProperty("server_last_sync_utc", now);
        data.add("update", changed);
        data.add("all_favorites", all);
        data.add("done", done);
        return envelope(OK, "", one(data));
    }

    /**
     * Friend groups (WebApi.TravelGroupApi): create (POST, "GroupName"), the member's group (GET),
     * its name, meeting point and sharing set by its owner (PUT), delete by its owner (DELETE), join by
     * id ("Add"), leave, and a member's position ("Location"); the owner's kick-out is in answer.
     */
    private JsonObject travelGroup(String action, String method, String account, JsonObject request) {
        String id = groupOf.get(account);
        switch (action + " " + method) {
            case "TravelGroup POST":
                id = String.valueOf(10000001 + groups.size()); // an 8-digit code, as members type it to join
                JsonObject info = new JsonObject();
                info.addProperty("groupId", id);
                info.addProperty("groupName", firstOf(request, "GroupName"));
                info.addProperty("ownerUid", account);
                info.addProperty("publicFlag", true);
                groups.put(id, info);
                groupOf.put(account, id);
                return envelope(OK, "", group(account));
            case "TravelGroup GET":
                // No group: an empty member list and no info, which GroupDataResponse reads as none.
                return envelope(OK, "", id == null ? one(JsonParser.parseString("{\"list\":[]}")) : group(account));
            case "TravelGroup PUT":
                // Rename, meeting point or location sharing (GoalInfoRequest), by the group's owner.
                if (id == null || !account.equals(groups.get(id).get("ownerUid").getAsString())) return message(FAILED, "not the owner");
                for (Map.Entry<String, JsonElement> key : request.entrySet()) groups.get(id).add(key.getKey(), key.getValue());
                return envelope(OK, "", new JsonArray());
            case "TravelGroup DELETE":
                if (id == null || !account.equals(groups.get(id).get("ownerUid").getAsString())) return message(FAILED, "not the owner");
                groups.remove(id);
                groupOf.values().removeIf(id::equals);
                return envelope(OK, "", new JsonArray());
            case "TravelGroup/Add POST":
                String join = firstOf(request, "groupId");
                if (!groups.containsKey(join)) return message(FAILED, "no such group");
                groupOf.put(account, join);
                return envelope(OK, "", group(account));
            case "TravelGroup/Leave DELETE":
                return groupOf.remove(account) == null ? message(FAILED, "not in a group") : envelope(OK, "", new JsonArray());
            case "TravelGroup/Location POST":
                positions.put(account, request);
                hold(action, request);
                return envelope(OK, "", new JsonArray());
            default:
                return null;
        }
    }

    /** The member's group as GroupDataResponse reads it: its info and each member's last position. */
    private JsonArray group(String account) {
        String id = groupOf.get(account);
        JsonObject info = groups.get(id).deepCopy();
        info.addProperty("myUid", account);
        JsonArray members = new JsonArray();
        groupOf.forEach((member, group) -> {
            if (!group.equals(id)) return;
            JsonObject entry = new JsonObject();
            entry.addProperty("uId", member);
            entry.addProperty("name", member);
            JsonObject at = positions.get(member);
            if (at != null) {
                entry.add("lat", at.get("lat"));
                entry.add("lon", at.get("lon"));
                entry.add("updateTime", at.get("dataTime"));
            }
            members.add(entry);
        });
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("list", members);
        return one(data);
    }

    /** The held items of a list action that carry each of the request's values (a route's nodes by "route_id"). */
    private JsonArray matching(String action, JsonObject request) {
        JsonArray result = new JsonArray();
        for (JsonElement item : held(action)) {
            if (request.entrySet().stream().allMatch(e -> e.getValue().equals(item.getAsJsonObject().get(e.getKey())))) result.add(item);
        }
        return result;
    }

    /**
     * Live traffic (SmartTmcManager): of the speed data held under "SpeedFusionAllNaviTimeLevel"
     * (each with its update time "vdinfo"), the newest one, if newer than the client's
     * "historyDataUpdateTimeStamp"; else nothing.
     */
    private JsonArray newerTraffic(JsonObject request) {
        long since = request.has("historyDataUpdateTimeStamp") ? request.get("historyDataUpdateTimeStamp").getAsLong() : 0;
        JsonObject newest = null;
        for (JsonElement item : held("SpeedFusionAllNaviTimeLevel")) {
            long time = item.getAsJsonObject().get("vdinfo").getAsLong();
            if (time > since && (newest == null || time > newest.get("vdinfo").getAsLong())) newest = item.getAsJsonObject();
        }
        return newest == null ? new JsonArray() : one(newest);
    }

    /** Member/CreditCard: GET the card kept (its last four digits), POST an encrypted card, DELETE it. */
    private JsonObject creditCard(String method, String account, JsonObject request) {
        if (method.equals("DELETE")) {
            return cards.remove(account) == null ? message(FAILED, "no card") : envelope(OK, "", new JsonArray());
        }
        if (method.equals("GET")) {
            JsonArray result = new JsonArray();
            if (cards.containsKey(account)) {
                JsonObject card = new JsonObject();
                card.addProperty("number", cards.get(account));
                result.add(card);
            }
            return envelope(OK, "", result);
        }
        JsonObject card;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, cardKey().getPrivate());
            byte[] plain = cipher.doFinal(java.util.Base64.getDecoder().decode(firstOf(request, "rsaHashCode")));
            card = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException | java.security.GeneralSecurityException unreadable) {
            return message(FAILED, "card unreadable");
        }
        String number = firstOf(card, "cardno"), expiry = firstOf(card, "exp"); // expiry: YYMM
        boolean monthValid = expiry.matches("\\d{4}") && Integer.parseInt(expiry.substring(2)) >= 1 && Integer.parseInt(expiry.substring(2)) <= 12;
        if (!number.matches("\\d{16}") || !monthValid || firstOf(card, "cvc").isEmpty()) return message(FAILED, "card refused");
        cards.put(account, number.substring(12));
        return envelope(OK, "", new JsonArray());
    }

    /** The card key's public half in the XML form the app reads (RsaUtil.parsePublicKey). */
    private String publicKeyXml() {
        java.security.interfaces.RSAPublicKey key = (java.security.interfaces.RSAPublicKey) cardKey().getPublic();
        java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
        return "<RSAKeyValue><Modulus>" + base64.encodeToString(unsigned(key.getModulus())) + "</Modulus><Exponent>"
                + base64.encodeToString(unsigned(key.getPublicExponent())) + "</Exponent></RSAKeyValue>";
    }

    private static byte[] unsigned(java.math.BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private synchronized java.security.KeyPair cardKey() {
        if (cardKey == null) {
            try {
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                cardKey = generator.generateKeyPair();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return cardKey;
    }

    /**
     * ParkingBill/ (ParkingBillQueryRequest): pays the listed outstanding bills with the member's card.
     * Refused unless a test accepted payments; an accepted payment charges nothing, it takes the bills
     * off the outstanding list and keeps a pay record for each (Member/PayRecord).
     */
    private JsonObject payBills(String account, JsonObject request) {
        if (!paymentsAccepted) return message(FAILED, "payment refused");
        if (!cards.containsKey(account)) return message(FAILED, "no card");
        String plate = firstOf(request, "vehicleNo");
        JsonArray outstanding = held("ParkingBill/" + firstOf(request, "cityCode") + "/" + firstOf(request, "vehicleType") + "/" + plate);
        JsonArray wanted = request.has("billNoList") ? request.getAsJsonArray("billNoList") : new JsonArray();
        JsonArray paid = new JsonArray();
        int total = 0;
        for (int i = outstanding.size() - 1; i >= 0; i--) {
            JsonObject bill = outstanding.get(i).getAsJsonObject();
            if (!wanted.contains(bill.get("billNo"))) continue;
            outstanding.remove(i);
            JsonObject record = new JsonObject();
            record.addProperty("orderNo", UUID.randomUUID().toString());
            record.add("billNo", bill.get("billNo"));
            record.add("amount", bill.get("amount"));
            paid.add(record);
            total += bill.get("amount").getAsInt();
            JsonObject history = record.deepCopy();
            history.addProperty("recordTime", System.currentTimeMillis() / 1000);
            history.addProperty("billSource", firstOf(request, "cityCode"));
            history.addProperty("card4No", cards.get(account));
            history.addProperty("vehicleNo", plate);
            hold("Member/PayRecord", history);
        }
        if (paid.size() == 0) return message(FAILED, "no such bill");
        JsonObject payment = new JsonObject();
        payment.addProperty("vehicleNo", plate);
        payment.addProperty("billSource", firstOf(request, "cityCode"));
        payment.addProperty("card4No", cards.get(account));
        payment.addProperty("totalAmount", total);
        payment.add("successPayList", paid);
        return envelope(OK, "", one(payment));
    }

    private JsonObject signIn(String account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", access);
        data.addProperty("refreshToken", refresh);
        JsonArray paid = subscription(account);
        if (paid.size() > 0) data.add("subscriptionInfo", paid.get(0));
        return envelope(OK, "", data);
    }

    /** A posted receipt (PostSubscriptionRequest): a confirmed token makes the account paid; the answer is a sign-in's. */
    private JsonObject postReceipt(String account, JsonObject request) {
        JsonObject data = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
        // A CHT carrier-billing request (OSType 6) names no store token: the receipt kept for it is checked.
        JsonArray kept = held("BillingReceipt/Android");
        boolean cht = firstOf(request, "OSType").equals("6") && kept.size() > 0;
        JsonObject receipt = cht ? kept.get(0).getAsJsonObject() : data;
        Long expiry = receipts.get(firstOf(receipt, "purchaseToken", "token"));
        if (expiry == null) return envelope(FAILED, "receipt not verified", null);
        paidUntil.put(account, expiry);
        paidThrough.put(account, new String[] {firstOf(request, "OSType"), firstOf(receipt, "productId")});
        return signIn(account);
    }

    /** A phone member's sign-in: the password's SHA-256 hex must match the registered one. */
    private JsonObject memberSignIn(String phone, String passwordHash) {
        JsonObject member = members.get(phone);
        if (member == null || !sha256(member.get("password").getAsString()).equals(passwordHash)) {
            return envelope(WRONG_PASSWORD, "account or password incorrect", null);
        }
        return signIn(phone);
    }

    private JsonObject sendCaptcha(String phone) {
        if (phone.isEmpty()) return message(FAILED, "account missing");
        captchas.put(phone, String.format("%04d", new java.security.SecureRandom().nextInt(10_000)));  // the app takes four digits
        verified.remove(phone);
        return message(OK, "captcha sent");
    }

    private JsonObject checkCaptcha(String phone, String code) {
        if (code.isEmpty() || !code.equals(captchas.get(phone))) return message(FAILED, "captcha incorrect");
        verified.put(phone, code);
        return message(OK, "captcha correct");
    }

    /**
     * Member/Captcha (SecurityCodeVerifyInfo): the signed-in member's phone check. A member without a
     * phone gets the checked phone bound; it then signs in with it too, under the same record.
     */
    private JsonObject bindPhone(String account, String phone, String code) {
        JsonObject member = members.get(account);
        if (member == null) return message(FAILED, "not a member");
        if (members.containsKey(phone) && members.get(phone) != member) return message(FAILED, "account already registered");
        JsonObject checked = checkCaptcha(phone, code);
        if (checked.get("output_code").getAsInt() != OK) return checked;
        member.addProperty("phone", phone);
        members.put(phone, member);
        captchas.remove(phone);
        return checked;
    }

    /** CreatePhoneAccount (PhoneAccountCreateRequest): only for a phone whose captcha was checked. */
    private JsonObject createAccount(JsonObject request) {
        String phone = firstOf(request, "phonenum");
        if (!verified.containsKey(phone)) return message(FAILED, "phone not verified");
        if (members.containsKey(phone)) return message(FAILED, "account already registered");
        JsonObject member = new JsonObject();
        member.addProperty("name", firstOf(request, "username"));
        member.addProperty("email", firstOf(request, "email"));
        member.addProperty("birthdayString", firstOf(request, "birthday"));
        member.addProperty("password", decode(firstOf(request, "password")));
        members.put(phone, member);
        verified.remove(phone);
        captchas.remove(phone);
        JsonObject data = new JsonObject();
        data.addProperty("register", "registered");
        return envelope(OK, "", one(data));
    }

    /** ChangeNewPassword (ResetPasswordRequest): the forgot-password captcha must match. */
    private JsonObject resetPassword(String phone, String code, String password) {
        if (!members.containsKey(phone)) return message(FAILED, "account not registered");
        if (code.isEmpty() || !code.equals(captchas.get(phone))) return message(FAILED, "captcha incorrect");
        members.get(phone).addProperty("password", decode(password));
        captchas.remove(phone);
        verified.remove(phone);
        return message(OK, "password changed");
    }

    /** Member/Account: GET the profile (UserInfo), PATCH the fields a ProfileRequest carries. */
    private JsonObject memberAccount(String method, String phone, JsonObject request) {
        JsonObject member = members.get(phone);
        if (member == null) return message(FAILED, "not a member");
        if (method.equals("PATCH")) {
            for (String key : new String[] {"name", "graphPath", "email", "birthdayString"}) {
                if (request.has(key)) member.add(key, request.get(key));
            }
        }
        JsonObject info = member.deepCopy();
        info.remove("password");
        JsonObject login = new JsonObject();
        // A Facebook member's account is the phone bound to it, if any (AccountInfo).
        login.addProperty("account", member.has("facebook") ? firstOf(member, "phone") : phone);
        if (member.has("facebook")) login.add("facebook", info.remove("facebook"));
        info.remove("phone");
        info.add("loginTypes", login);
        info.addProperty("uId", phone);
        return envelope(OK, "", one(info));
    }

    /** Passwords travel Base64-encoded (UILoginRegisterNewAccount, UILoginResetPassword, UIResetPassword). */
    private static String decode(String base64) {
        return new String(java.util.Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A LoginCodeResult reply: the message travels as output_data[0].msg. */
    private static JsonObject message(int code, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", text);
        return envelope(code, text, one(data));
    }

    /**
     * Empty (unpaid) unless a test's call set the account paid and that time has not passed; the channel
     * and plan are those its receipt named (Google Play and none when a test's call set it paid).
     */
    private JsonArray subscription(String account) {
        JsonArray result = new JsonArray();
        Long expiry = paidUntil.get(account);
        if (expiry != null && expiry > System.currentTimeMillis()) {
            JsonObject info = new JsonObject();
            info.addProperty("expiryTimeMillis", expiry);
            info.addProperty("autoRenewing", true);
            info.addProperty("paymentState", 1);
            String[] through = paidThrough.getOrDefault(account, new String[] {"1", ""});
            info.addProperty("OSType", Integer.parseInt(through[0]));
            if (!through[1].isEmpty()) {
                JsonObject plan = new JsonObject();
                plan.addProperty("displayName", through[1]);
                plan.addProperty("descName", through[1]);
                info.add("info", plan);
            }
            result.add(info);
        }
        return result;
    }

    /** The highest published map version; IsLatest when the client's MapVersion is that one. */
    private JsonArray mapVersion(JsonObject request) {
        String latest = null;
        for (String version : mapVersions) {
            if (latest == null || compareVersions(version, latest) > 0) latest = version;
        }
        JsonObject data = new JsonObject();
        data.addProperty("HasUpdate", latest != null);
        data.addProperty("IsLatest", latest != null && latest.equals(firstOf(request, "MapVersion")));
        if (latest != null) data.addProperty("Version", latest);
        return one(data);
    }

    /**
     * The app releases (category 1) newer than the ProgramVersion the client reports (ClientInfoRequest),
     * the map packs newer than its MapVersion, compared as text as the app compares them (MapDownloader).
     */
    private JsonArray clientUpdate(JsonObject request) {
        JsonObject client = new JsonObject();
        JsonArray clients = request.has("NaviKingUpdate") ? request.getAsJsonArray("NaviKingUpdate") : new JsonArray();
        if (clients.size() > 0) client = clients.get(0).getAsJsonObject();
        JsonArray newer = new JsonArray();
        for (JsonObject release : releases) {
            String version = release.get("Version").getAsString();
            if (release.get("Cate").getAsInt() == 1 ? compareVersions(version, firstOf(client, "ProgramVersion")) > 0
                    : version.compareTo(firstOf(client, "MapVersion")) > 0) newer.add(release);
        }
        JsonObject data = new JsonObject();
        data.add("NaviKingUpdate", newer);
        if (terms != null) data.add("Terms", terms);
        return one(data);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** "/<host>/api/v4/Subscription" -> "Subscription": the host and the base path are dropped. */
    static String action(String path) {
        String rest = path.replaceFirst("^/[^/]+/", "");
        return rest.replaceFirst("^api/", "").replaceFirst("^v4/", "").replaceFirst("^/+", "");
    }

    private String account(String authorization) {
        if (authorization == null || !authorization.startsWith("bearer ")) return null;
        return accessTokens.get(authorization.substring("bearer ".length()));
    }

    /** A body that is no JSON object is kept whole under "body". */
    private static JsonObject parse(String body) {
        JsonObject object = new JsonObject();
        if (body.isBlank()) return object;
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException notJson) {
            // kept as text below
        }
        object.addProperty("body", body);
        return object;
    }

    private static String firstOf(JsonObject object, String... keys) {
        for (String key : keys) {
            if (object.has(key) && !object.get(key).isJsonNull()) return object.get(key).getAsString();
        }
        return "";
    }

    private static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("output_code", code);
        reply.addProperty("output_msg", message);
        if (data != null) reply.add("output_data", data);
        return reply;
    }

    /** Start command: WebApiServer [port]; the port defaults to the "webapi.port" property, else 8086. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("webapi.port", 8086);
        WebApiServer server = start(port);
        // Map data packs to serve, e.g. -Dwebapi.mapPacks=2026.12 (the splash asks to download one).
        for (String version : System.getProperty("webapi.mapPacks", "").split(",")) {
            if (!version.isBlank()) server.publishMapPack(version.trim());
        }
        System.out.println("web API stand-in on " + server.base() + " (set webapi.base to it)");
    }
}
