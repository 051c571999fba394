/*
 * Lists the user's saved favorite places, filtered by a keyword from the search box, sorted by the
 * stored sort mode, and marked with sync results once a sync has reported. Each keystroke stores
 * the keyword in the shared FavoritesManager and calls reloadFavorites, which rebuilds the adapter
 * and picks one of three state views. On resume, the list is reloaded first and only then uploaded
 * for sync, because uploadFavorites reads the freshly loaded favorites. Each sync callback calls
 * refreshFavorites, which redraws the existing adapter with the latest status map. A logged-in
 * user can download a server backup into local storage; a guest is sent to login.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.ui.UIMap;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.JsonArrayData;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.PoiSearch;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.DistanceFormatter;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MapStorageManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.StrictModeHelper;
import com.tortafen.widget.KEditText;

import app.address.SyncItem;
import app.auth.WebApi;
import app.extensions.ActivityExtensionsKt;
import app.ui.list.PoiListAdapter;
import app.utils.RoutePointValidator;
import favorite.realtime.FavoriteRealTimeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class UIInfoFav extends NaviBaseActivity {
    private int pendingBackupAction;
    /**
     * Items built from favorites for the adapter, with sync status added once syncStatusMap is
     * set.
     */
    private ArrayList filteredFavorites;
    protected FavoritesManager favData;
    /**
     * Raw PlaceInfo2 list from the last reload; click positions index into it directly.
     */
    private ArrayList favorites;
    protected ListView listView = null;
    protected EditText searchEditText = null;
    private FrameLayout favListLayout;
    private LinearLayout emptyLayout;
    private LinearLayout searchEmptyLayout;
    private Button downloadButton;
    private TextView downloadHintView;
    private TextView lastUpdateTimeView;
    private LinearLayout bottomUpdateLayout;
    /**
     * Row to scroll back to after a reload; set on item click, and -1 from onCreate means no
     * restore.
     */
    private int firstVisiblePosition;
    /**
     * Stays null until the first sync callback; reloadFavorites uses it to choose between the
     * plain and the status-marked item conversion.
     */
    private HashMap syncStatusMap;
    private PoiListAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.info_fav;
    }

    @Override
    public void onReady() {
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                UIInfoFav.this.hideSoftKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is stored in the shared manager rather than read back from the view,
                // so reloadFavorites and clearFilter work off the same value.
                UIInfoFav.this.favData.setCustomAddress(s.toString());
                KEditText.updateSearchIcon(UIInfoFav.this, UIInfoFav.this.searchEditText);
                UIInfoFav.this.reloadFavorites();
            }
        });
        // The listener's return value decides whether the EditText still receives the touch.
        this.searchEditText.setOnTouchListener((v, m) -> onSearchTouch(v, m));
    }

    @Override
    public void onPostSetup() {
        this.favData = FavoritesManager.getInstance(this);
    }

    public void addUpdateTimeFooter() {
        // The footer is added only when a logged-in user is seen at creation; later logins do not
        // add it.
        if (MemberNavigationHelper.isLoggedIn(this) && this.listView != null) {
            LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.fav_listview_footer_update_time, null, false);
            // The footer takes a list position after the last favorite, which is why item clicks
            // check the position against favorites.size().
            this.listView.addFooterView(v);
        }

    }

    void clearFilter() {
        // Resets the stored keyword, so the next reload takes the unfiltered branch and lists
        // every favorite.
        this.favData.setCustomAddress("");
    }

    void clearSearchText() {
        // Clearing the editable fires afterTextChanged, which stores an empty keyword and reloads
        // the list.
        this.searchEditText.getEditableText().clear();
    }

    @Override
    public String getPageName() {
        return this.getString(R.string.ga_page_view_favorite_list);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Only the footer text is refreshed here; the list itself is not rebuilt.
        this.updateLastUpdateTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstVisiblePosition = -1;
        PoiSearch.resetSearch();
        // Without this reset, a keyword stored earlier in the shared manager would filter the
        // first list shown.
        this.clearFilter();
        this.setMenuOptions(257);
        this.addUpdateTimeFooter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the first menu instance is kept, and updateMenuState reads its items through this
        // field.
        if (this.menu == null) {
            this.menu = menu;
        }

        ActionBarMenus.addActionItems(menu, 257);
        this.updateMenuState();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch(item.getItemId()) {
            // Item 257 opens the favorites manager screen; item 259 opens the sort dialog.
            case 257:
                this.openFavManager();
                break;
            case 259:
                int currentOption = FavoritesManager.getSortMode(this);
                // The first callback stores the chosen row as the sort type, the second reloads
                // the list so the new order shows, and the third stores currentOption again,
                // restoring the mode that was active when the dialog opened.
                DialogFactory.showSortDialog(this, currentOption, (dialog, listPos) -> {
                    this.applyBackupOption(dialog, listPos);
                }, (dialog, listPos) -> {
                    this.onReloadChoice(dialog, listPos);
                }, (dialog, listPos) -> {
                    this.applyBackupOptionAt(currentOption, dialog, listPos);
                });
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading must come before uploading, because uploadFavorites builds its sync items from
        // this.favorites.
        this.reloadFavorites();
        this.uploadFavorites();
        this.updateLastUpdateTime();
        this.focusListView();
    }

    @Override
    public void initViews() {
        super.initViews();
        this.listView = (ListView)this.findViewById(R.id.listView);
        this.searchEditText = (EditText)this.findViewById(R.id.editText);
        this.favListLayout = (FrameLayout)this.findViewById(R.id.linearlayout_fav_list);
        this.emptyLayout = (LinearLayout)this.findViewById(R.id.linearlayout_fav_empty);
        this.searchEmptyLayout = (LinearLayout)this.findViewById(R.id.linearlayout_fav_search_empty);
        this.bottomUpdateLayout = (LinearLayout)this.findViewById(R.id.linearlayout_bottom_lastUpdateTime);
        this.downloadButton = (Button)this.findViewById(R.id.btn_download_fav);
        this.downloadHintView = (TextView)this.findViewById(R.id.donwloadFavHint);
        this.lastUpdateTimeView = (TextView)this.findViewById(R.id.linearlayout_fav_bottom_lastUpdateTime);
    }

    @Override
    public void parseArgs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to -1 when the key is absent; nothing is read when the activity starts
            // without saved state.
            this.pendingBackupAction = savedInstanceState.getInt("backupOrUploadAfterLogin", -1);
        }
    }

    public void hideSoftKeyboard() {
        if (this.getCurrentFocus() != null) {
            // The focus check avoids reading a window token from a null view.
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    public void onBtnDownloadFav(View v) {
        if (!MemberNavigationHelper.isLoggedIn(this)) {
            this.startActivity(this.createLoginIntent());
        } else {
            this.backupOrLogin();
        }

    }

    boolean handleSearchTouch(MotionEvent m) {
        if (KEditText.handleClearTouch(this.searchEditText, m)) {
            this.clearSearchText();
            this.reloadFavorites();
        }

        // The keyboard is shown on every touch, including a touch on the clear icon.
        this.showSoftKeyboard(this.searchEditText);
        // Returning false lets the EditText go on with its own handling of the event, such as
        // placing the cursor.
        return false;
    }

    // 130: favorites list, 131: no favorites, 133: no search results
    public void showStateView(int id) {
        // An unknown id hides all three views.
        int vState = View.GONE;
        int fState = View.GONE;
        int esState = View.GONE;
        switch(id) {
            case 130:
                vState = View.VISIBLE;
                break;
            case 131:
                fState = View.VISIBLE;
                break;
            case 133:
                esState = View.VISIBLE;
                break;
        }

        this.searchEmptyLayout.setVisibility(esState);
        this.emptyLayout.setVisibility(fState);
        this.favListLayout.setVisibility(vState);
        // Each state change also reapplies the login-dependent bottom bar.
        this.updateBottomView();
    }

    void focusListView() {
        if (this.listView != null) {
            this.listView.requestFocus();
        }

    }

    public void reloadFavorites() {
        // An empty keyword loads every stored item; any other keyword goes through the manager's
        // search. For example, keyword "abc" with no match gives state 133, while an empty keyword
        // with nothing stored gives 131.
        boolean isFilterEmpty = this.favData.isCustomAddressEmpty();
        if (isFilterEmpty) {
            this.favorites = FavoritesManager.FavoriteStore.loadItems(this);
        } else {
            String keyword = this.favData.getCustomAddress();
            this.favorites = FavoritesManager.searchFavorites(this, keyword);
        }

        this.inspectFavorites();
        this.updateMenuState();
        if (ActivityExtensionsKt.hasItems(this, this.favorites)) {
            int sortType = FavoritesManager.getSortMode(this);
            // Distances are updated before sorting, so a distance-based sort mode orders by
            // current values.
            FavoritesManager.updateDistances(this, this.favorites);
            FavoritesManager.sortByMode(this.favorites, sortType, true);
            if (this.syncStatusMap == null) {
                this.filteredFavorites = FavoritesManager.toDisplayItems(this.favorites);
            } else {
                this.filteredFavorites = FavoritesManager.toListItemsWithMap(this.favorites, this.syncStatusMap);
            }

            // A new adapter is made on each reload, which resets the list's scroll, so the saved
            // position is applied just below.
            this.adapter = new PoiListAdapter(this, this.filteredFavorites);
            this.adapter.disableComments();
            this.listView.setAdapter(this.adapter);
            // The position is restored only when it is above 0 and inside the new list; for
            // example, a saved 12 with 10 items after filtering leaves the list at the top.
            if (this.firstVisiblePosition > 0 && this.filteredFavorites != null && this.filteredFavorites.size() > this.firstVisiblePosition) {
                this.listView.setSelectionFromTop(this.firstVisiblePosition, 0);
            }

            this.showStateView(130);
        } else if (isFilterEmpty) {
            this.showStateView(131);
        } else {
            this.showStateView(133);
        }

    }

    // Debug-only pass over the loaded favorites; the values read are not used.
    private void inspectFavorites() {
        if (com.tortafen.utility.AppConfig.debugFlag && this.favorites != null) {
            for (Object item : this.favorites) {
                PlaceInfo2 place = (PlaceInfo2) item;
                AppConfig appConfig = AppConfig.INSTANCE;
                boolean strictModeDebugFlag = FavoritesManager.DEBUG;
                String name = place.name;
            }
        }

    }

    private void backupOrLogin() {
        // The login check is repeated here because startLoginForBackup passes action 1 to the
        // login screen under the same extra key that parseArgs reads.
        if (MemberNavigationHelper.isLoggedIn(this)) {
            downloadFavorites(this);
        } else {
            this.startLoginForBackup(1);
        }

    }

    private void updateMenuState() {
        // Nothing changes before the menu exists or before the first reload has set favorites.
        if (this.menu != null && this.favorites != null) {
            boolean isEmpty = this.favorites.isEmpty();
            // Every menu item is enabled only when at least one favorite is loaded, whether or not
            // a keyword is set.
            boolean isEnable = !isEmpty;

            for(int i = 0; i < this.menu.size(); ++i) {
                MenuItem item = this.menu.getItem(i);
                item.setEnabled(isEnable);
            }

            // The icons are swapped only for a menu of exactly two items, taken as sort first and
            // edit second.
            if (this.menu.size() == 2) {
                if (!isEmpty) {
                    this.menu.getItem(0).setIcon(R.drawable.head_icon_sort);
                    this.menu.getItem(1).setIcon(R.drawable.head_icon_edit);
                } else {
                    this.menu.getItem(0).setIcon(R.drawable.head_icon_sort_disable);
                    this.menu.getItem(1).setIcon(R.drawable.head_icon_edit_disable);
                }
            }

        }
    }

    void updateBottomView() {
        // A logged-in user sees the last update bar; a guest sees the download hint and button
        // instead.
        if (MemberNavigationHelper.isLoggedIn(this)) {
            this.downloadHintView.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.GONE);
            this.bottomUpdateLayout.setVisibility(View.VISIBLE);
        } else {
            this.downloadHintView.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.VISIBLE);
            this.bottomUpdateLayout.setVisibility(View.GONE);
        }

    }

    private Intent createLoginIntent() {
        return UILoginMain.createLoginIntent(this, 7);
    }

    private void openFavManager() {
        Intent intent = new Intent(this, UIInfoFavManager.class);
        this.startActivity(intent);
    }

    private void applyBackupOption(DialogInterface dialog, int listPos) {
        // Stores the tapped row index directly as the sort type.
        AppSettings.setFavSortType(this, listPos);
    }

    private void openSimpleInfo(PlaceInfo2 fav) {
        Intent intent = UIInfoFavSimpleInfo.createIntent(this, fav);
        // CLEAR_TOP reuses a simple info screen already in the back stack instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    private void onReloadChoice(DialogInterface dialog, int listPos) {
        this.reloadFavorites();
    }

    private void applyBackupOptionAt(int currentOption, DialogInterface dialog, int listPos) {
        AppSettings.setFavSortType(this, currentOption);
    }

    private void openFavoriteItem(PlaceInfo2 fav) {
        // Favorites for which isEmptyBuffer holds skip the POI search and open the simple info
        // page.
        if (RoutePointValidator.isEmptyBuffer(fav)) {
            this.openSimpleInfo(fav);
        } else {
            // The favorite's extra is searched, and the first result opens the POI info page
            // titled with the favorite's name.
            ArrayList<NDB_RESULT> list = PoiSearch.searchConverted(fav.extra);
            if (list != null && !list.isEmpty()) {
                Intent intent = UIMap.IntentFactory.createIntent(this, UIInfoPOIInfo.class, fav.name, list.get(0), false);
                this.startActivity(intent);
            } else if (fav.latitude != 0.0 && fav.longitude != 0.0) {
                this.openSimpleInfo(fav);
            }
        }

    }

    void uploadFavorites() {
        ArrayList<SyncItem> syncItems = new ArrayList();
        // With no favorites loaded, nothing is sent and the sync callbacks never run.
        if (this.favorites != null && !this.favorites.isEmpty()) {
            for (Object item : this.favorites) {
                PlaceInfo2 fav = (PlaceInfo2) item;
                // Each sync item pairs the favorite's extra with its pageNumber.
                syncItems.add(new SyncItem(fav.extra, fav.pageNumber));
            }

            this.uploadFavoriteList(syncItems);
        }

    }

    void uploadFavoriteList(ArrayList<SyncItem> syncItems) {
        // Offline, only a toast is shown and the list keeps its current sync marks.
        if (!AppUtils.hasNetworkConnection(this)) {
            Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
        } else {
            FavoriteRealTimeManager.getInstance().refresh(this, syncItems, this.syncCallback);
        }

    }

    public void downloadFavorites(Context context) {
        (new AsyncTask<Void, Void, JsonArrayData>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                // The dialog is created in onPreExecute so it shows on the main thread before the
                // network call starts.
                this.progressDialog = AppUtils.createCancellableProgressDialog(context, R.string.download_favorite, R.string.ui_dialog_body_msg_wait, this);
                this.progressDialog.show();
            }

            @Override
            protected JsonArrayData doInBackground(Void... arg0) {
                // Runs off the main thread; the downloaded data comes back to onPostExecute.
                return WebApi.AccountApi.downloadFavorites(UIInfoFav.this);
            }

            @Override
            protected void onPostExecute(JsonArrayData result) {
                this.onResult(result);
            }

            protected void onResult(JsonArrayData result) {
                int resultCode = result.getResultCode();
                // The dialog is dismissed before any result is handled, so it is closed on both
                // success and failure.
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }

                switch(resultCode) {
                    // Code 1 is the only one treated as success; any other code gives the download
                    // error toast.
                    case 1:
                        JSONArray downloadedFavorites = result.getJsonArray();
                        this.processDownloaded(downloadedFavorites);
                        break;
                    default:
                        String strErrorDownloadFavorite = UIInfoFav.this.getString(R.string.error_download_favorite);
                        AppUtils.showShortToast(UIInfoFav.this, strErrorDownloadFavorite);
                }
            }

            void processDownloaded(JSONArray downloadedFavorites) {
                // An empty backup is reported in a dialog and local favorites stay untouched.
                if (downloadedFavorites.length() == 0) {
                    String title = UIInfoFav.this.getString(R.string.no_backup_favorite_data_title);
                    String msg = UIInfoFav.this.getString(R.string.no_backup_favorite_data_msg);
                    AppUtils.showDialog(UIInfoFav.this, title, msg);
                } else {
                    int localDataCount = FavoritesManager.FavoriteStore.countItems(UIInfoFav.this);
                    // Local data is replaced without asking only when the device holds no
                    // favorites; otherwise the user must confirm the overwrite.
                    if (localDataCount == 0) {
                        this.saveAndRefresh(downloadedFavorites);
                    } else {
                        this.showOverwriteConfirm(downloadedFavorites);
                    }
                }

            }

            void showOverwriteConfirm(JSONArray downloadedFavorites) {
                String dateTime = "";

                try {
                    // The upload time is read from the first downloaded entry; if that read fails,
                    // the message is built without a time.
                    dateTime = downloadedFavorites.getJSONObject(0).getString("UploadTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(UIInfoFav.this);
                String item_download_fav = UIInfoFav.this.getResources().getString(R.string.dilog_item_download_fav);
                String str_download_msg = UIInfoFav.this.getResources().getString(R.string.download_confirm_msg, dateTime);
                alert.setTitle(item_download_fav);
                // The message is parsed as HTML, so the string resource may carry markup.
                alert.setMessage(Html.fromHtml(str_download_msg));
                alert.setPositiveButton(UIInfoFav.this.getResources().getString(R.string.dilog_btn_confirm), (dialog, which) -> {
                    this.onConfirmed(downloadedFavorites, dialog, which);
                });
                // Cancel only closes the dialog, leaving local favorites as they were.
                alert.setNegativeButton(UIInfoFav.this.getResources().getString(R.string.dilog_btn_cancel), (dialog, which) -> {
                });
                alert.show();
            }

            private void onConfirmed(JSONArray downloadedFavorites, DialogInterface dialogInterface, int i) {
                this.saveAndRefresh(downloadedFavorites);
            }

            void saveAndRefresh(JSONArray json) {
                // Local items are replaced with the downloaded ones, then the list is reloaded and
                // uploaded so that sync marks follow the new data.
                FavoritesManager.FavoriteStore.replaceItemsFromJson(UIInfoFav.this, json, false);
                UIInfoFav.this.reloadFavorites();
                UIInfoFav.this.uploadFavorites();
            }
        }).execute();
    }

    /**
     * All three outcomes, cached, success and failure, redraw the list with whatever status map
     * the manager holds.
     */
    FavoriteRealTimeManager.SyncResultListener syncCallback = new FavoriteRealTimeManager.SyncResultListener() {
        @Override
        public void onCached() {
            UIInfoFav.this.refreshFavorites();
        }

        @Override
        public void onSuccess() {
            UIInfoFav.this.refreshFavorites();
        }

        @Override
        public void onFailure() {
            UIInfoFav.this.refreshFavorites();
        }
    };

    void refreshFavorites() {
        // The status map is kept for later reloads, so their items also carry sync marks.
        this.syncStatusMap = FavoriteRealTimeManager.getInstance().getResultMap();
        this.filteredFavorites = FavoritesManager.toListItemsWithMap(this.favorites, this.syncStatusMap);
        // The existing adapter is updated in place, so the list keeps its scroll position, unlike
        // a full reload.
        this.adapter.setItems(this.filteredFavorites);
        this.adapter.notifyDataSetChanged();
    }

    void updateLastUpdateTime() {
        String lastSyncTimeText = this.getLastSyncTimeText();
        if (this.lastUpdateTimeView != null) {
            this.lastUpdateTimeView.setText(lastSyncTimeText);
        }

    }

    String getLastSyncTimeText() {
        long syncTime = FavoritesManager.SyncState.getLastSyncTime();
        long syncRevision = FavoritesManager.SyncState.getSyncRevision();
        // When no sync time or revision is recorded, the favorites.db file's modified time is
        // used, converted from milliseconds to seconds; for example, 1,700,000,000,123 ms becomes
        // 1,700,000,000. If the file is missing, the time stays 0.
        if (syncTime == 0L && syncRevision == 0L) {
            String favFilePath = MapStorageManager.getUserDataDir(this) + "favorites.db";
            File favFile = new File(favFilePath);
            if (favFile.exists()) {
                syncTime = favFile.lastModified() / 1000L;
            }
        }

        return this.getString(R.string.sync_server_favorite_time, DistanceFormatter.formatDateTimeUtc(syncTime, true));
    }

    void startLoginForBackup(int action) {
        Intent intent = new Intent(this, UILoginMain.class);
        // CLEAR_TOP brings back a login screen already in the stack instead of opening another
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backupOrUploadAfterLogin", action);
        this.startActivity(intent);
    }

    private boolean onSearchTouch(View v, MotionEvent m) {
        return this.handleSearchTouch(m);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView a, View v, int position, long id) {
            UIInfoFav.this.hideSoftKeyboard();
            // Positions past the last favorite, such as the update time footer, are ignored.
            if (UIInfoFav.this.favorites != null && position <= UIInfoFav.this.favorites.size() - 1) {
                // The scroll position is saved before leaving, so the reload in onResume can
                // return to it.
                UIInfoFav.this.firstVisiblePosition = UIInfoFav.this.listView.getFirstVisiblePosition();
                PlaceInfo2 fav = (PlaceInfo2)UIInfoFav.this.favorites.get(position);
                if (fav != null) {
                    // The favorite's status is incremented and saved before the detail page opens.
                    fav.status++;
                    StrictModeHelper.isDebugEnabled();
                    FavoritesManager.FavoriteStore.saveItem(UIInfoFav.this, fav);

                    UIInfoFav.this.openFavoriteItem(fav);
                }

            }
        }
    };
}
