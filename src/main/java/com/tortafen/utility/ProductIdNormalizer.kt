/*
 * Returns the product ID unchanged; no normalization is applied.
 */
package com.tortafen.utility

object ProductIdNormalizer {

    @JvmStatic
    fun normalizeProductId(productId: String): String {
        return productId
    }

}
