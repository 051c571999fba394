/*
 * Turns the first element of a group response's data array into the group's info and member list.
 * It walks the structure with org.json and maps each piece onto GroupInfo or MemberLocation with
 * Gson. toJsonString serializes the parsed object back to JSON.
 */
package app.group.model

import app.json.JsonResponse
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONException

class GroupDataResponse(result: String?) : JsonResponse(result) {

    @SerializedName(value = "info")
    var groupInfo: GroupInfo? = null
        private set
    @SerializedName(value = "list")
    var memberList: ArrayList<MemberLocation>? = null
        private set

    fun toJsonString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    /**
     * Only element 0 is read, and a null or empty array leaves both properties null. When a
     * JSONException occurs, parsing stops and the error is only printed. For example, a missing
     * "info" key leaves groupInfo null and memberList empty, while a bad later entry keeps the
     * members read before it.
     */
    override fun parsingData(dataArray: JSONArray?) {
        if (dataArray == null || dataArray.length() == 0) {
            return
        }

        memberList = ArrayList()

        try {
            val dataObject = dataArray.getJSONObject(0)

            val infoObject = dataObject.getJSONObject("info")
            val gson = Gson()
            groupInfo = gson.fromJson(infoObject.toString(), GroupInfo::class.java)

            val memberArray = dataObject.getJSONArray("list")
            val length = memberArray.length()
            for (i in 0 until length) {
                val memberInfo = memberArray.getJSONObject(i)
                val member = gson.fromJson<MemberLocation>(memberInfo.toString(), MemberLocation::class.java)
                if (member != null) {
                    memberList?.add(member)
                }
            }
        } catch (jsonE: JSONException) {
            jsonE.printStackTrace()
        }

    }
}
