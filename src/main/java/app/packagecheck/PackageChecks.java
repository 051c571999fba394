/*
 * Queries the PackageManager about a list of package names. One test asks whether any listed
 * package is installed at or above a minimum version code. The other asks whether any listed
 * package has an activity matching an intent aimed at it. hasCompatibleApp runs the version test
 * on the AppPackages list, while hasAnyLaunchActivity takes its list from the caller.
 */
package app.packagecheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import api.model.AppPackages;

import java.util.List;

public abstract class PackageChecks {
    public static boolean hasCompatibleApp(Activity activity, int version) {
        return hasAnyAtVersion(activity, AppPackages.packageNames, version);
    }

    static boolean hasAnyAtVersion(Activity activity, String[] packageNameList, int versionCode) {
        // Every name is checked, even after a match is found. The result is true if at least one
        // installed package meets or exceeds versionCode, and an empty list yields false.
        boolean pass = false;
        for (String packageName : packageNameList) {
            PackageInfo packageInfo = getPackageInfo6(activity, packageName);
            // Uses the older integer versionCode field. A version equal to the requested value
            // passes.
            if (packageInfo != null && packageInfo.versionCode >= versionCode) {
                pass = true;
            }
        }
        return pass;
    }

    static PackageInfo getPackageInfo6(Activity activity, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which is logged and
            // turned into null so the caller simply skips it.
            return activity.getPackageManager().getPackageInfo(packageName, 16384);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean hasAnyLaunchActivity(Context context, String[] packageNameList) {
        PackageManager packageManager = context.getPackageManager();

        for (String packageName : packageNameList) {
            // Returns at the first package with a matching activity; an empty list yields false.
            if (PackageChecks.hasLaunchActivity(packageManager, packageName)) return true;
        }
        return false;
    }

    static boolean hasLaunchActivity(PackageManager packageManager, String packageName) {
        List<ResolveInfo> activities = packageManager.queryIntentActivities(
                (new Intent()).setPackage(packageName),
                32
        );
        // A null result and an empty result both count as no matching activity.
        return (activities != null && !activities.isEmpty());
    }
}
