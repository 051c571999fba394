/*
 * Static helpers for an Android navigation app: reading package, version and device identifiers,
 * formatting times, distances and data sizes, building intents, dialogs and toasts, controlling
 * the soft keyboard and volume, and checking network, VPN, location and telephony state. No fields
 * are kept, so helpers share no state and can be called in any order. Several helpers build on one
 * another: dialPhoneNumber validates and then reformats the number, formatDataSize picks
 * formatSizeGb or formatSizeMb, which both use clampToMinimum, the three progress-dialog builders
 * share createProgressDialog, and the input checks report through showWarning. Helpers that touch
 * views or dialogs expect a live Activity or Context, while the toast helpers post themselves to
 * the UI thread.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.auth.WebClient;
import app.device.DeviceId2;
import app.navi2.NaviBridge;
import app.sound.AudioHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.widget.MessageDialogBuilder;
import com.tortafen.worker.OnlineCameraUpdateWorker;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import crypto.HashUtils;

/**
 * Abstract only so it is never instantiated; every member is static.
 */
public abstract class AppUtils {

    static void openLocationSettings(Context context) {
        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(gpsOptionsIntent);
    }

    /**
     * The result is elapsed time since boot, then the hash's characters at indexes 3 and 4, then
     * the full MD5 hex of the first signing signature. For example, a time of 5000 and a hash
     * starting "0a1b2c" gives "5000" + "b2" + the full hash. Any exception, including a missing
     * signature or a null hash, leaves the empty string.
     */
    public static String buildDeviceKey(Context context) {
        String tmp = "";

        try {
            @SuppressWarnings("deprecation")
            PackageInfo sPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            String key = md5Hex(sPackageInfo.signatures[0].toCharsString());
            String time = String.valueOf(SystemClock.elapsedRealtime());

            // The time prefix changes on every call, so two keys from the same device differ even
            // though the hash part is fixed.
            tmp = time + key.substring(3, 5) + key;

        } catch (Exception e) {
        }

        return tmp;
    }

    /**
     * When DeviceId2 returns null, this hashes the fallback text from getUuidString, so every such
     * device gets the same value.
     */
    public static String getHashedDeviceId(Context context) {
        return HashUtils.hash(getUuidString(context));
    }

    /**
     * Returns 0 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getCurrentDateString() {
        return formatDateHour(getCurrentTimeMillis());
    }

    /**
     * Builds year, month, day and hour with no separators. Time.month is zero-based, so one is
     * added, and a leading zero is added only to month and day values below 10. The hour gets no
     * padding, so the result can be nine or ten characters long.
     */
    public static String formatDateHour(long timeMillis) {
        Time mTime = new Time();
        mTime.set(timeMillis);

        String strYear = String.valueOf(mTime.year);
        String strMonth = String.valueOf(mTime.month < 10 - 1 ? "0" + (mTime.month + 1) : mTime.month + 1);
        String strDay = String.valueOf(mTime.monthDay < 10 ? "0" + mTime.monthDay : mTime.monthDay);
        String strHour = String.valueOf(mTime.hour);

        return strYear + strMonth + strDay + strHour;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }


    public static Point getDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        return point;
    }

    /**
     * Returns the same Point as getDisplaySize, with no further change.
     */
    public static Point getDisplaySizePoint(Activity activity) {
        Point point = getDisplaySize(activity);

        return point;
    }

    public static Intent createFacebookPageIntent() {
        String facebook_fanspage_scheme = "fb://page/";
        String fanpage_id = "100000000000";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebook_fanspage_scheme + fanpage_id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Returns -1 when the path does not exist, which keeps it apart from an empty file of length
     * 0.
     */
    public static long getFileSize(String path) {
        File file = new File(path);

        if (file.exists()) {
            return file.length();
        }

        return -1;
    }

    public static Intent createPlayStoreIntent(String packageName) {

        String base_market_url_prefix = "https://play.google.com/store/apps/details?id=";

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(base_market_url_prefix + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static String getUuidString(Context context) {
        UUID uuid = DeviceId2.getDeviceId(context);
        // A literal fallback text stands in for a null id, so callers never get null.
        return uuid != null ? uuid.toString() : "empty";
    }

    public static String getTelemetryId(Context context) {
        String deviceId = "tm_" + getUuidString(context);
        return deviceId;
    }

    public static InputMethodManager getInputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Any NullPointerException thrown while reading the map version is caught, and both it and a
     * null result fall back to the fixed eight-digit default string.
     */
    public static String getDateOrDefault(Context context) {
        String date = null;
        try {
            date = MapVersion.getMapVersion(context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (date == null) {
            date = "20000101";
        }

        return date;
    }

    /**
     * BigInteger.toString(16) drops leading zero digits, so the hex can be shorter than 32
     * characters. Returns null only if the MD5 algorithm is unavailable.
     */
    public static String md5Hex(String src) {
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md == null) return null;
        md.update(src.getBytes(), 0, src.length());
        return new BigInteger(1, md.digest()).toString(16);
    }

    /**
     * Returns null when the package is not installed; callers must check for it.
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String packageFullName) {
        PackageInfo infox = null;
        PackageManager pm = context.getPackageManager();
        try {
            infox = pm.getPackageInfo(packageFullName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return infox;
    }

    public static long getOnlineCameraVersion(Context context) {
        // While NaviBridge reports the UI as not ready (0), this returns 0 without asking the
        // worker.
        if (NaviBridge.isUiInitOk() == 0) {
            return 0;
        }

        return OnlineCameraUpdateWorker.Companion.getCameraVersion(context);
    }

    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Casts to Activity, so the context must be one or a ClassCastException is thrown.
     */
    public static int getScreenWidth(Context context) {
        return UtilityApi.getDisplayMetrics((Activity) context).widthPixels;
    }

    public static Intent createShareIntent(Context context, String subject, String content) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, content));
        // Wraps the send intent in a system chooser whose title comes from a string resource.
        return Intent.createChooser(shareIntent, context.getString(R.string.share_to));
    }

    public static String getCurrentTimeString() {
        return String.valueOf(getCurrentTimeMillis());
    }

    public static void openPlayStoreListing(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Despite the name, this returns true only when PoiSearch.searchConverted gives a non-null,
     * non-empty list for the input; null or empty input returns false without searching.
     */
    public static boolean containsUrl(String input) {
        if (input == null || input.length() <= 0) return false;

        ArrayList<?> results = PoiSearch.searchConverted(input);

        return results != null && !results.isEmpty();
    }

    public static void setAdjustResize(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread such as the UI thread. The 300 ms delay lets other pending UI work run before the
     * keyboard is hidden.
     */
    public static void hideKeyboardDelayed(final Activity activity, final IBinder windowToken) {
        final Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMgr = AppUtils.getInputMethodManager(activity);

                if (inputMgr != null) {
                    inputMgr.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);
    }

    /**
     * Both bounds are exclusive: longitude must be strictly between 118 and 124 and latitude
     * strictly between 21 and 27. Null input returns false.
     */
    public static boolean isInTaiwan(KwPosition position) {
        if (position == null) return false;

        float lon = (float) position.getLon();
        float lat = (float) position.getLat();

        if (lon > 118 && lon < 124 && lat > 21 && lat < 27)
            return true;
        else
            return false;
    }

    /**
     * The comparison is case-insensitive, so uppercase and lowercase hex forms both match. Null or
     * empty input returns false.
     */
    public static boolean isKnownHash(String hash) {
        if (hash == null || hash.isEmpty()) {
            return false;
        }

        String knownHash = "829c12b320f3b8cc108f9653457a09dd";

        return hash.equalsIgnoreCase(knownHash);
    }

    /**
     * Shows a warning dialog and returns true only for empty text; text of spaces counts as
     * filled.
     */
    public static boolean isEmptyWithWarning(Context context, EditText editText) {
        if (editText.getText().toString().equals("")) {
            showWarning(context, context.getString(R.string.warning_empty));
            return true;
        } else
            return false;
    }

    /**
     * Raises positive values below 0.01 up to 0.01 so the two-decimal size formats never print
     * 0.00 for a non-zero size. Zero and negatives pass through.
     */
    private static double clampToMinimum(double value) {
        if (value > 0 && value < 0.01)
            value = 0.01;

        return value;
    }

    /**
     * For 1500 the result is " 1.5km", and for 250 it is " 250m": the width of 4 pads short
     * numbers with a leading space. Negative distances give an empty string.
     */
    public static String formatDistance(double distance) {
        if (distance >= 1000)
            return String.format("%4.1f", distance / 1000) + "km";
        else if (distance >= 0)
            return String.format("%4.0f", distance) + "m";
        else
            return "";
    }

    public static boolean isEmptyWithWarningRes(Context context, EditText editText, int warninRes) {
        if (editText.getText().toString().equals("")) {
            showWarning(context, context.getString(warninRes));
            return true;
        } else
            return false;
    }

    /**
     * Maps null, empty and the literal text "null" to the empty string, using isValidString.
     */
    public static String emptyIfInvalid(String string) {
        if (isValidString(string))
            return string;
        else
            return "";
    }

    /**
     * Scans every running process and sets the flag when the process name matches. On newer
     * Android versions the list can hold only this app's own processes.
     */
    private static boolean isFacebookAppRunning(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);

        boolean isRunning = false;

        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {

            int pid = process.pid;
            String processName = process.processName;

            if (processName.equals("com.facebook.katana"))
                isRunning = true;
        }

        return isRunning;
    }

    /**
     * Numbers that do not start with 0 get "02" in front, so "12345678" becomes "0212345678". Null
     * is returned unchanged.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.startsWith("0"))
            phoneNumber = "02" + phoneNumber;

        return phoneNumber;
    }

    /**
     * When the installed version name is exactly "3.7", the result depends on whether that app's
     * process is running. Any other version gives true, and a missing package gives false.
     */
    public static boolean isFacebookAppUsable(Activity activity) {
        try {
            String problemVersion = "3.7";

            PackageInfo pInfo = activity.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);

            String versionName = pInfo.versionName;

            if (versionName.equals(problemVersion))
                return isFacebookAppRunning(activity);
            else
                return true;

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Produces a newline, the content (null treated as empty), a newline, and then the fixed share
     * text resource.
     */
    static String buildShareText(Context context, String content) {
        StringBuilder shareText = new StringBuilder();
        shareText.append("\n");
        shareText.append(content == null ? "" : content);
        shareText.append("\n");
        shareText.append(context.getString(R.string.share_infomation));

        return shareText.toString();
    }

    public static boolean hasNetworkConnection(Context context) {
        return UtilityApi.isNetworkWorking(context);
    }

    /**
     * Pass -1 as messageRes to leave the message unset. The dialog is indeterminate, and the
     * caller must show it.
     */
    public static ProgressDialog createProgressDialog(Context context, int titleRes, int messageRes,
                                                      DialogInterface.OnDismissListener listener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setOnDismissListener(listener);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(titleRes);

        if (messageRes != -1)
            progressDialog.setMessage(context.getString(messageRes));

        return progressDialog;
    }

    /**
     * String.matches needs the whole text to fit the pattern: 6 to 20 ASCII letters or digits,
     * with no spaces or symbols. Any mismatch shows the format warning and returns false.
     */
    public static boolean isValidPasswordInput(Context context, EditText editText) {
        String pwdPattern = "[a-zA-Z\\d]{6,20}";

        if (editText.getText().toString().matches(pwdPattern))
            return true;
        else
            showWarning(context, context.getString(R.string.warning_password_format));

        return false;
    }

    /**
     * Dismissing the dialog for any reason, including a back press or a call to dismiss() after
     * the task finishes, calls cancel(true), which may interrupt a running task.
     */
    public static ProgressDialog createCancellableProgressDialog(Context context, int titleRes, int messageRes, final AsyncTask<?, ?, ?> task) {

        return createProgressDialog(context, titleRes, messageRes, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (task != null)
                    task.cancel(true);
            }
        });

    }

    /**
     * Compares the pixel height and width of the display metrics; a square display counts as not
     * portrait. The context must be an Activity.
     */
    public static boolean isPortrait(Context context) {
        DisplayMetrics dm = UtilityApi.getDisplayMetrics((Activity) context);

        return (dm.heightPixels > dm.widthPixels);
    }

    /**
     * The runnable runs on every dismissal, on the thread that dismisses the dialog.
     */
    public static ProgressDialog createRunnableProgressDialog(Context context, int titleRes, int messageRes, final Runnable runnable) {

        return createProgressDialog(context, titleRes, messageRes, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (runnable != null)
                    runnable.run();
            }
        });

    }

    public static boolean isNullOrEmpty(String param) {
        return param == null || param.length() == 0;
    }

    /**
     * Any zero coordinate throws. The math runs only when destLat is between 118 and 124 or
     * DestLon is between 21 and 27, exclusive; otherwise, or on a negative result, -1 is returned.
     */
    public static double calculateDistance(double StartLon, double StartLat,
                                           double DestLon, double destLat) {
        double dis = -1.0;

        if (StartLon == 0 || StartLat == 0 || DestLon == 0 || destLat == 0)
            throw new IllegalArgumentException("Lon or lat can not be zero.");

        if ((118 < destLat && destLat < 124) || (21 < DestLon && DestLon < 27)) {
            double radLngA = (StartLon * Math.PI) / 180.0;
            double radLngB = (DestLon * Math.PI) / 180.0;

            double dLat = ((StartLat - destLat) * Math.PI) / 180.0;
            double dLng = ((radLngA - radLngB)) / 2.0;

            try {
                // The arc from asin is scaled by 2 times the radius of 6378137, multiplied by
                // 10000, rounded and divided by 10000, which keeps four decimal places.
                dis = Math.round(Math.asin(Math.sqrt(
                        Math.pow(Math.sin(dLng), 2) + (Math.cos(radLngA)
                                * Math.cos(radLngB) * (Math.pow(Math.sin(dLat / 2.0), 2)))
                ))
                        * 2.0 * 6378137.0 * 10000.0) / 10000.0f;

                if (dis < 0)
                    dis = -1.0;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dis;
    }

    public static boolean hasPhoneFeature(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // A missing telephony service counts the same as PHONE_TYPE_NONE and returns false.
        return telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * A null LocationManager throws NullPointerException inside the try block, which is reported
     * as false.
     */
    public static boolean isLocationEnabled2(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            return locationManager.isLocationEnabled();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openFacebookPage(Activity activity) {
        openUrl(activity, "https://www.facebook.com/sample-fanpage");
    }

    public static boolean isValidString(String str) {
        return str != null && str.length() > 0 && !str.equals("null");
    }

    /**
     * No flags are added, so this needs an Activity context. An ActivityNotFoundException from
     * startActivity is not caught.
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * The loop does not stop early, so it checks all networks. A network counts as a VPN only when
     * it has the VPN transport and lacks NET_CAPABILITY_NOT_VPN.
     */
    public static Boolean hasVpnConnection(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean vpnInUse = false;
        Network[] networks = connectivityManager.getAllNetworks();
        for (int i = 0; i < networks.length; i++) {//获取所有已连接的网络
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(networks[i]);
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                    !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                vpnInUse = true;
            }
        }

        return vpnInUse;
    }

    /**
     * The length is checked on the raw input, so at least six characters are needed before any
     * prefix is added.
     */
    public static boolean isValidPhoneLength(String phoneNumber) {
        return phoneNumber != null && phoneNumber.length() > 5;
    }

    /**
     * A null activity returns false without showing any dialog. Otherwise the no-network dialog is
     * shown and false is returned.
     */
    public static boolean checkNetworkOrShowDialog(Activity activity) {
        if (activity != null)
            if (UtilityApi.isNetworkWorking(activity))
                return true;
            else {
                DialogFactory.createNoNetworkDialog(activity).show();
                return false;
            }
        else
            return false;
    }

    /**
     * Replaces every occurrence of the host text anywhere in the url. The "webapi.base" setting
     * sends the result to this machine instead, as WebClient.address does.
     */
    public static String replaceHostWithIp(String url) {
        String host = "map-server.example";
        String ip = "203.0.113.6";

        return WebClient.address(url.replace(host, ip));
    }

    /**
     * Sizes of 1000 MiB or more switch to GB. For example, 2147483648 bytes is 2048 MiB and gives
     * "2.00GB", and 1048576 bytes gives "1.00MB".
     */
    public static String formatDataSize(long bytes) {
        double MB = 1024 * 1024;
        double dataSize = bytes / MB;

        return dataSize >= 1000 ? formatSizeGb(bytes) : formatSizeMb(bytes);
    }

    public static void showWarning(Context context, String message) {
        new MessageDialogBuilder(context, message)
                .show();
    }

    /**
     * Zero and negative byte counts give "0.0GB". Locale.TAIWAN fixes the decimal mark, unlike
     * formatSizeMb, which uses the default locale.
     */
    public static String formatSizeGb(long bytes) {
        String value = "0.0";
        double GB = 1024 * 1024 * 1024;

        if (bytes > 0) {
            double size = bytes / GB;
            value = String.format(Locale.TAIWAN, "%1.2f", clampToMinimum(size));

            // Tiny positive sizes were clamped to 0.01, so a "< " prefix marks them as below that,
            // as in "< 0.01GB".
            if (size > 0 && size < 0.01)
                value = "< " + value;
        }

        return value + "GB";
    }

    public static void showDialog(Context context, String title, String message) {
        new MessageDialogBuilder(context, title, message)
                .show();
    }

    /**
     * For 5000 bytes the size is about 0.0048 MiB, which is clamped and prefixed to give "<
     * 0.01MB". Zero or negative input gives "0.0MB".
     */
    public static String formatSizeMb(long bytes) {
        String value = "0.0";
        double MB = 1024 * 1024;

        if (bytes > 0) {
            double size = bytes / MB;
            value = String.format("%1.2f", clampToMinimum(size));

            if (size > 0 && size < 0.01)
                value = "< " + value;
        }

        return value + "MB";
    }

    /**
     * Moves the volume one step for the volume keys only; any other key code reapplies the current
     * level. The index is clamped to the range 0 to max, so at a max of 15, volume up stays at 15.
     * Returns the level that was set.
     */
    public static int adjustVolume(AudioManager audio, int keyCode) {
        int index = audio.getStreamVolume(AudioHelper.getStreamType());
        int max = audio.getStreamMaxVolume(AudioHelper.getStreamType());

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                index--;
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                index++;
                break;
        }

        if (index > max)
            index = max;

        if (index < 0)
            index = 0;

        audio.setStreamVolume(AudioHelper.getStreamType(), index, 1);

        return index;
    }

    /**
     * Text that cannot be parsed yields 0 after the stack trace is printed.
     */
    public static float parseFloatOrZero(String value) {
        float result = 0;

        try {
            result = Float.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void showKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Errors from Crashlytics, such as an uninitialised Firebase app, are swallowed so logging
     * never breaks the caller.
     */
    public static void logCrashlytics(String message) {
        try {
            FirebaseCrashlytics.getInstance().log(message);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Null messages are ignored. Posting through runOnUiThread lets this be called from background
     * threads.
     */
    public static void showLongToast(final Activity activity, final String message) {
        if (message == null)
            return;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Validation uses the raw input and formatting happens afterwards, so short numbers are
     * dropped without any message. When no dialer exists, a short toast is shown instead.
     */
    public static void dialPhoneNumber(NaviBaseActivity activity, String phoneNumber) {
        boolean isValidPhoneInput = AppUtils.isValidPhoneLength(phoneNumber);

        phoneNumber = AppUtils.formatPhoneNumber(phoneNumber);

        if (isValidPhoneInput) {
            String uri = "tel:" + phoneNumber;

            try {
                activity.startActivity(
                        new Intent(Intent.ACTION_DIAL, Uri.parse(uri)));

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.your_dont_have_phone_feature, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The listener removes itself on the first layout pass, so the keyboard is requested once,
     * after the view is laid out and can take focus. With no InputMethodManager, nothing is
     * registered.
     */
    public static void showKeyboardOnLayout(final Activity activity, final EditText editText) {

        final InputMethodManager inputMgr = AppUtils.getInputMethodManager(activity);

        if (inputMgr != null) {
            editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener from a dead observer would throw, hence the isAlive
                    // check.
                    if (editText.getViewTreeObserver().isAlive())
                        editText.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    inputMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    public static List<String> extractUrls(String input) {
        if (input == null)
            return new ArrayList<>();

        List<String> result = new ArrayList<>();
        Pattern pattern = Pattern.compile("https?://[\\w.-]+(?:[\\w/.-]*[\\w/])?");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    public abstract static class TextHelper {

        /**
         * Doubles each single quote, so "it's" becomes "it''s". Null and empty strings are
         * returned unchanged.
         */
        public static String escapeSqlQuotes(String srcText) {
            if (srcText == null || srcText.isEmpty()) return srcText;

            return srcText.replace("'", "''");
        }

        /**
         * Cuts the decimal text to at most five digits after the point without rounding, so
         * 3.1415926 becomes 3.14159. Values with fewer digits, such as 1.5, come back unchanged.
         */
        public static double truncateDecimals(double origDouble) {
            String doubleStr = String.valueOf(origDouble);

            if (doubleStr.indexOf(".") + 6 <= doubleStr.length()) {
                String tmp = doubleStr.substring(0, doubleStr.indexOf(".") + 6);
                return Double.valueOf(tmp);
            } else {
                return origDouble;
            }

        }
    }

    /**
     * The Handler binds to the calling thread's Looper. After 1000 ms, killApp ends the process.
     */
    public static void restartAppDelayed() {
        new Handler().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        killApp();
                    }
                }, 1000);
    }

    public static void showShortToastRes(final Activity activity, int messageRes) {
        // Reads the string resource on the calling thread, then posts the toast through
        // showShortToast.
        showShortToast(activity, activity.getString(messageRes));
    }

    public static void showShortToast(final Activity activity, final String message) {
        if (message == null)
            return;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Ends this app's process at once: no lifecycle callbacks run, and unsaved state is lost.
     */
    public static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
