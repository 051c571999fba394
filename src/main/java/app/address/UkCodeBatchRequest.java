package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

import java.util.List;

/**
 * UK Code 批次查詢請求物件
 *
 * <p>多個代碼以逗號分隔。</p>
 * <p>繼承 ApiResult，以 Gson 序列化為 JSON。</p>
 */
public class UkCodeBatchRequest extends ApiResult {

    @SerializedName("ukcode")
    private final String mUkCode;

    /**
     * 建立 UK Code 批次查詢請求
     * <p>從 SyncItem 清單中提取代碼並組合為字串</p>
     *
     * @param list UK Code 項目清單
     */
    public UkCodeBatchRequest(List list) {
        mUkCode = codeToString(list);
    }

    /**
     * Every element must be a SyncItem, or the cast throws ClassCastException. The list must not
     * be empty.
     */
    private String codeToString(List list) {
        StringBuilder codesBuilder = new StringBuilder();

        for (Object object : list) {
            SyncItem syncItem = (SyncItem) object;
            String code = syncItem.getCode();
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
