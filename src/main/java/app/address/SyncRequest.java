/*
 * Collects a sync version, the last server sync time, items to delete and a JSON string of items
 * to update, plus optional strategy flags, and writes them all as one JSON object. The set methods
 * switch flags on before serialization. buildJson reads the flags to decide whether a flag object
 * appears.
 */
package app.address;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

import app.json.ApiResult;

/**
 * Sync 同步請求
 * <p>
 * 用於資料同步請求的基本結構，支援刪除和更新操作。
 * <p>
 * 主要功能：
 * - 管理同步版本號
 * - 處理伺服器時間戳記
 * - 提供多種同步策略標記（merge, requireAll, serverRemoveAll）
 * - 建立同步請求 JSON
 */
public class SyncRequest extends ApiResult {
    private final int version;
    private final long serverLastSyncUtc;
    private final JSONArray deleteItems;
    private final String updateItems;
    /**
     * All four flags start false, and the setters only turn them on; nothing resets them.
     */
    private boolean merge;
    private boolean requireAll;
    private boolean serverRemoveAll;
    private boolean replyOldVersion;

    public SyncRequest(int version, long serverLastSyncUtc, JSONArray deleteItems, String updateItems) {
        this.version = version;
        this.serverLastSyncUtc = serverLastSyncUtc;
        this.deleteItems = deleteItems;
        this.updateItems = updateItems;
        requireAll = false;
        serverRemoveAll = false;
        merge = false;
        replyOldVersion = false;
    }

    public JSONStringer buildJson() {
        JSONStringer builder = new JSONStringer();
        try {
            builder.object();

            builder.key("version");
            builder.value(version);

            // The flag object is written only when merge, requireAll or serverRemoveAll is true.
            // replyOldVersion alone never emits it, but both setters that set it also set merge or
            // requireAll.
            if (merge || requireAll || serverRemoveAll) {
                builder.key("flag");
                builder.object();

                if (replyOldVersion) {
                    builder.key("reply_old_version");
                    builder.value(true);
                }

                if (merge) {
                    builder.key("merge");
                    builder.value(true);
                }

                if (requireAll) {
                    builder.key("require_all");
                    builder.value(true);
                }

                if (serverRemoveAll) {
                    builder.key("server_remove_all");
                    builder.value(true);
                }

                builder.endObject();
            }

            builder.key("server_last_sync_utc");
            builder.value(serverLastSyncUtc);

            builder.key("delete");
            builder.value(deleteItems);

            builder.key("update");
            // updateItems is parsed into a JSONArray at this point. A string that is not a JSON
            // array throws JSONException, which is printed, and the builder is returned as far as
            // it got.
            builder.value(new JSONArray(updateItems));

            builder.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder;
    }

    public void setMerge() {
        merge = true;
    }

    public void setReplyOldVersionAndMerge() {
        replyOldVersion = true;
        merge = true;
    }

    public void setRequireAll() {
        requireAll = true;
    }

    public void setReplyOldAndRequireAll() {
        replyOldVersion = true;
        requireAll = true;
    }

    public void setServerRemoveAll() {
        serverRemoveAll = true;
    }

    @Override
    public String getJSONResult() {
        try {
            return buildJson().toString();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

}
