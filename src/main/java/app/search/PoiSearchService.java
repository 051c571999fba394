/*
 * Declares two Kotlin suspending POI searches taking a Continuation: search by address tag and
 * location yields a SessionResponse, and searchByName by city, district and address yields a
 * SearchResponse.
 */
package app.search;

import android.content.Context;

import com.tortafen.model.map.Wgs84;

import kotlin.coroutines.Continuation;

import app.parse.SearchResponse;
import app.parse.SessionResponse;

public interface PoiSearchService {
    Object search(Context context, String addr_tag, Wgs84 location, int searchParam, MapProvider mapProvider, Continuation<? super SessionResponse> continuation);

    Object searchByName(Context context, String city, String district, String addr, MapProvider mapProvider, Continuation<? super SearchResponse> continuation);
}
