package app.loader2;

import java.util.List;

import coroutines.Continuation;

public interface RemoteDataSource {
    /**
     * Both calls take a Continuation and return Object. fetchItems takes a raw List.
     */
    Object fetchItem(String str, Continuation continuation);

    Object fetchItems(List list, Continuation continuation);
}
