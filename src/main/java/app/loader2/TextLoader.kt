/*
 * Wraps two blocking network helpers as suspend functions and moves each onto Dispatchers.IO. One
 * follows a URL's redirects and returns the URLs it yields. The other sends such a list to WebApi
 * as a single location-share request and returns the parsed result.
 */
package app.loader2

import android.content.Context
import app.auth.WebApi
import app.parse.NavGoalParser
import app.request.CaptureRequest
import com.tortafen.utility.UrlRedirectResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TextLoader(private val context: Context) : RemoteDataSource<String, NavGoalParser> {

    override suspend fun fetchItem(request: String): List<String> {
        return withContext(Dispatchers.IO) {
            UrlRedirectResolver.followRedirects(request)
        }
    }

    /**
     * The whole list becomes the redirect URLs of one location-share request.
     */
    override suspend fun fetchItems(request: List<String>): NavGoalParser {
        return withContext(Dispatchers.IO) {
            WebApi.getLocationShare(
                context,
                CaptureRequest(
                    content = "",
                    capture = "",
                    redirectUrls = request
                ))
        }
    }
}
