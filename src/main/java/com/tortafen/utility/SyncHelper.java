/*
 * Synchronises account data with the server on background threads. Each public method starts an
 * AsyncTask on a new cached thread pool, makes one WebApi.AccountApi call in doInBackground, and
 * handles the result in onPostExecute on the UI thread. A result code of 1 (isSuccess for syncAll)
 * counts as success, and the download paths then apply the server JSON to local settings or
 * Home/Company addresses and record the outcome in the AppSettings recovery flags. Local settings
 * and addresses are also re-serialised and stored through NaviSettingsJson.storeSetting and
 * AddressJson.saveRawAddress. With showDialog, a progress dialog built with the task is shown
 * before the request and dismissed when the result is handled.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tortafen.model.BackupSettingResult;
import com.tortafen.model.BackupSettingValueResult;
import com.tortafen.model.OptionListResult;
import com.tortafen.navi.NaviSettings;
import com.tortafen.naviking.telemetrics.R;

import app.address.AddressJson;
import app.address.AddressRequest;
import app.address.DeviceInfoRequest;
import app.auth.WebApi;
import app.navigation2.RouteConfig;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SyncHelper
{

    //同步工作--恢復智慧常用
    public static void downloadHomeAndCompany(final Context appContext, final boolean showDialog)
    {
        // A new cached thread pool per call lets separate calls run at the same time instead of
        // queuing behind one another.
        new AsyncTask<Void, Void, BackupSettingResult>()
        {
            // Remains null when showDialog is false; handleResult checks showDialog before
            // touching it.
            Dialog dialog = null;

            @Override
            protected void onPreExecute()
            {
                if (!showDialog)
                    return;

                dialog = AppUtils.createCancellableProgressDialog(appContext,
                        R.string.checking_member_date,
                        R.string.ui_dialog_body_msg_wait,
                        this);
                dialog.show();
            }

            @Override
            protected BackupSettingResult doInBackground(Void... params)
            {
                // Runs on a worker thread, so the blocking network call in runRequest stays off
                // the UI thread.
                BackupSettingResult result = runRequest(params);
                return result;
            }

            protected BackupSettingResult runRequest(Void... params)
            {
                BackupSettingResult result = WebApi.AccountApi.getHacDownload(appContext);
                return result;
            }

            protected void onPostExecute(BackupSettingResult result)
            {
                handleResult(result);
            }

            protected void handleResult(BackupSettingResult result)
            {
                int resultCode = result.getResultCode();
                if (showDialog && dialog.isShowing())
                    dialog.dismiss();
                // 回存本機的 Home 與 Company
                String srtAddress =  AddressJson.buildAddressJson(appContext);
                AddressJson.saveRawAddress(appContext, srtAddress);

                // Any code other than 1 counts as failure: the recovery flag is cleared and
                // nothing from the server is applied.
                if (resultCode != 1)
                {
                    AppSettings.setRecoveryHomeAndOfficeSuccess(appContext, false);
                    String strMessage = appContext.getString(R.string.sync_error);
                    return;
                }
                JSONObject strAddress = result.getSettingValue();
                // The recovery flag is set to true only after parseAddressJson returns without
                // throwing.
                AddressJson.parseAddressJson(appContext, strAddress);
                String sync_success = appContext.getString(R.string.sync_success);
                String download_home_and_company = appContext.getString(R.string.download_home_and_company);
                AppSettings.setRecoveryHomeAndOfficeSuccess(appContext, true);
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    //同步工作--取用系統預設值
    static void downloadSettings(final Context appContext, final boolean showDialog, final boolean overwriteSettings)
    {
        new AsyncTask<Void, Void, BackupSettingValueResult>()
        {
            // Remains null when showDialog is false; handleResult checks showDialog before
            // touching it.
            Dialog dialog = null;

            @Override
            protected void onPreExecute()
            {
                if (!showDialog)
                    return;

                dialog = AppUtils.createCancellableProgressDialog(appContext,
                        R.string.checking_member_date,
                        R.string.ui_dialog_body_msg_wait,
                        this);
                dialog.show();
            }

            @Override
            protected BackupSettingValueResult doInBackground(Void... params)
            {
                BackupSettingValueResult result = runRequest(params);
                return result;
            }

            protected BackupSettingValueResult runRequest(Void... params)
            {
                BackupSettingValueResult result = WebApi.AccountApi.getOptionDownload(appContext);
                return result;
            }

            protected void onPostExecute(BackupSettingValueResult result)
            {
                handleResult(result);
            }

            protected void handleResult(BackupSettingValueResult result)
            {
                int resultCode = result.getResultCode();

                // 回存本機的設定
                String strSrtSettingJson = NaviSettingsJson.getSettingsJson(appContext);
                NaviSettingsJson.storeSetting(appContext, strSrtSettingJson);

                if (showDialog && dialog.isShowing())
                    dialog.dismiss();
                if (resultCode != 1)
                {
                    AppSettings.setRecoverySettingsSuccess(appContext, false);
                    String strMessage = appContext.getString(R.string.sync_error);
                    // The cast means callers must pass an Activity as appContext for the failure
                    // toast to be shown.
                    AppUtils.showShortToast((Activity) appContext, strMessage);
                    return;
                }

                // The flag is set before applying, and applyDownloadedSettings clears it again
                // when applying fails with JSONException.
                AppSettings.setRecoverySettingsSuccess(appContext, true);

                // 真的把 Json 回存到裝置
                applyDownloadedSettings(result, overwriteSettings);
                String sync_success = appContext.getString(R.string.sync_success);
                String download_values_of_setting = appContext.getString(R.string.download_values_of_setting);
            }

            void applyDownloadedSettings(BackupSettingValueResult result, boolean overwriteSettings)
            {
                // applySettings reports whether anything changed; only then is the merged settings
                // JSON stored again and NaviSettings.applyAllSettings run, so an unchanged
                // download skips both.
                JSONObject strOptionValues = result.getSettingValue();
                try
                {
                    boolean hasUpdate = NaviSettingsJson.applySettings(appContext, strOptionValues, overwriteSettings);
                    if (hasUpdate)
                    {
                        String strSrtSettingJson = NaviSettingsJson.getSettingsJson(appContext);
                        NaviSettingsJson.storeSetting(appContext, strSrtSettingJson);

                        NaviSettings.applyAllSettings(appContext, overwriteSettings);
                    }
                }
                catch (JSONException e)
                {
                    // Malformed JSON is logged and clears the settings recovery flag.
                    e.printStackTrace();
                    AppSettings.setRecoverySettingsSuccess(appContext, false);
                }
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    //同步工作--恢復我的最愛 上下載我的最愛與取用系統預設值
    public static void syncAll(final Context appContext, final boolean showDialog, final int index, final boolean overwriteSettings, final TaskCallback callback)
    {
        // Fetches settings, Home/Company and favourites in one request. Unlike the other methods,
        // the downloaded data is applied in doInBackground on the worker thread, and the UI thread
        // only reports the outcome.
        new AsyncTask<Void, Void, OptionListResult>()
        {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute()
            {
                showProgress();
            }

            @Override
            protected OptionListResult doInBackground(Void... params)
            {
                OptionListResult result = runRequest(params);
                return result;
            }

            protected OptionListResult runRequest(Void... params)
            {
                // The local snapshots below are stored before the result is examined, whatever the
                // request outcome.
                OptionListResult result = WebApi.AccountApi.getUserOptionInfo(appContext);

                // 回存本機的設定
                String strSrtSettingJson = NaviSettingsJson.getSettingsJson(appContext);
                NaviSettingsJson.storeSetting(appContext, strSrtSettingJson);

                // 回存本機的 Home 與 Company
                String srtAddress = AddressJson.buildAddressJson(appContext);
                AddressJson.saveRawAddress(appContext, srtAddress);

                if (result.isSuccess())
                    syncLocalData(result);

                return result;
            }

            void syncLocalData(OptionListResult result)
            {
                // 直接將下載完成的資料覆蓋到裝置中
                AppSettings.setRecoverySettingsSuccess(appContext, true);
                AppSettings.setRecoveryHomeAndOfficeSuccess(appContext, true);

                {
                    applyDownloadedSettings(appContext, result.getDownloadOptions());
                    AddressJson.parseAddressJson(appContext, result.getHacDownloadOptions());
                    FavoritesManager.getInstance(appContext);
                    // callback is handed only to syncFavorites; handleResult never invokes it.
                    FavoritesManager.syncFavorites(appContext, true,callback,true,false,false);
                }

                return;
            }

            // The same steps as downloadSettings' version, but it takes the options JSON directly
            // and reads overwriteSettings from the enclosing method.
            void applyDownloadedSettings(Context appContext, JSONObject downloadOptions)
            {
                try
                {
                    boolean hasUpdate = NaviSettingsJson.applySettings(appContext, downloadOptions, overwriteSettings);
                    if (hasUpdate)
                    {
                        String settingsJson = NaviSettingsJson.getSettingsJson(appContext);
                        NaviSettingsJson.storeSetting(appContext, settingsJson);
                        NaviSettings.applyAllSettings(appContext, overwriteSettings);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    AppSettings.setRecoverySettingsSuccess(appContext, false);
                }
            }

            protected void onPostExecute(OptionListResult result)
            {
                handleResult(result);
            }

            protected void handleResult(OptionListResult result)
            {
                String strMsg;
                // A null or unsuccessful result clears both flags and opens the member navigation
                // screen that MemberNavigationHelper builds for index.
                if (result == null || !result.isSuccess())
                {
                    AppSettings.setRecoverySettingsSuccess(appContext, false);
                    AppSettings.setRecoveryHomeAndOfficeSuccess(appContext, false);
                    strMsg = appContext.getString(R.string.sync_all_error);

                    Intent intent = MemberNavigationHelper.createIntent(appContext, index);
                    appContext.startActivity(intent);
                }
                else
                    strMsg = appContext.getString(R.string.sync_all_success);
                // The toast is shown only with showDialog, so a silent sync reports nothing to the
                // user.
                if (showDialog)
                    Toast.makeText(appContext, strMsg, Toast.LENGTH_LONG).show();
                dismissProgress();
            }

            // Dialog errors are caught so that they do not stop the sync; progressDialog then
            // stays null, which dismissProgress tolerates.
            void showProgress()
            {
                if (!showDialog)
                    return;
                try
                {
                    progressDialog = AppUtils.createCancellableProgressDialog(appContext,
                            R.string.checking_member_date,
                            R.string.ui_dialog_body_msg_wait,
                            this);
                    progressDialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            void dismissProgress()
            {
                // The null check covers both showDialog being false and a dialog that failed to be
                // created.
                if (showDialog && progressDialog != null && progressDialog.isShowing())
                {
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }



    //同步工作--備份智慧常用
    public static void uploadHomeAndCompany(final Context appContext, final boolean isEmpty)
    {
        // No progress dialog is shown for this task.
        new AsyncTask<Void, Void, BackupSettingResult>()
        {
            @Override
            protected BackupSettingResult doInBackground(Void... params)
            {
                BackupSettingResult result = runRequest(params);
                return result;
            }

            protected BackupSettingResult runRequest(Void... params)
            {
                // Addresses are fetched by type codes 1, 0 and 3 and sent in that order.
                RouteConfig address1 = MemberNavigationHelper.getInfoByType(appContext, 1);
                RouteConfig address2 = MemberNavigationHelper.getInfoByType(appContext, 0);
                RouteConfig address3 = MemberNavigationHelper.getInfoByType(appContext, 3);
                // With isEmpty, all three are replaced by blank RouteConfig objects, so empty
                // entries are uploaded in the same three slots.
                if (isEmpty)
                {
                    address1 = new RouteConfig();
                    address2 = new RouteConfig();
                    address3 = new RouteConfig();
                }
                RouteConfig[] list = { address1, address2, address3 };

                AddressRequest request = new AddressRequest(list);
                BackupSettingResult result = WebApi.AccountApi.uploadHacOption(appContext, request);

                return result;
            }

            protected void onPostExecute(BackupSettingResult result)
            {
                handleResult(result);
            }

            protected void handleResult(BackupSettingResult result)
            {
                int resultCode = result.getResultCode();
                // On failure nothing is saved locally.
                if (resultCode != 1)
                {
                    String strMessage = appContext.getString(R.string.sync_error);
                    return;
                }

                // 回存本機的 Home 與 Company
                String srtAddress =  AddressJson.buildAddressJson(appContext);
                AddressJson.saveRawAddress(appContext, srtAddress);

                String sync_success = appContext.getString(R.string.sync_success);
                String upload_home_and_company = appContext.getString(R.string.upload_home_and_company);
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }


    public static void downloadSettingsWithCallback(final Context appContext,
                                                    final boolean showDialog,
                                                    final boolean overwriteSettings,
    final Runnable callback)
    {
        new AsyncTask<Void, Void, BackupSettingValueResult>()
        {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute()
            {
                if (!showDialog)
                    return;

                progressDialog = AppUtils.createCancellableProgressDialog(
                        appContext,
                        R.string.checking_member_date,
                        R.string.ui_dialog_body_msg_wait,
                        this);
                progressDialog.show();
            }

            @Override
            protected BackupSettingValueResult doInBackground(Void... params)
            {
                BackupSettingValueResult result = runRequest(params);
                return result;
            }

            protected BackupSettingValueResult runRequest(Void... params)
            {
                // overwriteSettings is used only to build the request here; no downloaded settings
                // are applied to the device.
                DeviceInfoRequest request = DeviceInfoRequest.create(appContext, overwriteSettings);
                BackupSettingValueResult result = WebApi.AccountApi.uploadOption(appContext, request);
                return result;
            }

            protected void onPostExecute(final BackupSettingValueResult result)
            {
                handleResult(result);
            }

            protected void handleResult(BackupSettingValueResult result)
            {
                int resultCode = result.getResultCode();
                // progressDialog is dereferenced only when showDialog is true, matching
                // onPreExecute, which creates it only in that case.
                if (showDialog && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (resultCode != 1)
                {
                    String strMessage = appContext.getString(R.string.sync_error);
                }
                else
                {
                    // 回存本機的設定
                    String strSrtSettingJson = NaviSettingsJson.getSettingsJson(appContext);
                    NaviSettingsJson.storeSetting(appContext, strSrtSettingJson);


                    String sync_success = appContext.getString(R.string.sync_success);
                    String download_values_of_setting_success = appContext.getString(R.string.download_values_of_setting_success);
                }

                // callback runs on the UI thread after success and after failure alike, so it
                // signals completion but not success.
                if (callback != null)
                    callback.run();
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }


}
