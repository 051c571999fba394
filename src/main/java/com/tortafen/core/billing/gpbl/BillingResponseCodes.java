/*
 * Static helpers that classify integer billing response codes. Zero counts as success, and a fixed
 * set of four codes counts as skippable.
 */
package com.tortafen.core.billing.gpbl;

import kotlin.collections.SetsKt;

/**
 * Helpers for billing response codes.
 */
abstract class BillingResponseCodes {

    /**
     * Returns the response code unchanged.
     */
    public static int asResponseCode(int responseCode) {
        return responseCode;
    }

    public static final boolean isOk(int responseCode) {
        return responseCode == 0;
    }

    public static final boolean isSkippable(int responseCode) {
        // Builds a new set on each call. For example, 8 gives true and 0 gives false.
        return SetsKt
                .setOf(new Integer[]{4, -2, 8, 1})
                .contains(responseCode);
    }
}
