package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

import java.util.List;

/**
 * UK Code 查詢請求物件
 *
 * <p>多個 Code 以逗號分隔。</p>
 * <p>繼承 ApiResult，以 Gson 序列化為 JSON。</p>
 */
public class UkCodeRequest extends ApiResult {

    @SerializedName("ukcode")
    private final String mUkCode;

    /**
     * 建立 UK Code 查詢請求
     * <p>將多個 SyncItem 的代碼串接為逗號分隔的字串</p>
     *
     * @param list UK Code 項目清單
     */
    public UkCodeRequest(List list) {
        mUkCode = codeToString(list);
    }

    /**
     * Every element must be a SyncItem, or the cast throws ClassCastException. The list must not
     * be empty.
     */
    private String codeToString(List list) {
        StringBuilder codeBuilder = new StringBuilder();

        for (Object object : list) {
            SyncItem syncItem = (SyncItem) object;
            String ukCode = syncItem.getCode();
            codeBuilder.append(ukCode);
            codeBuilder.append(",");
        }

        String codes = codeBuilder.toString();
        // codeBuilder.length() equals codes.length() here, so the trailing comma is removed. With
        // an empty list, substring(0, -1) throws StringIndexOutOfBoundsException.
        return codes.substring(0, codeBuilder.length() - 1);
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }

}
