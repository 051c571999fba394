/*
 * Collects checks on WebItem and login data, plus two process-wide flags. The checks read fields
 * that ApiClient.buildSubscriptionItem fills in, namely checkExpired and passCode. The
 * error-record helpers turn a failed item into a LogEntry whose action is the Base64 of the URL's
 * last segment, then hand it to a ProgressLogger. runExecuting and runSuspendExecuting raise their
 * flag for the length of a callback, swallow its exceptions and clear the flag in finally.
 */
package app.auth

import android.content.Context
import android.util.Base64
import app.common.LogEntry
import app.common.ProgressLogger
import com.tortafen.model.LoginResponse
import com.tortafen.utility.AppUtils

object RequestUtils {
    private var suspendExecuting = false

    /**
     * True only while runExecuting's callback runs. The finally block clears it even when the
     * callback throws.
     */
    private var executing = false

    fun isListedAction(item: WebItem): Boolean {
        val whiteList = ApiClient.whitelistedActions
        return whiteList.contains(item.actionName)
    }

    fun createErrorRecord(ctx: Context, item: WebItem, code: Int, message: String): LogEntry {
        return LogEntry(
            code = code,
            action = encodeActionName(item),
            message = message
        )
    }

    // Base64 of the last path segment of the item's URL, or "" when it can't be read.
    private fun encodeActionName(item: WebItem): String {
        return try {
            // lastIndexOf gives -1 when there is no "/", so the whole URL is encoded; for a URL
            // ending "/Account/Delete", only "Delete" is.
            val sub = item.fullUrl.substring(item.fullUrl.lastIndexOf("/") + 1)
            val encode = Base64.encodeToString(sub.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            encode
        } catch (e: NullPointerException) {
            ""
        } catch (e: StringIndexOutOfBoundsException) {
            ""
        }
    }

    fun dispatch(
        logger: ProgressLogger,
        context: Context?,
        record: LogEntry,
        responseMessage: String
    ) {
        record.append(responseMessage)
        logger.log(context, record)
    }

    fun getPassCode(passCodeResult: LoginResponse?): String {
        if (passCodeResult != null) {
            // Returns the MD5 hex of the access token; the result is "" when there is no response
            // or no token.
            val passCode = passCodeResult.accessToken?.let { AppUtils.md5Hex(it) }
            passCode?.let { return it }
        }
        return ""
    }

    fun isSessionExpired(request: WebItem, code: Int): Boolean {
        return request.checkExpired && code == -3102
    }

    /**
     * False when the item carries no token. Otherwise true whenever the given token differs,
     * including when passCodeResult or its token is null.
     */
    fun isPassCodeChanged(request: WebItem, passCodeResult: LoginResponse?): Boolean {
        val current = request.passCode?.accessToken
        if (current != null) {
            return current != passCodeResult?.accessToken
        }
        return false
    }

    /**
     * A null result means either the callback returned null or it threw.
     */
    fun <T> runExecuting(callback: () -> T): T? {
        return try {
            executing = true
            callback.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            executing = false
        }
    }

    fun <T> runSuspendExecuting(callback: () -> T): T? {
        suspendExecuting = true
        return try {
            val result = callback.invoke()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            suspendExecuting = false
        }
    }

    fun isExecuting(): Boolean = executing

    fun isSuspendExecuting(): Boolean = suspendExecuting
}
