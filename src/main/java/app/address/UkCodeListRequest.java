package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

import java.util.List;

/**
 * UK Code 清單查詢請求物件
 *
 * <p>多個 Code 以逗號分隔。</p>
 * <p>繼承 ApiResult，以 Gson 序列化為 JSON。</p>
 */
public class UkCodeListRequest extends ApiResult {

    @SerializedName("ukcode")
    private final String mUkCode;

    /**
     * 建立 UK Code 清單查詢請求
     * <p>將多個 SyncItem 的代碼串接為逗號分隔的字串</p>
     *
     * @param list UK Code 項目清單
     */
    public UkCodeListRequest(List list) {
        mUkCode = codeToString(list);
    }

    /**
     * Every element must be a SyncItem, or the cast throws ClassCastException. The list must not
     * be empty.
     */
    private String codeToString(List list) {
        StringBuilder codesBuilder = new StringBuilder();
        for (Object obj : list) {
            SyncItem item = (SyncItem) obj;
            String code = item.getCode();
            codesBuilder.append(code);
            codesBuilder.append(",");
        }
        String codes = codesBuilder.toString();
        // This removes the trailing comma, so codes "A" and "B" give "A,B". With an empty list,
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        return codes.substring(0, codes.length() - 1);
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }
}
