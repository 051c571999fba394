package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

/**
 * Body of ChangeNewPassword: the phone account, the captcha it received and the new password
 * (Base64 of its bytes).
 */
public class ResetPasswordRequest extends ApiResult {

    @SerializedName("account")
    private final String account;

    @SerializedName("captcha")
    private final String captcha;

    @SerializedName("password")
    private final String password;

    public ResetPasswordRequest(String account, String captcha, String password) {
        this.account = account;
        this.captcha = captcha;
        this.password = password;
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }
}
