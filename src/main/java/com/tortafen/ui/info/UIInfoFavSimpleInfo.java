/*
 * Shows the detail page for one saved favorite place, backed by a PlaceInfo2 read from the
 * launching bundle. onCreate runs loadFavData, which copies the item's fields into local state,
 * then restores favoriteId, fills the views, saves the item through FavoriteManager unless
 * UIInfoFav was the caller, and may open the add-favorite screen. The item's kind (poiType)
 * decides which rows show, how the map is opened and how a navigation target is built. Kind 5
 * resolves its address through PoiSearch.searchFirst, while the grouped kinds use the stored
 * position. The favorite button toggles through canSaveLocation, onBeforeAction and the
 * request-6516 result, all sharing favoriteId.
 */
package com.tortafen.ui.info;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import app.extensions.ActivityExtensionsKt;
import app.history.HistoryDatabase;
import app.navi2.NaviBridge;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.map.CoordinateExtensionKt;
import com.tortafen.model.map.Wgs84;
import com.tortafen.navi.PoiSearch;
import com.tortafen.navi.TargetPointUtil;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.InfoUtilsKt;
import com.tortafen.ui.UIMap;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.IntentExtras;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.ReservationManager;
import com.tortafen.utility.StrictModeHelper;
import com.tortafen.widget.DrawableButton;
import favorites.FavoriteManager;

/**
 * 收藏點資訊
 */
public class UIInfoFavSimpleInfo extends PoiInfoActivity {

    /**
     * Copied from favItem.pageNumber; passed as the last argument when a target point is built
     * from the stored position.
     */
    private int extraValue;
    /**
     * Kind code taken from favItem.count, except that kind 4 with an empty extra becomes 15 in
     * loadFavData.
     */
    private int poiType;
    /**
     * Set by parseArgs, then replaced by prefs.getItem whenever a save or an add-screen result
     * yields a new id.
     */
    private PlaceInfo2 favItem;
    private String itemName;
    /**
     * Copied from favItem.imageUrl, so the phone row shows whatever that field holds.
     */
    private String phoneNumber;
    /**
     * Copied from favItem.memo; also the query string handed to FavoritesManager.setSearchQuery
     * after a successful save.
     */
    private String addressText;
    private ImageView poiIcon;
    private TextView favNameText;
    private TextView regionText;
    private TextView phoneText;
    private TextView addrText;
    private LinearLayout phoneLayout;
    private ImageView phoneDivider;
    private LinearLayout trafficLayout;
    private TextView trafficText;
    private ImageView trafficIcon;
    Button streetViewButton;
    /**
     * Created only on the initFavHelper path, so it stays null when UIInfoFav opened this page.
     */
    FavoriteManager favHelper;

    /**
     * The extra key must match the one parseArgs reads, or favItem stays null.
     */
    public static Intent createIntent(
            Context context,
            PlaceInfo2 data) {
        Intent intent = new Intent(context, UIInfoFavSimpleInfo.class);
        intent.putExtra("FavItmeN3", data);
        return intent;
    }

    /**
     * Reads favItem.count, so favItem must already be set; stores the item with that count as its
     * kind.
     */
    private void initFavHelper() {
        favHelper = new FavoriteManager(new HistoryDatabase(this));
        favHelper.saveFavorite(favItem, favItem.count);
    }

    /**
     * UIInfoFav callers skip this step; every other caller hands initFavHelper to runAndNotify.
     */
    private void loadFavAsync() {
        boolean isfromfav = isCallerClass(UIInfoFav.class);
        if (!isfromfav) {
            runAndNotify(this::initFavHelper);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_fav_simple_info;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_favoirte_info);
    }

    /**
     * Needs initViews and loadFavData to have run, because it reads both view references and
     * copied fields. Kinds 3, 4, 6, 9, 10, 13, 15 and 16 show the region row; kind 5 shows the raw
     * title; other kinds leave the region row as the layout defines it.
     */
    private void populateViews() {

        setTitle(getString(R.string.ui_name_info_poi_detail));

        switch (poiType) {
            case 3:
            case 4:
            case 6:
            case 9:
            case 10:
            case 13:
            case 15:
            case 16:
                regionText.setVisibility(View.VISIBLE);

                // imageUrl is the same value as phoneNumber, so this agrees with the hide step
                // further down.
                if (favItem.imageUrl != null && !favItem.imageUrl.isEmpty()) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneDivider.setVisibility(View.VISIBLE);
                }

                // An empty title is replaced by an address derived from the stored position and
                // written back into favItem, so later reads of favItem.title see it too.
                if (favItem.title == null || favItem.title.isEmpty()) {
                    favItem.title = PoiSearch.AddressFormatter.addressFromPosition(poiData.getWgs84Position());
                }

                regionText.setText(favItem.title);
                break;
            case 5:
                regionText.setVisibility(View.VISIBLE);
                regionText.setText(favItem.title == null ? "" : favItem.title);
                break;
        }


        poiIcon.setImageResource(FavoritesManager.iconForKind(poiType));

        if (itemName != null && favNameText != null) {
            favNameText.setText(itemName);
        }

        // Any kind with a null or empty number, or without a phoneText view, ends with the phone
        // row and divider hidden.
        if (phoneNumber != null && phoneText != null && !phoneNumber.isEmpty()) {
            phoneText.setText(phoneNumber);
        } else {
            phoneLayout.setVisibility(View.GONE);
            phoneDivider.setVisibility(View.GONE);
        }

        if (addrText != null) {
            if (addressText != null && !addressText.isEmpty()) {
                addrText.setText(addressText);
            } else {
                // Without an address, the row shows the position in toLatLonEFormat text; with no
                // position either, the layout text stays.
                KwPosition mPos = poiData.getWgs84Position();
                if (mPos != null) {
                    String position = mPos.toLatLonEFormat();
                    addrText.setText(position);
                }
            }
        }
    }

    @Override
    public PlaceInfo2 getPoiInfo() {
        return favItem;
    }

    private void showStreetViewConfirm(View v) {
        DialogFactory.createLeaveBrowserDialog(UIInfoFavSimpleInfo.this, this::onStreetViewConfirmed)
                .show();
    }

    /**
     * Stops when hasPermissionState is true; otherwise passes the displayed text, which may be the
     * coordinate fallback, as the address.
     */
    private void onAddressClick(View v) {
        if (ActivityExtensionsKt.hasPermissionState(this)) return;
        openMapForItem(addrText.getText().toString(), poiType);
    }

    private void onPhoneClick(View v) {
        AppUtils.dialPhoneNumber(this, phoneText.getText().toString());
    }

    /**
     * Logs the event under label before leaving for street view.
     */
    private void onStreetViewConfirmed(DialogInterface dialog, int which) {
        showMessage(label, R.string.ga_event_street_view_click);
        openStreetView();
    }

    /**
     * The grouped kinds build the map intent from the stored position and ignore the search
     * result. Kind 5 and all other kinds need a search hit, otherwise they show a toast and return
     * without opening the map.
     */
    protected void openMapForItem(String address, int kind) {
        NDB_RESULT result = PoiSearch.searchFirst(address);
        int iconRes = FavoritesManager.iconForKind(kind);

        switch (kind) {
            case 3:
            case 4:
            case 6:
            case 9:
            case 10:
            case 13:
            case 15:
            case 16: {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), iconRes);
                Intent intent = PoiInfoActivity2.IntentFactory.createFromPosition(this, UIMap.class, poiData.getWgs84Position(), itemName, 0, false);
                // These kinds also pass the address text on to the map
                if (kind == 15 || kind == 9) {
                    intent.putExtra("Address", address);
                }
                IntentExtras.putIconExtra(intent, icon);
                startActivity(intent);
                break;
            }
            // Converts the search hit's x/y into a KwPosition and also forwards the address and
            // phone.
            case 5: {
                if (result == null) {
                    Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap icon = BitmapFactory.decodeResource(getResources(), iconRes);
                Intent intent = PoiInfoActivity2.IntentFactory.createWithPhone(this, UIMap.class,
                        NaviBridge.Coordinates.toKwPosition(result.x, result.y), itemName, address, phoneNumber);
                IntentExtras.putIconExtra(intent, icon);
                startActivity(intent);
                break;
            }
            default:
                if (result == null) {
                    Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(PoiInfoActivity2.IntentFactory.createFromResult(this, UIMap.class, result));
                break;
        }
    }

    /**
     * Listeners go on views found in initViews, so those lookups must have run first.
     */
    @Override
    public void onReady() {
        super.onReady();

        addrText.setOnClickListener(this::onAddressClick);
        phoneText.setOnClickListener(this::onPhoneClick);
        streetViewButton.setOnClickListener(this::showStreetViewConfirm);

    }

    /**
     * Starts date picking with item.count as the kind and the current address text; a null item
     * only shows a toast.
     */
    @Override
    protected void onNoResult() {
        PlaceInfo2 item = getPoiInfo();
        if (null == item) {
            AppUtils.showLongToast(this, "不支援預約功能");
            return;
        }

        String poi_name = item.name;
        sessionHelper = new ReservationManager(this);
        sessionHelper.pickDate(this, item, item.count, poi_name, getAddressText());
    }

    /**
     * Built from the displayed phone and address text, so it includes any coordinate fallback.
     * Each of the three lines ends in "\n", so the result ends with a newline.
     */
    @Override
    public String getPoiTitle() {
        StringBuffer sb = new StringBuffer();
        sb.append(getString(R.string.share_info_name));
        sb.append(itemName);
        sb.append("\n");
        sb.append(getString(R.string.share_info_phone));
        sb.append(phoneText.getText().toString());
        sb.append("\n");
        sb.append(getString(R.string.share_info_address));
        sb.append(addrText.getText().toString());
        sb.append("\n");
        return sb.toString();
    }

    @Override
    public String getPoiAddress() {
        return getAddressText();
    }

    @Override
    protected void onNoTargetFound() {

        // Shadows the field, but getPoiInfo returns that same field.
        PlaceInfo2 favItem = getPoiInfo();
        if (null == favItem) {
            AppUtils.showLongToast(this, getString(R.string.no_around_parking_info));
        } else {
            // Converts the favorite's WGS84 latitude/longitude to TWD97 before searching parking
            // lots, passing 0 as the first argument.
            searchParkingLots(0, CoordinateExtensionKt.toTwd97(new Wgs84(favItem.latitude, favItem.longitude)));
        }
    }

    @Override
    TargetPoint findTargetPoint(String targetName) {
        return getTargetPoint();
    }

    /**
     * Kind 5 geocodes addressText, or favItem.title when the address is empty, and returns null
     * after a toast if nothing is found. Every other kind builds the target from the stored
     * position, itemName and extraValue.
     */
    @Override
    protected TargetPoint getTargetPoint() {
        if (poiType != 5) {
            return TargetPointUtil.TargetPointFactory.fromPosition(poiData.getWgs84Position(), itemName, extraValue);
        } else {
            NDB_RESULT result = PoiSearch.searchFirst(
                    addressText == null || addressText.isEmpty() ? favItem.title : addressText);
            if (result == null) {
                Toast.makeText(this, R.string.cannot_get_navi_address, Toast.LENGTH_SHORT).show();
                return null;
            }
            return TargetPointUtil.TargetPointFactory.fromSearchResult(result, itemName);
        }
    }

    /**
     * Tries to snap the point onto a road using item.pageNumber. On success it uses the snapped
     * position and its angle as heading; otherwise it uses the raw coordinates and heading 0. Note
     * that toPoint takes longitude first.
     */
    public void openStreetView() {
        PlaceInfo2 item = getPoiInfo();
        if (item == null) {
            Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
            return;
        }

        String poiName = item.memo;
        Point latLon = NaviBridge.Coordinates.toPoint(item.longitude, item.latitude);
        MAP_MATCH_ONROAD_RESULT result = new MAP_MATCH_ONROAD_RESULT();
        double lat = item.latitude, lon = item.longitude;
        int heading = 0;

        if (NaviBridge.getOnRoadResult(latLon.x, latLon.y, item.pageNumber, result)) {
            KwPosition position = NaviBridge.Coordinates.toKwPosition((int) result.x, (int) result.y);
            lat = position.getLat();
            lon = position.getLon();
            heading = result.angle;
        }

        startActivity(InfoUtilsKt.buildMapsIntent(this, lon, lat, heading, poiName));
    }

    @Override
    protected void updateFavButton(DrawableButton favButton) {
        // canSaveLocation can insert a favorite record, so refreshing the button here, as onResume
        // does, may write to the database.
        updateFavButton(favButton, isPortrait(), canSaveLocation(), isParkingEnabled());
    }

    /**
     * canSaveLocation picks the on or off icon. Inside the map, or in portrait, the icon goes on
     * top with the short text; otherwise it goes on the left with the _land text. Example: true,
     * false, false gives a left poi_fav_on with btn_cancel_fav_land.
     */
    public static void updateFavButton(DrawableButton favButton, boolean isPortrait, boolean canSaveLocation, boolean isInMap) {
        if (favButton == null) return;

        if (canSaveLocation) {
            if (isInMap) {
                favButton.setTopDrawable(R.drawable.poi_fav_on);
                favButton.setText(R.string.btn_cancel_fav);
            } else {
                if (isPortrait) {
                    favButton.setTopDrawable(R.drawable.poi_fav_on);
                    favButton.setText(R.string.btn_cancel_fav);
                } else {
                    favButton.setLeftDrawable(R.drawable.poi_fav_on);
                    favButton.setText(R.string.btn_cancel_fav_land);
                }
            }
        } else {
            if (isInMap) {
                favButton.setTopDrawable(R.drawable.poi_fav_off);
                favButton.setText(R.string.btn_add_fav);
            } else {
                if (isPortrait) {
                    favButton.setTopDrawable(R.drawable.poi_fav_off);
                    favButton.setText(R.string.btn_add_fav);
                } else {
                    favButton.setLeftDrawable(R.drawable.poi_fav_off);
                    favButton.setText(R.string.btn_add_fav_land);
                }
            }
        }
    }

    /**
     * Reports whether this place is stored as a favorite, creating it when needed. It first checks
     * the existing favoriteId, then adds a keyword item if extra is set, then falls back to a
     * coordinate item. Each success reloads favItem by the new id and sets the search query to
     * addressText.
     */
    @Override
    protected boolean canSaveLocation() {
        // Returns before the database is opened, so the close at the end is not needed on this
        // path.
        if (prefs == null) return false;

        boolean result = false;

        FavoritesManager.getDatabase(UIInfoFavSimpleInfo.this).openWritable();
        // Cleared first, so the query stays empty unless a branch below succeeds.
        FavoritesManager.setSearchQuery("");

        if (FavoritesManager.getInstance(UIInfoFavSimpleInfo.this).hasId(favoriteId)) {
            result = true;
            FavoritesManager.setSearchQuery(addressText);
        } else if (favItem != null && favItem.extra != null && !favItem.extra.isEmpty()) {
            favoriteId = FavoritesManager.getInstance(UIInfoFavSimpleInfo.this).addKeywordItem(this, favItem.extra);
            if (favoriteId > 0) {
                result = true;
                favItem = prefs.getItem(favoriteId);
                FavoritesManager.setSearchQuery(addressText);
            }
        }

        if (!result) {
            if (favItem != null) {
                // favoriteId takes this id even when it is zero or negative; only a positive id
                // counts as saved.
                long fav_id = prefs.addCoordinateItem(
                        UIInfoFavSimpleInfo.this,
                        favItem.name,
                        favItem.longitude,
                        favItem.latitude);

                favoriteId = fav_id;
                if (fav_id > 0) {
                    result = true;
                    favItem = prefs.getItem(favoriteId);
                    FavoritesManager.setSearchQuery(addressText);
                }
            }
        }

        // Pairs with openWritable above; every path past the prefs check reaches this close.
        FavoritesManager.getDatabase(this).close();
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 6516 is the request code used by startAddFavActivity.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 6516) {

            if (data != null && data.getExtras() != null) {
                favoriteId = data.getExtras().getLong("fav_raw_id");
                // A negative id returned by the add screen closes this page; super still receives
                // the result.
                if (favoriteId < 0) {
                    finish();
                } else {
                    if (prefs == null) return;
                    favItem = prefs.getItem(favoriteId);
                }
                super.onActivityResult(
                        requestCode,
                        resultCode,
                        data);
            } else {
                super.onActivityResult(
                        requestCode,
                        resultCode,
                        data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads favItem.count, so favItem must be set. Tells the add screen whether UIInfoGPSPhoto was
     * the caller.
     */
    public void startAddFavActivity(Context context) {
        boolean isFromGpsPhoto = isCallerClass(UIInfoGPSPhoto.class);
        Intent intent = UIInfoFavTagAddNewFav.createIntent(context, null, favItem, favItem.count, isFromGpsPhoto);
        startActivityForResult(intent, 6516);
    }

    /**
     * Opens the add screen at once whenever FavoritesManager reports syncing.
     */
    void autoAddFavIfNeeded() {
        if (FavoritesManager.isSyncing()) {
            startAddFavActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setMenuOptions(32);

        label = getString(R.string.ga_category_fav_simple_page_empty);

        // Runs before populateViews, which reads the copied fields. It can set favoriteId from
        // favItem.flags, but a saved state below overrides that.
        loadFavData();

        if (icicle != null) {
            favoriteId = icicle.getLong("fav_raw_id");
        }

        populateViews();
        loadFavAsync();
        autoAddFavIfNeeded();
    }

    /**
     * Toggles the favorite. When canSaveLocation is false it opens the add screen. When true with
     * a positive id it reloads the item, removes it from every group, drops empty groups, clears
     * the id and uploads the item. A non-positive id shows the removal failure.
     */
    @Override
    protected void onBeforeAction() {
        if (prefs == null) return;
        if (!canSaveLocation()) {
            startAddFavActivity(this);
        } else {
            if (favoriteId > 0) {
                favItem = prefs.getItem(favoriteId);
                FavoritesManager.removeItemEverywhere(this, getPoiInfo());
                FavoritesManager.removeEmptyGroups(this);

                // -1 keeps the > 0 checks here from treating the item as saved.
                favoriteId = -1;

                MemberNavigationHelper.uploadItem(this, getPoiInfo(), prefs);

            } else {
                showFavRemoveFail();
            }
        }
    }

    /**
     * Maps fields onto local state: name, imageUrl as phone, memo as address, pageNumber as
     * extraValue, count as kind. Example: count 4 with an empty extra gives poiType 15, which
     * stays in the same view group but makes openMapForItem also pass the "Address" extra.
     */
    public void loadFavData() {
        if (favItem == null) {
            if (StrictModeHelper.isDebugEnabled()) {
                Toast.makeText(this, "favorite data is null", Toast.LENGTH_SHORT).show();
            }
        } else {
            FavoritesManager.fillMissingAddress(favItem);

            itemName = favItem.name;
            phoneNumber = favItem.imageUrl;
            addressText = favItem.memo;
            // populateViews, openMapForItem and getTargetPoint all read this stored position.
            poiData.setWgs84Position(new KwPosition(favItem.latitude, favItem.longitude));
            extraValue = favItem.pageNumber;
            poiType = favItem.count;

            String extra = favItem.extra;
            if ((extra == null || extra.isEmpty()) && favItem.count == 4)
                poiType = 15;

            // Only a positive flags value is taken as the favorite id; otherwise favoriteId keeps
            // its prior value.
            if (favItem.flags > 0)
                favoriteId = favItem.flags;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFavButton(addFavoriteButton);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored under the same key in onCreate, so the favorite's id survives recreation.
        outState.putLong("fav_raw_id", favoriteId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initViews() {
        super.initViews();

        poiIcon = findViewById(R.id.poi_icon);

        favNameText = findViewById(R.id.fav_name);

        regionText = findViewById(R.id.region);

        phoneText = findViewById(R.id.phone_text);

        addrText = findViewById(R.id.addr_text);

        phoneLayout = findViewById(R.id.phone_linearLayout);

        phoneDivider = findViewById(R.id.phone_div_line);

        trafficLayout = findViewById(R.id.poi_traffic_lay);

        trafficText = findViewById(R.id.poi_traffic_tv);

        trafficIcon = findViewById(R.id.poi_traffic_iv);

        streetViewButton = findViewById(R.id.poi_street_view);

    }

    /**
     * Leaves favItem null for a null bundle; loadFavData then only shows a debug toast.
     */
    @Override
    protected void parseArgs(Bundle intent) {
        if (intent != null) {
            favItem = intent.getParcelable("FavItmeN3");
        }
    }

}
