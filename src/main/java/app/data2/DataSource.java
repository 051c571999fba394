package app.data2;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.map.Wgs84;

import java.util.List;

import app.search2.FavItemN3WithDbId;
import ol.b0_2;
import ol.l0_2;
import rk.Continuation;

/**
 * Each fetch and save method takes a Continuation as its last argument and returns Object, so
 * callers must cast the result.
 */
public interface DataSource {

    b0_2 getDatabase();

    void clearCache();

    FavItemN3WithDbId getItem(long id);


    l0_2 getDao();

    Object fetchAll(Continuation $completion);

    Object fetchNearby(Wgs84 center, Continuation $completion);

    Object fetchAround(Wgs84 center, Continuation $completion);

    Object updateResult(NDB_RESULT result, int updCount, Continuation $completion);

    Object fetchList(Continuation $completion);

    Object saveList(List list, Continuation $completion);
}
