/*
 * Builds the request body {"input_datas":[...]}, whose array content depends on type. Type 2
 * writes one detail object from planIds positions 0 to 4 together with the points list. Types 1, 3
 * and 4 write one {"planid": id} object for each id. Type 0 and any other value leave the array
 * empty. ofPlanIds is the type 1 shortcut.
 */
package app.trip.plan;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

import app.json.ApiResult;

public class PlanRequest extends ApiResult {
    private final ArrayList points;
    private final String[] planIds;
    /**
     * Selects the body layout in getJSONResult; it is not final, so it can change before the body
     * is built.
     */
    int type;

    public PlanRequest(int type, String[] planIds) {
        // With an empty points list, a type 2 body carries no "points" key.
        this(type, planIds, new ArrayList());
    }

    /**
     * points holds the UploadPlanData stops that a type 2 request writes under its detail object.
     */
    public PlanRequest(int type, String[] planIds, ArrayList points) {
        super();
        this.type = type;
        this.planIds = planIds;
        this.points = points;
    }

    private void writePlanIds(JSONStringer jsonStringer) {
        try {
            // Example: ["a","b"] yields {"input_datas":[{"planid":"a"},{"planid":"b"}]}.
            for(String planId : planIds) {
                jsonStringer.object();
                jsonStringer.key("planid").value(planId);
                jsonStringer.endObject();
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    private void writePoints(JSONStringer jsonStringer) {
        // The key is written only for a non-empty list, and it must be written while the detail
        // object is still open.
        if(points != null && !points.isEmpty()) {
            try {
                jsonStringer.key("points");
                jsonStringer.array();

                for(int i = 0; i < points.size(); i++) {
                    jsonStringer.object();
                    // Each element must be an UploadPlanData, since a failed cast is not a
                    // JSONException and is not caught here.
                    jsonStringer.key("name").value(((UploadPlanData) points.get(i)).getMName());
                    jsonStringer.key("lat").value(((UploadPlanData) points.get(i)).getMLat());
                    jsonStringer.key("lon").value(((UploadPlanData) points.get(i)).getMLon());
                    jsonStringer.key("tel").value(((UploadPlanData) points.get(i)).getMTelephone());
                    jsonStringer.key("address").value(((UploadPlanData) points.get(i)).getMAddr());
                    jsonStringer.key("day").value(((UploadPlanData) points.get(i)).getMDaysOfPlan());
                    jsonStringer.key("order").value(((UploadPlanData) points.get(i)).getMOrderInSequence());
                    jsonStringer.key("memo").value(((UploadPlanData) points.get(i)).getMMemoDescribe());
                    jsonStringer.key("uk").value(((UploadPlanData) points.get(i)).getMUKCode());
                    jsonStringer.endObject();
                }

                jsonStringer.endArray();
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void writePlanDetail(JSONStringer jsonStringer) {
        try {
            jsonStringer.object();
            // planIds must hold at least five entries: id, name, memo, status and days.
            jsonStringer.key("planid").value(planIds[0]);
            jsonStringer.key("planname").value(planIds[1]);
            jsonStringer.key("planmemo").value(planIds[2]);
            // Indices 3 and 4 must be decimal strings; e.g. ["p1","Trip","memo","1","3"] writes
            // status 1 and days 3.
            jsonStringer.key("status").value(Integer.valueOf(planIds[3]));
            jsonStringer.key("days").value(Integer.valueOf(planIds[4]));
            // Called after "days" and before endObject, so the points array becomes a member of
            // the detail object.
            writePoints(jsonStringer);
            jsonStringer.endObject();
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public static PlanRequest ofPlanIds(String[] planIds) {
        return new PlanRequest(1, planIds);
    }

    @Override
    public String getJSONResult() {
        try {
            JSONStringer j = new JSONStringer();
            j.object();
            j.key("input_datas");
            j.array();
            // Every object, key and array call must be closed in reverse order, since JSONStringer
            // rejects bad nesting.
            if(type != 0) {
                if(type == 2) {
                    writePlanDetail(j);
                }
                else if (type == 1 || type == 3 || type == 4) {
                    writePlanIds(j);
                }
            }
            j.endArray();
            j.endObject();
            return j.toString();
        }
        catch(JSONException jse) {
            jse.printStackTrace();
            // Returns null when the stringer throws while this method builds the body.
            return null;
        }
    }
}
