package com.tortafen.utility

/**
 * Store a set of identifiers and boolean values. Will only consume true value once per identifier.
 */
class OnceFlagStore {

    private val flags = LinkedHashMap<String, Boolean>()

    /**
     * Once true is stored for a key, every later call returns false. False calls just overwrite
     * and return false. Example for "a": false gives false, then true gives true, then true gives
     * false.
     */
    fun consumeOnce(key: String, flag: Boolean): Boolean {
        return if (flags.containsKey(key) && flags[key] == true) {
            false
        } else {
            flags[key] = flag
            flag
        }
    }
}
