package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One accident-prone ("DT_AccidentProne") traffic record, read like the other TMC events.
 */
public class TmcJamInfo extends TmcEvent {

    public TmcJamInfo(JSONObject json) throws JSONException {
        super(json);
    }
}
