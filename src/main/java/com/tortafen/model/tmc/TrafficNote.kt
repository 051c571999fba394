/*
 * Reads a traffic note's NoteID, Note text and UpdateTime from JSON. A missing key throws
 * JSONException.
 */
package com.tortafen.model.tmc

import org.json.JSONObject

class TrafficNote(js: JSONObject) {

    val noteId: Int
    private var note: String = ""
    private var updateTime: String = "1999-01-01 01:01:01"

    init {
        this.noteId = js.getInt("NoteID")
        this.note = js.getString("Note")
        this.updateTime = js.getString("UpdateTime")
    }
}
