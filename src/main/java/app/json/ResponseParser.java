/*
 * Parses a response envelope into a JsonResponse subclass. The output_data object is mapped with
 * Gson into the requested class. When it is absent, the class is instantiated reflectively
 * instead. output_code, output_msg and the raw JSON text are then copied onto the result. Null
 * input, malformed JSON or a failed instantiation all yield null.
 */
package app.json;

import logging.Logger;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    private final String json;

    public ResponseParser(String json) {

        this.json = json;
    }

    private JsonResponse createInstance(Class responseDataClass) {

        JsonResponse response = null;

        try {

            // Requires an accessible no-argument constructor; instantiation failures are printed
            // and give null.
            Object data = responseDataClass.newInstance();

            response = (JsonResponse) data;

        } catch (IllegalAccessException error) {

            error.printStackTrace();

        } catch (InstantiationException error) {

            error.printStackTrace();
        }

        return response;
    }

    private JsonResponse parseWithGson(JSONObject data, Class responseDataClass) {

        Gson gson = new Gson();

        return  gson.fromJson(data.toString(), (Type) responseDataClass);
    }

    private JsonResponse parseData(JSONObject data, Class responseDataClass) {

        JsonResponse result;

        if (data == null) {

            result = createInstance(responseDataClass);

        } else {

            result = parseWithGson(data, responseDataClass);
        }

        return result;
    }

    /**
     * The caller's class must be a JsonResponse subtype, because both Gson's result and the
     * reflective instance are cast to it.
     */
    public JsonResponse parse(Class responseDataClass) {

        if (this.json == null) {

            return null;
        }

        JsonResponse response = null;

        int resultCode;

        String message;

        try {

            JSONObject root = new JSONObject(this.json);

            // optJSONObject gives null when output_data is missing or not an object, which selects
            // the empty-instance path in parseData.
            JSONObject data = root.optJSONObject("output_data");

            // A missing output_code reads as 0 and a missing output_msg as an empty string.
            resultCode = root.optInt("output_code");

            message = root.optString("output_msg");

            // -8 only logs a permission error; parsing continues normally.
            if ( resultCode == -8) {

                Logger.e("沒有權限執行此服務");
            }

            response = parseData(data, responseDataClass);

        } catch (JSONException error) {

            error.printStackTrace();

            return response;

        } catch (NullPointerException error) {

            error.printStackTrace();

            return response;
        }

        // The envelope values are copied only after a response object exists; a null parse result
        // returns null.
        if (response == null) {

            return null;
        }

        try {

            // keeps the JSONException handler below valid
            if (false) {

                throw (JSONException) null;
            }

            response.setResultCode(resultCode);

            response.setOutputMessage(message);

            response.setRawData(this.json);

        } catch (JSONException error) {

            error.printStackTrace();

        } catch (NullPointerException error) {

            error.printStackTrace();
        }

        return response;
    }
}
