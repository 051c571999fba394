package com.tortafen.utility

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SRC-06: the city/town filter's lists, read from the engine's admin table through PoiSearch. */
@RunWith(RobolectricTestRunner::class)
class AdminInfoCacheTest {

    @Test
    fun citiesAndTheirTownsFollowTheAllEntry() {
        val cache = AdminInfoCache.getInstance(RuntimeEnvironment.getApplication())
        assertEquals(
            listOf("全部縣市", "Taipei City", "New Taipei City", "Taoyuan City"),
            cache.admin1Names.take(4)
        )
        assertEquals(
            listOf("全部鄉鎮市區", "Zhongzheng District", "Xinyi District", "Wenshan District"),
            cache.getAdmin2Names(1).toList()
        )
        assertEquals(12, cache.getAdmin2Info(1, 2).admin_idx)
        // The "all cities" entry has no town list.
        assertNull(cache.getAdmin2Names(0))
    }
}
