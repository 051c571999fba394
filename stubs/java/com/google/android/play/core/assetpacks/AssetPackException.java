/* Stand-in for Play asset delivery (com.google.android.play:asset-delivery is not served): packs are
 * folders under the app's files dir; with no store to download from, a pack that is not there fails. */
package com.google.android.play.core.assetpacks;

public class AssetPackException extends Exception {
    /** The pack is not offered for this app. */
    public static final int PACK_UNAVAILABLE = -2;

    private final int errorCode;

    public AssetPackException(int errorCode) {
        super("Asset pack error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
