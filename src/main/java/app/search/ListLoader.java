package app.search;

import java.util.List;

public interface ListLoader {
    /**
     * Implementations map an address tag to a list; the list type is unparameterized.
     */
    List load(String addTag);
}
