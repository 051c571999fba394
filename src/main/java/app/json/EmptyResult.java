/*
 * Payload whose JSON is always an empty object, "{}".
 */
package app.json;

import org.json.JSONObject;

public class EmptyResult extends ApiResult {

    @Override
    public String getJSONResult() {

        return new JSONObject().toString();
    }
}
