package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 分頁請求資料模型
 *
 * 核心職責：
 * - 支援分頁的同步請求
 * - 提供頁碼和每頁行數資訊
 */
public class PagedRequest extends SyncItem {

    /**
     * 當前頁碼
     */
    @SerializedName("page_index")
    private final int pageIndex;

    /**
     * 每頁行數
     */
    @SerializedName("page_rows")
    private final int pageRows;

    /**
     * 建立分頁請求實例
     *
     * @param code 資料代碼
     * @param version 資料版本號
     * @param pageIndex 當前頁碼
     * @param pageRows 每頁行數
     */
    public PagedRequest(String code, int version, int pageIndex, int pageRows) {
        super(code, version);
        this.pageIndex = pageIndex;
        this.pageRows = pageRows;
    }

    @Override
    public String getJSONResult() {
        // Gson writes page_index and page_rows here, together with the fields declared in SyncItem
        // under their own names.
        return new Gson().toJson(this);
    }
}
