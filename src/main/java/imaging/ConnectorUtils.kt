package imaging

import com.bumptech.glide.request.RequestOptions

/** Glide options for the member avatar: cropped to a circle. */
class ConnectorUtils {
    fun build(): RequestOptions = RequestOptions.circleCropTransform()
}
