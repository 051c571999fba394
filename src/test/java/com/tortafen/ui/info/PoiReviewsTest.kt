package com.tortafen.ui.info

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.booking.ReviewViewModel
import com.google.gson.JsonObject
import com.tortafen.WebApiRule
import com.tortafen.model.ReviewsResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** POI-03: the reviews page, opened as a place's information page opens it, loads the place's reviews from the web API. */
@RunWith(RobolectricTestRunner::class)
class PoiReviewsTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Test
    fun placeReviewsAreLoaded() {
        for ((code, text) in listOf("P2" to "Great view", "P2" to "Long queue", "P3" to "Pandas")) {
            server.hold("GetReviews", JsonObject().apply {
                addProperty("code", code)
                addProperty("name", "Visitor")
                addProperty("photo", "")
                for (n in 1..4) addProperty("rating$n", "4")
                addProperty("time", "2026-12-01")
                addProperty("content", text)
                addProperty("reviews_id", text)
            })
        }
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, UIInfoPoiReviewActivity::class.java)
            .putExtra("mUBCode", "P2")
            .putExtra("mReviewInfoMaxCount", 2)
        val screen = Robolectric.buildActivity(UIInfoPoiReviewActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(screen)[ReviewViewModel::class.java]
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.reviews.value.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf("Great view", "Long queue"), viewModel.reviews.value.map { (it as ReviewsResult.Review).content })
        // The reviews' white text stands on a dark ground.
        assertTrue(Color.luminance((screen.window.decorView.background as ColorDrawable).color) < 0.2f)
    }
}
