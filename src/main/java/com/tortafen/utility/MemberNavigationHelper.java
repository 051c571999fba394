/*
 * Groups member-account actions and post-login navigation. Login state is a valid stored profile
 * in SettingsHelper, and each sync entry point here checks it; most also check for a network
 * before handing off to FavoritesManager or SyncHelper. logout clears account data, stored
 * locations, login preferences, the favorites sync time, the sensor offset and counters.
 * createIntent turns a numeric come-from code into an activity through getActivityClass, then
 * builds an Intent with flags and extras specific to that activity.
 */
package com.tortafen.utility;

import android.content.Context;
import android.content.Intent;

import app.address.AddressJson;
import app.navigation2.RouteConfig;
import com.tortafen.NaviKing;
import com.tortafen.car.navigation.ui.AutoMainActivity;
import com.tortafen.model.AccountInfo;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.Registration;
import com.tortafen.model.UserInfo;
import com.tortafen.model.UserProfile;
import com.tortafen.navi.NaviSettings;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.download.UIDBDownloadActivity;
import com.tortafen.ui.group.UiFriendGroupIntroActivity;
import com.tortafen.ui.info.UICreditCardInfoActivity;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoFavManager;
import com.tortafen.ui.info.UIInfoFavTag;
import com.tortafen.ui.info.UIInfoMain;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.ui.info.UIMemberInfoActivity;
import com.tortafen.ui.info.UiOutstandingPaymentActivity;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.ui.settings.UiPrefSettingVoiceLanguage;
import com.tortafen.ui.trip.UiTripIntroActivity;

import java.util.ArrayList;

import org.json.JSONArray;

import logging.Logger;

public class MemberNavigationHelper {
    // index into R.array.event_add_member_from_source
    private static int sourceIndex = 1;

    public MemberNavigationHelper() {
    }

    public static boolean isLoggedIn(Context c) {
        return SettingsHelper.INSTANCE.hasValidProfile(c);
    }

    public static Registration getProfile(Context c) {
        return AppSettings.AccountSettings.getLocalkingMember(c);
    }

    public static UserProfile getSettings(Context c) {
        return AppSettings.AccountSettings.getFacebookProfile(c);
    }

    /**
     * Returns an empty string when not logged in, or when the stored UserInfo or its login types
     * are missing. Otherwise it returns the account field of the login types.
     */
    public static String getUserId(Context c) {
        String userId = "";
        if (!isLoggedIn(c)) {
            return userId;
        }
        UserInfo userInfo = MemberNavigationHelper.getProfile2(c);

        if (userInfo != null) {
            AccountInfo accInfo = userInfo.getLoginTypes();
            if (accInfo != null) {
                userId = accInfo.account;
            }
        }

        return userId;
    }

    public static void saveMember(Context c, UserInfo userInfo) {
        SettingsHelper.INSTANCE.saveAccount(c, userInfo);
    }

    public static String getMemberSourceName(Context c) {
        String[] sourceArray = c.getResources().getStringArray(R.array.event_add_member_from_source);
        // An index past the end of the resource array falls back to the first entry.
        if (sourceIndex >= sourceArray.length) {
            return sourceArray[0];
        }else {
            return sourceArray[sourceIndex];
        }
    }


    public static boolean isReady(Context c) {
        return AppSettings.BusinessUser.isBusinessUser(c);
    }

    /**
     * Type 1 reads home, 0 reads office and 3 reads the receipt location. Any other type gets a
     * newly constructed RouteConfig.
     */
    public static RouteConfig getInfoByType(Context c, int type) {
        RouteConfig navigationPOIItem = new RouteConfig();

        if (type == 1) {
            return AppSettings.getHomeLocation(c);
        } else if (type == 0) {
            return AppSettings.getOfficeLocation(c);
        } else if (type == 3) {
            return AppSettings.getReceiptLocation(c);
        }

        return navigationPOIItem;
    }

    public static void clearPendingData(Context c) {
        // Overwrites each of the three stored locations with -1, empty strings and zeros, the same
        // reset values for each.
        AppSettings.setHomeLocation(c, -1, "", "", "", 0, 0, 0);
        AppSettings.setOfficeLocation(c, -1, "", "", "", 0, 0, 0);
        AppSettings.setReceiptLocation(c, -1, "", "", "", 0, 0, 0);
    }

    public static boolean hasDeviceChanged(Context c) {
        // Compares two JSON strings from NaviSettingsJson with equals, so any textual difference
        // counts as a change; hasAccountChanged does the same with AddressJson.
        return !NaviSettingsJson.getSettingsPayload(c).equals(NaviSettingsJson.getSettingsJson(c));
    }

    public static boolean hasAccountChanged(Context context) {
        return !AddressJson.getLastAddress(context).equals(AddressJson.buildAddressJson(context));
    }

    public static boolean shouldAutoLogin(Context c) {
        // The auto-login prompt applies only when not logged in, showing the register prompt on
        // every start is enabled, and the user checkbox is not selected.
        return !isLoggedIn(c)
                && AppSettings.isShowRegisterMemberEveryStart(c)
                && !AppSettings.isUserCheckboxSelected(c);
    }

    public static void logout(Context c) {
        // Account data and stored locations are cleared first, then the login preferences. The
        // favorites sync time is set to -1, and the sensor offset and counters are reset.
        AppSettings.AccountSettings.clearAccountData(c);
        clearPendingData(c);

        resetPreferences(c);
        FavoritesManager.saveLastSyncTime(-1L);

        NaviSettings.SensorOffsetSettings.resetSensorOffset(c);

        AppPreferenceHelper.INSTANCE.clearCounters(c);
    }

    public static void resetPreferences(Context context) {
        AppSettings.LoginState.setAccount(context, "");
        AppSettings.LoginState.setToken(context, "");
        AppSettings.LoginState.setDisplayName(context, "");
        AppSettings.LoginState.setRememberLogin(context, false);
        AppSettings.LoginState.setLoginVerified(context, false);
    }

    public static void refresh(Context c, int from, TaskCallback taskCallback) {
        if (isLoggedIn(c) && AppUtils.hasNetworkConnection(c)) {
            FavoritesManager.getInstance(c);
            FavoritesManager.syncFavorites(c, false, taskCallback, false, false, false);
        }
    }

    public static void uploadItem(Context c, PlaceInfo2 item, FavoritesManager favManager) {
        ArrayList<PlaceInfo2> pending = new ArrayList<>();
        pending.add(item);
        uploadItems(c, pending, favManager, false);
    }

    public static void uploadItems(Context c, ArrayList<PlaceInfo2> pendingItems, FavoritesManager favManager, boolean silent) {

        if (!isLoggedIn(c)) {
            return;
        }

        // Starts from the local favorites array and appends each pending item's non-empty tag. For
        // example, local ["a"] plus items tagged "b" and "" gives ["a","b"].
        JSONArray newTags = FavoritesManager.getLocalFavoritesJson(c);

        int len = pendingItems.size();
        for (int i = 0; i < len; i++) {
            PlaceInfo2 pitem = pendingItems.get(i);
            String tag = pitem.tag;
            if (tag != null && !tag.isEmpty())
                newTags.put(pitem.tag);
        }

        // An empty combined array is neither cached nor uploaded. Otherwise the JSON is cached
        // before the network check, so it is stored even offline, and uploaded only when a
        // connection exists.
        if (newTags.length() != 0) {
            AppSettings.AccountSettings.setCacheDeleteFavJson(c, newTags.toString());
            if (AppUtils.hasNetworkConnection(c)) {
                FavoritesManager.uploadFavorites(c, newTags, silent);
            }
        }
    }

    public static void syncNow(Context c, boolean silent) {
        if (isLoggedIn(c) && AppUtils.hasNetworkConnection(c)) {
            FavoritesManager.syncFavorites(c, false, null, false, false, false);
        }
    }

    /**
     * When logged in and online, the job runs as SyncHelper's callback after the settings
     * download. Otherwise it runs at once on the calling thread.
     */
    public static void runAfterSync(Context c, Runnable job) {
        if (isLoggedIn(c) && AppUtils.hasNetworkConnection(c)) {
            SyncHelper.downloadSettingsWithCallback(c, true, true, job);
        } else {
            job.run();
        }
    }

    public static void syncIfNeeded(Context c) {
        // All three checks run before the login test. When logged in, a device change triggers a
        // settings download and an account change triggers a home and company upload; both can
        // happen in one call.
        boolean isLoggedIn = isLoggedIn(c);
        boolean bAccountChanged = hasAccountChanged(c);
        boolean bDeviceChanged = hasDeviceChanged(c);

        if (isLoggedIn) {
            if (bDeviceChanged) {
                SyncHelper.downloadSettingsWithCallback(c, false, false, null);
            }
            if (bAccountChanged) {
                SyncHelper.uploadHomeAndCompany(c, false);
            }
        }
    }

    public static void syncAccount(Context c, boolean silent) {
        boolean bDeviceChanged = hasDeviceChanged(c);
        // Home and company are downloaded only when isRecoverySettingsSuccess is false and the
        // account is unchanged. Settings are downloaded only when isRecoverySettingsValid is false
        // and the device is unchanged.
        boolean bRecoverySuccess = AppSettings.isRecoverySettingsValid(c);
        boolean bAccountChanged = hasAccountChanged(c);
        boolean needRecoverySettings = AppSettings.isRecoverySettingsSuccess(c);

        boolean isLoggedIn = isLoggedIn(c);
        boolean hasNetwork = AppUtils.hasNetworkConnection(c);

        if (!isLoggedIn || !hasNetwork) {
            return;
        }

        if (!needRecoverySettings && !bAccountChanged) {
            SyncHelper.downloadHomeAndCompany(c, false);
        }

        if (!bRecoverySuccess && !bDeviceChanged) {
            SyncHelper.downloadSettings(c, false, silent);
        }
    }

    public static void startSync(Context c, int from, boolean silent, boolean runLoader, TaskCallback taskCallback) {
        if (!isLoggedIn(c)) {
            return;
        }
        // Only reached when logged in; the silent, from and runLoader flags and the callback are
        // all passed through to SyncHelper.syncAll.
        SyncHelper.syncAll(c, silent, from, runLoader, taskCallback);
    }

    public static UserInfo getProfile2(Context c) {
        return SettingsHelper.INSTANCE.loadStoredAccount(c);
    }

    /**
     * Builds a plain Intent to the mapped class, which the private overload may replace with one
     * of its own.
     */
    public static Intent createIntent(Context c, int from) {
        Class nextClass = getActivityClass(from);
        Intent intent = new Intent(c, nextClass);
        return createIntent(c, intent, from, nextClass);
    }

    private static Intent createIntent(Context context, Intent intent, int from, Class nextClass) {
        if (nextClass == UIDBDownloadActivity.class) {
            // The download screen is built by its own factory with fixed arguments, so the
            // come-from code is not carried.
            return UIDBDownloadActivity.createIntent(context, 2, 2);
        } else if (nextClass == MapViewActivity.class) {
            // come-from code 2 opens the activity chosen by NaviKing instead
            if (from == 2) {
                nextClass = NaviKing.Companion.getStartActivityClass(context);
            }

            // The Intent is rebuilt because code 2 may swap the class. NEW_TASK with CLEAR_TASK
            // starts a fresh task, and loginFromWhere carries the code for codes 2, 10, 11 and 12.
            intent = new Intent(context, nextClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("loginFromWhere", from);
        } else if (nextClass == UIInfoFav.class || nextClass == UIInfoFavTag.class) {
            intent = SettingsHelper.IntentFactory.INSTANCE.newClearTopIntent(context, nextClass);
        } else if (nextClass == UISettingsTotalActivity.class) {
            intent = SettingsHelper.IntentFactory.INSTANCE.newClearTopIntent(context, nextClass);
        } else if (nextClass == UIInfoMain.class) {
            intent = SettingsHelper.IntentFactory.INSTANCE.newClearTopIntent(context, nextClass);
            // Codes 32 and 33 share UIInfoMain with codes 6 and 18 but add the actionToOwner or
            // actionToParkPay extra; codes 6 and 18 get no extra.
            if (from == 32) {
                intent.putExtra("actionToOwner", true);
            } else if (from == 33) {
                intent.putExtra("actionToParkPay", true);
            }
        } else if (nextClass == UIMemberInfoActivity.class) {
            intent = SettingsHelper.IntentFactory.INSTANCE.newClearTopIntent(context, nextClass);
        } else if (nextClass == UiOutstandingPaymentActivity.class || nextClass == UICreditCardInfoActivity.class) {
            intent = SettingsHelper.IntentFactory.INSTANCE.newClearTopTaskIntent(context, nextClass);
            // Both payment screens receive bundleResult -1 on a clear-top task Intent.
            intent.putExtra("bundleResult", -1);

        } else if (nextClass == UIInfoPOIInfo.class) {
            intent = SettingsHelper.IntentFactory.INSTANCE.newClearTopIntent(context, nextClass);

        } else if (nextClass == UiTripIntroActivity.class) {
            intent = SettingsHelper.IntentFactory.INSTANCE.newClearTopTaskIntent(context, nextClass);
            intent.putExtra("actionToOwner", true);

        } else if (nextClass == UiPrefSettingVoiceLanguage.class) {
            intent = SettingsHelper.IntentFactory.INSTANCE.newClearTopTaskIntent(context, nextClass);
        }

        // Classes with no branch, such as UILoginMain, UIInfoFavManager,
        // UiFriendGroupIntroActivity and AutoMainActivity, keep the plain Intent from the public
        // overload.
        return intent;
    }

    // maps the come-from code to the activity opened after login
    public static Class getActivityClass(int from) {
        Class nextClass;
        // Several codes share a target: 2, 10, 11 and 12 go to the map, and 6, 18, 32 and 33 go to
        // UIInfoMain. Codes 1, 13 and 14 go to UILoginMain. Any unlisted code, such as 16, is
        // logged as "undefine case, comeFromWhere:16" and also falls back to UILoginMain.
        switch (from) {
            case 36:
                nextClass = UiPrefSettingVoiceLanguage.class;
                break;
            case 1:
            case 13:
                nextClass = UILoginMain.class;
                break;
            case 2:
            case 10:
            case 11:
            case 12:
                nextClass = MapViewActivity.class;
                break;
            case 3:
                nextClass = UiTripIntroActivity.class;
                break;
            case 4:
                nextClass = UIInfoFavManager.class;
                break;
            case 5:
                nextClass = UIInfoPOIInfo.class;
                break;
            case 6:
                nextClass = UIInfoMain.class;
                break;
            case 7:
                nextClass = UIInfoFavTag.class;
                break;
            case 8:
                nextClass = UIInfoFav.class;
                break;
            case 9:
                nextClass = UISettingsTotalActivity.class;
                break;
            case 14:
                nextClass = UILoginMain.class;
                break;
            case 15:
                nextClass = UIDBDownloadActivity.class;
                break;
            case 18:
                nextClass = UIInfoMain.class;
                break;
            case 19:
                nextClass = UIMemberInfoActivity.class;
                break;
            case 20:
                nextClass = UiFriendGroupIntroActivity.class;
                break;
            case 30:
                nextClass = UICreditCardInfoActivity.class;
                break;
            case 31:
                nextClass = UiOutstandingPaymentActivity.class;
                break;
            case 32:
            case 33:
                nextClass = UIInfoMain.class;
                break;
            case 34:
                nextClass = AutoMainActivity.class;
                break;
            default:
                Logger.log("undefine case, comeFromWhere:" + from);
                nextClass = UILoginMain.class;
                break;
        }
        return nextClass;
    }
}
