package app.request

import app.json.ApiResult
import org.json.JSONObject

/** Body of the KMPT node-by-road requests: the id of the picked route. */
class RoadIdBody(private val routeId: Int) : ApiResult() {

    override fun getJSONResult(): String =
        JSONObject().put("route_id", routeId).toString()
}
