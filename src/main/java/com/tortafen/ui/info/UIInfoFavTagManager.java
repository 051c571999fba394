/*
 * Manages the favorites in one tag group. It loads the group's favorite ids through
 * FavoritesManager and shows them in a ListView whose header holds the group name, with rename,
 * selective delete and delete-all. A normal tap opens the edit screen for one favorite. A long tap
 * enters selection mode, where taps toggle each item's starred flag and the action-bar items
 * become enabled. Deletions go through FavoritesManager and are then passed to
 * MemberNavigationHelper.uploadItems; afterwards the list is rebuilt with setupList, or the screen
 * returns to the tag list once the group is empty.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.model.PoiItem;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.FavTag;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.DistanceFormatter;
import app.ui.list.FavEditAdapter;
import app.extensions.ActivityExtensionsKt;

import java.util.ArrayList;

public class UIInfoFavTagManager extends NaviBaseActivity {

    public static final boolean DEBUG = AppConfig.debugFlag;
    private static final String TAG = AppConfig.favoritePrefix + "UIInfoFavTagManager";

    private TextView titleView;
    private ArrayList<PlaceInfo2> favorites;
    /**
     * Display items built from favorites; index i here is paired with favorites.get(i) throughout,
     * and an item's starred flag marks it as selected for deletion.
     */
    private ArrayList<PoiItem> selectables;
    private View headerView;
    private FavEditAdapter adapter;
    private Button clearAllButton;
    private FavoritesManager tagDb;
    private String tagName;
    /**
     * Stays -1 when the extra is missing, and loadFavorites only loads a group for ids above zero.
     */
    private long tagRawId;

    protected ListView listView = null;
    protected EditText editText = null;
    boolean selectionMode = false;
    /**
     * Holds favorite ids as strings; loadFavorites replaces the value passed in the intent with
     * the group's current tags.
     */
    public ArrayList rawIdList;

    @Override public int getLayoutResId() {
        return R.layout.info_favtag_manager;
    }

    /**
     * The keys and the -1 and empty-string defaults pair with the keys written by createIntent.
     */
    @Override public void parseArgs(Bundle args) {
        if (args != null) {
            Bundle bundle = args;
            {
                tagRawId = bundle.getLong("favTagRawId", -1);
                tagName = bundle.getString("favTagName", "");
                rawIdList = bundle.getStringArrayList("favRawIdList");
            } 
        }
    }

    @Override public String getPageName() {
        return getString(R.string.ga_page_view_favorite_manger);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setupList needs listView, set in initViews, and tagDb, set in onPostSetup, to be
        // non-null by the time super.onCreate returns.
        setupList();
    }

    /**
     * Leaves favorites null when the id is not positive, the group is missing, or loading returns
     * null; setupList treats null the same as an empty list.
     */
    void loadFavorites() {
        favorites = null;

        if (tagRawId > 0) {
            FavTag gp = tagDb.getGroup(tagRawId);
            
            if (gp != null) {
                // Retrieve favorites.
                rawIdList = gp.tags;
                favorites = FavoritesManager.loadItemsByIds(rawIdList);

                if (favorites != null) {
                    favorites = FavoritesManager.prepareSortedList(this, favorites);
                }
            }
        }
    }

    /**
     * Runs on create and again after a selective delete, so the header view is inflated only once
     * and added to the list only if it is not already there; adding it twice would show a second
     * header.
     */
    public void setupList() {
        loadFavorites();
        if (favorites == null || favorites.isEmpty()) {
            // An empty group has nothing to manage, so the user is sent back to the tag list.
            returnToTagList();
        }
        else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (headerView == null) {
                headerView = inflater.inflate(R.layout.listview_header_favtag_manager, null, false);
            }

            titleView = (TextView) headerView.findViewById(R.id.tag_title);
            LinearLayout v = (LinearLayout) headerView.findViewById(R.id.linearlayout_top); v.setOnClickListener(view -> { onGroupNameClick(view); });
            updateTagTitle();

            if (listView.getHeaderViewsCount() < 1) {
                listView.addHeaderView(headerView);
            }

            // Distances are refreshed before the display items are built, so the new adapter shows
            // current values.
            FavoritesManager.updateDistances(this, favorites);
            selectables = FavoritesManager.toDisplayItems(favorites);
            
            adapter = new FavEditAdapter(this, selectables);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        clearAllButton = (Button) findViewById(R.id.btn_clear_all);  
        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.editText);
    }

    @Override
    public void onPostSetup() {
        if (tagDb == null) {
            tagDb = FavoritesManager.getInstance(this);
        }
    }

    /**
     * Takes a ListView position, where 0 is the header, so list index is position-1; request code
     * 6516 is the one onActivityResult checks.
     */
    void openEditFavData(int position) {
        if (position <= favorites.size()) {
            // Position 0 is the list header.
            PoiItem f = selectables.get(position-1);
            PlaceInfo2 prefs = favorites.get(position-1);

            startActivityForResult(
                UIInfoFavTagEditFavData.createIntent(this, f.getName(), prefs.flags),
                6516
            );
        }
    }

    /**
     * Only toggles the starred flag, which marks the row for deletion; nothing is removed until
     * the confirm dialog. A tap on the header gives index -1, and the exception is caught and
     * printed.
     */
    void deleteItemAt(int position) {
        try {
            int headerCount = listView.getHeaderViewsCount();
            PoiItem f = selectables.get(position-headerCount);
            f.toggleStarred();
            adapter.notifyDataSetChanged();
            updateTitleCount();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void updateTitleCount() {
        // With three rows starred, the title string is formatted with "3".
        int selCount = PoiItem.countStarred(selectables);
        setTitle(getResources().getString(R.string.select_number_to_delete, "" + selCount));
    }

    void updateTagTitle() {
        titleView.setText(tagName);
    }

    /**
     * Long click is turned back on here after onListItemLongClick disabled it, and the menu items
     * go back to disabled.
     */
    void exitSelectionMode() {
        selectionMode = false;
        listView.setLongClickable(true);
        setTitle(R.string.info_fav_manager);
        updateMenuItems();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the edit request started in openEditFavData closes this
        // screen.
        if ((resultCode == RESULT_OK) && (requestCode == 6516)) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the first menu passed in so updateMenuItems can reach it from later calls.
        if (this.menu == null) {
            this.menu = menu;
        }

        // ACTION_CLEAR_HISTORY is also the id of the delete action item.
        ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_CLEAR_HISTORY);
        updateMenuItems();
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == ActionBarMenus.ACTION_CLEAR_HISTORY) {
            startDeleteSelected();
        }
        return true;
    }

    /**
     * Enables every menu item only while in selection mode and swaps the first item's icon to
     * match.
     */
    private void updateMenuItems() {
        if (menu != null) {
            for (int i = 0; i < menu.size(); ++i) {
                MenuItem item = menu.getItem(i);
                item.setEnabled(selectionMode);
            }

            if (selectionMode) {
                menu.getItem(0).setIcon(R.drawable.head_icon_delete);
            }
            else {
                menu.getItem(0).setIcon(R.drawable.head_icon_delete_disable);
            }
        }
    }

	/**
	 * Finishes this activity before starting the tag list screen.
	 */
	private void returnToTagList() {
		finish();
		startActivity(UIInfoFavTag.createIntent(this));
	}
	
	/**
	 * With no rows starred, selection mode is simply left without a dialog; otherwise the ids are
	 * captured now and deleted only if the user confirms.
	 */
	private void startDeleteSelected() {
        showAlert(R.string.category_favorite_tag, R.string.event_favorite_click_delete_single);
        
        final ArrayList selectedIds = getSelectedRawIds();

        if (selectedIds.size() < 1) {
            exitSelectionMode();
        }
        else {
            createDeleteConfirmDialog(
                R.string.dialog_delete_selected_tag_title,
                R.string.dialog_delete_selected_tag_msg,
                (d, w) -> {
                    deleteSelectedTags(selectedIds, d, w);
                }
            ).show();
        }
	}

    private ArrayList getSelectedRawIds() {
        return getSelectedIdStrings(getSelectionStates());
    }

    /**
     * Each true entry at index ix adds favorites.get(ix).flags as a string; for states [true,
     * false, true] the values of items 0 and 2 are returned.
     */
    public ArrayList getSelectedIdStrings(ArrayList states) {
        ArrayList favIdList = new ArrayList();
        for (int ix=0; ix<states.size(); ++ix) {
            if ((Boolean) states.get(ix)) {
                PlaceInfo2 fav = favorites.get(ix);
                favIdList.add(String.valueOf(fav.flags));
            }
        }
        return favIdList;
    }

    AlertDialog.Builder createDeleteConfirmDialog(int title, int msg, DialogInterface.OnClickListener onDelete) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        adb.setTitle(getResources().getString(title));
        adb.setMessage(getResources().getString(msg));
        adb.setPositiveButton(getResources().getString(R.string.dialog_btn_delete), onDelete);
        // The cancel button's listener does nothing, so the builder's default dismissal just
        // closes the dialog.
        adb.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel), (d, w) -> {});

        return adb;
    }

    /**
     * Builds a Boolean per display item in list order, giving the indices consumed by
     * getSelectedIdStrings and getSelectedItems.
     */
    public ArrayList getSelectionStates() {
        ArrayList ss = new ArrayList();
        for (int i=0; i<selectables.size(); ++i) {
            ss.add(selectables.get(i).isStarred());
        }
        return ss;
    }

    @Override
    public void onReady() {
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // Listeners are attached in onReady, after initViews has found the views.
        clearAllButton.setOnClickListener(view -> onDeleteAllClick(view));
    }

    /**
     * Stored as fields so onListItemLongClick can call the same tap handler directly.
     */
    AdapterView.OnItemClickListener itemClickListener = (parent, view, q, id) -> onListItemClick(parent, view, q, id);
    AdapterView.OnItemLongClickListener itemLongClickListener = (parent, view, q, id) -> onListItemLongClick(parent, view, q, id);

    private void onListItemClick(AdapterView<?> parent, View view, int q, long id) {
        if (selectionMode) {
            deleteItemAt(q);
        }
        else {
            openEditFavData(q);
        }
    }

    /**
     * Entering selection mode then replaying the tap stars the long-pressed row at once; disabling
     * long click stops a second long press from re-entering the mode.
     */
    private boolean onListItemLongClick(AdapterView<?> parent, View view, int q, long id) {
        selectionMode = true;
        updateMenuItems();
        listView.setLongClickable(false);
        itemClickListener.onItemClick(parent, view, q, id);
        return true;
    }

    /**
     * Opens the rename dialog filled with the current group name and id.
     */
    private void onGroupNameClick(View view) {
        showAlert(R.string.category_favorite_tag, R.string.event_favorite_click_group_name);
        showEditNameDialog(R.string.dilog_edit_fav_tag_name, tagName, tagRawId);
    }

    private void showEditNameDialog(int titleId, String name, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View renameView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_tag_name, null);
        builder.setView(renameView);
        builder.setTitle(getResources().getString(titleId));
        builder.setPositiveButton(getResources().getString(R.string.dilog_btn_confirm), (d, w) -> { renameTag(renameView, id, d, w); });
        builder.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel), (d, w) -> {});
        EditText editText = (EditText) renameView.findViewById(R.id.edit_text);
        editText.setText(name);
        // Puts the cursor after the pre-filled name; an empty name skips setSelection.
        if (name.length() > 0)
        	editText.setSelection(name.length());
        editText.requestFocus();
        Dialog dialog = builder.create();
        // Asks for the soft keyboard to be visible as soon as the dialog shows.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);        
        dialog.show();
    }

    /**
     * Checks run in order: a comma, then a name already in use, then a blank name; each one shows
     * a toast and leaves the group unchanged.
     */
    private void renameTag(View view, long id, DialogInterface d, int w) {
        EditText editText = (EditText) view.findViewById(R.id.edit_text);
        String tagName = editText.getText().toString();
        
        if (tagName.contains(",")){
        	Toast.makeText(this, R.string.not_allow_input_dot, Toast.LENGTH_SHORT).show();
        }
        else if (tagDb.hasGroup(tagName)){
        	Toast.makeText(this, R.string.add_tag_already_exist, Toast.LENGTH_SHORT).show();
        }
        else if (DistanceFormatter.isBlank(tagName)) {
			Toast.makeText(this, R.string.toast_plz_input_tag_name, Toast.LENGTH_SHORT).show();
		}
        else {
            // The group is renamed first, then each member favorite's own tag list is rewritten to
            // match.
            tagDb.renameGroup(id, editText.getText().toString());
            String oldName = this.tagName;
            
            // Replace the old tag name in every favorite of this group.
            for (int i = 0; i < rawIdList.size(); i++) {
            	// Each rawIdList entry must be a numeric string, since it is cast to String and
            	// parsed with Long.valueOf.
            	long favID = Long.valueOf((String) rawIdList.get(i));            	
            	ArrayList<String> tagList = tagDb.getItem(favID).getIdList();
            	ArrayList<String> newTagList = new ArrayList<String>();
            	
            	for (int j = 0; j < tagList.size(); j++) {
            		String tag = tagList.get(j);
            		// Only exact matches are replaced; renaming "work" to "office" turns [home,
            		// work] into [home, office] and leaves "workshop" unchanged.
            		if (tag.equals(oldName)){
            			newTagList.add(tagName);
            		}else{
            			newTagList.add(tagList.get(j));
            		}
					
				}
            	// ArrayList.toString gives "[home, work]". Removing spaces stores "[home,work]".
            	// Only the ", " separators lose their space (a tag name holds no comma), so a name keeps its spaces.
            	String newTag = newTagList.toString().replace(", ", ",");
            	tagDb.renameItem(favID, newTag);
			}
            // The field is updated only after the loop, which compares against oldName, and the
            // header then shows the new name.
            this.tagName = tagName;
            updateTagTitle();
        }
    }

    /**
     * Here the clear action is on the negative button and cancel on the positive one.
     */
    private void showDeleteAllDialog() {
        showAlert(R.string.category_favorite_tag, R.string.event_favorite_click_delete_all);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.dialog_delete_this_tag_title));
        builder.setMessage(getResources().getString(R.string.dialog_delete_this_tag_msg));
        builder.setPositiveButton(getResources().getString(R.string.dilog_btn_cancel), (d, w) -> {});
        builder.setNegativeButton(getResources().getString(R.string.dialog_btn_clear), (d, w) -> { deleteAllTags(d, w); });
        
        builder.show();
    }

    private void onDeleteAllClick(View view) {
        showDeleteAllDialog();
    }

    /**
     * When getCustomAddress is empty, only this group's favorites are deleted and empty groups
     * removed; otherwise the whole store is cleared and the database compacted. In both cases the
     * favorites are uploaded and the screen returns to the tag list.
     */
    private void deleteAllTags(DialogInterface d, int w) {
        if (tagDb.getCustomAddress().length() == 0) {
            FavoritesManager.deleteItems(this, favorites);
            FavoritesManager.removeEmptyGroups(this);
        }
        else {
            FavoritesManager.FavoriteStore.clearAll(this);
            FavoritesManager.compactDatabase(this);
        }

        MemberNavigationHelper.uploadItems(this, favorites, tagDb, false);

		returnToTagList();
    }
    
    /**
     * The selected items must be collected before setupList runs, since it reloads favorites and
     * selectables and the selection indices would then point at new lists.
     */
    private void deleteSelectedTags(ArrayList selectedIds, DialogInterface d, int w) {
        tagDb.replaceGroupItems(tagName, selectedIds);
        ArrayList selld = getSelectedItems(getSelectionStates());
        
        FavoritesManager.deleteItems(this, selld);
        FavoritesManager.removeEmptyGroups(this);
        
		MemberNavigationHelper.uploadItems(this, selld, tagDb, false);
		
        exitSelectionMode();
        
        // Selecting as many items as the group held means the group is now empty, so the tag list
        // is shown instead of an empty manager.
        if (selectedIds.size() == this.rawIdList.size()) {
        	returnToTagList();
        }
        else
        	setupList();
    }
    
    /**
     * Same index pairing as getSelectedIdStrings, but returns the PlaceInfo2 objects themselves
     * for deletion and upload.
     */
    private ArrayList getSelectedItems(ArrayList states) {
        ArrayList favIdList = new ArrayList();
        for (int ix=0; ix<states.size(); ++ix) {
            if ((Boolean) states.get(ix)) {
                PlaceInfo2 fav = favorites.get(ix);
                favIdList.add(fav);
            }
        }
        return favIdList;
    }
    
    /**
     * The bundle keys must match those read in parseArgs; the id list is stored as a string list.
     */
    public static Intent createIntent(
            Context ctx,
            long favTagRawId,
            String favTagName,
            ArrayList rawIdList
        ) {
            Intent intent = new Intent(ctx, UIInfoFavTagManager.class);

            Bundle bundle = new Bundle();
            bundle.putLong("favTagRawId", favTagRawId);
            bundle.putString("favTagName", favTagName);
            bundle.putStringArrayList("favRawIdList", rawIdList);

            intent.putExtras(bundle);

            return intent;
        }

	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Reapplies the full-screen toggle on each configuration change delivered to this
    	// activity.
    	ActivityExtensionsKt.toggleFullScreen(this);
    }
}
