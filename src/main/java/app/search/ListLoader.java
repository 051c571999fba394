/*
 * Abstracts fetching a list of engine search results for a tag string.
 */
package app.search;

import com.tortafen.engine.struct.NDB_RESULT;

import java.util.List;

public interface ListLoader {
    List<NDB_RESULT> load(String addTag);
}
