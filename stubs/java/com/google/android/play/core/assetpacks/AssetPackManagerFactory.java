/* Stand-in for Play asset delivery (com.google.android.play:asset-delivery is not served): packs are
 * folders under the app's files dir; with no store to download from, a pack that is not there fails. */
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AssetPackManagerFactory {
    private static LocalAssetPackManager instance;

    private AssetPackManagerFactory() {
    }

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalAssetPackManager(new File(context.getApplicationContext().getFilesDir(), "assetpacks"));
        }
        return instance;
    }

    private static final class LocalAssetPackManager implements AssetPackManager {
        private final File root;
        private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();

        LocalAssetPackManager(File root) {
            this.root = root;
        }

        private File packDir(String packName) {
            return new File(root, packName);
        }

        private AssetPackState stateOf(String packName) {
            File dir = packDir(packName);
            if (dir.isDirectory()) {
                long size = sizeOf(dir);
                return new AssetPackState(packName, AssetPackStatus.COMPLETED, 0, size, size);
            }
            return new AssetPackState(packName, AssetPackStatus.NOT_INSTALLED, 0, 0, 0);
        }

        private static long sizeOf(File file) {
            File[] children = file.listFiles();
            if (children == null) return file.length();
            long total = 0;
            for (File child : children) total += sizeOf(child);
            return total;
        }

        private AssetPackStates statesOf(List<String> packNames) {
            Map<String, AssetPackState> states = new LinkedHashMap<>();
            for (String name : packNames) states.put(name, stateOf(name));
            return new AssetPackStates(states);
        }

        @Override
        public Task<AssetPackStates> getPackStates(List<String> packNames) {
            return Tasks.forResult(statesOf(packNames));
        }

        /** Packs already on the device complete; there is no store to download the others from. */
        @Override
        public Task<AssetPackStates> fetch(List<String> packNames) {
            Map<String, AssetPackState> states = new LinkedHashMap<>();
            boolean missing = false;
            for (String name : packNames) {
                AssetPackState state = stateOf(name);
                if (state.status() != AssetPackStatus.COMPLETED) {
                    state = new AssetPackState(name, AssetPackStatus.FAILED, AssetPackException.PACK_UNAVAILABLE, 0, 0);
                    missing = true;
                }
                states.put(name, state);
            }
            for (AssetPackState state : states.values()) {
                for (AssetPackStateUpdateListener listener : listeners) listener.onStateUpdate(state);
            }
            if (missing) return Tasks.forException(new AssetPackException(AssetPackException.PACK_UNAVAILABLE));
            return Tasks.forResult(new AssetPackStates(states));
        }

        @Override
        public AssetPackStates cancel(List<String> packNames) {
            return statesOf(packNames);
        }

        @Override
        public Task<Void> removePack(String packName) {
            delete(packDir(packName));
            return Tasks.forResult(null);
        }

        private static void delete(File file) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) delete(child);
            }
            file.delete();
        }

        @Override
        public AssetPackLocation getPackLocation(String packName) {
            File dir = packDir(packName);
            return dir.isDirectory() ? new AssetPackLocation(dir.getAbsolutePath()) : null;
        }

        @Override
        public void registerListener(AssetPackStateUpdateListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(AssetPackStateUpdateListener listener) {
            listeners.remove(listener);
        }

        /** Nothing waits for a cellular download here, so there is nothing to confirm. */
        @Override
        public Task<Integer> showCellularDataConfirmation(Activity activity) {
            return Tasks.forResult(Activity.RESULT_CANCELED);
        }
    }
}
