/*
 * Reduces a login-code response to one message, preferring msg, then register, then the whole
 * object on success, and otherwise an error text.
 */
package com.tortafen.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public class LoginCodeResult extends JsonResponse {

    private final String tag = "LoginCodeResult";
    private String message;

    public LoginCodeResult(String jSONAsString) {
        super(jSONAsString);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void parsingData(JSONArray jsonArray) {
        String errorCode;

        // With no data, success gives "finished"; otherwise the text is "Error code is " plus the
        // current message, which reads "Error code is null" when no message was set before.
        if ((jsonArray == null) || (jsonArray.length() == 0)) {
            errorCode = "Error code is " + message;

            if (isSuccess()) {
                errorCode = "finished";
            }

            message = errorCode;
            return;
        }

        try {
            JSONObject object = jsonArray.getJSONObject(0);
            if (!object.isNull("msg")) {
                message = object.getString("msg");
                return;
            }

            if (!object.isNull("register")) {
                message = object.getString("register");
                return;
            }

            if (isSuccess()) {
                message = object.toString();
                return;
            }

            message = ("Error code is " + message);

            return;
        } catch (JSONException e) {
            // A first element that is not an object is only logged, leaving message unchanged.
            e.printStackTrace();
        }
    }
}
