/*
 * Builds a JSON object holding an Address object with Home, Company and Receipt entries. Each
 * entry is written from a fixed index of the RouteConfig array passed in.
 */
package app.address;

import org.json.JSONException;
import org.json.JSONStringer;

import app.json.ApiResult;
import app.navigation2.RouteConfig;

/**
 * 地址請求物件
 *
 * <p>用於提交地址資料到伺服器，包含家、公司與收件地址。</p>
 * <p>地址陣列：[0]=家地址, [1]=公司地址, [2]=收件地址。</p>
 * <p>繼承 ApiResult，提供地址資料的 JSON 序列化功能。</p>
 */
public class AddressRequest extends ApiResult {

    // 0: 家地址, 1: 公司地址, 2: 收件地址
    private final RouteConfig[] mAddress;

    /**
     * 建立地址請求
     *
     * @param address 地址陣列
     */
    public AddressRequest(RouteConfig[] address) {
        // The array is stored as given, and getJSONResult reads indexes 0 to 2, so it needs at
        // least three elements.
        mAddress = address;
    }

    @Override
    public String getJSONResult() {
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.object();
            stringer.key("Address");
            {
                stringer.object();
                stringer.key("Home");
                AddressJson.writeAddress(stringer, mAddress[0], 1);
                stringer.key("Company");
                AddressJson.writeAddress(stringer, mAddress[1], 0);
                stringer.key("Receipt");
                // Receipt is written through AddressNameJson rather than AddressJson, unlike the
                // other two entries.
                AddressNameJson.writeNameOnly(stringer, mAddress[2], 3);
                stringer.endObject();
            }
            stringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringer.toString();
    }
}
