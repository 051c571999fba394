/*
 * Shows a location, or a photo that carries GPS EXIF data, with its name, address, map button and
 * street view button. GPS photo mode is chosen when the calling class is UIInfoGPSPhoto. parseArgs
 * stores the photo URI and road name. onCreate then resolves the position, from the photo's EXIF
 * in photo mode and from poiData otherwise, writes it back into poiData, and fills the views from
 * it. getPoiInfo builds a new PlaceInfo2 from that position on every call. The shared fields
 * poiModel and favoriteId are rewritten by canSaveLocation, onBeforeAction, onActivityResult,
 * onNoResult and startNavigation, so their values depend on which of these ran last.
 */
package com.tortafen.ui.info;

import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import app.history.HistoryDatabase;
import app.navi2.NaviBridge;
import app.place.PlaceKtKt;
import com.tortafen.engine.extension.CoordinationExtensionKt;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.map.CoordinateExtensionKt;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.PoiSearch;
import com.tortafen.ui.InfoUtilsKt;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.CommonUtils;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.ReservationManager;
import com.tortafen.utility.SyncListener;
import favorites.FavoriteManager;

public class UIInfoLocationOrGPSPhotoInfo extends PoiInfoActivity {

    private ImageView directionView;

    private ImageView photoView;

    /**
     * Set from the GPS_Path entry in parseArgs. When it is null, loadPhoto does nothing.
     */
    private Uri gpsPhotoUri;

    private ImageView iconView;

    private RelativeLayout contentLayout;

    private Button mapButton;

    private TextView nameView;

    private TextView addressView;

    /**
     * Holds the last PlaceInfo2 built by getPoiInfo or fetched from prefs by favorite id.
     */
    private PlaceInfo2 poiModel;

    private FavoriteManager streetViewRequest;

    private TextView distanceView;

    private Button streetViewButton;

    /**
     * Set from the roadName bundle entry. When it is null or empty, getDisplayTitle falls back to
     * the coordinates.
     */
    private String roadName;

    /**
     * Hides the distance and direction parts of the item layout. bindPoiInfo calls this before it
     * fills in the text.
     */
    private void hideExtraViews() {
        distanceView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);
    }

    /**
     * Saves the current location through a FavoriteManager backed by a new HistoryDatabase. It
     * passes the count of a second getPoiInfo result, which getPoiInfo sets to 6.
     */
    private void loadStreetView() {
        streetViewRequest = new FavoriteManager(new HistoryDatabase(this));
        streetViewRequest.saveFavorite(getPoiInfo(), getPoiInfo().count);
    }

    private void onMapButtonClick(View view) {
        launchNaviIntent();
    }

    private void onStreetViewConfirmed(DialogInterface dialog, int which) {
        showMessage(this.label, R.string.ga_event_street_view_click);
        startNavigation();
    }

    /**
     * Navigation starts only from the dialog callback onStreetViewConfirmed, which first records
     * the event and then calls startNavigation.
     */
    private void onStreetViewClick(View view) {
        DialogFactory.createLeaveBrowserDialog(this, this::onStreetViewConfirmed).show();
    }

    /**
     * Applies one padding dimension to all four sides. getDimension returns pixels as a float, and
     * the int cast truncates it, so 16.5 becomes 16.
     */
    private void applyPadding() {
        if (contentLayout == null) {
            return;
        }

        int padding = (int) getResources().getDimension(R.dimen.common_padding_value);
        contentLayout.setPadding(padding, padding, padding, padding);

    }

    /**
     * Without a photo URI, photoView keeps whatever visibility the layout gives it.
     */
    private void loadPhoto() {

        if (gpsPhotoUri == null) {
            return;
        }

        photoView.setVisibility(View.VISIBLE);

        int targetSize = getPhotoSize();

        // override with a single size makes the target square, so a value of 1080 asks Glide for a
        // 1080x1080 image, center-cropped.
        Glide
                .with(this)
                .load(gpsPhotoUri).apply(((RequestOptions) new RequestOptions()
                .override(targetSize)).centerCrop())
                .into(photoView);
    }

    /**
     * The action bar title is skipped when there is no action bar, so the activity still works
     * with themes that have none.
     */
    private void updateTitle() {

        int titleId = isGpsPhotoMode()
                ? R.string.ui_name_info_gps_photo_info
                : R.string.ui_name_info_location;

        if (getActionBar() != null) {
            getActionBar().setTitle(titleId);
        }
    }

    /**
     * getDisplayTitle can finish the activity when there is neither a road name nor a position.
     * The button then gets an empty string.
     */
    private void bindPoiInfo() {
        hideExtraViews();
        addressView.setText(getAddressText());
        nameView.setText(getRoadNameOrCoordinate());
        mapButton.setText(getDisplayTitle());
    }

    /**
     * When opened from UIInfoFav, the location is not saved again. Otherwise runAndNotify runs
     * loadStreetView.
     */
    private void openFavoritesOrStart() {
        if (isCallerClass(UIInfoFav.class)) {
            return;
        }

        runAndNotify(this::loadStreetView);
    }

    /**
     * Lets a long road name wrap onto a second line instead of being cut to one.
     */
    private void limitNameLines() {

        if (nameView == null) {
            return;
        }

        nameView.setSingleLine(false);
        nameView.setMaxLines(2);
    }

    /**
     * Does nothing unless FavoritesManager reports that a sync is in progress. In that case the
     * favorite dialog opens, and the saving happens in the listener's onError callback, which
     * receives a group name.
     */
    private void checkAndSearch() {
        if (!FavoritesManager.isSyncing()) {
            return;
        }

        FavoritesManager.createFavoriteDialog(this, getDisplayName(), new SyncListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String groupName) {

                // The search type is resolved from the current POI state. addFavorite receives
                // that type, and copyPoiField receives the same value, so both use the same type.
                int searchType = prefs.resolveSearchType(hasMixResult(), hasPoiData(),
                        hasTargetName(), hasSelectedPoi(), poiData.getNdbMixResult(),
                        poiData.getNdbResult(), poiData.getWgs84Position(), poiActionHandler);

                boolean isGpsPhotoMode = isCallerClass(UIInfoGPSPhoto.class);

                favoriteId = prefs.addFavorite(
                        UIInfoLocationOrGPSPhotoInfo.this, groupName,
                        poiData.getCouponPoiInfo(), poiData.getWgs84Position(), poiData.getNdbMixResult(),
                        searchType, icon, address, isGpsPhotoMode);

                // Zero counts as success here, while canSaveLocation treats only ids above zero as
                // saved.
                if (favoriteId >= 0) {

                    copyPoiField(searchType);

                    updateFavButton(addFavoriteButton);
                    showFavAddSuccess();
                    MemberNavigationHelper.syncNow(UIInfoLocationOrGPSPhotoInfo.this, false);
                } else {
                    showFavAddFail();
                }
            }
        });
    }

    /**
     * Gives the name shown in the name view and used as the PlaceInfo2 name, taken from the route
     * name of poiData.
     */
    private String getRoadNameOrCoordinate() {

        if (gpsPhotoUri != null) {
            return getRoadName();
        }

        return PlaceKtKt.routeName(poiData);
    }

    private String getRoadName() {
        return PlaceKtKt.routeName(poiData);
    }

    /**
     * Builds the launch intent. It sets DataDisplayType to 1, adds the target name, stores the
     * photo URI under GPS_Path (the key parseArgs reads), and stores the calling activity's class
     * name under CallingName.
     */
    public static Intent createIntent(Activity context,
                                      Class targetClass,
                                      Uri path,
                                      String targetName) {

        Intent intent = new Intent(context, targetClass);
        intent.putExtra("DataDisplayType", 1);
        intent.putExtra("WGS84TargetName", targetName);
        intent.putExtra("GPS_Path", path);
        intent.putExtra("CallingName", context.getClass().getName());

        return intent;
    }

    /**
     * Portrait uses the shorter display side and landscape the longer. For example, a 1080x1920
     * display gives 1080 in portrait and 1920 in landscape.
     */
    private int getPhotoSize() {

        Point size = AppUtils.getDisplaySize(this);

        if (isPortrait()) {
            return Math.min(size.x, size.y);
        } else {
            return Math.max(size.x, size.y);
        }
    }

    /**
     * Prefers roadName, then the position in lat/lon text. With neither, it finishes the activity,
     * shows the invalid GPS toast and returns an empty string, so callers never receive null.
     */
    private String getDisplayTitle() {

        KwPosition location = poiData.getWgs84Position();

        if (roadName == null || roadName.isEmpty()) {

            if (location != null) {
                return location.toLatLonEFormat();
            } else {
                finish();
                Toast.makeText(this, R.string.invalid_gps_data, Toast.LENGTH_SHORT).show();
                return "";
            }

        } else {
            return roadName;
        }
    }

    public boolean isGpsPhotoMode() {
        return isCallerClass(UIInfoGPSPhoto.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_address_info;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_gps_photo_info);
    }

    /**
     * Builds a new PlaceInfo2 on every call. The image URL and memo are empty, the title is the
     * address formatted from the position, and the count is 6. With no position, the location is
     * left unset and the title stays empty.
     */
    @Override
    public PlaceInfo2 getPoiInfo() {

        KwPosition position = poiData.getWgs84Position();

        PlaceInfo2 infoModel = new PlaceInfo2();
        infoModel.setName(getRoadNameOrCoordinate());
        infoModel.setImageUrl("");

        if (position != null) {
            infoModel.setLocation(position.getLat(), position.getLon());
        }

        String address = "";

        if (position != null) {
            address = PoiSearch.AddressFormatter.addressFromPosition(position);
        }

        infoModel.setMemo("");
        infoModel.setTitle(address);
        infoModel.setCount(6);

        return infoModel;
    }

    /**
     * The button fields must already have been found in initViews, because they are dereferenced
     * here without checks.
     */
    @Override
    public void onPostSetup() {
        super.onPostSetup();
        mapButton.setOnClickListener(this::onMapButtonClick);
        streetViewButton.setOnClickListener(this::onStreetViewClick);
    }

    /**
     * Reads the position through getKwPosition rather than poiData. With no position it returns an
     * empty string instead of the bare coordinate label.
     */
    @Override
    public String getPoiTitle() {

        KwPosition position = getKwPosition();

        if (position == null) {
            return "";
        }

        return getString(R.string.coordinate) + position.toLatLonEFormat();
    }

    @Override
    public String getPoiAddress() {
        return getDisplayName();
    }

    public void setSearchIcon() {
        this.iconView.setImageResource(R.drawable.icon_search_axis);
    }

    /**
     * Only GPS photo mode supplies a target name; every other caller gets null.
     */
    @Override
    String getTargetName() {
        if (isGpsPhotoMode()) {
            return getRoadName();
        }
        return null;
    }

    /**
     * With no position, it shows the no-parking toast and searches nothing. Otherwise it converts
     * the WGS84 position to TWD97 before calling searchParkingLots with a first argument of 0.
     */
    @Override
    protected void onNoTargetFound() {
        KwPosition position = poiData.getWgs84Position();

        if (position == null) {
            AppUtils
                    .showLongToast(this, getString(R.string.no_around_parking_info));
            return;
        }

        searchParkingLots(0, CoordinateExtensionKt
                .toTwd97(CoordinationExtensionKt.asWgs84(position)));
    }

    /**
     * Fills in the search axis icon when none is set, so the base launch always has a bitmap.
     */
    @Override
    protected void launchNaviIntent() {

        if (icon == null) {
            icon = BitmapFactory
                    .decodeResource(getResources(), R.drawable.icon_search_axis);
        }

        super.launchNaviIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 6516 matches the request code sent in onBeforeAction. A negative returned id closes the
        // screen.
        if (resultCode == RESULT_OK && requestCode == 6516 &&
                data != null && data.getExtras() != null) {

            favoriteId = data.getExtras().getLong("fav_raw_id");

            if (favoriteId < 0) {
                finish();
                return;
            }

            // A non-negative id reloads poiModel from prefs, so later calls such as onBeforeAction
            // work on the stored item.
            poiModel = prefs.getItem(favoriteId);
        }
    }

    /**
     * The position must be stored in poiData before bindPoiInfo, getPoiInfo and the favorite
     * checks read it. label is assigned last, so anything that runs earlier in onCreate still sees
     * its previous value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In photo mode this reads EXIF from gpsPhotoUri, so parseArgs must already have set that
        // field.
        KwPosition position = resolvePosition();
        poiData.setWgs84Position(position);

        applyPadding();
        limitNameLines();

        setMenuOptions(32);
        bindPoiInfo();
        loadPhoto();
        updateFavButton(addFavoriteButton);
        updateTitle();
        setSearchIcon();
        openFavoritesOrStart();
        checkAndSearch();

        label = getString(R.string.ga_category_gps_phone_page_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFavButton(addFavoriteButton);
    }

    @Override
    public void initViews() {
        super.initViews();

        mapButton = findViewById(R.id.btn_view_map);
        nameView = findViewById(R.id.item_poi_name);
        distanceView = findViewById(R.id.item_poi_distance);
        addressView = findViewById(R.id.item_poi_address);
        iconView = findViewById(R.id.item_poi_icon);
        directionView = findViewById(R.id.item_poi_image_direction);
        contentLayout = findViewById(R.id.item_poi_layout);
        photoView = findViewById(R.id.gpsPhoto);
        streetViewButton = findViewById(R.id.poi_street_view);
    }

    /**
     * canSaveLocation both checks and writes. It can add a coordinate item and change favoriteId
     * and poiModel. When it returns false, the add-favorite screen opens with request code 6516,
     * and onActivityResult handles the result. When it returns true and favoriteId is
     * non-negative, poiModel is removed from all favorites, empty groups are dropped, and the item
     * is uploaded.
     */
    @Override
    protected void onBeforeAction() {

        if (!canSaveLocation()) {
            boolean isGpsPhoto = isCallerClass(UIInfoGPSPhoto.class);

            poiModel = getPoiInfo();

            startActivityForResult(
                    UIInfoFavTagAddNewFav.createIntent(this, null,
                            poiModel, poiModel.count, isGpsPhoto),
                    6516);

            return;
        }

        if (favoriteId >= 0) {

            FavoritesManager.removeItemEverywhere(this, poiModel);
            FavoritesManager.removeEmptyGroups(this);

            MemberNavigationHelper.uploadItem(this, poiModel, prefs);

        } else {
            showFavRemoveFail();
        }
    }

    /**
     * poiModel is rebuilt from getPoiInfo, then its latitude and longitude are overwritten from
     * poiData. A null position shows the invalid-address toast and stops before a
     * ReservationManager is created.
     */
    @Override
    protected void onNoResult() {
        String name = (poiModel = getPoiInfo()).name;

        KwPosition position = poiData.getWgs84Position();
        if (position == null) {
            Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
            return;
        }

        poiModel.latitude = position.getLat();
        poiModel.longitude = position.getLon();

        sessionHelper = new ReservationManager(this);
        sessionHelper
                .pickDate(this, poiModel, 13,
                        name, getAddressText());
    }

    /**
     * Returns false when prefs is missing. With a positive favoriteId, it reports whether prefs
     * still holds that id and reloads poiModel. Otherwise (for example, favoriteId 0) it adds a
     * new coordinate item, passing longitude before latitude, and returns true only for a positive
     * new id.
     */
    @Override
    protected boolean canSaveLocation() {

        if (prefs == null) {
            return false;
        }

        if (favoriteId > 0) {
            boolean isFavorite = prefs.hasId(favoriteId);
            poiModel = prefs.getItem(favoriteId);
            return isFavorite;
        }

        poiModel = getPoiInfo();
        favoriteId = prefs.addCoordinateItem(this,
                poiModel.name, poiModel.longitude, poiModel.latitude);

        if (favoriteId > 0) {
            poiModel = prefs.getItem(favoriteId);
            return true;
        }

        return false;
    }

    /**
     * In non-photo mode the position already in poiData passes through unchanged. In photo mode,
     * the first two EXIF values become the two arguments of the KwPosition constructor.
     */
    public KwPosition resolvePosition() {

        if (!isGpsPhotoMode()) {
            return poiData.getWgs84Position();
        }

        double[] exifData = CommonUtils.INSTANCE.readExifGps(gpsPhotoUri, this);

        // Missing or short EXIF data yields null, so later position null checks handle it.
        if (exifData == null || exifData.length < 2) {
            return null;
        }

        return new KwPosition(exifData[0], exifData[1]);
    }

    /**
     * A null bundle leaves gpsPhotoUri and roadName null, which means no photo is loaded and the
     * title falls back to the coordinates.
     */
    @Override
    public void parseArgs(Bundle readFrom) {

        super.parseArgs(readFrom);

        if (readFrom == null) {
            return;
        }

        gpsPhotoUri = readFrom.getParcelable("GPS_Path");
        roadName = readFrom.getString("roadName");
    }

    /**
     * poiModel is replaced by a fresh getPoiInfo result before its pageNumber is read for road
     * matching.
     */
    public void startNavigation() {
        PlaceInfo2 poiDetail = poiModel = getPoiInfo();

        if (poiDetail == null) {
            Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
            return;
        }

        double lat = poiDetail.latitude;
        double lon = poiDetail.longitude;

        int rotateAngle = 0;
        String name = poiDetail.name;

        // The defaults are the raw lat/lon with heading 0. They are converted to a map point so
        // the on-road lookup can work in map coordinates.
        Point point = NaviBridge.Coordinates.toPoint(lon, lat);

        MAP_MATCH_ONROAD_RESULT result = new MAP_MATCH_ONROAD_RESULT();

        // Snap to the nearest road when one matches, taking its heading
        if (NaviBridge.getOnRoadResult(point.x, point.y, poiModel.pageNumber, result)) {
            // The matched result is in map coordinates, truncated to int, and converted back into
            // latitude and longitude for the maps intent.
            KwPosition position = NaviBridge.Coordinates.toKwPosition((int) result.x, (int) result.y);

            lat = position.getLat();
            lon = position.getLon();
            rotateAngle = result.angle;
        }

        Intent intent = InfoUtilsKt.buildMapsIntent(this, lon, lat, rotateAngle, name);
        startActivity(intent);
    }
}
