package api.model;

/**
 * Packages of the partner app in which coupons are bought.
 */
public final class AppPackages {
    public static final String[] packageNames = {"com.tortafen.localkingfun.tw"};

    private AppPackages() {
    }
}
