package app.packagecheck;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import api.model.AppPackages;
import purchaseerror.AccountException;
import purchaseerror.PurchaseException;
import purchaseerror.ServiceException;

/**
 * Hands a coupon purchase to the partner app, where the purchase itself takes place.
 */
public final class CouponPurchaser {
    static final String EXTRA_COUPON_ID = "cpId";

    private CouponPurchaser() {
    }

    /**
     * Throws AccountException when no partner app is installed, ServiceException when the installed
     * one has no entry to start, and PurchaseException when starting it fails.
     */
    public static void purchase(Activity activity, String couponId)
            throws PurchaseException, AccountException, ServiceException {
        if (!PackageChecks.hasAnyLaunchActivity(activity, AppPackages.packageNames)) {
            throw new AccountException("partner app not installed");
        }
        Intent intent = null;
        for (String packageName : AppPackages.packageNames) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) break;
        }
        if (intent == null) {
            throw new ServiceException("partner app cannot take the purchase");
        }
        intent.putExtra(EXTRA_COUPON_ID, couponId);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new PurchaseException(e.getMessage());
        }
    }
}
