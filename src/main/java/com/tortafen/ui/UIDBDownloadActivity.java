/*
 * Drives a download screen that lists groups of downloadable items, lets the user tick rows,
 * checks network and free storage, and hands the chosen groups to the shared DownloadManager, then
 * mirrors its progress callbacks in the list and the action button. itemGroups holds one list per
 * row, and the first item's type decides the row kind: 0 for content rows, 10 or 11 for a header
 * row. selectedGroups is a snapshot of the ticked rows and is drained when the queue is built. The
 * action button's Integer tag holds the screen state that the click handler switches on. The usual
 * path is startDownloadScreen, loadDownloadList, a button click, beginDownloadFlow, optional
 * dialogs, startDownloadIfAllowed, applyDownloadStage and buildDownloadQueue. Prompts that cannot
 * be shown while offline or finishing are flagged through PermissionGate and replayed in onResume.
 */
package com.tortafen.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortafen.OpeningActivity;
import com.tortafen.R;
import com.tortafen.model.bundle.DownloadFileInfo;
import com.tortafen.ui.login.UILoginMain;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import account.AccessChecker;
import common.AccountPrefs;
import common.AnalyticsReporter;
import common.AppSettings;
import common.ConnectionChecker;
import common.DeviceUtils;
import common.DialogHelper;
import common.DownloadProgressListener;
import common.FeatureFlags;
import common.FileScanner;
import common.FileUtils;
import common.NetworkUtils;
import common.PermissionPrefs.DownloadPrefs;
import common.PermissionPrefs.PermissionGate;
import common.TimeUtils;
import download.DownloadItem;
import download.DownloadService;
import download.FileDownloader;
import media.MediaDownloader;
import service.DownloadManager;

/**
 * Builds on BaseDownloadActivity, whose fields are used here without being declared: itemGroups,
 * selectedGroups, currentGroup, downloadListView, viewFlipper, actionButton, launchMode,
 * downloadMode, downloadService and the listener fields.
 */
public class UIDBDownloadActivity extends BaseDownloadActivity {

    /**
     * Listener installed on downloadManager by registerDownloadCallbacks; onDestroy sets the
     * manager's listener to null before unbinding.
     */
    private DownloadProgressListener progressCallback;
    /**
     * Counts polls in waitForDownloadList; startDownloadScreen resets it to 0 so every screen
     * start gets the full five checks.
     */
    private int retryCount;
    /**
     * Created in initDownloadManager and used only to post the one-second retries of
     * waitForDownloadList.
     */
    private Handler uiHandler;
    /**
     * Shared instance taken from DownloadManager.getInstance(); onDestroy checks it for null, so
     * callers cannot assume it was set.
     */
    private DownloadManager downloadManager;

    /**
     * Clears the deferred prompt flags so nothing replays, switches the flipper to child 2, and
     * kills the process after a 100 ms delay, which lets the dismiss on the following line run
     * first.
     */
    private void scheduleRestart(DialogInterface dialogInterface, int id){
        PermissionGate.clear(UIDBDownloadActivity.this);
        viewFlipper.setDisplayedChild(2);
        new Handler().postDelayed(() -> killAppProcess(), 100);
        dialogInterface.dismiss();
    }

    /**
     * No-op first listener for the storage choice dialog; only the second listener acts.
     */
    private static void ignoreDialogCancel(DialogInterface d, int which){}

    /**
     * Reads the checked position of the dialog's single-choice list and stores it as the storage
     * preference (0 is read as internal, 1 as external elsewhere in this class). The preference
     * must be saved before startDownloadIfAllowed, because canStartDownload reads it to pick the
     * free-space figure.
     */
    private void confirmSelectedItem(DialogInterface dialogInterface, int i){
        DownloadPrefs.setStorage(UIDBDownloadActivity.this,
                ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition());
        startDownloadIfAllowed();
        dialogInterface.dismiss();
    }

    private static void dismissPromptDialog(DialogInterface dialogInterface, int id){
        dialogInterface.dismiss();
    }

    private static void dismissInfoDialog(DialogInterface dialogInterface, int i){
        dialogInterface.dismiss();
    }

    /**
     * Passed as the first action of the exit dialog: it cancels the manager's work, then leaves
     * through resumePendingWork according to launchMode.
     */
    private final DialogInterface.OnClickListener stopDownloadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            downloadManager.cancel();
            UIDBDownloadActivity.this.resumePendingWork();
        }
    };

    /**
     * Runs after the manager's cached list has been drawn. The refresh and the callback
     * registration happen only if the manager is still bound, so a manager that unbound while the
     * list loaded gets no listener.
     */
    private void onListReady() {
        finishLoading();
        if (downloadManager.isBound()) {
            refreshDownloadList();
            registerDownloadCallbacks();
        }
    }

    /**
     * Runs after buildDownloadQueue swaps in its data. It walks the visible children and updates
     * every row whose first item is not a header (type 10 or 11). Index i is used for both the
     * child and itemGroups, so itemGroups must have at least as many groups as there are visible
     * children.
     */
    private void keepOnlyHeaderRows() {
        finishLoading();
        downloadListView.resetState();
        for (int i = 0; i < downloadListView.getChildCount(); i++) {
            if (itemGroups.get(i).get(0).getType() != 10 &&
                    itemGroups.get(i).get(0).getType() != 11) {
                downloadListView.updateItem(i);
            }
        }
    }

    /**
     * Decides whether the storage choice dialog is needed. External storage counts only when it
     * reports free space and that space differs from internal. If it does, the dialog is needed
     * when a content row is picked and the preference is still -1, or when the chosen volume lacks
     * room. Example: pref 0, internal 500, external 2000, required 600 gives 500 - 600 <= 0, so
     * true. When both volumes report the same free space, the result is always false.
     */
    private boolean shouldConfirmDownload(Context context,
                                          boolean isCategorySelected,
                                          long totalRequiredBytes){
        int pref = DownloadPrefs.getStorage(context);
        boolean isDefaultValue = (pref == -1);
        long freeSpaceAtInternal = AppSettings.getInternalFreeSpace(context);
        long freeSpaceAtExternal = AppSettings.getExternalFreeSpace(context);
        boolean shouldCheckExternal =
                (freeSpaceAtExternal > 0) && (freeSpaceAtInternal != freeSpaceAtExternal);

        return ((isCategorySelected && shouldCheckExternal && isDefaultValue) ||
                ((pref == 0 && freeSpaceAtInternal - totalRequiredBytes <= 0) ||
                        (pref == 1 && freeSpaceAtExternal - totalRequiredBytes <= 0)) &&
                        shouldCheckExternal);
    }

    /**
     * Only the first item of each type-0 group is repointed to its local path; the other items
     * keep their path.
     */
    private void selectLocalFiles() {
        for (ArrayList<DownloadItem> itemRow : itemGroups) {
            if (itemRow.get(0).getType() == 0) {
                itemRow.get(0).setPath(itemRow.get(0).getLocalPath());
            }
        }
    }

    /**
     * Counterpart of selectLocalFiles: the first item of each type-0 group gets its remote path
     * instead.
     */
    private void selectRemoteFiles() {
        for (ArrayList<DownloadItem> itemRow : itemGroups) {
            if (itemRow.get(0).getType() == 0) {
                itemRow.get(0).setPath(itemRow.get(0).getRemotePath());
            }
        }
    }

    /**
     * Sets the list container to a third of the screen height, e.g. 1920 px tall gives 640 px;
     * called again after each configuration change.
     */
    private void updateListHeight() {
        Point size = DeviceUtils.getScreenSize(this);
        listContainer.getLayoutParams().height = size.y / 3;
    }

    /**
     * Redraws every non-header row, then moves the list to the manager's current group index. That
     * index must be below itemGroups.size(), because the group's size is read from it.
     */
    private void refreshDownloadList() {
        downloadListView.resetState();
        int pos = downloadManager.getCurrentIndex();
        for (int i = 0; i < downloadListView.getChildCount(); i++) {
            if (itemGroups.get(i) != null && !itemGroups.get(i).isEmpty() &&
                    (itemGroups.get(i).get(0).getType() == 10 ||
                            itemGroups.get(i).get(0).getType() == 11)) {
                                // header already present -> keep
                            } else {
                downloadListView.updateItem(i);
            }
        }

        // When the manager is past the first group, row 0 is first drawn at 100 with a fixed label
        // before the list moves on to pos.
        if (pos != 0) {
            downloadListView.setCurrentItem(0);
            downloadListView.setProgress(getString(2131886842), 100);
        }

        downloadListView.setCurrentItem(pos);
        downloadListView.setTotalSize(itemGroups.get(pos).size());
    }

    /**
     * Of the three dialog actions, only the second proceeds: it runs the storage check with the
     * flag computed in beginDownloadFlow.
     */
    private void showResumeChoiceDialog(boolean isPermissionDialogShown) {
        DialogHelper.showResumeChoiceDialog(
                this,
                (dialog, which) -> ignoreDialogConfirm(dialog,which),
                (dialog, which) -> checkStorageAndContinue(isPermissionDialogShown,dialog, which),
                (dialog, which) -> dismissDialogOnly(dialog,which)
        );
    }

    /**
     * Confirmation shown before starting when only internal cache paths are in use; the positive
     * button enters beginDownloadFlow and the negative button does nothing.
     */
    private void showStartDownloadDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(UIDBDownloadActivity.this);
        dialog.setTitle(getResources().getString(2131887055));
        dialog.setMessage(getResources().getString(2131887052));
        dialog.setPositiveButton(getResources().getString(2131887054),
                (di, which) -> onStartDownloadConfirmed(di, which));
        dialog.setNegativeButton(getResources().getString(2131887053),
                (di, which) -> ignoreDialogNegative(di,which));
        dialog.show();
    }

    private static void ignoreDialogConfirm(DialogInterface dialog, int which){
    }

    /**
     * Adapter that drops the dialog arguments so checkStorageThenDownload keeps a plain signature.
     */
    private void checkStorageAndContinue(boolean isPermissionDialogShown,
                                         DialogInterface dialog,
                                         int which){
        checkStorageThenDownload(isPermissionDialogShown);
    }


    private static void dismissDialogOnly(DialogInterface dialog,
                                          int which){
        dialog.dismiss();
    }

    private void onStartDownloadConfirmed(DialogInterface dialog, int which){
        beginDownloadFlow();
    }

    private static void ignoreDialogNegative(DialogInterface dialog, int which){
        // User canceled - do nothing
    }

    /**
     * Shown from onMainButtonClicked; its only button opens the login screen and does not dismiss
     * this screen.
     */
    private void showLoginRequiredDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(2131887697));
        dialog.setMessage(getString(2131887695));
        dialog.setPositiveButton(getString(2131887696), (dialog1, which) ->
                openLoginScreen(dialog1, which));
        dialog.show();
    }

    private void openLoginScreen(DialogInterface dialog, int which){
        startActivity(UILoginMain.createIntent(this, 15));
    }

    /**
     * If the screen is finishing or the network is down, the prompt is only flagged, and
     * checkPendingPrompts shows it on a later resume. The dialog is not cancelable, so its single
     * button, which leads to scheduleRestart, is the only way out.
     */
    private void showRestartPromptDialog() {
        if (isFinishing() || !NetworkUtils.isAvailable(this)) {
            PermissionGate.deferRestartPrompt(this);
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(2131886687);
        dialog.setMessage(2131886686);
        dialog.setCancelable(false);
        dialog.setNegativeButton(2131886685,
                (dialog1, which) -> scheduleRestart(dialog1, which));
        dialog.show();
    }

    /**
     * Ends the whole app process rather than just this activity; System.exit follows the kill
     * call.
     */
    private static void killAppProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The second action stores the picked storage and continues the download; the first does
     * nothing and the third only dismisses.
     */
    private void showStorageChoiceDialog() {
        DialogHelper.showStorageChoiceDialog(
                this,
                (dialog, which) -> ignoreDialogCancel(dialog, which),
                (dialog, which) -> confirmSelectedItem(dialog, which),
                (dialog, which) -> dismissPromptDialog(dialog, which)
        );
    }

    /**
     * Appends one header row when some group starts with a type-0 item and no group starts with a
     * header. Every group must be non-null and non-empty, because the loop reads get(0) from each.
     */
    private void addPlaceholderRow() {
        if (itemGroups == null)
            return;

        boolean hasCategory = false;
        boolean missingHeader = true;

        for (int i = 0; i < itemGroups.size(); i++) {
            if (itemGroups.get(i) != null && !itemGroups.get(i).isEmpty() &&
                    (itemGroups.get(i).get(0).getType() == 10 ||
                            itemGroups.get(i).get(0).getType() == 11) ||
                    itemGroups.get(i) == null && !itemGroups.get(i).isEmpty())
                missingHeader = false;
            if (!hasCategory)
                hasCategory = isCategoryItem(itemGroups.get(i).get(0));
        }

        if (downloadListView != null && hasCategory && missingHeader) {
            // The header is a one-item group added at the end, so it becomes the last row;
            // downloadMode 3 picks type 11, any other mode type 10.
            final ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
            final DownloadItem item = new DownloadItem();
            if (downloadMode == 3)
                item.type = 11;
            else item.type = 10;
            items.add(item);
            itemGroups.add(items);
        }
    }

    /**
     * Picks the free-space figure the same way canStartDownload does: pref 0 internal, pref 1
     * external, anything else (including -1) internal. The format string receives the available
     * amount first and the required amount second.
     */
    private void showInsufficientSpaceDialog() {
        long requiredBytes = TimeUtils.estimateSize(getTotalSize(selectedGroups));
        int pref = DownloadPrefs.getStorage(this);
        long freeSpaceAtInternal = AppSettings.getInternalFreeSpace(this);
        long freeSpaceAtExternal = AppSettings.getExternalFreeSpace(this);
        long availableBytes = (pref == 0) ? freeSpaceAtInternal :
                (pref == 1) ? freeSpaceAtExternal :
                        freeSpaceAtInternal;
        String message = String.format(getString(2131886579),
                DeviceUtils.formatSize(availableBytes),
                DeviceUtils.formatSize(requiredBytes)
        );
        DialogHelper.createMessageDialog(this,
                getString(2131886580),
                message,
                (d, which) -> dismissInfoDialog(d, which)).show();
    }

    /**
     * launchMode 1 exits the app and 2 returns home; any other value leaves the user on this
     * screen.
     */
    private void resumePendingWork() {
        if (launchMode == 1) {
            DeviceUtils.exitApp();
        } else if (launchMode == 2) {
            goHome();
        }
    }

    /**
     * Every path ends in buildDownloadQueue, which drains selectedGroups, so the selection
     * snapshot must already be taken when this runs.
     */
    private void setDownloadStage(int stage) {
        boolean canGoNext = hasCategorySelected() && stage == 0;

        if (canGoNext) {
            buildDownloadQueue();
        } else {
            buildDownloadQueue();
        }
    }

    /**
     * Does nothing while the manager is busy. When it is idle, type-0 first items are pointed at
     * their local path, which replaces the remote path set just before in startDownloadIfAllowed,
     * and then the stage is saved and the queue is built.
     */
    private void scheduleDownloadIfIdle(int stage) {
        if (!downloadManager.isBusy()) {
            selectLocalFiles();
            applyDownloadStage(stage);
        }
    }

    /**
     * Clears stale deferred prompt flags when the screen is created. Any exception is printed and
     * swallowed, so onCreate still completes.
     */
    private void initPermissionGate() {
        try {
            PermissionGate.clear(UIDBDownloadActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The storage dialog appears only when asked for and on API 29 (Q) or lower; on newer versions
     * the download goes ahead without it.
     */
    private void checkStorageThenDownload(boolean hasStorageRelatedPrompts) {
        if (hasStorageRelatedPrompts &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q) {
            showStorageChoiceDialog();
        } else {
            startDownloadIfAllowed();
        }
    }

    /**
     * The stage is persisted before the queue is built.
     */
    private void applyDownloadStage(int stage) {
        DownloadPrefs.saveStage(UIDBDownloadActivity.this, stage);
        setDownloadStage(stage);
    }

    /**
     * Step order matters here. The snapshot comes first, because the size estimate reads
     * selectedGroups. syncDownloadPreferences runs before shouldConfirmDownload, because it may
     * set the storage preference to 0, 1 or -1, which that check reads.
     */
    private void beginDownloadFlow() {
        // Snapshot current selection for later use
        snapshotSelection(downloadListView.getCheckedItemPositions());
        syncDownloadPreferences(UIDBDownloadActivity.this);

        // Compute required bytes for selected categories
        long requiredBytes = TimeUtils.estimateSize(getTotalSize(selectedGroups));
        boolean needsStorageChoice = shouldConfirmDownload(
                this,
                hasCategorySelected(),
                requiredBytes
        );

        AppSettings.StartupCheck.run(this);

        // With the flag on, the user first sees the resume choice dialog, and its second button
        // leads into the same storage check.
        if (FeatureFlags.showResumeChoice) {
            showResumeChoiceDialog(needsStorageChoice);
        } else {
            checkStorageThenDownload(needsStorageChoice);
        }
    }

    /**
     * Entry point used by sizeCallbacks.onFinished to build and start the queue from the current
     * selection.
     */
    private void startBatchDownload() {
        buildDownloadQueue();
    }

    /**
     * If the manager already has an active bound task, the screen adopts its list by polling and
     * sets button state 2. Otherwise it binds and attaches, creates the listeners (which also
     * initialises downloadService), and loads items. initDownloadListeners must run before
     * loadDownloadItems, because loading calls downloadService.
     */
    private void loadDownloadList() {
        if (downloadManager.hasActiveTask() && downloadManager.isBound()) {
            setButtonState(2);
            waitForDownloadList();
        }
        else {
            downloadManager.bind(this);
            downloadManager.attach(this);
            initDownloadListeners();
            loadDownloadItems();
        }
    }

    /**
     * The list is ready once it is non-null and non-empty with a non-empty first group. With
     * retryCount starting at 0, attempts one to four post another check one second later, and the
     * fifth failed check shows error child 3, so this gives up after about four seconds.
     */
    private void waitForDownloadList() {
        ArrayList<ArrayList<DownloadItem>> cachedList = downloadManager.getItemGroups();

        boolean isReady = cachedList != null &&
                !cachedList.isEmpty() &&
                cachedList.get(0) != null &&
                !cachedList.get(0).isEmpty();

        if (isReady) {
            // The field now refers to the manager's own list object, so later changes the manager
            // makes to that list show up here.
            itemGroups = cachedList;
            viewFlipper.setDisplayedChild(1);
            actionButton.setEnabled(true);
            addPlaceholderRow();
            downloadListView.setData(itemGroups, () -> onListReady());
        } else if (++retryCount < 5) {
            // Not ready yet, kick off update and retry after 1s
            downloadManager.requestItemGroups();
            uiHandler.postDelayed(() -> waitForDownloadList(), 1000);
        } else {
            // Give up after 5 tries: show error state
            viewFlipper.setDisplayedChild(3);
        }
    }

    /**
     * Static so it can run without this screen. With no saved map data: internal-only cache gives
     * storage 0; a logged-in user gets 1 if an external root exists for the data directory, else
     * 0; a logged-out user gets -1, which shouldConfirmDownload treats as still unset. With map
     * data saved, external mode (1) whose external root is now null is reset to 0 and the map flag
     * is cleared.
     */
    public static void syncDownloadPreferences(Context context) {
        String token = AccountPrefs.getToken(context);
        AppSettings settings = AppSettings.getInstance(context);
        // An empty token counts as logged out, just like a null one.
        boolean isLoggedIn = token != null && token.length() > 0;
        String lastExternalDir = AppSettings.getDataDir(context);

        if (!DownloadPrefs.hasMapData(context)) {
            if (AppSettings.CachePaths.internalOnly) {
                DownloadPrefs.setStorage(context, 0);
            } else if (isLoggedIn) {
                boolean hasAnyExtRoot =
                        AppSettings.hasExternalRoot(context, lastExternalDir);
                if (hasAnyExtRoot) {
                    DownloadPrefs.setStorage(context, 1);
                } else {
                    DownloadPrefs.setStorage(context, 0);
                }
            } else {
                DownloadPrefs.setStorage(context, -1);
            }
        } else {
            int mode = DownloadPrefs.getStorage(context);
            boolean isExternalEnabled = (mode == 1);

            if (isExternalEnabled && settings.getExternalRoot(context) == null) {
                DownloadPrefs.setHasMapData(context, false);
                DownloadPrefs.setStorage(context, 0);
            }
        }
    }

    /**
     * Offline gives a short toast and nothing else. Otherwise the selection is snapshotted again,
     * since it may have changed while dialogs were open. A content selection with room is queued
     * at stage 1 and a notice is shown. A selection without content rows updates the ticked rows
     * and is queued at stage -1. A lack of room shows the space dialog and sets button state 1.
     */
    private void startDownloadIfAllowed() {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            Toast.makeText(this,
                            getString(2131887902),
                            Toast.LENGTH_SHORT
                    ).show();
            return;
        } else {
            snapshotSelection(downloadListView.getCheckedItemPositions());
            if (canStartDownload()) {
                if (hasCategorySelected()) {
                    selectRemoteFiles();
                    scheduleDownloadIfIdle(1);
                    showNotice(
                            2131887262,
                            2131887281
                    );
                } else {
                    removeCheckedRows(downloadListView.getCheckedItemPositions());
                    downloadListView.resetState();
                    applyDownloadStage(-1);
                }
            } else {
                showInsufficientSpaceDialog();
                setButtonState(1);
            }
        }
    }

    /**
     * isDownloaderReady is true when a manager exists and is not bound. In that case, or for a
     * logged-in user, the screen finishes at once after clearing the deferred flags. Otherwise the
     * exit dialog offers to stop the download or leave through resumeListener.
     */
    private void exitOrConfirm(){
        String token = AccountPrefs.getToken(this);
        boolean isLoggedIn = token != null && token.length() > 0;
        boolean isDownloaderReady =
                (downloadManager != null) && !downloadManager.isBound() ;

        if (isLoggedIn || isDownloaderReady) {
            PermissionGate.clear(this);
            this.finish();
        } else {
            DialogHelper.createExitDialog(
                    this,
                    stopDownloadListener,
                    resumeListener
            ).show();
        }
    }

    /**
     * SparseBooleanArray can keep false entries for rows that were unticked, so only true values
     * lead to a row update.
     */
    private void removeCheckedRows(SparseBooleanArray checked) {
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i))
                downloadListView.updateItem(checked.keyAt(i));
        }
    }

    /**
     * Deletes both cache directory trees; the status 7 branch calls this before resetting the
     * manager.
     */
    private void clearDownloadCache() {
        File externalPath =
                new File(AppSettings.CachePaths.getExternalPath(UIDBDownloadActivity.this));
        File internalPath =
                new File(AppSettings.CachePaths.getInternalPath(UIDBDownloadActivity.this));

        FileUtils.deleteRecursively(externalPath);
        FileUtils.deleteRecursively(internalPath);
    }

    /**
     * Drains selectedGroups into the task list. keys is the map's live key set, so removing a key
     * also shrinks keys, and the while loop ends once the map is empty. Insertion order, taken
     * from the ascending positions in snapshotSelection, keeps the queue in list order. itemGroups
     * is replaced by just the selected groups, so the list now shows only what is being
     * downloaded.
     */
    private void buildDownloadQueue() {
        ArrayList<ArrayList<DownloadFileInfo>> downloadList = new ArrayList<>();

        Set<Integer> keys = selectedGroups.keySet();
        itemGroups = new ArrayList<>();
        downloadListView.setData(itemGroups,
                () -> keepOnlyHeaderRows()
        );

        removeCheckedRows(downloadListView.getCheckedItemPositions());
        downloadListView.resetState();
        // This stage decides each entry's target folder and sdcard flag; note it is read with
        // getInstalledStorage, not with the getter used in saveStage.
        int stage = DownloadPrefs.getInstalledStorage(this);

        // Build download tasks for each selected category
        while (!keys.isEmpty()) {
            ArrayList<DownloadFileInfo> group = new ArrayList<>();
            // Takes the first key in insertion order, so groups are processed from top to bottom.
            Integer key = keys.iterator().next();
            downloadListView.advanceCategory();
            currentGroup = selectedGroups.get(key);
            selectedGroups.remove(key);
            // currentGroup is the group that onNextItem and downloadItem pull from.
            itemGroups.add(currentGroup);

            // Create one task entry per item
            for (DownloadItem item : currentGroup) {
                String region = getRegionCode();
                String root = getRootPath();
                String version = getDataVersion();
                String category = item.getCategoryPath();
                int type = item.getType();
                String name = item.name;
                long size = item.getSize();
                String md5 = item.md5;
                String fileName = item.fileName;
                String folder = item.folder;

                // For files: if stage is -1 or 0, use folder; else use fileName
                String targetFolder = (type == 0)
                        ? ((stage != -1 && stage != 0) ? fileName : folder)
                        : category;

                // Only stage 1 marks an entry as sdcard.
                boolean isSdcard = (stage == 1);

                DownloadFileInfo info = new DownloadFileInfo(
                        targetFolder,
                        version,
                        region,
                        root,
                        type,
                        name,
                        size,
                        md5,
                        fileName,
                        folder,
                        isSdcard
                );

                // Header placeholders (types 10 and 11) never become download tasks, so a group
                // made only of headers is dropped below.
                boolean shouldSkip =
                        (type == 10) ||
                        (type == 11);

                if (!shouldSkip) {
                    group.add(info);
                }
            }

            // Only add non-empty groups
            if (!group.isEmpty()) {
                downloadList.add(group);
            }
        }

        // The whole task list goes to the manager in one call. The map flag is set when any group
        // in the new itemGroups starts with a type-0 item, and the button moves to state 2.
        downloadManager.startDownload(downloadList);
        if (hasAnyCategoryItem())
            DownloadPrefs.setHasMapData(this, true);
        setButtonState(2);
    }

    /**
     * When the manager reports that a restart is needed, the root task shows the restart prompt
     * and still goes on to exitOrConfirm, while a non-root screen just finishes.
     */
    private void handleExitRequest() {
        boolean isDocActivityFinished =
                DownloadManager.getInstance().needsRestart();
        boolean isRootTask = this.isTaskRoot();
        if (isDocActivityFinished) {
            if (isRootTask) {
                showRestartPromptDialog();
            } else {
                finish();
                return;
            }
        }
        exitOrConfirm();
    }

    /**
     * While offline or finishing, nothing is consumed, so flags set by the defer calls wait for a
     * later resume. Otherwise the pending start, error dialog and restart prompt are checked in
     * that order.
     */
    private void checkPendingPrompts() {
        if (isFinishing() || !NetworkUtils.isAvailable(this)) {
            return;
        }

        // 1) Pending download start
        if (PermissionGate.consumeDownload()) {
            beginDownloadFlow();
        }

        // 2) Download error dialog
        if (PermissionGate.consumeErrorDialog()) {
            showDownloadErrorDialog();
        }

        // 3) Restart dialog
        if (PermissionGate.consumeRestartPrompt(this)) {
            showRestartPromptDialog();
        }
    }

    /**
     * Builds a new listener each time and installs it on the manager, replacing the listener set
     * on an earlier call.
     */
    private void registerDownloadCallbacks() {
        progressCallback = new DownloadProgressListener() {
            @Override
            public void onRetryRequired(int downloadType) {
                String message =
                        UIDBDownloadActivity.this.getResources().getString(2131888787);
                downloadListView.setProgressValueText(message);
                downloadListView.stopProgress();
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(
                        UIDBDownloadActivity.this.getString(2131886472)
                );
                actionButton.setOnClickListener(retryClickListener);
            }

            @Override
            public void onStatusChanged(int downloadType, Bundle args) {
                // Bundle getters return 0, 0f or false for missing keys, so a bundle with no
                // isDownloading entry skips all handling.
                int intervalValue = args.getInt("mCurrentTimeIntervalSec");
                int index = args.getInt("mDownloadingItemIndex");
                int innerIndex = args.getInt("mCategoryIndex");
                int status = args.getInt("mStatus");
                float progress = args.getFloat("progressValue");

                boolean isDownloading = args.getBoolean("isDownloading");

                // -1 for either index means no current item. index must also be below
                // itemGroups.size(), because get(index) is called before the emptiness check on
                // that group.
                if(isDownloading && !itemGroups.isEmpty() && index != -1 && innerIndex != -1 &&
                        !itemGroups.get(index).isEmpty()) {
                    setCurrentDownloadItem(itemGroups.get(index).get(innerIndex));
                    downloadListView.setCurrentItem(index);
                    downloadListView.setTotalSize(itemGroups.get(index).size());
                    downloadListView.startProgress();
                    // Status codes map to a label and button visibility. 7 clears the caches,
                    // resets the manager and moves to button state 11. 10 also shows the restart
                    // prompt. 11 flips to child 2. 13 and 14 stop the progress bar. Codes 2 and 12
                    // fall to default and change nothing beyond the lines above.
                    switch(status) {
                        case 0:
                        case 1:
                            setButtonState(2);
                            downloadListView.setProgressValueText(2131888791);
                            downloadListView.setProgress(UIDBDownloadActivity.this.getString(2131886829), progress);
                            actionButton.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131886851),
                                    0);
                            actionButton.setVisibility(View.INVISIBLE);
                            break;
                        case 4:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131889204),
                                    progress);
                            actionButton.setVisibility(View.INVISIBLE);
                            break;
                        case 5:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131886849),
                                    100);
                            actionButton.setVisibility(View.INVISIBLE);
                            break;
                        case 6:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131886848),
                                    100);
                            actionButton.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131886847),
                                    100);
                            actionButton.setVisibility(View.VISIBLE);
                            clearDownloadCache();
                            downloadManager.reset();
                            UIDBDownloadActivity.this.setButtonState(11);
                            break;
                        case 8:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131886839),
                                    100);
                            actionButton.setVisibility(View.INVISIBLE);
                            break;

                        case 9:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131886843),
                                    100);
                            actionButton.setVisibility(View.INVISIBLE);
                            break;

                        case 10:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131888786),
                                    100);
                            actionButton.setVisibility(View.INVISIBLE);
                            showRestartPromptDialog();
                            break;

                        case 11:
                            UIDBDownloadActivity.this.downloadListView.setProgress(
                                    UIDBDownloadActivity.this.getString(2131886838),
                                    100);
                            actionButton.setVisibility(View.INVISIBLE);
                            UIDBDownloadActivity.this.viewFlipper.setDisplayedChild(2);
                            break;

                        case 13:
                            // Example: an interval of 5000 gives the text argument "5".
                            String step =
                                    UIDBDownloadActivity.this.getResources()
                                            .getString(2131888788,
                                                    String.valueOf(intervalValue / 1000)
                                            );
                            downloadListView.setProgressValueText(step);
                            downloadListView.stopProgress();
                            actionButton.setVisibility(View.VISIBLE);
                            break;

                        case 14:
                            String message =
                                    UIDBDownloadActivity.this.getResources().getString(2131888787);
                            downloadListView.setProgressValueText(message);
                            downloadListView.stopProgress();
                            actionButton.setVisibility(View.VISIBLE);
                            // Turns the action button into a retry button whose click opens the
                            // menu dialog through retryClickListener.
                            actionButton.setText(UIDBDownloadActivity.this.getString(2131886472));
                            actionButton.setOnClickListener(retryClickListener);
                            break;

                        default:
                            break;
                    }
                }
            }

            // The error dialog itself falls back to a deferred flag when offline or finishing.
            @Override
            public void onError(int errorId, Bundle args) {
                actionButton.setVisibility(View.VISIBLE);
                showDownloadErrorDialog();
            }

            // Closes this screen before asking the app to restart.
            @Override
            public void onRestartRequired(int downloadType, Bundle args) {
                UIDBDownloadActivity.this.finish();
                OpeningActivity.AppRestarter.INSTANCE.restart(UIDBDownloadActivity.this);
            }

            // Adopts the manager's list only when its first group is non-empty; the list view is
            // not redrawn here.
            @Override
            public void onListUpdated(int downloadType, Bundle args) {
                ArrayList<ArrayList<DownloadItem>> cachedList = downloadManager.getItemGroups();
                if (cachedList != null && !cachedList.isEmpty() && cachedList.get(0) != null &&
                        !cachedList.get(0).isEmpty()) {
                    itemGroups = cachedList;
                }
            }

            @Override
            public void onFinished(int downloadType, Bundle args) {
                viewFlipper.setDisplayedChild(2);
            }
        };
        downloadManager.setProgressListener(progressCallback);
    }

    /**
     * The Handler binds to the calling thread's looper, so this must run on the UI thread for the
     * retries to touch views. The manager is started only when it is not already bound.
     */
    private void initDownloadManager(){
        uiHandler = new Handler();
        downloadManager = DownloadManager.getInstance();
        if (downloadManager != null && !downloadManager.isBound())
            downloadManager.start();
    }

    /**
     * Must run after downloadStateListener and sizeCallbacks exist, because both are passed into
     * the service; initDownloadListeners calls this as its last step.
     */
    private void initDownloaderService() {
        DownloadService.init(
                this,
                AppSettings.getDataDir(this),
                getDataPath(),
                getDataVersion(),
                downloadStateListener,
                sizeCallbacks
        );
        downloadService = DownloadService.getInstance();
    }

    /**
     * An empty or null selection clears the map. Otherwise each ticked position inside the list
     * range with a non-empty group is copied into a new ArrayList, so later removals from
     * currentGroup leave the displayed rows alone. Example: ticks {0:true, 2:false, 5:true} with 4
     * groups store only key 0.
     */
    private void snapshotSelection(SparseBooleanArray checkedItemPositions) {
        if (checkedItemPositions == null || checkedItemPositions.size() == 0) {
            if(selectedGroups != null)
                selectedGroups.clear();
        } else {
            if (selectedGroups == null)
                selectedGroups = new LinkedHashMap<Integer, ArrayList<DownloadItem>>();
            else
                selectedGroups.clear();
            int totalItems = checkedItemPositions.size();
            int listSize = itemGroups!=null ? itemGroups.size() : 0;
            for (int i = 0; i < totalItems; i++) {
                int key = checkedItemPositions.keyAt(i);
                boolean isChecked = checkedItemPositions.valueAt(i);
                if (!isChecked || key < 0 || key >= listSize)
                    continue;
                List<DownloadItem> list = itemGroups.get(key);
                if (list == null || list.isEmpty()) {
                    continue;
                }
                selectedGroups.put(key, new ArrayList<DownloadItem>(list));
            }
        }
    }

    /**
     * Type 0 marks a content row; 10 and 11 mark headers.
     */
    private boolean isCategoryItem(DownloadItem item) {
        return item.getType() == 0;
    }

    /**
     * True if any group's first item has type 0; each group must be non-empty.
     */
    private boolean hasAnyCategoryItem() {
        boolean hasCategory = false;
        if (itemGroups != null) {
            for (int i = 0; i < itemGroups.size(); i++) {
                if (!hasCategory) {
                    hasCategory = isCategoryItem(itemGroups.get(i).get(0));
                }
            }
        }
        return hasCategory;
    }

    /**
     * Walks the adapter rows and stops at the first ticked row whose first item has type 0, so the
     * result is true exactly when such a row is ticked.
     */
    boolean hasCategorySelected() {
        SparseBooleanArray checkedItemPositions = downloadListView.getCheckedItemPositions();
        boolean hasSelectedCategory = false;
        for (int i = 0; i < downloadListView.getAdapter().getCount(); i++) {
            ArrayList<DownloadItem> downloadItems =
                    (ArrayList<DownloadItem>) downloadListView.getAdapter().getItem(i);
            if (checkedItemPositions.get(i)) {
                hasSelectedCategory = isCategoryItem(downloadItems.get(0));
            }
            if (hasSelectedCategory)
                break;
        }
        return hasSelectedCategory;
    }

    private void showMenuDialog(View menuButton) {
        DialogHelper.createMenuDialog(this).show();
    }

    @Override
    public String getToolbarTitle() {
        return getString(2131887239);
    }

    /**
     * retryCount is reset before loadDownloadList, since it may start polling.
     */
    @Override
    public void startDownloadScreen() {
        retryCount = 0;
        initDownloadManager();
        loadDownloadList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Height is a third of the new screen height, e.g. after rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateListHeight();
    }

    /**
     * Deferred flags are cleared on every creation, including recreation by the system.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPermissionGate();
    }

    /**
     * The listener is removed before unbinding so no callback reaches a destroyed screen; an
     * IllegalArgumentException from that step is printed and reported to Crashlytics, and
     * destruction continues.
     */
    @Override
    public void onDestroy() {
        try {
            if (downloadManager != null) {
                downloadManager.setProgressListener(null);
                downloadManager.unbind(this);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        super.onDestroy();
    }

    /**
     * Back is consumed and routed through the same exit logic as the toolbar up button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExitRequest();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * android.R.id.home is the toolbar up button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleExitRequest();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replays prompts that were deferred while offline or finishing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPendingPrompts();
    }

    @Override
    public void bindViewListeners() {
        actionButton.setOnClickListener(UIDBDownloadActivity.this::onMainButtonClicked);
        downloadListView.setOnItemClickListener(
                (parent, view, position, id) ->
                        onListItemClicked(parent, view, position, id));

    }

    /**
     * A logged-in user with no connection who has offline support or a ticked content row is sent
     * to the login dialog first. After that, the button's tag must be a non-null Integer, because
     * it is unboxed for the switch. State 1 starts, 2 and 5 cancel and show the error dialog, 10
     * reloads the list, 11 leaves.
     */
    private void onMainButtonClicked(View view) {

        String token = AccountPrefs.getToken(this);
        boolean isLoggedIn = token != null && !token.isEmpty();
        boolean hasAnyCategory = hasCategorySelected();
        boolean isOfflineSupport = AccessChecker.isOfflineSupported(this);
        boolean isInternetAvailable = ConnectionChecker.isConnected(this);

        if (isLoggedIn && !isInternetAvailable && (isOfflineSupport || hasAnyCategory)) {
            showLoginRequiredDialog();
            return;
        }

        int buttonState = (Integer) actionButton.getTag();
        switch (buttonState) {
            case 1:
                // Offline or finishing defers the start; checkPendingPrompts runs
                // beginDownloadFlow on a later resume.
                if (!NetworkUtils.isAvailable(this) || isFinishing()) {
                    PermissionGate.deferDownload();
                } else {
                    // With internal-only cache the start is logged to analytics and then confirmed
                    // by a dialog; otherwise the flow begins at once.
                    if (AppSettings.CachePaths.internalOnly) {
                        AnalyticsReporter.UpdateEvents.logStart(this);
                        showStartDownloadDialog();
                    } else {
                        UIDBDownloadActivity.this.beginDownloadFlow();
                    }
                }
                break;

            case 2:
            case 5:
                // The manager is cancelled first, and the error dialog then offers discard or
                // keep.
                downloadManager.cancel();
                if (!NetworkUtils.isAvailable(this) || isFinishing()) {
                    PermissionGate.deferErrorDialog();
                } else {
                    showDownloadErrorDialog();
                }
                break;

            // Shows the loading child and fetches the list again.
            case 10:
                viewFlipper.setDisplayedChild(0);
                UIDBDownloadActivity.this.loadDownloadItems();
                break;

            case 11:
                if (launchMode == 1) {
                    DeviceUtils.exitApp();
                } else if (launchMode == 2) {
                    goHome();
                }
                break;
        }
    }

    /**
     * Requires downloadService, which initDownloaderService sets. Loading shows child 2, a failure
     * child 3, and success stores the list, adds a header row if needed and shows child 1.
     */
    public void loadDownloadItems() {
        // Load the download list for the current mode
        downloadService.loadItems(downloadMode, new DownloadService.DownloadServiceListener() {
            @Override
            public void onLoading() {
                UIDBDownloadActivity.this.viewFlipper.setDisplayedChild(2);
            }

            @Override
            public void onLoadFailed() {
                UIDBDownloadActivity.this.viewFlipper.setDisplayedChild(3);
            }

            @Override
            public void onItemsLoaded(ArrayList<ArrayList<DownloadItem>> newList) {
                // Update list with new download data
                UIDBDownloadActivity.this.itemGroups = newList;
                UIDBDownloadActivity.this.viewFlipper.setDisplayedChild(1);
                UIDBDownloadActivity.this.actionButton.setEnabled(true);
                addPlaceholderRow();
                downloadListView.setData(itemGroups,
                        () -> onListShown());
            }
            // Runs once the list is drawn: sets the ready state 1 and registers progress
            // callbacks.
            private void onListShown(){
                UIDBDownloadActivity.this.finishLoading();
                UIDBDownloadActivity.this.setButtonState(1);
                UIDBDownloadActivity.this.registerDownloadCallbacks();
            }

            // Not used here — required by interface
            @Override
            public void onItemsUpdated(ArrayList<ArrayList<DownloadItem>> newList) {
            }

            // Takes the head of currentGroup, starts it, then removes it, so each call moves one
            // item along; an empty group finishes the queue and a null group does nothing.
            @Override
            public void onNextItem() {
                ArrayList<DownloadItem> list = currentGroup;
                if(list==null)
                    return;

                if(list.isEmpty()) {
                    UIDBDownloadActivity.this.downloadService.finishQueue();
                }else{
                    DownloadItem downloadItem = currentGroup.get(0);
                    setCurrentDownloadItem(downloadItem);
                    UIDBDownloadActivity.this.downloadItem(downloadItem);
                    currentGroup.remove(downloadItem);
                }
            }

            @Override
            public void onQueueFinished() {

            }
        });
    }


    /**
     * Tapping anywhere on a row toggles its checkbox; the button is enabled only while at least
     * one row is ticked.
     */
    private void onListItemClicked(AdapterView<?> adapterView, View itemView, int index, long id) {
        CheckBox checkbox = (CheckBox) itemView.findViewById(R.id.chkItem);
        checkbox.toggle();
        actionButton.setEnabled(!downloadListView.hasNoSelection());
    }

    /**
     * Does nothing until buildDownloadQueue has set currentGroup. Otherwise it resolves the item's
     * URL, marks it current and passes it to the service with both listeners.
     */
    public void downloadItem(DownloadItem item){
        if(currentGroup==null){
            return;
        }
        String url = getItemUrl(item);
        String rootPath = getRootPath();
        String version = getDataVersion();
        setCurrentDownloadItem(item);
        downloadService.download(this, url, rootPath,
                version, downloadStateListener, sizeCallbacks,
                item);
    }

     /**
      * The state and media listeners are created once and reused on later calls, while
      * sizeCallbacks is rebuilt each time. The service init comes last because it takes the
      * listener objects.
      */
     public void initDownloadListeners() {
        if (downloadStateListener == null) {
            downloadStateListener = new FileDownloader.DownloadStateListener() {
                @Override
                public void onStart() {
                    UIDBDownloadActivity.this.setButtonState(2);
                    UIDBDownloadActivity.this.downloadListView.setProgressValueText(2131888791);
                    UIDBDownloadActivity.this.downloadListView.startProgress();
                }

                @Override
                public void onTotalSize(String total) {

                }

                @Override
                public void onFileChecked(String fileName, boolean fileExists, String outFile) {
                    UIDBDownloadActivity.this.downloadService.setChecking(false);
                }

                @Override
                public void onProgress(Float progress) {
                    float floatValue = progress;
                    UIDBDownloadActivity.this.downloadListView.setProgress(UIDBDownloadActivity.this.getString(2131886829), floatValue);
                }
            };
        }

        if (mediaDownloadListener == null) {
            mediaDownloadListener = new MediaDownloader.MediaDownloadListener() {
                @Override
                public void onSkipped() {
                    UIDBDownloadActivity.this.downloadListView.setProgressValueText(UIDBDownloadActivity.this.getString(2131886845));
                }

                @Override
                public void onCompleted(String path, String title, long size) {
                    FileScanner.scan(path);
                    UIDBDownloadActivity.this.downloadListView.setProgressValueText(UIDBDownloadActivity.this.getString(2131886847));
                    UIDBDownloadActivity.this.downloadListView.stopProgress();
                    UIDBDownloadActivity.this.postButtonState(10);
                }

                @Override
                public void onProgress(Integer progress) {
                    int intValue = progress;
                    UIDBDownloadActivity.this.downloadListView.setProgress(UIDBDownloadActivity.this.getString(2131889204), intValue);
                }

                @Override
                public void onCancelled(String title) {
                    UIDBDownloadActivity.this.downloadListView.setProgressValueText(UIDBDownloadActivity.this.getString(2131886849));
                    UIDBDownloadActivity.this.downloadService.skipCurrent();
                }
            };
        }

        sizeCallbacks = new TimeUtils.DownloadCallbacks() {
            @Override
            public int getRequestType() {
                return UIDBDownloadActivity.this.requestType;
            }

            @Override
            public void onPreparing() {
                UIDBDownloadActivity.this.downloadListView.setProgressValueText(UIDBDownloadActivity.this.getString(2131886840));
            }

            @Override
            public void onPrepared() {
                UIDBDownloadActivity.this.downloadListView.setProgressValueText(UIDBDownloadActivity.this.getString(2131886839));
            }

            @Override
            public void onVerifying() {
                UIDBDownloadActivity.this.downloadListView.setProgressValueText(UIDBDownloadActivity.this.getString(2131886843));
            }

            // The result flag is ignored: state 6 is set and the batch download is built from the
            // current selection.
            @Override
            public void onFinished(final boolean result) {
                UIDBDownloadActivity.this.downloadListView.setProgressValueText(UIDBDownloadActivity.this.getString(2131888786));
                UIDBDownloadActivity.this.setButtonState(6);
                UIDBDownloadActivity.this.startBatchDownload();
            }
        };
        initDownloaderService();
    }

    /**
     * Free space is checked only when a content row is ticked; other selections always pass. The
     * estimate must leave a positive remainder: required 1000 with 1000 free gives 0, which fails.
     * Preference -1 and unknown values are checked against internal space.
     */
    public boolean canStartDownload() {
        boolean hasCategorySelected = hasCategorySelected();
        long requiredDownloadSize = getTotalSize(selectedGroups);
        requiredDownloadSize = TimeUtils.estimateSize(requiredDownloadSize);
        int storage = DownloadPrefs.getStorage(this);
        long freeSpaceAtInternal = AppSettings.getInternalFreeSpace(this);
        long freeSpaceAtExternal = AppSettings.getExternalFreeSpace(this);

        if(hasCategorySelected){
            switch(storage){
                case 0:
                    if(freeSpaceAtInternal-requiredDownloadSize<=0)
                        return false;
                    break;
                case 1:
                    if(freeSpaceAtExternal-requiredDownloadSize<=0)
                        return false;
                    break;
                default:
                    if(freeSpaceAtInternal-requiredDownloadSize<=0)
                        return false;
                    break;
            }
        }

        return true;
    }

    /**
     * Shows discard or keep when online and not finishing, and otherwise defers it; exceptions are
     * printed and swallowed.
     */
    @Override
    public void showDownloadErrorDialog() {
        try {
            if (NetworkUtils.isAvailable(this) && !isFinishing()) {
                DialogHelper.createStopDialog(this, discardListener, keepListener).show();
            } else {
                PermissionGate.deferErrorDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button state 2 cancels the active transfer and any other state cancels idle work; with no
     * tag or no service nothing happens.
     */
    public void stopDownloadService() {
        Integer tag = (Integer) actionButton.getTag();
        if (tag != null && downloadService != null) {
            if (tag.intValue() == 2) {
                downloadService.cancelActive();
            } else {
                downloadService.cancelIdle();
            }
        }
    }

    /**
     * Used as the retry button's click handler; it opens the menu dialog.
     */
    private final View.OnClickListener retryClickListener  = this::showMenuDialog;

    private void onResumeClicked(DialogInterface dialogInterface, int id){
        resumePendingWork();
    }

    /**
     * Resets the stage to -1 and stops the service. If any row holds content, both cache paths are
     * deleted and the map flag is cleared. launchMode 1 exits the app; every other mode goes home.
     */
    private void onDiscardClicked(DialogInterface dialogInterface, int id){
        DownloadPrefs.saveStage(this, -1);
        stopDownloadService();
        if (hasAnyCategoryItem()) {
            String extPath = AppSettings.CachePaths.getExternalPath(this);
            String intPath = AppSettings.CachePaths.getInternalPath(this);
            FileUtils.deletePath(extPath);
            FileUtils.deletePath(intPath);
            DownloadPrefs.setHasMapData(this, false);
        }
        if (launchMode == 1) {
            DeviceUtils.exitApp();
        } else {
            goHome();
        }
    }
    /**
     * Stops the service but keeps the files, marks map data present when content rows exist, then
     * exits for launchMode 1 or goes home otherwise.
     */
    private void onKeepClicked(DialogInterface dialogInterface, int id){
        stopDownloadService();
        if (hasAnyCategoryItem())
            DownloadPrefs.setHasMapData(this, true);
        if (launchMode == 1)
            DeviceUtils.exitApp();
        else
            goHome();
    }

    /**
     * Finishes this screen and asks the app to restart.
     */
    private void onExitClicked(DialogInterface dialogInterface, int id){
        finish();
        OpeningActivity.AppRestarter.INSTANCE.restart(this);
    }

    /**
     * Second action of the exit dialog: leaves according to launchMode without cancelling the
     * manager.
     */
    private final DialogInterface.OnClickListener resumeListener = this::onResumeClicked;

    /**
     * Discard action of the error dialog.
     */
    private final DialogInterface.OnClickListener discardListener = this::onDiscardClicked;

    /**
     * Keep action of the error dialog.
     */
    private final DialogInterface.OnClickListener keepListener = this::onKeepClicked;

    private final DialogInterface.OnClickListener exitListener = this::onExitClicked;


}
