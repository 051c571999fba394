/*
 * Request payload rendered by hand as {"op", "arg", "logtime"}, with the argument string embedded
 * as a nested JSON object.
 */
package app.json;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class OperationRequest extends ApiResult {

    @SerializedName("op")
    private final String operation;

    private final String argument;

    @SerializedName("logtime")
    private final long logTime;

    public OperationRequest(String op, String arg) {

        operation = op;

        argument = arg;

        // Unix time in whole seconds, fixed when the request is constructed rather than when it is
        // serialized.
        logTime = System.currentTimeMillis() / 1000;
    }

    private void writeJson(JSONStringer writer) throws JSONException {

        writer.object();

        writer.key("op").value(operation);

        // The argument must be a JSON object string; anything else throws JSONException, and
        // getJSONResult then returns null.
        JSONObject jsonArg = new JSONObject(argument);

        writer.key("arg").value(jsonArg);

        writer.key("logtime").value(logTime);

        writer.endObject();
    }

    @Override
    public String getJSONResult() {

        try {

            JSONStringer writer = new JSONStringer();

            writeJson(writer);

            return writer.toString();

        } catch (JSONException error) {

            error.printStackTrace();
        }

        return null;
    }
}
