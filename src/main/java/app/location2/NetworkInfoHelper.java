package app.location2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tortafen.sdk.networkInfoCollection.SdkHelper;

import crypto.AesCrypto;

import java.util.List;

import model3.CollectionNetworkInfo;
import model3.SignalStrength;

public abstract class NetworkInfoHelper {

    /**
     * Returns -1 when no network is active or it is not connected.
     */
    public static int getActiveNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() ? activeNetworkInfo.getType() : -1;
    }

    /**
     * Gives "-1" without location permission, without a cell location, or for a non-GSM location.
     */
    public static String getCellId(TelephonyManager telephonyManager, Context context) {
        CellLocation cellLocation = getCellLocation(telephonyManager, context);
        return cellLocation instanceof GsmCellLocation
                ? ((GsmCellLocation) cellLocation).getCid() + ""
                : "-1";
    }

    /**
     * A NullPointerException from the platform call is treated as no location.
     */
    private static CellLocation getCellLocation(TelephonyManager telephonyManager, Context context) {
        if(!Permissions.hasLocationPermission(context)) return null;

        try {
            return telephonyManager.getCellLocation();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Any failure goes to the crash callback when an SdkHelper exists, and null is returned
     * instead of partial data.
     */
    public static CollectionNetworkInfo collectNetworkInfo(Context context) {
        try {
            TelephonyManager tm = getTelephonyManager(context);

            String networkOperator = getNetworkOperator(tm);
            String networkOperatorName = getNetworkOperatorName(tm);
            int networkType = getRadioNetworkType(tm);
            String cellId = getCellId(tm, context);
            String lac = getLac(tm, context);
            int activeNetworkType = getActiveNetworkType(context);

            SignalStrength signalStrength = getLteSignal(tm, context);
            String deviceId = getDeviceId(tm, context);

            return new CollectionNetworkInfo(
                    networkOperator,
                    networkOperatorName,
                    networkType,
                    cellId,
                    lac,
                    activeNetworkType,
                    signalStrength,
                    deviceId
            );
        } catch (Exception e) {
            if (SdkHelper.newInstance() != null)
                SdkHelper.newInstance().getCrashCallback().onCrash(e);
            return null;
        }
    }

    /**
     * Above API 28 a stored UUID replaces the IMEI. The value leaves here only encrypted; null or
     * any failure gives "".
     */
    public static String getDeviceId(TelephonyManager telephonyManager, Context context) {
        try {
            String imei = Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                    ? com.tortafen.utility.AppUtils.getUuidString(context)
                    : telephonyManager.getImei();
            if (imei == null) {
                return "";
            } else {
                return AesCrypto.encrypt(imei);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same fallbacks as getCellId. The cell location is queried again, not shared.
     */
    public static String getLac(TelephonyManager telephonyManager, Context context) {
        CellLocation cellLocation = getCellLocation(telephonyManager, context);
        return cellLocation instanceof GsmCellLocation
                ? ((GsmCellLocation) cellLocation).getLac() + ""
                : "-1";
    }

    public static String getNetworkOperatorName(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Returns the empty value without phone permission or cell info, without an LTE cell, or when
     * parsing yields null.
     */
    public static SignalStrength getLteSignal(TelephonyManager telephonyManager, Context context) {

        if(!Permissions.hasPhonePermission(context))
            return SignalStrength.SignalStrengthParser.INSTANCE.empty();

        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();

        if (cellInfoList == null || cellInfoList.isEmpty())
            return SignalStrength.SignalStrengthParser.INSTANCE.empty();

        SignalStrength signalStrength = null;

        // only the first LTE cell is parsed
        for (CellInfo cellInfo : cellInfoList) {
            if (cellInfo instanceof CellInfoLte) {
                // The parser works on the toString() text of the signal strength.
                String signal = ((CellInfoLte) cellInfo).getCellSignalStrength().toString();
                signalStrength = SignalStrength.SignalStrengthParser.INSTANCE.parse(signal);
                break;
            }
        }

        return signalStrength != null
                ? signalStrength
                : SignalStrength.SignalStrengthParser.INSTANCE.empty();
    }

    /**
     * Null from the platform becomes "".
     */
    public static String getNetworkOperator(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkOperator() == null
                ? ""
                : telephonyManager.getNetworkOperator();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getRadioNetworkType(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkType();
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

}
