/*
 * Shows the saved favorites (the full list, or only those matching the manager's custom address)
 * and lets the user delete some or all of them. A long press enters delete mode, where taps mark
 * rows and the action-bar item deletes the marked ones after a confirm dialog; the clear-all
 * button wipes the whole table or the current filter. The lists `favorites` and `items` are
 * parallel by index, so row i of the display list always maps to entry i of the store list. After
 * any deletion the removed entries are passed to `MemberNavigationHelper.uploadItems`, and the
 * screen either reloads or leaves for the tag screen.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.PoiItem;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MemberNavigationHelper;
import app.ui.list.FavEditAdapter;

import java.util.ArrayList;

public class UIInfoFavManager extends NaviBaseActivity {

    protected ListView listView = null;
	protected EditText editText = null;
	
	private FavoritesManager favManager;
	private ArrayList favorites;		//最愛List
	
	private FavEditAdapter adapter;
	private ArrayList items;			//最愛List項目
	private boolean mode_menu 		= false;		//true for deleting mode; false for normal mode
	
	@Override
	public int getLayoutResId() {
		return R.layout.info_fav_manager;
	}
	
	@Override
	public String getPageName() {
		return getString(R.string.ga_page_view_favorite_manger);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

	    // Needs `favManager`, `listView` and `clearAllButton` to be set already by `onPostSetup`
	    // and `initViews`, or these calls fail on null.
	    loadFavorites();
		updateClearAllButtonText();
	}
	
	@Override
	public void onPostSetup() {
		favManager = FavoritesManager.getInstance(this);
	}
	
	@Override
	public void onReady() {
		listView.setOnItemClickListener( clickListener );
        listView.setOnItemLongClickListener(longClickListener);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the first menu passed in is kept, so `updateMenuItems` keeps working on that same
		// instance.
		if(this.menu == null)
			this.menu	= menu;
		
		ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_CLEAR_HISTORY);
		updateMenuItems();
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		int id = item.getItemId();
		
		switch(id) {
		case ActionBarMenus.ACTION_CLEAR_HISTORY:
			// The action does nothing outside delete mode; `updateMenuItems` also disables it
			// there.
			if(mode_menu)
				confirmDeleteSelected();
			break;
		}
		
		return true;

	}
	
	public void onClickBtnClearAll(View v) {
		showClearAllDialog();
	}

	@Override
	public void parseArgs(Bundle args) {
		// noop
	}
	
	@Override
	public void initViews() {
		super.initViews();
		
		listView = (ListView) findViewById( R.id.listView );
		editText = (EditText) findViewById( R.id.editText );
		clearAllButton = (Button) findViewById(R.id.btn_clear_all);
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		
		if ( resultCode == RESULT_OK) {
			switch (requestCode) {
				// Matches the request code used by `openEditFavorite`, so a successful edit closes
				// this screen as well.
				case 6516 :
					finish();
					break;
			
			}
		}
	}
	
	protected ListView.OnItemClickListener clickListener = (parent, view, position, id) -> {
		// In delete mode a tap toggles the row's mark; otherwise it opens the edit screen for that
		// favorite.
		if(mode_menu) {
			removeFavoriteAt(position);
		} else {
			openEditFavorite(position);
		}
	};
	
	protected ListView.OnItemLongClickListener longClickListener = new ListView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Long-click is turned off so a second long press cannot re-enter the mode. The event
			// is then forwarded to the click listener, which now sees delete mode, so the pressed
			// row becomes the first marked item.
			mode_menu = true;
			listView.setLongClickable(false);
			clickListener.onItemClick(parent, view, position, id);
			updateMenuItems();
			return true;
		}
	};
	
	void openEditFavorite(int index) {
		// Guards against a position beyond the store list; `items` and `favorites` share indexes,
		// so both lookups use the same index.
		if(index < favorites.size()) {
			Intent in = UIInfoFavTagEditFavData.createIntent(this,((PoiItem) items.get(index)).getName(),
					((PlaceInfo2) favorites.get(index)).flags);
			startActivityForResult(in, 6516);
		}
	}
	
    void removeFavoriteAt(int index) {
		try {
			PoiItem info = (PoiItem)items.get(index);
			// The star serves as the delete mark, and a second tap on the same row clears it
			// again.
			info.toggleStarred();
			adapter.notifyDataSetChanged();
			updateTitleCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void exitDeleteMode() {
		mode_menu = false;
		listView.setLongClickable(true);
		setTitle( R.string.info_fav_manager );
		updateMenuItems();
	}
	
	AlertDialog.Builder createConfirmDialog(int titleResId, int msgResId,
											DialogInterface.OnClickListener action) {
		// Returns the builder without showing it, so the caller must call `show()`; the cancel
		// button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(titleResId));
		builder.setMessage(getResources().getString(msgResId));
		builder.setPositiveButton(getResources().getString(R.string.dialog_btn_delete), action);
		builder.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel), (dialog, which) -> {
            // Do nothing
        });
		return builder;
	}

	// Clear all favorites feature
	private Button clearAllButton;

	void updateClearAllButtonText() {
		// An empty custom address means the unfiltered "All favorites" list is shown.
		if (favManager.getCustomAddress().length() == 0) { // In "All favorites" tag
			clearAllButton.setText(R.string.btn_text_clean_all_fav);
		} else {
			clearAllButton.setText(R.string.btn_text_clean_all_fav_of_current_list);
		}
	}

	void reloadFavorites() {

		// Load from FavoriteStore
		if (favManager.isCustomAddressEmpty()) { // In "All favorites" tag
			favorites = FavoritesManager.FavoriteStore.loadItems(this);
		} else {
			favorites = FavoritesManager.searchFavorites(this, favManager.getCustomAddress());
		}

		// A null result stays null; `loadFavorites` and `onDeleteSelectedConfirmed` both treat
		// null like an empty list.
		if (favorites != null) {
			favorites = FavoritesManager.prepareSortedList(this, favorites);
		}
	}

	public void loadFavorites() {
        reloadFavorites();
		// With nothing to show, the screen is replaced by the tag screen instead of an empty list.
		if (favorites != null && !favorites.isEmpty()) {
			// Calculate distance
			FavoritesManager.updateDistances(this, favorites);

            // Build display items
            items = FavoritesManager.toDisplayItemsLite(favorites);

			// The conversion can still yield no rows, and in that case the empty-state layout is
			// shown.
			if (items != null && items.isEmpty()) {
				setContentView(R.layout.info_fav_empty);
			}

			// Use FavAdapter to set-up the list
			adapter = new FavEditAdapter(this, items);
			listView.setAdapter(adapter);
		} else {
			openTagScreen();
		}
	}

	private void showClearAllDialog() {
		// The flag is read once here, so the confirm handler acts on the filter state from when
		// the dialog opened.
		boolean hasNoCustomTag = favManager.isCustomAddressEmpty();
		int titleStrId = hasNoCustomTag ? R.string.dilog_clear_all_title : R.string.dilog_clear_all_search_item_title;
		int msgStrId   = hasNoCustomTag ? R.string.dilog_clear_all_msg : R.string.dilog_clear_all_search_item_msg;

		AlertDialog.Builder builder = new AlertDialog.Builder(UIInfoFavManager.this);
		builder.setTitle(getResources().getString(titleStrId));
		builder.setMessage(getResources().getString(msgStrId));
		builder.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel),
				(dialog, which) -> {
				// Do nothing
				});
		builder.setPositiveButton(getResources().getString(R.string.dialog_btn_delete),
				(dialog, which) -> onClearAllConfirmed(hasNoCustomTag, dialog, which));
		builder.show();
	}

	private void onClearAllConfirmed(boolean isCustomEmpty, DialogInterface dialog, int which) {
		// Clean the whole table
		if (isCustomEmpty) {
			// Prepare for sync
			ArrayList cloneFav = FavoritesManager.FavoriteStore.loadItems( this );
			
			// clean the table and rebuild indexes
			FavoritesManager.FavoriteStore.clearAll( this );
			FavoritesManager.compactDatabase( this );

			// sync with remote
			MemberNavigationHelper.uploadItems(this, cloneFav, favManager, true);

		} else {
			// Only the favorites matching the current custom address are deleted and uploaded.
			ArrayList items = FavoritesManager.searchFavorites(this, favManager.getCustomAddress());

			FavoritesManager.deleteItems(this, items);
			FavoritesManager.removeEmptyGroups( this );

			MemberNavigationHelper.uploadItems(this, items, favManager, false);
		}

		FavoritesManager.SyncState.hasPendingChanges();

		openTagScreen();
	}

	private void openTagScreen() {
        // This screen finishes before the tag screen starts, so back navigation does not return to
        // a list that may now be empty.
        finish();
		startActivity(UIInfoFavTag.createIntent(this));
	}

	
	void updateTitleCount() {
		// The marked rows are counted, so with three starred rows the title is the delete prompt
		// formatted with 3.
		setTitle( getResources().getString(R.string.select_number_to_delete, PoiItem.countStarred(items)));
	}
	
	private ArrayList getCheckedFavorites() {
		ArrayList output = new ArrayList();
		try {
			for( int i = 0; i < items.size(); i++ ) {
				PoiItem info = (PoiItem) items.get( i );
				if ( info.isStarred() ) {
					// The parallel index is used here: if rows 0 and 2 are starred, `favorites`
					// entries 0 and 2 are returned. An exception stops the loop but keeps whatever
					// was already collected.
					output.add(favorites.get( i ));
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return output;
	}
	
	private void confirmDeleteSelected() {
		final ArrayList selected	= getCheckedFavorites();
		
		//If empty, skip the confirm dialog
		if(selected.size() < 1) {
			exitDeleteMode();
			return;
		}
		
		AlertDialog.Builder builder = createConfirmDialog(R.string.dialog_delete_selected_tag_title, R.string.dialog_delete_selected_tag_msg,
				(dialog, which) -> onDeleteSelectedConfirmed(selected, dialog, which));
		builder.show();
	}

	private void onDeleteSelectedConfirmed(ArrayList selected, DialogInterface dialog, int which) {
		FavoritesManager.deleteItems(this, selected);
		FavoritesManager.removeEmptyGroups( this );

		MemberNavigationHelper.uploadItems(this, selected, favManager, false);
		// The list is reloaded first so the empty check below sees the store after the deletion.
		reloadFavorites();

		exitDeleteMode();

		if(favorites == null || favorites.size() == 0) {
			openTagScreen();
		} else {
			// `loadFavorites` reloads again and builds a new adapter, which drops the old star
			// marks.
			loadFavorites();
		}
	}
	
	private void updateMenuItems() {
		if(menu != null) {
			// Menu items are enabled only in delete mode, and the first item's icon switches to
			// match.
			for(int i = 0; i < menu.size(); i++)
				menu.getItem(i).setEnabled(mode_menu);
			
			if(mode_menu) {
				menu.getItem(0).setIcon(R.drawable.head_icon_delete);
			} else {
				menu.getItem(0).setIcon(R.drawable.head_icon_delete_disable);
			}
		}
	}
}
