/*
 * Shows one address search result taken from the mixed NDB record in poiData. onCreate binds the
 * name, region and distance, picks an icon, writes the result to history and builds a PlaceInfo2
 * in favoriteData. The map, street-view, reservation and favourite actions all read that
 * PlaceInfo2. Favourite state is shared through favoriteId and favoriteData, which
 * canSaveLocation, onBeforeAction, onActivityResult and the save-dialog callback each update. The
 * map button opens UIMap, while the street-view button first shows a leave-browser dialog and then
 * starts an external maps intent aimed along the road.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.extensions.ActivityExtensionsKt;
import app.extensions.NdbResultExtensionsKt;
import app.history.HistoryDatabase;
import app.navi2.NaviBridge;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.Poi;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.PoiSearch;
import com.tortafen.ui.InfoUtilsKt;
import com.tortafen.ui.UIMap;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.IntentExtras;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.ReservationManager;
import com.tortafen.utility.SyncListener;
import favorites.FavoriteManager;

public class UIInfoAddressInfo extends PoiInfoActivity {

    private ImageView                   iconView;
    private TextView                    nameView;
    private TextView                    addressView;
    private TextView                    distanceView;
    private ImageView                   directionView;
    private RelativeLayout              itemLayout;
    private LinearLayout                extraIconLayout;
    private View rateCouponView;

    /**
     * Read from "call_from_total_search"; when true, bindAddressViews swaps the record's name and
     * address and hides the distance.
     */
    private boolean                     fromTotalSearch = false;
    /**
     * Chooses the cross icon instead of the address icon, 15 instead of 9 in startPhotoLoad, and
     * 15 instead of 13 in getPoiInfo.
     */
    private boolean                     isIntersection  = false;
    private final int                       iconResource    = R.drawable.icon_search_address;
    private Button                      mapButton;
    private Button                      streetViewButton;

    /**
     * Replaced on every getPoiInfo call and reloaded from prefs whenever a favourite id is
     * resolved; canSaveLocation reads its coordinates, so getPoiInfo has to run first, as onCreate
     * does.
     */
    private PlaceInfo2     favoriteData;                 //local data
    private FavoriteManager photoLoader;

    /**
     * The listeners assume initViews has already assigned mapButton and streetViewButton.
     */
    @Override
    public void onReady() {
        super.onReady();

        mapButton.setOnClickListener(this::openMap);
        streetViewButton.setOnClickListener(this::onStreetViewButtonClick);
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
        itemLayout = findViewById(R.id.item_poi_layout);
        extraIconLayout = findViewById(R.id.listitem_poi_extra_ic);
        rateCouponView = findViewById(R.id.item_poi_rate_coupon);
        streetViewButton = findViewById(R.id.poi_street_view);
    }

    /**
     * The click only shows the confirmation dialog; street view opens from the dialog's callback.
     */
    private void onStreetViewButtonClick(View view) {
        DialogFactory.createLeaveBrowserDialog(this, this::onStreetViewClick).show();
    }

    private void onStreetViewClick(DialogInterface dialog, int which) {
        // label is assigned at the end of onCreate, so it is set by the time a user can click.
        showMessage(label, R.string.ga_event_street_view_click);
        navigateToAddress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_address_info;
    }

    /**
     * nameView gets the address and addressView gets poiName. Values from parseArgs win and the
     * record fills only the fields left null, unless fromTotalSearch swaps the record's name and
     * address in.
     */
    private void bindAddressViews() {
        directionView.setVisibility(View.GONE);
        NDB_RESULT_MIX record = poiData.getNdbMixResult();

        // With no mix record the views keep their layout defaults and the map button text is never
        // set.
        if (record == null) return;
        if (address == null)
            address = record.address;
        if (poiName == null)
            poiName = record.name;
        if (fromTotalSearch) {
            address = record.name;
            poiName = record.address;
        }
        String distance = record.distance;
        nameView.setText(address);
        addressView.setText(poiName);
        distanceView.setText(distance);
        if (fromTotalSearch) {
            distanceView.setVisibility(View.GONE);
        }

        // The merged text overwrites the address field, so getPoiInfo's memo, openMap and the
        // favourite save all see it. For example, poiName "A, B" with address "C" gives "A BC",
        // and poiName "X, C" gives "X C".
        if (poiName != null) {
            if (poiName.contains(address))
                address = poiName.replace(",", "");
            else
                address = poiName.replace(",", "") + address;
        }
        // An empty or null address falls back to the record's coordinates in lat/lon text.
        if (address != null && !address.isEmpty()) {
            mapButton.setText(address);
        } else {
            KwPosition position = getPosition();
            if (position != null)
                mapButton.setText(position.toLatLonEFormat());
        }
    }

    private void applyItemPadding() {
        if (itemLayout == null)
            return;

        // getDimension returns pixels as a float, and the cast drops the fraction.
        int padding = (int) getResources().getDimension(R.dimen.common_padding_value);
        itemLayout.setPadding(padding, padding, padding, padding);
    }

    private void limitNameLines() {
        if (nameView == null)
            return;
        // Wrapping is allowed, so longer names spread over several lines.
        nameView.setSingleLine(false);
        nameView.setMaxLines(2);
    }

    /**
     * An absent key leaves address or poiName null, so bindAddressViews falls back to the record.
     * "Region" is stored in poiName.
     */
    @Override
    public void parseArgs(Bundle args) {
        super.parseArgs(args);
        if (args == null)
            return;
        address = args.getString("Address", null);
        poiName = args.getString("Region", null);
        fromTotalSearch = args.getBoolean("call_from_total_search", false);
        isIntersection = args.getBoolean("is_intersection", false);
    }

    /**
     * A bitmap passed in by the caller takes priority over the built-in drawable.
     */
    public void showIcon() {
        if (icon != null)
            iconView.setImageBitmap(icon);
        else {
            int resId = isIntersection ? R.drawable.icon_search_cross : R.drawable.icon_search_address;
            iconView.setImageResource(resId);
        }
    }

    /**
     * Makes the same choice as showIcon and is used when openMap has to decode a fallback bitmap.
     */
    private int getIconResource() {
        if (isIntersection) {
            return R.drawable.icon_search_cross;
        }
        return R.drawable.icon_search_address;
    }

    private void hideExtraViews() {
        extraIconLayout.setVisibility(View.GONE);
        rateCouponView.setVisibility(View.GONE);
    }

    /**
     * The name dialog opens only when FavoritesManager.isSyncing() returns true.
     */
    private void saveIfAllowed() {
        if (FavoritesManager.isSyncing())
            saveFavorite(this);
    }

    /**
     * The favourite is written inside the listener's onError callback, which receives the chosen
     * custom name; onStart does nothing.
     */
    private void saveFavorite(Context context) {
        FavoritesManager.createFavoriteDialog(context, getDisplayName(), new SyncListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String customName) {
                NDB_RESULT_MIX mixResult = poiData.getNdbMixResult();
                NDB_RESULT dbResult = poiData.getNdbResult();
                KwPosition kw = poiData.getWgs84Position();
                Poi poi = poiData.getCouponPoiInfo();

                // The search type comes from the screen's current data flags and records, and is
                // then passed to addFavorite and copyPoiField.
                int searchType = prefs.resolveSearchType(hasMixResult(), hasPoiData(), hasTargetName(),
                        hasSelectedPoi(), mixResult, dbResult, kw, poiActionHandler);

                boolean isClassUIInfoGPSPhoto = isCallerClass(UIInfoGPSPhoto.class);

                // A negative returned id means the add failed, and the else branch reports it.
                long returnID = prefs.addFavorite(context, customName, poi, kw, mixResult, searchType, icon,
                        address, isClassUIInfoGPSPhoto);
                favoriteId = returnID;

                // On success the button is refreshed and a non-forced sync starts.
                if (favoriteId >= 0) {
                    copyPoiField(searchType);
                    updateFavButton(addFavoriteButton);
                    showFavAddSuccess();
                    MemberNavigationHelper.syncNow(context, false);
                } else {
                    showFavAddFail();
                }
            }
        });
    }

    /**
     * Creates a new loader on each call and stores the raw result in the history database with the
     * given icon code.
     */
    private void startLoader(NDB_RESULT_MIX record, int searchIcon) {
        photoLoader = new FavoriteManager(new HistoryDatabase(this));
        photoLoader.saveResult(record.dbResult, searchIcon);
    }

    private void startPhotoLoad() {
        // 15 for intersections and 9 otherwise; this code goes to the history entry.
        int searchIcon = isIntersection ? 15 : 9;
        NDB_RESULT_MIX item = poiData.getNdbMixResult();

        // Results without a dbResult are not written to history.
        if (item != null && item.dbResult != null) {
            runAndNotify(() -> startLoader(item, searchIcon));
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_address_info);
    }

    /**
     * Requires a mix record with a non-null dbResult, because dbResult.x and y are read straight
     * away to get the position and address text.
     */
    @Override
    public PlaceInfo2 getPoiInfo() {
        NDB_RESULT_MIX mixResult = poiData.getNdbMixResult();
        NDB_RESULT dbResult = mixResult.dbResult;

        KwPosition kw = NaviBridge.Coordinates.toKwPosition(dbResult.x, dbResult.y);
        String addressText = PoiSearch.AddressFormatter.addressFromPosition(kw);

        // A negative road id is clamped to 0. The value travels in pageNumber and later feeds
        // getOnRoadResult in navigateToAddress.
        int roadId = 0;
        if (mixResult.dbResult != null) {
            roadId = mixResult.dbResult.roadid_and_se;
            if (roadId < 0)
                roadId = 0;
        }
        // Stored through setCount, 15 for intersections and 13 otherwise.
        int searchType = isIntersection ? 15 : 13;

        favoriteData = new PlaceInfo2();
        favoriteData.setName(getDisplayName());
        favoriteData.setImageUrl("");
        favoriteData.setTitle(addressText);
        favoriteData.setCount(searchType);
        favoriteData.setLocation(kw.getLat(), kw.getLon());
        favoriteData.setMemo(address);
        favoriteData.setPageNumber(roadId);

        return favoriteData;
    }

    @Override
    public String getPoiTitle() {
        // Returns the display name, a newline, then the coordinate label with lat/lon, or an empty
        // string when there is no mix record.
        String poiTitle = "";

        if (poiData.getNdbMixResult() != null) {
            poiTitle = getDisplayName() + "\n" + (getString(R.string.coordinate) + getKwPosition().toLatLonEFormat());
        }

        return poiTitle;
    }

    @Override
    public String getPoiAddress() {
        return poiData.getNdbMixResult() != null ? getDisplayName() : "";
    }

    /**
     * 6516 is the request code that onBeforeAction uses for the add-favourite screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6516:
                    if (data != null && data.getExtras() != null) {
                        favoriteId = data.getExtras().getLong("fav_raw_id");
                        // A negative id from that screen closes this activity. Otherwise
                        // favoriteData is reloaded from the stored item.
                        if(favoriteId < 0){
                            finish();
                            return;
                        }
                        favoriteData = prefs.getItem(favoriteId);
                    }
                    break;
            }
        }
    }

    /**
     * Reservation always uses type 15. The toast appears only when getPoiInfo returns null.
     */
    @Override
    protected void showResultDialog(NDB_RESULT dbResult) {
        PlaceInfo2 place = getPoiInfo();
        if (place == null) {
            AppUtils.showLongToast(this, "不支援預約功能");
            return;
        }

        String username = place.name;
        int type = 15;
        sessionHelper = new ReservationManager(this);
        sessionHelper.pickDate(this, place, type, username, getAddressText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the favourite button each time the screen returns to the foreground.
        updateFavButton(addFavoriteButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Padding and line limits are applied before the text is bound. getPoiInfo runs before
        // saveIfAllowed so favoriteData exists for later favourite actions.
        applyItemPadding();
        limitNameLines();
        setMenuOptions(32);
        bindAddressViews();
        showIcon();
        startPhotoLoad();
        hideExtraViews();
        if (prefs != null) {
            // Clears any custom name left in prefs before the save dialog can open.
            prefs.replaceCustomName("");
        }
        getPoiInfo();
        saveIfAllowed();

        label = getString(R.string.ga_category_addresss_page_empty);
    }

    private void openMap(View view) {
        // Does nothing when hasPermissionState returns true.
        if (ActivityExtensionsKt.hasPermissionState(this)) {
            return;
        }

        NDB_RESULT_MIX record = poiData.getNdbMixResult();
        if (record == null)
            return;

        // If decoding the fallback icon runs out of memory, the error is only printed and a null
        // bitmap goes into the intent.
        Bitmap bitmapIcon = icon;
        if (bitmapIcon == null) {
            try {
                bitmapIcon = BitmapFactory.decodeResource(getResources(), getIconResource());
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            }
        }

        Intent intentUIMap = PoiInfoActivity2.IntentFactory.createWithAddress(this, UIMap.class, record.dbResult,
                address, poiName);
        IntentExtras.putIconExtra(intentUIMap, bitmapIcon);
        startActivity(intentUIMap);
    }

    /**
     * Null or empty address and region strings are left out, so parseArgs reads them as null and
     * bindAddressViews falls back to the record. A null icon is also left out.
     */
    public static Intent createIntent(Context context, NDB_RESULT dbResult, Bitmap searchIcon, String searchAddress,
            String searchRegion, boolean isMultiResult, boolean isIntersection) {

        Intent infoIntent = new Intent(context, UIInfoAddressInfo.class);
        infoIntent.putExtra("ndbResult", dbResult);
        infoIntent.putExtra("DataDisplayType", 0);
        infoIntent.putExtra("call_from_total_search", isMultiResult);
        infoIntent.putExtra("is_intersection", isIntersection);

        if (searchAddress != null && !searchAddress.isEmpty()) {
            infoIntent.putExtra("Address", searchAddress);
        }
        if (searchRegion != null && !searchRegion.isEmpty()) {
            infoIntent.putExtra("Region", searchRegion);
        }
        if (searchIcon != null) {
            infoIntent.putExtra("Icon", searchIcon);
        }

        return infoIntent;
    }

    public KwPosition getPosition() {
        NDB_RESULT_MIX record = poiData.getNdbMixResult();
        // Null when there is no mix record; bindAddressViews then leaves the button text unset.
        return record == null ? null : NdbResultExtensionsKt.toKwPosition(record.dbResult);
    }

    /**
     * Starts from the place's own coordinates with heading 0. These are replaced only when road
     * matching succeeds.
     */
    public void navigateToAddress() {
        PlaceInfo2 place = getPoiInfo();
        if (place == null) {
            Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
            return;
        }

        String addressName = place.name;
        double latitude = place.latitude;
        double longitude = place.longitude;
        int angle = 0;

        // Snap the location onto the road to get a position and heading for the street view
        Point point = NaviBridge.Coordinates.toPoint(place.longitude, place.latitude);
        MAP_MATCH_ONROAD_RESULT res = new MAP_MATCH_ONROAD_RESULT();
        // place.pageNumber holds the road id that getPoiInfo clamped, used here to match onto that
        // road.
        if (NaviBridge.getOnRoadResult(point.x, point.y, place.pageNumber, res)) {
            KwPosition kw = NaviBridge.Coordinates.toKwPosition((int) res.x, (int) res.y);
            latitude = kw.getLat();
            longitude = kw.getLon();
            angle = res.angle;
        }

        Intent intent = InfoUtilsKt.buildMapsIntent(this, longitude, latitude, angle, addressName);
        startActivity(intent);
    }

    /**
     * A false canSaveLocation opens the add-favourite screen for a result under 6516. Otherwise
     * the stored favourite is removed everywhere, empty groups are dropped and the change is
     * uploaded. canSaveLocation is called for its side effects as well as its result.
     */
    @Override
    protected void onBeforeAction() {
        FavoritesManager prefs = this.prefs;
        if (prefs == null) {
            return;
        }
        if (!canSaveLocation()) {
            final NDB_RESULT_MIX mixResult = poiData.getNdbMixResult();
            final NDB_RESULT dbResult = poiData.getNdbResult();
            final KwPosition kw = poiData.getWgs84Position();

            int searchType = prefs.resolveSearchType(hasMixResult(), hasPoiData(), hasTargetName(),
                    hasSelectedPoi(), mixResult, dbResult, kw, poiActionHandler);

            boolean isClassUIInfoGPSPhoto = isCallerClass(UIInfoGPSPhoto.class);

            Intent intent = UIInfoFavTagAddNewFav.createIntent(this, null, getPoiInfo(), searchType,
                    isClassUIInfoGPSPhoto);

            startActivityForResult(intent, 6516);
        } else {
            // Local copies of prefs and favoriteId shadow the fields for the rest of this method.
            long favoriteId = this.favoriteId;
            if (favoriteId >= 0) {
                PlaceInfo2 item = prefs.getItem(favoriteId);
                FavoritesManager.removeItemEverywhere(this, item);
                FavoritesManager.removeEmptyGroups(this);
                MemberNavigationHelper.uploadItem(this, item, prefs);
            } else {
                showFavRemoveFail();
            }
        }
    }

    /**
     * With a known id, reloads favoriteData and returns whether prefs still has that id. Without
     * one, adds a coordinate item from favoriteData's position, stores the new id, and returns
     * true only when that id is non-negative.
     */
    @Override
    protected boolean canSaveLocation() {
        if (favoriteId >= 0) {
            boolean exists = prefs.hasId(favoriteId);
            favoriteData = prefs.getItem(favoriteId);
            return exists;
        } else {
            favoriteId = prefs.addCoordinateItem(this, getDisplayName(), favoriteData.longitude,
                    favoriteData.latitude);
            if (favoriteId >= 0) {
                favoriteData = prefs.getItem(favoriteId);
                return true;
            }
        }
        return false;
    }
}
