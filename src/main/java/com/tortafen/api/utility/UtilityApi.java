package com.tortafen.api.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device, network and text helpers shared by the screens.
 */
public final class UtilityApi {

    private UtilityApi() {
    }

    public static boolean checkStringNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /** Null becomes an empty string. */
    public static String adjustNull(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNetworkWorking(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** The active network's type name ("WIFI", "MOBILE", ...), or "" without one. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** MCC and MNC digits of the registered network, e.g. "46692". */
    public static String getNetWorkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : adjustNull(manager.getNetworkOperator());
    }

    /** Mobile country code, or 0 when there is none. */
    public static int getMMC(Context context) {
        String operator = getNetWorkOperator(context);
        return operator.length() >= 3 ? parseOrZero(operator.substring(0, 3)) : 0;
    }

    /** Mobile network code, or 0 when there is none. */
    public static int getMNC(Context context) {
        String operator = getNetWorkOperator(context);
        return operator.length() > 3 ? parseOrZero(operator.substring(3)) : 0;
    }

    private static int parseOrZero(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first IPv4 address of a non-loopback interface, or "" without one. */
    public static String getMobileIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Ends the app's process. */
    public static void forceCloseTask() {
        Process.killProcess(Process.myPid());
    }

    public static final class VersionApi {

        private VersionApi() {
        }

        public static String getVersionName(Context context) {
            try {
                return adjustNull(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public static String getAppVersionName(Context context) {
            return getVersionName(context);
        }

        public static String getProgramVersion(Context context) {
            return getVersionName(context);
        }
    }
}
