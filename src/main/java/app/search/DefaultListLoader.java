/*
 * Implements ListLoader by passing the tag straight to PoiSearch.searchPoi and returning its
 * result list.
 */
package app.search;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.navi.PoiSearch;

import java.util.List;

public final class DefaultListLoader implements ListLoader {
    @Override
    public List<NDB_RESULT> load(String addTag) {
        return PoiSearch.searchPoi(addTag);
    }
}
