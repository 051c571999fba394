/*
 * Keeps a raw response string and, from a JSON array, a list of OwnerVehicle objects built by
 * OwnerVehicleParser. Empty input or a failed parse leaves that list as it was.
 */
package app.mapdisplay;

import app.json.JsonResponse;

import com.tortafen.carinfo.OwnerVehicle;
import com.tortafen.carinfo.OwnerVehicleParser;

import java.util.List;

import org.json.JSONArray;

public final class ListData extends JsonResponse {
    private List<OwnerVehicle> items;
    private String rawData;

    @Override
    public String getRawData() {
        return rawData;
    }

    @Override
    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public ListData(String rawData) {
        super(rawData);
        // Set after super returns, so the field holds the constructor argument once construction
        // ends.
        this.rawData = rawData;
    }

    @Override
    public void parsingData(JSONArray array) {

        try {
            // Null or empty input returns early, so items stays null unless set earlier.
            if (JsonUtils.isEmpty(array))
                return;
            // The array is turned back into JSON text for the parser; any exception is printed and
            // items keeps its old value.
            items = OwnerVehicleParser.INSTANCE.parseOwnerVehicles(String.valueOf(array));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<OwnerVehicle> getItems() {
        return items;
    }

}
