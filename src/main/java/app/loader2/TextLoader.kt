package app.loader2

import android.content.Context
import app.auth.WebApi
import app.request.CaptureRequest
import com.tortafen.utility.UrlRedirectResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TextLoader(private val context: Context) : RemoteDataSource<String, String> {

    /**
     * Resolves redirects on the IO dispatcher, so callers can suspend from the main thread.
     */
    override suspend fun fetchItem(request: String): String {
        return withContext(Dispatchers.IO) {
            UrlRedirectResolver.followRedirects(request)
        }
    }

    /**
     * The whole list becomes the message ids of one location-share request.
     */
    override suspend fun fetchItems(request: List<String>): String {
        return withContext(Dispatchers.IO) {
            WebApi.getLocationShare(
                context,
                CaptureRequest(
                    deviceId = "",
                    plateId = "",
                    msgIds = request
                ))
        }
    }
}
