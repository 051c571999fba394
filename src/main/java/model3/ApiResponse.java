/*
 * Gson-mapped response envelope holding a code, a message and an arbitrary payload object.
 */
package model3;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("input_code")
    public int code = 0;

    @SerializedName("input_msg")
    public String msg = "ok";

    @SerializedName("input_datas")
    public Object datas;

    /**
     * Only the payload is set here; code and msg keep their defaults of 0 and "ok".
     */
    public ApiResponse(Object datas) {
        this.datas = datas;
    }
}
