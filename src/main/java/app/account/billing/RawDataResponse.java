/*
 * A JsonResponse that passes the raw text to its base class and does nothing in parsingData.
 */
package app.account.billing;

import app.json.JsonResponse;
import org.json.JSONArray;

public final class RawDataResponse extends JsonResponse {
    public RawDataResponse(String rawData) {
        super(rawData);

    }

    @Override
    public void parsingData( JSONArray array) {

    }
}
