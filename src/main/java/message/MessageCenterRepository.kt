package message

import android.content.Context
import androidx.work.WorkInfo
import app.message.MessageCenterData

/**
 * Holds the message-center banner that the message worker delivers.
 */
interface MessageCenterRepository {
    fun clear()

    fun handle(context: Context, result: WorkInfo?, force: Boolean)

    fun getBanner(): MessageCenterData?
}
