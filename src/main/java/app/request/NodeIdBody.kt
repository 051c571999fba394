package app.request

import app.json.ApiResult
import org.json.JSONObject

/** Body of the KMPT CCTV-by-node requests: the id of the picked junction node. */
class NodeIdBody(private val nodeId: Int) : ApiResult() {

    override fun getJSONResult(): String =
        JSONObject().put("node_id", nodeId).toString()
}
