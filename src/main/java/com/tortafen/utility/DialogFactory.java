/*
 * Builds and shows the app's AlertDialogs from string resources and the listeners callers pass in.
 * Methods named create... return a configured AlertDialog.Builder, so the caller can still add
 * buttons, create the dialog and call show(), while show... methods build and display the dialog
 * at once. Several factories start from the shared helpers createTitledDialog or
 * createOptionalDialog and then add buttons or replace text. No fields are kept; each builder is
 * made fresh per call from the given Context or Activity. A nested class builds the Google Play
 * notice, whose second message is rendered as HTML with tappable links.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.tortafen.carinfo.OwnerVehicle;
import com.tortafen.model.ParkingOptionListResult;
import com.tortafen.naviking.telemetrics.R;

import java.util.List;

/**
 * Abstract and holding only static members, so it works as a namespace of factory methods and
 * cannot be instantiated directly.
 */
public abstract class DialogFactory {

	/**
	 * Null title, message or listener are skipped one by one; with a null listener no button is
	 * added, and since the builder is not cancelable, the caller must add a way to close it before
	 * showing.
	 */
	public static AlertDialog.Builder createMessageDialog(Context context, String title, String message, OnClickListener confirmListener){

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);

		if (title != null)	builder.setTitle(title);
		if (message != null) builder.setMessage(message);
		if (confirmListener != null) builder.setPositiveButton(R.string.confirm, confirmListener);

		return builder;

	}
	
	/**
	 * Package-private: the message comes from a resource id, and both button labels are read
	 * eagerly from the context as strings.
	 */
	static AlertDialog.Builder createContactPermissionDialog(
			Context context,
			int messageResId,
			OnClickListener gotoOsSettingBtnListener,
			OnClickListener cancelBtnListener) {

		// Back press and outside taps are disabled below, so the user leaves only through the
		// settings or cancel button.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(messageResId);
		builder.setPositiveButton(
				context.getString(R.string.dialog_btn_contact_permission_open_setting),
				gotoOsSettingBtnListener);
		builder.setNegativeButton(
				context.getString(R.string.dialog_btn_contact_permission_cancel),
				cancelBtnListener);
		builder.setCancelable(false);
		return builder;
	}

	/**
	 * Returns a new listener on each call that only dismisses the dialog it is attached to, for
	 * callers that need a plain close button.
	 */
	public static OnClickListener createDismissListener(){
		return new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	}

	public static AlertDialog.Builder createFavoriteLimitDialog(Context context, OnClickListener listener){
		// Passing real ids for both title and message, so the -1 check in createTitledDialog is
		// not hit and the title is set.
		AlertDialog.Builder builder = createTitledDialog(context,
				R.string.dialog_favorite_over_limit_count_title,
				R.string.dialog_favorite_over_limit_count_desc);

		builder.setNegativeButton(R.string.cancle,  (dialog, which) -> dialog.dismiss());
		builder.setPositiveButton(R.string.continue_to_use, listener);

		return builder;
	}

	public static AlertDialog.Builder createGpsOffDialog(final Context context, OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.gps_not_open);
		builder.setMessage(R.string.gps_not_open_desc);
		builder.setCancelable(true);
		// The context is captured by the lambda and handed to AppUtils.openLocationSettings when
		// the positive button is pressed; the caller's listener goes only on the negative button.
		builder.setPositiveButton(R.string.goto_setting, (dialog, which) -> AppUtils.openLocationSettings(context));
		builder.setNegativeButton(R.string.cancle, listener);
		return builder;
	}

	public static Builder createLeaveDownloadDialog(Context context,
			OnClickListener backgroundDownloadListener,
			OnClickListener stopDownloadListener) {

		// createTitledDialog sets a title and message, and the two calls that follow replace both
		// with the leave-download resources, since a builder shows only the last value set.
		Builder builder = createTitledDialog(context,
				R.string.ui_db_cancel_download,
				R.string.ui_ask_for_remind_db_temp_file);
		builder.setTitle(R.string.dialog_leave_ui_download_title);
		builder.setMessage(R.string.dialog_leave_ui_download_msg);
		builder.setPositiveButton(R.string.dialog_leave_ui_download_btn_background_download, backgroundDownloadListener);
		builder.setNegativeButton(R.string.dialog_leave_ui_download_btn_stop_download, stopDownloadListener);
		// Not cancelable, so the user must pick background download or stop download.
		builder.setCancelable(false);
		return builder;
	}

	/**
	 * Built with no negative button and left cancelable, so back press also closes it without
	 * calling confirmListener.
	 */
	public static Builder createLoadSoDialog(Context context, OnClickListener confirmListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.dialog_title_load_so));
		builder.setMessage(context.getString(R.string.dialog_body_load_so));
		builder.setPositiveButton(context.getString(R.string.confirm), confirmListener);
		return builder;

	}

	public static AlertDialog.Builder createMissingFileDialog(Activity activity, OnClickListener confirmListener){

		Builder builder = createTitledDialog(activity,
				R.string.dialog_check_missing_file_title,
				R.string.dialog_check_missing_file_content);

		// Not cancelable; the negative button finishes the given activity instead of only closing
		// the dialog.
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.leave_app,  (dialog, which) -> activity.finish());
		builder.setPositiveButton(R.string.immedialy_download, confirmListener);

		return builder;
	}

	public static Builder createNoNetworkDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.no_network_title));
		builder.setMessage(activity.getString(R.string.no_network_content));
		builder.setPositiveButton(activity.getString(R.string.confirm), (dialog1, which) -> {
            // Opens the device's main settings screen so the user can turn on a network.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            try{
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task; the activity
                // is started after the flag step even if that step throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }catch(Exception e){
                e.printStackTrace();
            }
            activity.startActivity(intent);
            // cancel() rather than dismiss(), so any cancel listener set on this dialog also runs.
            dialog1.cancel();
        });
		builder.setNeutralButton(activity.getString(R.string.cancel), (dialog12, which) -> dialog12.cancel());
		return builder;
	}

	/**
	 * Shown at once, so nothing is returned; the cancel button sits in the neutral slot and
	 * cancels the dialog.
	 */
	public static void showNotInstalledDialog(final Activity mActivity,DialogInterface.OnClickListener downloadAppListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mActivity.getResources().getString(R.string.dialog_title_not_install_localkingfun));
		builder.setMessage(mActivity.getResources().getString(R.string.dialog_message_not_install_localkingfun));
		builder.setPositiveButton(mActivity.getResources().getString(R.string.download),downloadAppListener);
		builder.setNeutralButton(mActivity.getResources().getString(R.string.cancel), (dialog, which) -> dialog.cancel());
		builder.show();
	}

	public static void showVersionNotSupportedDialog(Activity mActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mActivity.getResources().getString(R.string.dialog_title_version_not_support_localkingfun));
		builder.setMessage(mActivity.getResources().getString(R.string.dialog_message_version_not_support_localkingfun));
		builder.setPositiveButton(mActivity.getResources().getString(R.string.confirm), (dialog, which) -> dialog.cancel());
		builder.show();
	}

	/**
	 * Returns the dialog already shown, so the caller can dismiss it from clickListener once a
	 * choice is made; initialItem is the index first checked.
	 */
	public static AlertDialog showSingleChoiceDialog(Context mContext, int initialItem, String[] items, DialogInterface.OnClickListener clickListener){

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setSingleChoiceItems(items, initialItem, clickListener);
		builder.setNegativeButton(mContext.getResources().getString(R.string.close), (dialog, which) -> dialog.dismiss());
		return builder.show();
	}


	/**
	 * The three sort options are built in a fixed order (time, distance, frequency), so
	 * initialItem and the index clickListener receives use 0, 1 and 2 in that order.
	 */
	public static void showSortDialog(final Activity mActivity, int initialItem, DialogInterface.OnClickListener clickListener,
			DialogInterface.OnClickListener clickConfirmListener, DialogInterface.OnClickListener clickCancelListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mActivity.getResources().getString(R.string.dilog_srot_title));

		String[] items = {mActivity.getResources().getString(R.string.dilog_sort_item_time),
				mActivity.getResources().getString(R.string.dilog_sort_item_dist),
				mActivity.getResources().getString(R.string.dilog_sort_item_frequency)};

		builder.setSingleChoiceItems(items, initialItem, clickListener);
		builder.setPositiveButton(mActivity.getResources().getString(R.string.dilog_btn_confirm), clickConfirmListener);
		builder.setNegativeButton(mActivity.getResources().getString(R.string.dilog_btn_cancel), clickCancelListener);
		builder.show();
	}

	public static void showPermissionLostDialog(final Activity activity, final Runnable cancelEvent){

		// Builds an intent for this app's own details page in system settings: the package URI
		// holds the app's package name, so the settings screen opens on this app.
		Intent setIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		setIntent.setData(uri);
		// NO_HISTORY keeps the settings screen out of the back stack once the user leaves it, and
		// NEW_TASK starts it as its own task.
		setIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);

		// Uses the CustomAlertDialog style, and is not cancelable, so the user must choose
		// settings or the later option.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
		builder.setTitle(R.string.permission_lost_gps_title)
		.setMessage(R.string.permission_lost_gps_message)
		.setCancelable(false)
		.setPositiveButton(R.string.goto_setting, (dialog, which) -> {
            dialog.dismiss();
            activity.startActivity(setIntent);
        })
		.setNegativeButton(R.string.dialog_download_db_finish_btn_next_time, (dialog, which) -> {
            dialog.dismiss();
            // cancelEvent may be null; the dialog is dismissed first, then the caller's runnable
            // runs.
            if (cancelEvent != null)
                cancelEvent.run();
        });

		builder.show();
	}

	public static Builder createCloseDialog(Context context, String title, String message, OnClickListener listener){
		// Null title or message are left out by createOptionalDialog, so either can be omitted.
		AlertDialog.Builder builder = createOptionalDialog(context, title, message);

		builder.setCancelable(false);

		// A null listener is replaced by one that only dismisses, so the close button always
		// closes the dialog.
		if (listener == null)
			listener =  (dialog, which) -> dialog.dismiss();

		builder.setNegativeButton(R.string.close, listener);

		return builder;
	}

	public static AlertDialog.Builder createGetPointPermissionDialog(Context context, OnClickListener onClickConfirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.dialog_message_get_point_permission));
		builder.setPositiveButton(context.getString(R.string.continue_to_use), onClickConfirmListener);
		return builder;
	}

	public static Builder createDownloadDbFinishDialog(Context context,
			OnClickListener nextTimeListener,
			OnClickListener restartListener) {

		// As in createLeaveDownloadDialog, the title and message set by createTitledDialog are
		// replaced by the download-finished resources on the next two lines.
		Builder builder = createTitledDialog(context,
				R.string.ui_db_cancel_download,
				R.string.ui_ask_for_remind_db_temp_file);
		builder.setTitle(R.string.dialog_download_db_finish_title);
		builder.setMessage(R.string.dialog_download_db_finish_msg);
		builder.setPositiveButton(R.string.dialog_download_db_finish_btn_restart, restartListener);
		builder.setNegativeButton(R.string.dialog_download_db_finish_btn_next_time, nextTimeListener);
		builder.setCancelable(false);
		return builder;
	}

	public static void showLogoutDialog(Activity activity,final OnClickListener logoutListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.ui_dialog_body_logout_comfirm);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.member_logout,logoutListener);

		// Cancel only dismisses; the logout action runs only through logoutListener on the
		// positive button.
		builder.setNegativeButton(R.string.dilog_btn_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
		builder.show();
	}

	public static void showLicensePlateDialog(Context mContext,
			OwnerVehicle vehicleParam,
			List<OwnerVehicle> licensePlateList,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnClickListener clickConfirmListener,
			DialogInterface.OnClickListener clickCancelListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.dialog_select_license_plate));

		// Starts at 0, so the first plate is checked when vehicleParam's number is not in the
		// list.
		int checkedItem = 0;
		String[] items = new String[licensePlateList.size()];
		// Fills one label per vehicle and keeps the last index whose number equals vehicleParam's,
		// e.g. numbers [A, B, A] with vehicleParam A give checkedItem 2; vehicleParam and its
		// number must be non-null for the equals call.
		for (int i = 0; i < licensePlateList.size(); i++) {
			items[i] = licensePlateList.get(i).getVehicleNo();
			if (vehicleParam.getVehicleNo().equals(licensePlateList.get(i).getVehicleNo())) {
				checkedItem = i;
			}
		}

		// clickListener receives the index into licensePlateList, since items is filled in the
		// same order.
		builder.setSingleChoiceItems(items, checkedItem, clickListener);
		builder.setPositiveButton(mContext.getResources().getString(R.string.dilog_btn_confirm), clickConfirmListener);
		builder.setNegativeButton(mContext.getResources().getString(R.string.dilog_btn_cancel), clickCancelListener);

		builder.show();
	}

	public static AlertDialog.Builder createLeaveBrowserDialog(
			Context mContext,
			OnClickListener clickConfirmListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.leave_tm_and_open_browser));
        builder.setPositiveButton(mContext.getString(R.string.confirm), clickConfirmListener);
        // A null negative listener still closes the dialog, because AlertDialog buttons dismiss it
        // after a click.
        builder.setNegativeButton(mContext.getString(R.string.cancel), null);
		return builder;

	}

	public static void showCitySelectDialog(Context mContext,
			int indexParam,
			List<ParkingOptionListResult.City> cityList,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnClickListener clickConfirmListener,
			DialogInterface.OnClickListener clickCancelListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.dialog_select_city_title));

		// City names are copied in list order, so indexParam and the clicked index both refer to
		// positions in cityList.
		String[] items = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {
			items[i] = cityList.get(i).getCityName();
		}

		builder.setSingleChoiceItems(items, indexParam, clickListener);
		builder.setPositiveButton(mContext.getResources().getString(R.string.dilog_btn_confirm), clickConfirmListener);
		builder.setNegativeButton(mContext.getResources().getString(R.string.dilog_btn_cancel), clickCancelListener);

		builder.show();
	}

	public static void resizeDialogWidth(Activity mActivity, AlertDialog alertDialog) {

		DisplayMetrics dm = new DisplayMetrics();
		// Reads the default display's width in pixels from the activity's window manager.
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the current attributes first keeps every other window setting and changes only
		// the width.
		lp.copyFrom(alertDialog.getWindow().getAttributes());
		// Sets the dialog to 90% of the screen width, e.g. 1080 px gives (int)(1080 * 0.9) = 972
		// px.
		lp.width = (int) (width * 0.9f);
		alertDialog.getWindow().setAttributes(lp);

	}

	public static void showEditTextDialog(Activity activity, String value, int titel, TextConfirmListener confirmListener) {

		Builder builder = new Builder(activity);
		builder.setTitle(titel);
		builder.setCancelable(true);

		final EditText editText = new EditText(activity);
		editText.setText(value);
		// The title resource id doubles as the mode switch: the member-name title gets a
		// 20-character limit, while any other title is treated as e-mail entry.
		if (titel == R.string.dialog_member_name_title) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		} else {
			// web e-mail address input
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
			// Both the input type and the raw input type are set to the web e-mail variation, and
			// input is capped at 100 characters.
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		}
		builder.setView(editText);

		builder.setPositiveButton(activity.getString(R.string.dilog_btn_confirm), (dialog, which) -> {
            // The current text is read only when confirm is pressed; the id argument is always 0
            // here.
            confirmListener.onConfirm(editText.getText().toString(),0);
            dialog.dismiss();
        });

		builder.setNegativeButton(activity.getString(R.string.dilog_btn_cancel), (dialog, which) -> {
            dialog.dismiss();
        });

		builder.show();
	}

	/**
	 * Callback for the text-entry dialogs, which pass the entered text and an int id, always 0
	 * from the methods shown here.
	 */
	public interface TextConfirmListener {
		void onConfirm(String value, int id);
	}

	public static void showItemsDialog(Context context, int titleResId, DialogInterface.OnClickListener clickListener) {
		// The title is fixed, and titleResId is passed to setItems, so it must be an array
		// resource id that supplies the list items.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.please_select)
				.setItems(titleResId, clickListener).create();
		dialog.show();
	}

	public static void showReceiptDialog(Activity activity, String value, TextConfirmListener confirmListener) {
        AlertDialog.Builder builder = new Builder(activity);
        builder.setTitle(R.string.dialog_receipt_title);
        builder.setCancelable(true);
        final EditText editText = new EditText(activity);
        editText.setText(value);
        builder.setView(editText);
        // The receipt text is read from the field and passed with id 0, then the dialog is
        // dismissed.
        builder.setPositiveButton(activity.getString(R.string.confirm), (dialog, which) -> {
            confirmListener.onConfirm(editText.getText().toString(), 0);
            dialog.dismiss();
        });
        builder.setNegativeButton(activity.getString(R.string.dilog_btn_cancel), (dialog, which) -> dialog.dismiss());

        builder.show();
	}

	/**
	 * 只有一個確認按鈕的dialog
	 * @param context
	 * @param titelStr 標題
	 * @param messageStr 內容
	 * @param confirmListener 確認按鈕監聽
	 * @param cancelListener 取消監聽
	 */
	public static void showConfirmDialog(Context context, String titelStr, String messageStr, Runnable confirmListener, Runnable cancelListener) {

		// Not cancelable, so back press and outside taps do not close it; the confirm runnable may
		// be null and is then skipped.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);

		builder.setMessage(messageStr);
		builder.setTitle(titelStr);
		builder.setPositiveButton(R.string.dlg_btn_confirm, (dialog, which) -> {
            if (confirmListener != null)
                confirmListener.run();
        });
		builder.setOnCancelListener(dialog -> {
            if (cancelListener != null)
                cancelListener.run();
        });
		builder.show();
	}



	public static void showAlreadyRegisteredDialog(Activity activity, TextConfirmListener confirmListener) {

		Builder builder = new Builder(activity);
		builder.setTitle(R.string.dialog_already_registered_member_title);
		builder.setCancelable(true);

		builder.setNegativeButton(activity.getString(R.string.confirm), (dialog, which) -> {
            dialog.dismiss();
        });

		builder.show();
	}

	public static void showStartUseTagDialog(Context mContext,
			int indexParam,
			String[] tagName,
			DialogInterface.OnClickListener clickListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_start_use_tag_title);
		builder.setMessage(R.string.dialog_start_use_tag_msg);

		// clickListener gets the positive button's click; cancel only dismisses.
		builder.setPositiveButton(mContext.getResources().getString(R.string.btn_add_new_fav_tag), clickListener);
		builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });

		builder.show();
	}

	public static void showDbPathDialog(Activity activity,
			DialogInterface.OnClickListener chooseListener,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {

		// Free space is read for internal and external storage, then each is divided by 1024 three
		// times and passed as a float format argument, e.g. 3221225472 becomes 3.0.
		long internalSpace = MapStorageManager.getFreeSpace(activity);
		long externalSpace = MapStorageManager.getStorageFreeSpace(activity);

		String[] choises = new String[] {
				activity.getResources().getString(R.string.selecte_internal_db, internalSpace / 1024F / 1024F / 1024F),
				activity.getResources().getString(R.string.selecte_external_db, externalSpace / 1024F / 1024F / 1024F) };

		Builder builder = new Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.selecte_db_download_path));

		// A stored choice of -1 means none was saved; then index 0 (internal) is checked only when
		// internal space is strictly larger, so a tie picks external.
		int selectedSdcard = AppSettings.MapDbDownload.getSelectedDownloadSdcard(activity);
		if (selectedSdcard == -1) {
			selectedSdcard = internalSpace > externalSpace ? 0 : 1;
		}
		// The checked index matches choises, where 0 is internal and 1 is external.
		builder.setSingleChoiceItems(choises, selectedSdcard, chooseListener);
		builder.setPositiveButton(activity.getString(R.string.dilog_btn_confirm), positiveListener);
		builder.setNegativeButton(activity.getString(R.string.dilog_btn_cancel), negativeListener);

		builder.show();
	}

	public static Builder createReportDialog(final Activity activity, 
											 OnCheckedChangeListener onCheckedChangeListener,
											 OnClickListener onClickListener) {
			
			Builder builder = new Builder(activity, R.style.CustomAlertDialog);
			
			// The report layout is inflated with no parent and given to the builder as the
			// dialog's content view.
			View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_report, null);
			
			((TextView) popupView.findViewById(R.id.tv_msg)).setText(activity.getString(R.string.report_message));
			((RadioGroup) popupView.findViewById(R.id.mRadioGroup)).setOnCheckedChangeListener(onCheckedChangeListener);
			
			builder.setView(popupView);
			
			// The confirm action is on the negative slot, and the neutral cancel has an empty
			// body, since AlertDialog closes on any button click by default.
			builder.setNegativeButton(activity.getString(R.string.confirm), onClickListener);

			builder.setNeutralButton(activity.getString(R.string.cancel), (dialog, which) -> {
            });
			builder.setCancelable(false);
			
			return builder;
		}

	static Builder createTitledDialog(Context context, int titleResId, int messageResId){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// A titleResId of -1 leaves the dialog without a title; the message id is always applied.
		if (titleResId != -1) builder.setTitle(titleResId);
		builder.setMessage(messageResId);

		return builder;
	}

	public static Builder createOptionalDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Each null argument is skipped, so callers can build a dialog with only a title, only a
		// message or neither.
		if (title != null)	builder.setTitle(title);
		if (message != null) builder.setMessage(message);

		return builder;
	}

	public abstract static class GooglePlayDialogFactory{

		public static AlertDialog.Builder createGooglePlayDialog(Context context,
				LayoutInflater inflater, 
				String title, 
				String msg1, 
				String msg2,
				OnClickListener positiveButtonListener){

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View v = inflater.inflate(R.layout.layout_googleplay_custom_dialog, null);
			builder.setView(v);

			builder.setTitle(title);

			((TextView)v.findViewById(R.id.textViewMessage1)).setText(msg1);
			// msg2 is parsed as HTML with flag 0, and LinkMovementMethod makes the links in it
			// respond to taps.
			Spanned msg2Span = androidx.core.text.HtmlCompat.fromHtml(msg2, 0);	
			((TextView)v.findViewById(R.id.textViewMessage2)).setMovementMethod(LinkMovementMethod.getInstance());	
			((TextView)v.findViewById(R.id.textViewMessage2)).setText(msg2Span);

			builder.setCancelable(false);
			// A null listener becomes one that only dismisses, so the acknowledge button always
			// closes this non-cancelable dialog.
			if(positiveButtonListener == null){
				positiveButtonListener = (dialog, which) -> {
                    dialog.dismiss();
                };
			}
			builder.setPositiveButton(context.getString(R.string.dialog_btn_i_knew), positiveButtonListener);

			return builder;
		}

	}
	
	public static AlertDialog.Builder createAutoLogoutDialog(Context context, OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.autologout_dialog_title);
		builder.setMessage(context.getString(R.string.autologout_dialog_msg));
		// The given listener is the only button, and the builder keeps the default cancelable
		// setting.
		builder.setPositiveButton(context.getString(R.string.autologout_dialog_btn_known), listener);
		return builder;
	}

}
