package auth

import android.content.Context
import com.tortafen.utility.SecureSettingManager

/**
 * The signed-in session's access token as stored by the sign-in; "" when none is stored.
 */
object TokenHelper {
    fun getToken(context: Context): String =
        SecureSettingManager.getInstance(context).getStoredReceipt()?.accessToken ?: ""
}
