/*
 * Wraps one account string, which Gson serializes into a JSON object whose only key is "account".
 */
package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

/**
 * 帳號查詢請求物件
 *
 * <p>繼承 ApiResult，以 Gson 序列化為 JSON。</p>
 */
public class AccountRequest extends ApiResult {

    @SerializedName("account")
    private final String account;

    /**
     * 建立帳號查詢請求
     *
     * @param account 帳號字串
     */
    public AccountRequest(String account) {
        this.account = account;
    }

    @Override
    public String getJSONResult() {
        // Gson reads the field by reflection, taking its key from SerializedName.
        return new Gson().toJson(this);
    }
}
