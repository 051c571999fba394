/* Stand-in for Play asset delivery (com.google.android.play:asset-delivery is not served): packs are
 * folders under the app's files dir; with no store to download from, a pack that is not there fails. */
package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.List;

public interface AssetPackManager {
    Task<AssetPackStates> getPackStates(List<String> packNames);

    Task<AssetPackStates> fetch(List<String> packNames);

    AssetPackStates cancel(List<String> packNames);

    Task<Void> removePack(String packName);

    AssetPackLocation getPackLocation(String packName);

    void registerListener(AssetPackStateUpdateListener listener);

    void unregisterListener(AssetPackStateUpdateListener listener);

    Task<Integer> showCellularDataConfirmation(Activity activity);
}
