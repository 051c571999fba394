/*
 * Abstract POI detail screen that builds on PoiInfoActivity2's shared poiData and favorites state,
 * adding navigation, simulation, sharing, around search, reservations and favorite handling. Most
 * actions branch on which data is present: a mixed search result, a selected POI, or plain WGS84
 * position data. They turn that data into a TWD97 point, an intent or a TargetPoint. Map picks
 * pass through onMapPicked, which rewrites poiData and the display type before updateTitle
 * refreshes the custom name and favorite button. canSaveLocation resolves favoriteId, which
 * onBeforeAction uses either to delete the existing favorite or to open the add-favorite screen
 * under request code 6516.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.map.Twd97;
import com.tortafen.model.map.Wgs84;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.PoiSearch;
import com.tortafen.navi.TargetPointUtil;
import com.tortafen.service.EngineService;
import com.tortafen.ui.InfoUtilsKt;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.navi.UISetSimulate;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.IntentExtras;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.PoiItemHolder;
import com.tortafen.utility.ReservationManager;
import com.tortafen.utility.StrictModeHelper;

import app.navi2.NaviBridge;
import app.extensions.ActivityExtensionsKt;
import app.extensions.NdbResultExtensionsKt;
import geo.CoordinateConverter;

public abstract class PoiInfoActivity extends PoiInfoActivity2 {
    protected PoiItemHolder poiActionHandler;
    protected MAP_PICK_INFO pickInfo;
    /**
     * Id of the favorite that matches the current place; canSaveLocation resets it to -1, and only
     * values above 0 count as found.
     */
    long favoriteId = -1;

    /**
     * Prefers the search result's own coordinates and otherwise converts the WGS84 position.
     * Example: hasMixResult true with a null NDB result falls through to the position branch. The
     * method returns null when no position is available.
     */
    private Twd97 getTwd97Position() {
        NDB_RESULT ndbResult = poiData.getNdbResult();
        KwPosition pos = poiData.getWgs84Position();
        if (hasMixResult() && ndbResult != null) {
            return NdbResultExtensionsKt.toTwd97(ndbResult);
        } else if (hasSelectedPoi() || hasPoiData() || KwPosition.isWgs84Available(pos)) {
            if (pos != null) {
                Wgs84 target = new Wgs84(pos.getLat(), pos.getLon());
                return CoordinateConverter.INSTANCE.toTwd97(target);
            }
        }
        return null;
    }

    public abstract PlaceInfo2 getPoiInfo();

    public abstract String getPoiTitle();

    public abstract String getPoiAddress();

    /**
     * Search results become targets through the factory together with targetName. Positions ignore
     * targetName, take their lat/lon E-format text as the name and pass 0 as the last argument.
     * Anything else returns null.
     */
    TargetPoint findTargetPoint(String targetName) {
        if (hasMixResult()) {
            return TargetPointUtil.TargetPointFactory.fromSearchResult(poiData.getNdbResult(), targetName);
        }
        if (hasSelectedPoi() || hasPoiData()) {
            KwPosition pos = poiData.getWgs84Position();
            if (pos != null) {
                return TargetPointUtil.TargetPointFactory.fromPosition(pos, pos.toLatLonEFormat(), 0);
            }
        }
        return null;
    }

    /**
     * Defaults to null; startSimulate passes this value into findTargetPoint.
     */
    String getTargetName() {
        return null;
    }

    /**
     * A mixed result opens the map on the search result, and a selected POI opens it on the WGS84
     * position. Anything else returns null, which launchNaviIntent treats as nothing to launch.
     */
    protected Intent buildIntent() {
        if (hasMixResult()) {
            return buildMapIntent();
        } else if (hasSelectedPoi()) {
            return buildNaviIntent();
        }
        return null;
    }

    private Intent buildMapIntent() {
        NDB_RESULT_MIX ndbResultMix = poiData.getNdbMixResult();
        NDB_RESULT ndbResult = ndbResultMix != null ? ndbResultMix.dbResult : null;
        Intent intent = PoiInfoActivity2.IntentFactory.createFromResult(this, UIMap.class, ndbResult);
        String customName = prefs.getCustomName();
        // Requires prefs to be set; the custom name replaces the target name extra only when it is
        // non-empty.
        if (customName.length() != 0) {
            intent.putExtra("WGS84TargetName", customName);
        }
        IntentExtras.putIconExtra(intent, icon);
        return intent;
    }

    private Intent buildNaviIntent() {
        Intent intent = PoiInfoActivity2.IntentFactory.createFromPosition(this, UIMap.class, poiData.getWgs84Position(), poiData.getWgs84TargetName(), 0, false);
        IntentExtras.putIconExtra(intent, icon);
        return intent;
    }

    public void onPoiLoading() {
    }

    /**
     * Runs the action synchronously first, then calls InfoUtilsKt.observeInfo on this activity.
     */
    protected void runAndNotify(Runnable action) {
        action.run();
        InfoUtilsKt.observeInfo(this);
    }

    protected void onReportRequested() {
    }

    /**
     * Despite the name, this only stores the text as the FavoritesManager search query; no
     * clipboard API is called here.
     */
    void copyToClipboard(String text) {
        FavoritesManager.setSearchQuery(text);
    }

    protected boolean hasExtraMenu() {
        return false;
    }

    protected void onAroundParkingClick() {
        // Needs a selected POI. If that POI has no position, nothing happens; otherwise the WGS84
        // point is converted to TWD97 and searched with 0 as the first argument.
        if (!hasSelectedPoi()) {
            AppUtils.showLongToast(this, getString(R.string.no_around_parking_info));
            return;
        }
        KwPosition pos = poiData.getWgs84Position();
        if (pos == null) {
            return;
        }
        Wgs84 target = new Wgs84(pos.getLat(), pos.getLon());
        searchParkingLots(0, CoordinateConverter.INSTANCE.toTwd97(target));
    }

    @Override
    protected void onNoResult() {
        // Builds a reservation place from the raw position, using its E-format coordinate text as
        // name and memo. A new ReservationManager replaces sessionHelper on each call before
        // pickDate is called with type 13.
        if (hasSelectedPoi() || hasPoiData()) {
            KwPosition pos = poiData.getWgs84Position();
            if (pos == null) {
                return;
            }
            String coords = pos.toLatLonEFormat();
            PlaceInfo2 place = new PlaceInfo2();
            place.name = coords;
            place.memo = coords;
            place.latitude = pos.getLat();
            place.longitude = pos.getLon();
            sessionHelper = new ReservationManager(this);
            sessionHelper.pickDate(this, place, 13, coords, getAddressText());
        } else {
            AppUtils.showLongToast(this, "不支援預約功能");
        }
    }

    @Override
    protected void onBeforeAction() {
        // Logs the add-favorite click first, even when prefs turns out to be null.
        showMessage(label, R.string.ga31_action_poi_page_click_add_fav);
        FavoritesManager manager = prefs;
        if (manager == null) {
            return;
        }
        // canSaveLocation sets favoriteId and returns true only when that id is above 0, so a
        // place that is already saved gets removed here.
        if (canSaveLocation()) {
            if (favoriteId > 0) {
                // The old item is read before the delete so it can still be uploaded afterwards;
                // empty groups are pruned in between.
                PlaceInfo2 oldItem = manager.getItem(favoriteId);
                FavoritesManager.FavoriteStore.deleteItem(this, favoriteId);
                FavoritesManager.removeEmptyGroups(this);
                MemberNavigationHelper.uploadItem(this, oldItem, manager);
            } else {
                showFavRemoveFail();
            }
        } else {
            // With no match, resolves a search type from the current data and opens the
            // add-favorite screen, flagged when the caller is the GPS photo screen. The reply
            // comes back under request code 6516.
            int checkType = manager.resolveSearchType(hasMixResult(), hasPoiData(), hasTargetName(), hasSelectedPoi(), poiData.getNdbMixResult(), poiData.getNdbResult(), poiData.getWgs84Position(), poiActionHandler);
            boolean isGpsPhoto = isCallerClass(UIInfoGPSPhoto.class);
            Intent intent = UIInfoFavTagAddNewFav.createIntent(this, null, getPoiInfo(), checkType, isGpsPhoto);
            startActivityForResult(intent, 6516);
        }
    }

    protected void showFavAddSuccess() {
        Toast toast = Toast.makeText(this, getString(R.string.fav_added_success), Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void showFavRemoveFail() {
        Toast toast = Toast.makeText(this, getString(R.string.fav_removed_fail), Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void showFavAddFail() {
        Toast toast = Toast.makeText(this, getString(R.string.fav_added_fail), Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void launchNaviIntent() {
        // Returns without launching whenever hasPermissionState reports true.
        if (ActivityExtensionsKt.hasPermissionState(this)) {
            return;
        }
        Intent intent = buildIntent();
        if (intent == null) {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add-favorite reply that carries extras refreshes the favorite button;
        // every other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 6516 && data != null) {
            if (data.getExtras() == null) {
                return;
            }
            updateFavButton(addFavoriteButton);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        // Both menu entries open the "more" dialog; 2097152 may also offer the extra entry
        switch (item.getItemId()) {
            case 32:
                showMoreMenu(item.getItemId());
                break;
            case 2097152:
                showMoreMenu(item.getItemId());
                break;
        }
        // Always reports the item as handled, whatever its id.
        return true;
    }

    private void showMoreMenu(int menuType) {
        // The longer item array is used only for the 2097152 entry when hasExtraMenu is true. The
        // same flag goes to the click handler, and reportError acts only when that flag is true.
        boolean hasExtraAction = menuType == 2097152 && hasExtraMenu();
        int arrayResId = hasExtraAction ? R.array.action_menu_info_more_and_gotofun : R.array.action_menu_info_more;
        new AlertDialog.Builder(this)
                .setTitle(R.string.ui_name_function_more)
                .setItems(arrayResId, (dialog, item) ->
                        onMoreMenuClicked(hasExtraAction, dialog, item))
                .show();
    }

    private void onMoreMenuClicked(boolean hasExtra, DialogInterface dialog, int which) {
        // Index 0 runs around search, 1 shares, 2 starts simulated navigation and 3 handles the
        // error report. Each of 0 to 2 logs its event here; index 3 logs inside reportError.
        switch (which) {
            case 0:
                showMessageWithTitle(label, R.string.ga37_action_poi_page_click_around,
                        getString(R.string.ga_label_poi_page_from_more));
                startAroundSearch();
                break;
            case 1:
                showMessageWithTitle(label, R.string.ga38_action_poi_page_click_share,
                        getString(R.string.ga_label_poi_page_from_more));
                sharePoi();
                break;
            case 2:
                showMessageWithTitle(label, R.string.ga39_action_poi_page_click_navi,
                        getString(R.string.ga_label_poi_page_from_more));
                startSimulate();
                break;
            case 3:
                reportError(hasExtra);
                break;
        }
    }

    private void startAroundSearch() {
        // With no TWD97 position, no around-search screen is opened.
        Twd97 twd97 = getTwd97Position();
        if (twd97 == null) {
            return;
        }
        startActivity(UIInfoAroundQuick.Companion.createIntent(this, twd97));
    }

    private void reportError(boolean hasExtra) {
        if (!hasExtra) {
            return;
        }
        showMessageWithTitle(label, R.string.ga310_action_poi_page_click_error_report,
                getString(R.string.ga_label_poi_page_from_more));
        // With a working network the subclass hook handles the report; otherwise a no-network
        // dialog is shown.
        if (UtilityApi.isNetworkWorking(this)) {
            onReportRequested();
            return;
        }
        DialogFactory.createNoNetworkDialog(this)
                .show();
    }

    private void sharePoi() {
        Intent shareIntent = AppUtils.createShareIntent(this, getPoiAddress(), getPoiTitle());
        startActivityNoEntry(shareIntent);
    }

    private void startSimulate() {
        // The target reset and naviAction = 2 happen before the lookup, so they take effect even
        // when no target is found. The failure toast appears only in debug mode.
        getTargetManager().reset();
        naviAction = 2;
        TargetPoint targetPoint = findTargetPoint(getTargetName());
        if (targetPoint != null) {
            startActivity(UISetSimulate.Companion.newIntent(this, targetPoint));
        } else if (StrictModeHelper.isDebugEnabled()) {
            Toast.makeText(this, getString(R.string.ui_name_can_not_simulate_navi), Toast.LENGTH_SHORT).show();
        }
    }

    public void copyPoiField(int field) {
        // Field codes: 1 stores the mix address when one exists, 3 the address field, and 2, 4 and
        // 5 an empty string. Any other code does nothing.
        switch (field) {
            case 1:
                NDB_RESULT_MIX ndbResultMix = poiData.getNdbMixResult();
                if (ndbResultMix != null) {
                    copyToClipboard(ndbResultMix.address);
                }
                break;
            case 2:
                copyToClipboard("");
                break;
            case 3:
                copyToClipboard(address);
                break;
            case 4:
            case 5:
                copyToClipboard("");
                break;
        }
    }

    public void updateTitle(MAP_PICK_INFO pickInfo) {
        NDB_RESULT_MIX mix = poiData.getNdbMixResult();
        if (prefs == null) {
            return;
        }
        // A non-empty name from the mixed result wins; otherwise the pick's name is used, so
        // pickInfo must be non-null in that case.
        if (mix != null && mix.name != null && !mix.name.isEmpty()) {
            prefs.setCustomName(mix.name);
        } else {
            prefs.setCustomName(pickInfo.name);
        }
        updateFavButton(addFavoriteButton);
    }

    public void onMapPicked(MAP_PICK_INFO pickInfo) {
        // onPoiLoading runs before the null check, so a null pick still triggers it.
        onPoiLoading();
        if (pickInfo == null) {
            return;
        }
        int pickType = pickInfo.info_type;
        // Type 0 is a POI pick, and types 1 and 2 are area picks. Any other type changes no data
        // but still reaches updateTitle.
        switch (pickType) {
            case 0:
                handlePoiPick(pickInfo);
                break;
            case 1:
            case 2:
                handleAreaPick(pickInfo);
                break;
        }
        updateTitle(pickInfo);
    }

    private void handleAreaPick(MAP_PICK_INFO pickInfo) {
        KwPosition pos = NaviBridge.Coordinates.toKwPosition(pickInfo.map_x, pickInfo.map_y);
        // Drops both NDB results and keeps only the converted map point and the pick name, then
        // switches to display type 1.
        poiData.setNdbMixResult(null);
        poiData.setNdbResult(null);
        poiData.setWgs84Position(pos);
        poiData.setWgs84TargetName(pickInfo.name);
        setDataDisplayType(1);
        poiActionHandler.bindMapPick(this, pickInfo);
    }

    private void handlePoiPick(MAP_PICK_INFO pickInfo) {
        // Clears the position and shows display type 0 before looking up the result by poi_idx.
        poiData.setWgs84Position(null);
        setDataDisplayType(0);

        NDB_RESULT target = PoiSearch.INSTANCE.findResultByBody(pickInfo.poi_idx);
        poiData.setNdbResult(target);
        NDB_RESULT_MIX mix = PoiSearch.toResultMix(target);
        poiData.setNdbMixResult(mix);
        int state = EngineService.Companion.getState();
        // When the result has no mixed form, poiData has already been updated but the action
        // handler is not bound.
        if (mix == null) return;
        poiActionHandler.bindSearchResult(this, pickInfo, mix, state);
    }

    // Looks up the favorite id for the current place, keyed by the type the favorites store resolves
    @Override
    protected boolean canSaveLocation() {
        // Resets the id and the search query so neither carries over from a previous call.
        favoriteId = -1;
        FavoritesManager.setSearchQuery("");
        FavoritesManager manager = prefs;
        if (manager == null) {
            return false;
        }
        int favType = manager.resolveItemType(hasMixResult(), hasPoiData(), hasTargetName(),
                poiData.getNdbMixResult(), poiData.getNdbResult(), poiData.getWgs84Position(), address);
        // Type 0 means no type was resolved; debug builds show an error toast, and favoriteId
        // stays -1.
        if (StrictModeHelper.isDebugEnabled() && favType == 0) {
            AppUtils.showShortToast(this,
                    getResources().getString(R.string.get_fav_type_error));
        }
        FavoritesManager helper = FavoritesManager.getInstance(this);
        NDB_RESULT_MIX mix = poiData.getNdbMixResult();
        switch (favType) {
            case 0:
                break;
            case 1:
                resolveUbcodeFav(helper, mix);
                break;
            case 2:
                resolvePositionFav(helper, mix);
                break;
            case 3:
                favoriteId = helper.addNameAddressItem(this, poiName, address);
                break;
            case 4:
                resolveFallbackFav(helper);
                break;
            default:
                break;
        }
        // Sets the search query only on a match: type 1 stores the mix address and type 3 the
        // address field. Types 0, 2 and 4 leave it empty.
        if (favoriteId > 0) {
            switch (favType) {
                case 0:
                    FavoritesManager.setSearchQuery("");
                    break;
                case 1:
                    if (mix != null) {
                        FavoritesManager.setSearchQuery(mix.address);
                    }
                    break;
                case 2:
                    FavoritesManager.setSearchQuery("");
                    break;
                case 3:
                    FavoritesManager.setSearchQuery(address);
                    break;
                default:
                    break;
            }
        }
        return favoriteId > 0;
    }

    private void resolveUbcodeFav(FavoritesManager helper, NDB_RESULT_MIX mix) {
        if (mix != null) {
            NDB_POI_BODY_INFO bodyInfo = mix.mPOIBodyInfo;
            // Only a six-character ubcode becomes a keyword item; otherwise the name plus the mix
            // address is used. A null mix leaves favoriteId at -1.
            if (bodyInfo != null && bodyInfo.ubcode.length() == 6) {
                favoriteId = helper.addKeywordItem(this, mix.mPOIBodyInfo.ubcode);
                return;
            }
        }
        if (mix != null) {
            favoriteId = helper.addNameCategoryItem(this, poiName, mix.address);
        }
    }

    private void resolvePositionFav(FavoritesManager helper, NDB_RESULT_MIX mix) {
        if (mix != null) {
            NDB_RESULT dbResult = mix.dbResult;
            if (dbResult != null) {
                // Converts the result's map x and y into a position and passes longitude before
                // latitude.
                KwPosition pos = NaviBridge.Coordinates.toKwPosition(dbResult.x, dbResult.y);
                favoriteId = helper.addCoordinateItem(this, poiName, pos.getLon(), pos.getLat());
            }
        }
    }

    private void resolveFallbackFav(FavoritesManager helper) {
        PlaceInfo2 placeInfo2 = getPoiInfo();
        // Tries a non-empty extra keyword first. If that does not give an id above 0, it falls
        // back to the WGS84 position when one is present.
        if (placeInfo2 != null && placeInfo2.extra != null && !placeInfo2.extra.isEmpty()) {
            favoriteId = helper.addKeywordItem(this, placeInfo2.extra);
        }
        if (favoriteId <= 0) {
            KwPosition pos = poiData.getWgs84Position();
            if (pos != null) {
                favoriteId = helper.addCoordinateItem(this,
                        poiName, pos.getLon(), pos.getLat());
            }
        }
    }
}
