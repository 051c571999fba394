/*
 * Shows the user's saved favorites as a filterable list grouped by tags, with sorting, tag
 * management and sync status. Resume, search text, tag choice, sort, sync success and tag deletion
 * all lead into refreshAll, which reloads the tag list, loads the items for selectedTagIndex,
 * sorts them, and rebuilds either the adapter or the empty layout. After a refresh, buildSyncList
 * sends each item's extra and page number to the real-time manager. That manager's callback lays
 * the returned status map over the existing adapter rows. The search text is stored in the shared
 * FavoritesManager as a custom address and only applies while the first, all-favorites entry is
 * selected.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavTag;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.PoiSearch;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.DistanceFormatter;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MapStorageManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.TaskCallback;
import com.tortafen.widget.KEditText;
import com.tortafen.utility.AppUtils;

import app.address.SyncItem;
import app.extensions.ActivityExtensionsKt;
import app.ui.list.PoiListAdapter;
import app.utils.RoutePointValidator;
import favorite.realtime.FavoriteRealTimeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UIInfoFavTag extends NaviBaseActivity {

	public static final boolean DEBUG = com.tortafen.utility.AppConfig.debugFlag;
	private static final String LOG_TAG = AppConfig.favoritePrefix + "UIInfoFavTag";
	protected FavoritesManager favorites;
    protected ListView listView = null;
    protected EditText searchEditText = null;
	/**
	 * Items of the selected tag after loading and sorting, and null until the first refresh. The
	 * click handler maps list row positions straight into it.
	 */
	private ArrayList favoriteList;
	/**
	 * Row models built from favoriteList, merged with statusMap once a sync result exists; the
	 * adapter renders these.
	 */
	private ArrayList displayList;
	private PoiListAdapter adapter;
	/**
	 * Last result map from the real-time sync. Once set it is kept, and every later rebuild of the
	 * rows merges it in.
	 */
	private HashMap statusMap;
	private ConstraintLayout favListLayout;
	private LinearLayout emptyLayout;
	private LinearLayout searchEmptyLayout;
	private Button downloadButton;
	private TextView downloadHintText;
	private TextView lastUpdateText;
	private LinearLayout bottomLayout;
	private ImageView classifyIcon;
	private TextView classifyText;
	/**
	 * First visible row, saved when an item is opened so the list can return there; -1 or 0 means
	 * the list starts at the top.
	 */
	private int scrollPosition;
	/**
	 * Index into tagList. 0 is the all-favorites entry, the only one the search filter applies to;
	 * any other value selects a real tag.
	 */
	private int selectedTagIndex;
	ArrayList tagList;
	View searchEmptyFooter;
	View updateTimeFooter;

	/**
	 * Callback for the member refresh started in onCreate. On success the list is reloaded before
	 * buildSyncList, so the sync request uses the new items.
	 */
	TaskCallback syncListener = new TaskCallback() {
		@Override
		public void onProgress(final long revision, final int total) {
			// Passes this same listener on, so the progress dialog reports back here.
			FavoritesManager.showSyncDialog(UIInfoFavTag.this, revision, total, syncListener);
		}

		@Override public void onFailure() {}

		@Override
		public void onSuccess() {
			refreshAll();
			buildSyncList();
			updateTitle();
			requestListFocus();
		}
	};

	private void refreshAfterSort(DialogInterface dialog, int which) {
		refreshAll();
	}

	private void openAddTagScreen() {
		showMessageWithTitle(
				getString(R.string.category_favorite_tag),
				R.string.event_favorite_click_add_new,
				getString(R.string.event_favorite_label_from_fav_list)
		);

		startActivity(new Intent(UIInfoFavTag.this, UIInfoFavTagAddNewTag.class));
	}

	private void showSortDialog() {
		showMessage(getString(R.string.category_favorite_tag), R.string.event_favorite_click_sort);

		int originalSortType = FavoritesManager.getSortMode(this);

		// The first callback stores each picked sort type at once and the second reloads the list
		// with the stored type. The third writes originalSortType back, so leaving that way keeps
		// the old order.
		DialogFactory.showSortDialog(this, originalSortType, (d, kiwiValue) -> {
			
			onSortChoice(d, kiwiValue);
			
		}, (d, kiwiValue) -> {
			
			refreshAfterSort(d, kiwiValue);
			
		}, (d, kiwiValue) -> {
			
			// Restores the sort type that was active when the dialog opened
			applySortOrder(originalSortType, d, kiwiValue);

		});
	}

	private void applySortOrder(int originalSortType, DialogInterface d, int kiwiValue) {
		AppSettings.setFavSortType(this, originalSortType);
	}

	DialogInterface.OnClickListener groupDialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Picking a tag drops the search filter and text, because the filter only applies to
			// the all-favorites entry. setText("") also fires the text watcher, which refreshes
			// again.
			clearFilter();
			searchEditText.setText("");
			selectedTagIndex = which;
			scrollPosition = 0;
			refreshAll();
			dialog.dismiss();
		}
	};

	private final View.OnClickListener classifyClickListener = this::onClassifyClick;

	DialogInterface.OnClickListener addTagDialogListener = this::onAddTagConfirm;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView arg0, View arg1, int position, long id) {

			hideKeyboard();

			// The bounds check is against favoriteList. A footer row reports a position at or past
			// its size, so a footer click is ignored here.
			if (favoriteList != null && position < favoriteList.size()) {
				scrollPosition = listView.getFirstVisiblePosition();

				PlaceInfo2 item = (PlaceInfo2) favoriteList.get(position);

				if (item != null) {
					// The status counter is raised by one and saved before the detail screen
					// opens.
					item.status = item.status + 1;
					FavoritesManager.FavoriteStore.saveItem(UIInfoFavTag.this, item);
					openFavorite(item);
				}
			}
		}
	};

	/**
	 * Both success and a cached result reapply the server result map. Failure leaves the current rows
	 * unchanged.
	 */
	FavoriteRealTimeManager.SyncResultListener syncCallback = new FavoriteRealTimeManager.SyncResultListener() {

		@Override
		public void onSuccess() {
			reloadSyncedFavorites();
		}

		@Override
		public void onFailure() {

		}

		@Override
		public void onCached() {
			reloadSyncedFavorites();
		}
	};

	private void logFavorites() {
		if (com.tortafen.utility.AppConfig.debugFlag && favoriteList != null) {
			for (Object obj : favoriteList) {
				PlaceInfo2 item = (PlaceInfo2) obj;
			}
		}
	}

	/**
	 * Called when the chosen tag has no loadable items. It prunes groups with missing items, falls
	 * back to the all-favorites entry and reloads everything.
	 */
	private void resetToDefaultTag() {
		FavoritesManager.removeGroupsWithMissingItems(UIInfoFavTag.this);
		selectedTagIndex = 0;
		refreshAll();
	}
	
	private void updateMenuState() {
		// menu stays null until onCreateOptionsMenu and favoriteList until the first load; in
		// either case the menu is left untouched.
		if (menu == null)
			return;
		if (favoriteList == null)
			return;

		final boolean empty = favoriteList.isEmpty();
		final boolean enabled = !empty;

		for (int i = 0; i < menu.size(); ++i)
			menu.getItem(i).setEnabled(enabled);

		// Icon swapping expects exactly three items in sort, edit, add order. With any other count
		// only the enabled state changes.
		if (menu.size() == 3) {
			if (!empty) {
				menu.getItem(0).setIcon(R.drawable.head_icon_sort);
				menu.getItem(1).setIcon(R.drawable.head_icon_edit);
				menu.getItem(2).setIcon(R.drawable.head_icon_add);
			} else {
				menu.getItem(0).setIcon(R.drawable.head_icon_sort_disable);
				menu.getItem(1).setIcon(R.drawable.head_icon_edit_disable);
				menu.getItem(2).setIcon(R.drawable.head_icon_add_disable);
			}
		}
	}

	private void requestListFocus() {
		if (listView != null) {
			listView.requestFocus();
		}
	}
	
	private void openFavorite(PlaceInfo2 favoriteInfo) {
		
		// There are three outcomes. An empty buffer opens the simple info screen. A match from the
		// converted search opens full POI info for the first result, under the favorite's name.
		// With no match, the simple screen opens only when both coordinates are non-zero, so a
		// favorite with latitude 0 and no match opens nothing.
		if (RoutePointValidator.isEmptyBuffer(favoriteInfo)) {
			openSimpleInfo(favoriteInfo);
			return;
		}
		
		ArrayList ndbResults = PoiSearch.searchConverted(favoriteInfo.extra);

		if (ndbResults == null || ndbResults.isEmpty()) {
			if (favoriteInfo.latitude != 0 && favoriteInfo.longitude != 0) {
				openSimpleInfo(favoriteInfo);
			}
			
		} else {
			startActivity(PoiInfoActivity2.IntentFactory.createFromFavorite(this,
					UIInfoPOIInfo.class, (NDB_RESULT)ndbResults.get(0), favoriteInfo.name));
		}
	}
	
	private void openSimpleInfo(PlaceInfo2 place) {
		Intent detail = UIInfoFavSimpleInfo.createIntent(this, place);
		// CLEAR_TOP brings back an existing detail screen in the task instead of stacking a second
		// one.
		detail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(detail);
	}

	private void loadFavoritesForTag() {
		// On the all-favorites entry, an empty custom address loads every stored item; otherwise
		// only items matching the search text are loaded.
		if (selectedTagIndex == 0) {
			if (this.favorites.isCustomAddressEmpty()) {
				favoriteList = FavoritesManager.FavoriteStore.loadItems(UIInfoFavTag.this);	
			} else {
				favoriteList = FavoritesManager.searchFavorites(UIInfoFavTag.this, this.favorites.getCustomAddress());
			}
		} else {
			FavTag currTag = (FavTag)tagList.get(selectedTagIndex);
			favoriteList = FavoritesManager.loadItemsByIds(currTag.tags);

			// resetToDefaultTag runs a full refreshAll, so returning here skips sorting the empty
			// list. The caller's remaining steps then work on the reloaded state.
			if (favoriteList.isEmpty()) {
				resetToDefaultTag();
				return;
			}
		}

		final int sortType = FavoritesManager.getSortMode(this);
		FavoritesManager.sortList(favoriteList, sortType);
	}
	
	private void buildSyncList() {
		ArrayList syncList = new ArrayList();
		
		// Nothing is sent for an empty or unloaded list, so no sync callback follows in that case.
		if (favoriteList != null && !favoriteList.isEmpty()) {
			for (Object obj : favoriteList) {
				PlaceInfo2 item = (PlaceInfo2) obj;
				syncList.add(new SyncItem(item.extra, item.pageNumber));
			}
			
			startSync(syncList);
		}
	}

	private void reloadTags() {
		tagList = FavoritesManager.loadGroups(UIInfoFavTag.this, true);
		// An index past the end of the reloaded tags falls back to the all-favorites entry instead
		// of failing in get.
		if (selectedTagIndex >= tagList.size())
			selectedTagIndex = 0;
		loadFavoritesForTag();
		logFavorites();
	}

	private void refreshListView() {
		favoriteList = FavoritesManager.prepareSortedList(UIInfoFavTag.this, favoriteList);
		
		// Rows are built without status until a sync result arrives; after that the kept map is
		// merged in.
		if (statusMap == null) {
			displayList = FavoritesManager.toDisplayItems(favoriteList);
		} else {
			displayList = FavoritesManager.toListItemsWithMap(favoriteList, statusMap);
		}
		
		// Each refresh makes a new adapter, and reloadSyncedFavorites later updates this instance.
		adapter = new PoiListAdapter(this, displayList);
		adapter.disableComments();
		listView.setAdapter(adapter);
		classifyText.setText(getTagTitle());
		classifyIcon.setVisibility(View.VISIBLE);
		classifyText.setVisibility(View.VISIBLE);

		// Only one footer shows at a time: the search-empty footer for an empty list, the
		// update-time footer otherwise. The count check keeps a footer from being added twice
		// across refreshes.
		if (favoriteList.isEmpty()) {
			listView.removeFooterView(updateTimeFooter);
			if (listView.getFooterViewsCount() == 0)
				listView.addFooterView(searchEmptyFooter);
		}
		else {
			listView.removeFooterView(searchEmptyFooter);
			if (listView.getFooterViewsCount() == 0)
				listView.addFooterView(updateTimeFooter);
		}

		// The saved row is restored only if it still exists; for example, scrollPosition 12 with
		// 10 rows is ignored and the list stays at the top.
		if (scrollPosition > 0) {
			if (displayList != null && displayList.size() > scrollPosition) {
				listView.setSelectionFromTop(scrollPosition, 0);
			}
		}
	}

	private void updateTitle() {
		String lastUpdateTime = getLastUpdateText();

		if (lastUpdateText != null) {
			lastUpdateText.setText(lastUpdateTime);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.info_favtag;
	}

	@Override
	public String getPageName() {
		return getString(R.string.ga_page_view_favorite_list);
	}

	@Override
	public void onPostSetup() {
		favorites = FavoritesManager.getInstance(this);
	}

	@Override
	public void onReady() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {}
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				hideKeyboard();
			}
		});
	}

	// 130 shows the list, 131 shows the empty layout, anything else hides both
	public void setEmptyState(int emptyState) {
		switch (emptyState) {
		case 130:
			emptyLayout.setVisibility(View.GONE);
			favListLayout.setVisibility(View.VISIBLE);
			break;

		case 131:
			emptyLayout.setVisibility(View.VISIBLE);
			favListLayout.setVisibility(View.GONE);
			break;

		default:
			emptyLayout.setVisibility(View.GONE);
			favListLayout.setVisibility(View.GONE);
			break;
		}
		
		// Visibility of the download prompt is reapplied on every state change, so it follows the
		// current login state.
		updateEmptyViews();
	}

	void startSync(ArrayList list) {
		// Without a connection the user sees a toast, the sync callback never fires, and the rows
		// keep their current status.
		if (!AppUtils.hasNetworkConnection(this)) {
			Toast.makeText(UIInfoFavTag.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
			return;
		}

		FavoriteRealTimeManager.getInstance().refresh(this, list, syncCallback);
	}

	void showAddTagMenu() {
		setMenuOptions(258);
	}

	void updateEmptyViews() {
		// A logged-in user sees the last-update bar. Anyone else sees the download hint and
		// button, whose click leads to login.
		if (MemberNavigationHelper.isLoggedIn(this)) {
			downloadHintText.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		else {
			downloadHintText.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	public void refreshAll() {
		reloadTags();
		updateMenuState();

		// A non-empty list is rendered and shown.
		if (ActivityExtensionsKt.hasItems(this, favoriteList)) {
			refreshListView();
			setEmptyState(130);
			return;
		}

		// hasCustomAddress is true when the stored custom address is empty. With that and the
		// all-favorites entry, an empty list shows the empty layout. An empty search result still
		// goes through refreshListView, so the search-empty footer appears.
		boolean hasCustomAddress = favorites.isCustomAddressEmpty();

		if (selectedTagIndex == 0 && hasCustomAddress) {
			setEmptyState(131);
			return;
		}

		refreshListView();
	}

	void reloadSyncedFavorites() {
		// Needs the adapter made by an earlier refreshListView. The map is kept in statusMap, so
		// later rebuilds keep the status.
		statusMap = FavoriteRealTimeManager.getInstance().getResultMap();
		displayList = FavoritesManager.toListItemsWithMap(favoriteList, statusMap);

		adapter.setItems(displayList);
		adapter.notifyDataSetChanged();
	}

	void clearSearchInput() {
		Editable editableText = searchEditText.getEditableText();
		editableText.clear();
	}

	public String getTagTitle() {
		// The title shows the tag name and its size; for example, a tag "Work" holding 4 ids gives
		// fav_count formatted with "Work" and "4". On the all-favorites entry the count is the
		// loaded list size, and during a search the name becomes the searched-result string.
		final FavTag currTag = (FavTag) tagList.get(selectedTagIndex);
		String tagName = currTag.name;

		String counts = "" + currTag.tags.size();
		if (selectedTagIndex == 0) {
			if (!this.favorites.isCustomAddressEmpty())
				tagName = getString(R.string.searched_result);
			counts = "" + favoriteList.size();
		}
		
		return getString(R.string.fav_count, tagName, counts);
	}
	
	private void clearFilter() {
		this.favorites.setCustomAddress("");
	}
	
	private Intent createLoginIntent() {
		return UILoginMain.createLoginIntent(UIInfoFavTag.this, 7);
	}

	public static Intent createIntent(Context context) {
		Intent fav = new Intent(context, UIInfoFavTag.class);
		fav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return fav;
	}

	private String getLastUpdateText() {
		long lastInition = FavoritesManager.SyncState.getSyncRevision();
		long lastSync = FavoritesManager.SyncState.getLastSyncTime();

		// Fall back to the local database's modification time when nothing was synced yet
		if (lastInition == 0 && lastSync == 0) {
			File currentFile = new File(MapStorageManager.getUserDataDir(this) + "favorites.db");
			if (currentFile.exists()) {
				// lastModified is in milliseconds, and dividing by 1000 gives whole seconds; for
				// example, 5,250 becomes 5. If the file is missing too, 0 is formatted.
				lastInition = currentFile.lastModified() / 1000L;
			}
		}

		return getString(R.string.sync_server_favorite_time, DistanceFormatter.formatDateTaipei(lastInition));
	}

	private String[] buildTagNames() {

		String[] tagListName = new String[tagList.size()];

		for (int i = 0; i < tagList.size(); i++) {
			String tagName = "";
			int tagCount = 0;

			// Entry 0 counts the same set loadFavoritesForTag would load: all items, or the search
			// matches. Other entries count the tag's id list. Each label reads like "Work (4)".
			if (i == 0) {
				if (this.favorites.isCustomAddressEmpty()) {
					ArrayList<PlaceInfo2> items = FavoritesManager.FavoriteStore.loadItems(UIInfoFavTag.this);
					tagCount = items.size();
					tagName = ((FavTag) tagList.get(i)).name;
				} else {
					ArrayList<PlaceInfo2> searchedResults = FavoritesManager.searchFavorites(UIInfoFavTag.this, this.favorites.getCustomAddress());
					tagCount = searchedResults.size();
					tagName = getString(R.string.searched_result);
				}

			} else {
				tagName = ((FavTag) tagList.get(i)).name;
				tagCount = ((FavTag) tagList.get(i)).tags.size();
			}

			tagListName[i] = tagName + " (" + tagCount + ")";
		}
		return tagListName;
	}
	
	private void openManage() {
		showMessage(getString(R.string.category_favorite_tag),
				R.string.event_favorite_click_manage);
		
		// The all-favorites entry opens the general manager. A real tag passes its id, name and
		// item ids to the tag manager.
		if (selectedTagIndex == 0) {

			startActivity(new Intent(this, UIInfoFavManager.class));

		} else {

			startActivity(UIInfoFavTagManager.createIntent(
					this,
					((FavTag) tagList.get(selectedTagIndex)).tagId,
					((FavTag) tagList.get(selectedTagIndex)).name,
					((FavTag) tagList.get(selectedTagIndex)).tags));

		}
	}

	private boolean onSearchTouch(View view, MotionEvent event) {
		return handleSearchTouch(event);
	}

	private void onClassifyClick(View view) {
		showGroupDialog();
	}

	private void onAddTagConfirm(DialogInterface dialog, int i) {
		// Button index 0 only dismisses. Any other index opens the add-tag screen and waits for
		// its result under the request code checked in onActivityResult.
		if (i != 0) {
			startActivityForResult(new Intent(UIInfoFavTag.this, UIInfoFavTagAddNewTag.class), 6516);
		}
		dialog.dismiss();
	}

	private void onSortChoice(DialogInterface dialog, int i) {
		AppSettings.setFavSortType(this, i);
	}

	boolean handleSearchTouch(MotionEvent event) {
        // A touch on the clear icon empties the text and returns to the all-favorites entry; the
        // text watcher also reacts to the cleared text.
        if (KEditText.handleClearTouch(searchEditText, event)) {
            clearSearchInput();
            selectedTagIndex = 0;
            refreshAll();
        }
		
		showSoftKeyboard(searchEditText);
		
		// Returning false lets the EditText still handle the touch itself.
		return false;
	}

	@Override public void initViews() {
		super.initViews();
		
		listView = (ListView) findViewById(R.id.listView);
		searchEditText = (EditText) findViewById(R.id.editText);
		classifyText = (TextView) findViewById(R.id.classify_text);
		classifyIcon = (ImageView) findViewById(R.id.item_poi_image_direction);
		classifyText.setOnClickListener(classifyClickListener);
		
		favListLayout = (ConstraintLayout) findViewById(R.id.layout_fav_list);
		emptyLayout = (LinearLayout) findViewById(R.id.linearlayout_fav_empty);
		searchEmptyLayout = (LinearLayout) findViewById(R.id.linearlayout_fav_search_empty);
		bottomLayout = (LinearLayout) findViewById(R.id.linearlayout_bottom_lastUpdateTime);
		
		downloadButton = (Button) findViewById(R.id.btn_download_fav);
		downloadHintText = (TextView)findViewById(R.id.donwloadFavHint);
		lastUpdateText = (TextView) findViewById(R.id.linearlayout_fav_bottom_lastUpdateTime);
	}
	
    public void showSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        v.requestFocus();
        imm.showSoftInput(v, 0);
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
	
	void setupSearch() {
		
		classifyIcon.setVisibility(View.VISIBLE);
		classifyText.setVisibility(View.VISIBLE);
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The text is stored as the filter before refreshing, because loading reads it
				// from FavoritesManager and not from the field.
				favorites.setCustomAddress(s.toString());
				
				// Non-empty text forces the all-favorites entry, the only one the filter applies
				// to.
				if (s.length() > 0) {
					selectedTagIndex = 0;
					KEditText.setSearchIconWithClear(UIInfoFavTag.this, searchEditText);
					refreshAll();
					
				} else {
					KEditText.updateSearchIcon(UIInfoFavTag.this, searchEditText);
					refreshAll();
				}
			}
		});
		
		searchEditText.setOnTouchListener(this::onSearchTouch);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both footers are inflated once here and reused. refreshListView relies on them, so this
		// must run before the first refresh.
		updateTimeFooter = inflater.inflate(R.layout.fav_listview_footer_update_time, null, false);
		searchEmptyFooter = inflater.inflate(R.layout.listview_footer_search_empty, null, false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a confirmed add-tag result resets the filter, scroll and tag; any other result
		// keeps the current view.
		if (resultCode == RESULT_OK && requestCode == 6516) {
			clearFilter();
			searchEditText.setText("");
			scrollPosition = 0;
			selectedTagIndex = 0;
			refreshAll();
		}
	}
	
	public void onBtnDownloadFav(View v) {
		if (!MemberNavigationHelper.isLoggedIn(this)) {
			startActivity(createLoginIntent());
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 keeps refreshListView from restoring a row on the first display.
		scrollPosition = -1;
		selectedTagIndex = 0; 
		
		PoiSearch.resetSearch();
		// Any filter left in the shared manager is cleared before the watcher is attached, so the
		// list starts unfiltered.
		clearFilter();
		setupSearch();
		showAddTagMenu();
		
		// refresh favorite from server
		MemberNavigationHelper.refresh(this, 5, syncListener);

		updateTitle();
		requestListFocus();
	}

	@Override
	public void parseArgs(Bundle args) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		refreshAll();
		// refreshAll must run first, so that buildSyncList reads the freshly loaded items.
		buildSyncList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the first menu is kept, and updateMenuState works on this stored reference.
		if (this.menu == null)
			this.menu = menu;

		ActionBarMenus.addActionItems(menu, 258);
		updateMenuState();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		hideKeyboard();

		switch (item.getItemId()) {
		case 257:
			openManage();
			break;
		case 258:
			openAddTagScreen();
			break;
		case 259:
			showSortDialog();
			break;
		default:
			break;
		}
		return true;
		
	}
	
    void showGroupDialog() {
        showMessage(getString(R.string.category_favorite_tag), R.string.event_favorite_click_group);

        String[] tagListName = buildTagNames();

        int selected = selectedTagIndex;
        // With only the all-favorites entry there is nothing to switch to, so the dialog offers to
        // start using tags. Otherwise it shows a single-choice list where a long press can delete
        // a tag.
        if (tagList.size() > 1) {
            AlertDialog dialog = DialogFactory.showSingleChoiceDialog(this, selected, tagListName, groupDialogListener);
            dialog.getListView().setOnItemLongClickListener((parent, view, which, id) -> confirmDeleteTag(dialog, which));
        } else {
            DialogFactory.showStartUseTagDialog(this, selected, tagListName, addTagDialogListener);
        }
    }

	/**
	 * A long press on a tag (not the all-favorites entry) asks, then takes the tag off its
	 * favorites and deletes it; the favorites stay.
	 */
	private boolean confirmDeleteTag(AlertDialog tagDialog, int which) {
		// Entry 0 is not a real tag, and returning false leaves its long press unhandled. The true
		// returned below consumes the long press.
		if (which == 0)
			return false;
		FavTag tag = (FavTag) tagList.get(which);
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_delete_this_tag_title)
				.setMessage(R.string.dialog_delete_this_tag_msg)
				.setPositiveButton(R.string.dialog_btn_delete, (d, w) -> {
					// As a rename does, each favorite's tag list is rewritten, here without the tag.
					for (Object id : tag.tags) {
						// Tag ids are stored as strings and parsed to longs. Each item's name list
						// has the tag removed and is written back as text; for example, [A, B, C]
						// minus B prints "[A, C]", which becomes "[A,C]" once ", " is replaced by
						// ",".
						long favId = Long.parseLong((String) id);
						ArrayList names = favorites.getItem(favId).getIdList();
						names.remove(tag.name);
						favorites.renameItem(favId, names.toString().replace(", ", ","));
					}
					// The group is deleted only after every member item has been rewritten. The
					// selection then falls back to the all-favorites entry.
					favorites.deleteGroupByName(tag.name);
					tagDialog.dismiss();
					selectedTagIndex = 0;
					refreshAll();
				})
				.setNegativeButton(R.string.dilog_btn_cancel, null)
				.show();
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Full-screen state is reapplied after each configuration change, such as a rotation.
		ActivityExtensionsKt.toggleFullScreen(this);
	}
}
