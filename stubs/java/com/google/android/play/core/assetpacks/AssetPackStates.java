/* Stand-in for Play asset delivery (com.google.android.play:asset-delivery is not served): packs are
 * folders under the app's files dir; with no store to download from, a pack that is not there fails. */
package com.google.android.play.core.assetpacks;

import java.util.Map;

public final class AssetPackStates {
    private final Map<String, AssetPackState> packStates;

    AssetPackStates(Map<String, AssetPackState> packStates) {
        this.packStates = packStates;
    }

    public long totalBytes() {
        long total = 0;
        for (AssetPackState state : packStates.values()) {
            total += state.totalBytesToDownload();
        }
        return total;
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }
}
