package app.data2;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.map.Wgs84;

import java.util.List;

import app.search2.FavItemN3WithDbId;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlin.coroutines.Continuation;

/**
 * Each fetch and save method takes a Continuation as its last argument and returns Object, so
 * callers must cast the result.
 */
public interface DataSource {

    /** The load state of the history list. */
    StateFlow<HistoryState> getStateFlow();

    /** Emits after every write, so readers reload. */
    SharedFlow<?> getEventFlow();

    MutableStateFlow getDatabase();

    void clearCache();

    FavItemN3WithDbId getItem(long id);


    StateFlow getDao();

    Object fetchAll(Continuation $completion);

    Object fetchNearby(Wgs84 center, Continuation $completion);

    Object fetchAround(Wgs84 center, Continuation $completion);

    Object updateResult(NDB_RESULT result, int updCount, Continuation $completion);

    Object fetchList(Continuation $completion);

    Object saveList(List list, Continuation $completion);
}
