/*
 * Keeps the banner from a succeeded work result in memory, but only while the session flag is set,
 * and records its id as the news count. clear drops the banner and unsets the flag; getBanner
 * returns null until a result is accepted.
 */
package banner

import android.content.Context
import androidx.work.WorkInfo
import app.message.MessageCenterData
import com.tortafen.utility.AppPreferenceHelper
import message.MessageCenterRepository

class BannerManager : MessageCenterRepository {
    private var banner: MessageCenterData? = null

    override fun clear() {
        banner = null
        // Once the flag is cleared, handle stores nothing until the flag is set again.
        AppPreferenceHelper.setSessionFlag(false)
    }

    override fun handle(context: Context, result: WorkInfo?, force: Boolean) {
        if (result?.state == WorkInfo.State.SUCCEEDED) {
            val banner = result.outputData.getString("banner")
            val url = result.outputData.getString("url")
            // A missing id reads as 0, and that 0 is then saved as the news count.
            val id = result.outputData.getInt("id", 0)

            if (AppPreferenceHelper.isSessionFlagSet()) {
                this.banner = MessageCenterData(banner, url, id)
                AppPreferenceHelper.saveNewsCount(context, id)
            }
        }
    }

    override fun getBanner(): MessageCenterData? {
        return banner
    }
}
