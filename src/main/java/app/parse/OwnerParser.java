/*
 * Serializes the whole data array back to JSON text and hands it to OwnerServiceListParser,
 * keeping the result for getOwner.
 */
package app.parse;

import org.json.JSONArray;

import app.json.JsonResponse;
import com.tortafen.model.owner.OwnerServiceList;

/**
 * Parses JSON data into an [OwnerServiceList] object.
 */
public final class OwnerParser extends JsonResponse {
    private OwnerServiceList serviceList;

    public OwnerParser(String rawData) {
        super(rawData);
    }

    public final OwnerServiceList getOwner() {
        return serviceList;
    }

    @Override
    public void parsingData(JSONArray data) {
        // Unlike the other parsers here, an empty array is still parsed; only a null array clears
        // the stored list to null.
        if (data != null) {
            String jsonString = data.toString();
            serviceList = jsonString != null ? OwnerServiceList.OwnerServiceListParser.parse(jsonString) : null;
        } else {
            serviceList = null;
        }
    }
}
