/* Stand-in for Play asset delivery (com.google.android.play:asset-delivery is not served): packs are
 * folders under the app's files dir; with no store to download from, a pack that is not there fails. */
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
