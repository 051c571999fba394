/*
 * Reads one road event from JSON, taking RoadID, STIME, ETIME and NoteID. A missing or mistyped
 * key makes the constructor throw JSONException.
 */
package com.tortafen.model.tmc

import org.json.JSONObject

class RoadEvent(js: JSONObject) {
    @JvmField
    var roadId: Int
    private var startTime: String = "1999-01-01 01:01:01"
    private var endTime: String = "1999-01-01 01:01:01"
    private val noteId: Int

    init {
        this.roadId = js.getInt("RoadID")
        this.startTime = js.getString("STIME")
        this.endTime = js.getString("ETIME")
        this.noteId = js.getInt("NoteID")
    }
}
