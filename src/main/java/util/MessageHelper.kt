package util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.annotation.StringRes
import com.tortafen.naviking.telemetrics.R
import java.util.WeakHashMap
import repository.DataRepository
import repository.SettingRepository

/** Toasts, progress dialogs and plain activity starts shared by the info screens. */
object MessageHelper {

    private val loadingDialogs = WeakHashMap<Activity, ProgressDialog>()

    @JvmStatic
    fun showMessage(context: Context, message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showToast(context: Context, message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun startActivity(intent: Intent, activity: Activity) = activity.startActivity(intent)

    /** The settings the ParkPay screens read. */
    @JvmStatic
    fun provideRepository(context: Context): SettingRepository = SettingRepository()

    /** The ParkPay data the ParkPay screens read and change. */
    @JvmStatic
    fun getRepository(context: Context): DataRepository = DataRepository(context)

    @JvmStatic
    fun buildProgressDialog(activity: Activity, @StringRes messageRes: Int): ProgressDialog =
        ProgressDialog(activity).apply {
            setMessage(activity.getString(messageRes))
            isIndeterminate = true
            setCancelable(false)
        }

    /** Back cancels the dialog, and a cancelled dialog is dismissed. */
    @JvmStatic
    @JvmOverloads
    fun buildProgressDialogAndSetCancelIfDismiss(
        activity: Activity,
        @StringRes messageRes: Int = R.string.dialog_processing_plz_wait
    ): ProgressDialog = buildProgressDialog(activity, messageRes).apply {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setOnCancelListener { it.dismiss() }
    }

    /** One progress dialog per activity, shown while loading is true. */
    @JvmStatic
    fun setLoading(activity: Activity, loading: Boolean) {
        if (loading) {
            if (activity.isFinishing) return
            loadingDialogs.getOrPut(activity) { buildProgressDialog(activity, R.string.loading) }.show()
        } else {
            loadingDialogs.remove(activity)?.takeIf { it.isShowing }?.dismiss()
        }
    }
}
