/*
 * Holds a route entry's route id, type letter and road id, filled by Gson from JSON or rebuilt
 * from an Android Parcel. RouteItemParser maps each object of a JSON array to a RouteItem, and
 * isNorthSouth reads the type letter.
 */
package app.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteItem implements Parcelable {
    @SerializedName("route_Id")
    private final int routeId;
    @SerializedName("type")
    private String type;
    @SerializedName("road_Id")
    private final int roadId;


    /**
     * Reads the same fields in the same order writeToParcel writes them; changing one order
     * without the other mixes up the values.
     */
    public RouteItem(Parcel parcel) {
        routeId = parcel.readInt();
        type = parcel.readString();
        roadId = parcel.readInt();
    }

    public int getRoadId() {
        return roadId;
    }


    public boolean isNorthSouth() {
        if(null == type || type.isEmpty())
            return false;

        // Matching is exact and case sensitive, so "N" and "S" give true while "n" or "E" give
        // false.
        return (type.equals("S") || type.equals("N"));
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(routeId);
        out.writeString(type);
        out.writeInt(roadId);
    }

    public static final Parcelable.Creator<RouteItem> CREATOR = new Parcelable.Creator<RouteItem>() {
        public RouteItem createFromParcel(Parcel in) {
            return new RouteItem(in);
        }

        public RouteItem[] newArray(int size) {
            return new RouteItem[size];
        }
    };

    public abstract static class RouteItemParser {

        public static ArrayList parseRoutes(JSONArray jsonArray) {
            ArrayList routes = new ArrayList();
            // jsonArray must not be null, as its length is read directly; a row that is not an
            // object is printed and skipped.
            int routeCount = jsonArray.length();

            for(int row = 0; row < routeCount; row++) {
                try {
                    JSONObject jsonRoute = jsonArray.getJSONObject(row);
                    Gson gson = new Gson();
                    RouteItem route = gson.fromJson(jsonRoute.toString(), RouteItem.class);

                    routes.add(route);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return routes;
        }
    }
}
