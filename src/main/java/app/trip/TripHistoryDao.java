package app.trip;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Stored trip history: bulk insert, bulk removal, clearing everything, and lookup or deletion by
 * name.
 */
public interface TripHistoryDao {
    Object getAll(Continuation<?> cont);

    Object insertAll(List items, Continuation<?> cont);

    Object deleteAll(Continuation<?> cont);

    Object removeAll(List items, Continuation<?> cont);

    Object deleteByName(String name, Continuation<?> cont);

    Object findByName(String name, Continuation<?> cont);
}
