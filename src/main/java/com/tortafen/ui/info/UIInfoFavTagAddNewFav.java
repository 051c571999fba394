/*
 * Shows a screen where the user names a place as a favorite and picks which favorite groups (tags)
 * it belongs to, then saves it and returns its new row id to the caller. The start intent carries
 * the place and flags; onCreate loads the groups into favData, builds the list header holding the
 * name field, and fills the multi-choice list from favData. The add-tag dialog can create groups
 * on the fly, and each one rebuilds the header and adapter. submit() saves the favorite first so
 * that favId exists, then writes the checked group names onto the item and appends favId to each
 * checked group.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavTag;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.SyncListener;
import app.extensions.ActivityExtensionsKt;
import app.extensions.EngineExtensionsKt;
import app.extensions.NdbResultMixExtensionsKt;
import app.ui.list.FavTagSelectAdapter;

import java.util.ArrayList;

public class UIInfoFavTagAddNewFav extends NaviBaseActivity {

    private static final String TAG = AppConfig.favoritePrefix + "UIInfoFavTagEditFavData";
    public static final boolean DEBUG = AppConfig.debugFlag;

    /**
     * Position 0 of this list is always the name header, so item positions run one ahead of
     * favData indexes.
     */
    protected ListView listView = null;
    protected EditText editText = null;

    protected FavoritesManager favDbHelper;

    /**
     * The place being saved; submit() replaces it with the copy read back from storage once it has
     * been inserted.
     */
    PlaceInfo2 favItem;
    /**
     * Groups as FavTag objects, in the same order as the adapter rows; tag-state indexes are
     * matched against it.
     */
    ArrayList favData;
    NDB_RESULT ndbResult;
    /**
     * Set only in initHeaderView, and only when no favItem was passed, by converting ndbResult.
     */
    NDB_RESULT_MIX mixResult;

    /**
     * Stays 0 until saveFavorite inserts a row; submit() goes no further unless it is positive.
     */
    private long favId;

    View headerView;

    /**
     * Its checked-state list has one more entry than favData, a leading slot for the header row.
     */
    private FavTagSelectAdapter tagAdapter;
    private ArrayList favItems;

    private boolean isFromFav;          //是否從編輯清單來的，True=由編輯清單來的  False=不是從編輯清單來的
    private LinearLayout addNewTagLayout;
    private LinearLayout addTagLayout;
    private RelativeLayout selectTagLayout;
    private Button addTagButton;
    /**
     * Passed in by createIntent; the value 2 makes saveFavorite convert mixResult through the
     * engine instead of storing it directly.
     */
    private int addFavType;

    /**
     * Set when a group is added here, so that handleBack clears any groups left empty.
     */
    boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Menu id 256 is the item that onOptionsItemSelected routes to submit().
        setMenuOptions(256);
        // The order matters: loadTagList reads favData, and initHeaderView assigns the editText
        // that showKeyboard targets. listView must already be bound by initViews.
        loadFavData();
        initHeaderView(null);
        loadTagList();
        ActivityExtensionsKt.showKeyboard(this, editText);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityExtensionsKt.toggleFullScreen(this);
    }

    /**
     * The extra keys must match the ones parseArgs reads back.
     */
    public static Intent createIntent(Context context, NDB_RESULT ndbResult, PlaceInfo2 favItem, int type, boolean isFromFav) {
        Intent intent = new Intent(context, UIInfoFavTagAddNewFav.class);
        intent.putExtra("FavItmeN3", favItem);
        intent.putExtra("ndbResult", ndbResult);
        intent.putExtra("fav_add_fav_type", type);
        intent.putExtra("fav_is_from_fav", isFromFav);
        return intent;
    }

    /**
     * Stores the favorite under tagText, choosing the path by input: a mixed result is stored as a
     * PlaceInfo2 (type 2) or as a mix record, otherwise favItem is inserted. With neither, favId
     * is left unchanged.
     */
    private void saveFavorite(String tagText) {

        if (mixResult != null) {
            if (addFavType == 2) {
                PlaceInfo2 engineMixResult = NdbResultMixExtensionsKt.toPoiInfoFromEngine(mixResult, EngineExtensionsKt.getEngine(this));
                favItem = engineMixResult;
                favItem.setName(tagText);
                favId = FavoritesManager.insertItem(this, favItem);
            } else {
                favId = FavoritesManager.FavoriteStore.addMixResult(this, mixResult, tagText);
            }
        } else if (favItem != null) {
            favItem.setName(tagText);
            favId = FavoritesManager.insertItem(this, favItem);
        }

        // The sync runs even when nothing was inserted.
        MemberNavigationHelper.syncNow(this, false);
    }

    /**
     * Builds a fresh header. Passing a non-null tagText keeps the text the user typed across a
     * rebuild; null fills the field from favItem or the converted ndbResult.
     */
    private void initHeaderView(String tagText) {
        LayoutInflater inflater;

        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.listview_header_favtag_add_fav, null, false);
        ImageView addTagClickLayout = headerView.findViewById(R.id.image_add_new_tag);
        addTagClickLayout.setOnClickListener(addTagClickListener);
        // Repoints the editText field from the activity layout's view to the header's field, so
        // submit() reads the header.
        editText = headerView.findViewById(R.id.editText);
        addTagLayout = headerView.findViewById(R.id.layout_add_tag);

        if(tagText != null) {
            editText.setText(tagText);
        } else {
            if (favItem != null) {
                editText.setText(favItem.name);
            } else {
                // This is the only place mixResult is derived, so a later rebuild with text keeps
                // the earlier value.
                mixResult = PoiSearch.toResultMix(ndbResult);

                if (mixResult != null) {
                    editText.setText(mixResult.name);
                }
            }
        }

        if (editText.getText().length() > 0) {
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
        }

        // Adds the header only when the list has none. The add-tag flow removes the old header
        // first, so the count drops to 0 and the new one is attached.
        if (listView.getHeaderViewsCount() < 1) {
            listView.addHeaderView(headerView);
        }
    }

    /**
     * Shared by the header icon and addTagButton (wired in onReady).
     */
    View.OnClickListener addTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAddTagDialog(UIInfoFavTagAddNewFav.this, R.string.dialog_new_fav_cate_title, favDbHelper, new SyncListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String tagText) {
                    showAlertThreeButtons(R.string.category_favorite_tag, R.string.event_favorite_click_add_new, R.string.event_favorite_Label_from_any);

                    ArrayList states = new ArrayList<>();
                    ArrayList checkedStates = new ArrayList<>();
                    // The local name shadows the field, which is why the field is reached through
                    // the activity's this.
                    final String editText = UIInfoFavTagAddNewFav.this.editText.getText().toString();//暫存編輯名稱Editor

                    if (tagAdapter != null) {
                        checkedStates = tagAdapter.getCheckedStates();//如果新增前已有勾選標籤,新增後會保持勾選狀態
                        // Inserts a checked entry at index 1, right after the header slot, and
                        // shifts each earlier state one place later so the old choices stay ticked
                        // after the reload.
                        checkedStates.add(1, true);
                    }

                    changed = true;//新增一個標籤或一個收藏清單-有異動
                    favDbHelper.addGroup(tagText, states);
                    setViewState(134);
                    listView.removeHeaderView(headerView);
                    initHeaderView(editText);
                    favData = FavoritesManager.loadGroups(UIInfoFavTagAddNewFav.this, false);
                    favItems = FavoritesManager.toGroupListItems(UIInfoFavTagAddNewFav.this, favData);

                    // checkedStates is non-empty whenever an adapter already existed, so the
                    // first-item default only applies when there was no adapter.
                    if (!checkedStates.isEmpty()) {
                        tagAdapter = new FavTagSelectAdapter(UIInfoFavTagAddNewFav.this, favItems, checkedStates);
                    } else {
                        tagAdapter = new FavTagSelectAdapter(UIInfoFavTagAddNewFav.this, favItems);
                        selectFirstItem();
                        tagAdapter.notifyDataSetChanged();
                    }

                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(tagAdapter);
                }
            });
        }
    };

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("fav_raw_id", favId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Ticks adapter index 0 when groups exist; nothing happens on an empty favData.
     */
    private void selectFirstItem() {
        if (favData != null && !favData.isEmpty() && tagAdapter != null) {
            tagAdapter.setChecked(0, true);
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns favData.size() + 1 falses, the extra one at the front for the header row. For
     * example, 3 groups give 4 entries.
     */
    private ArrayList createCheckStates() {
        ArrayList checkStates = new ArrayList();
        for (int i = 0; i < favData.size(); i++) {
            checkStates.add(false);
        }
        checkStates.add(0, false);

        return checkStates;
    }

    private void loadFavData() {
        favData = FavoritesManager.loadGroups(UIInfoFavTagAddNewFav.this, false);
    }

    /**
     * ListView positions count the header row as 0, so indexing the states by position depends on
     * the leading slot. Positions past the end are ignored.
     */
    private void onItemToggled(AdapterView parent, View view, int position, long id) {
        ArrayList checkedStates = tagAdapter.getCheckedStates();
        if (position >= checkedStates.size()) {
            return;
        }
        boolean noChecked = !(Boolean) checkedStates.get(position);

        tagAdapter.setChecked(position, noChecked);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so other screens can reuse it; favManager is only used for the duplicate check.
     * Valid names go to listener.onError, and Cancel calls listener.onStart.
     */
    public static void showAddTagDialog(final Context context, int titleRes, final FavoritesManager favManager, final SyncListener listener) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dlgLayout = inflater.inflate(R.layout.dialog_add_or_edit_new_tag, null);

        builder.setView(dlgLayout);
        builder.setTitle(context.getString(titleRes));
        final DialogInterface.OnClickListener confirmListener = (dialog, which) -> {
                String tag;
                boolean isRepeated, isLengthOverMax = false;//是否有重複

                EditText txtEdit = dlgLayout.findViewById(R.id.edit_tag_text);
                TextView tvErrorMsg = dlgLayout.findViewById(R.id.tv_error_msg);
                tag = txtEdit.getText().toString();

                // Empty names and names containing commas are rejected before the duplicate check,
                // since joinTagNames separates names with commas.
                if (tag.isEmpty()) {
                    Toast.makeText(context, R.string.toast_plz_input_tag_name,Toast.LENGTH_SHORT).show();
                    return;
                } else if(tag.contains(",")){
                    Toast.makeText(context, R.string.not_allow_input_dot,Toast.LENGTH_SHORT).show();
                    return;
                } else {
                // Each rejection shows a toast and returns without calling onError. A name that
                // is both a duplicate and too long is reported as a duplicate.
                isRepeated = favManager.hasGroup(txtEdit.getText().toString());

                // The limit counts chars: a 16-character name is refused, a 15-character one is
                // accepted.
                if (tag.length() > 15) {
                    isLengthOverMax = true;
                }
                if (isRepeated) {
                    Toast.makeText(context, R.string.add_tag_already_exist, Toast.LENGTH_SHORT).show();
                    return;
                } else if (isLengthOverMax) {
                    Toast.makeText(context, R.string.max_tag_name_not_over_fifth_words, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Dismissal happens only here, after the callback has run, so every rejected input
                // leaves the dialog open for another try.
                listener.onError(txtEdit.getText().toString());
                dialog.dismiss();
            }
        };
        // A null listener here plus the override after show() stops the positive button from
        // closing the dialog on its own. The button exists only once the dialog is shown.
        builder.setPositiveButton(context.getString(R.string.dilog_btn_confirm), null);
        builder.setNegativeButton(context.getString(R.string.dilog_btn_cancel), (dialog, which) ->
                listener.onStart()
        );

        // The dialog is not cancelable, so only the two buttons close it, and onStart runs only
        // from the negative button.
        builder.setCancelable(false);
        Dialog dialog= builder.create();
        // Asks for the soft keyboard to be shown when the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.show();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                confirmListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Needs checkStates aligned with favData, with the header slot already removed. Each checked
     * group gets favId appended to its tags list, and a group whose list ends up null or empty is
     * deleted.
     */
    private void saveTags(ArrayList checkStates) {
        for (int i = 0; i < favData.size(); i++) {
            ArrayList tags = ((FavTag) favData.get(i)).tags;
            boolean isChecked = (boolean) checkStates.get(i);

            tags = appendIdIfChecked(tags, isChecked);
            if (tags == null || tags.isEmpty()) {
                FavoritesManager.deleteGroup(this, ((FavTag) favData.get(i)).tagId);
            } else {
                // Stores ArrayList.toString() text. For example, tags ["5"] with favId 12 checked
                // are saved as "[5, 12]".
                FavoritesManager.setItemGroups(this, ((FavTag) favData.get(i)).tagId, tags.toString());
            }
        }
    }

    /**
     * Writes the names of the checked groups onto the stored item. For example, checked "Home" and
     * "Work" give "Home,Work".
     */
    private void updateFavTags(ArrayList checkedStates) {
        ArrayList tagNames = getCheckedTagNames(checkedStates);
        favItem.idsJson = joinTagNames(tagNames);
        favDbHelper.updateItem(favId, favItem);
    }

    /**
     * Starts every row unchecked. With no groups, the add-tag row is hidden and view state 135 is
     * used; otherwise state 134 is used.
     */
    public void loadTagList() {
        favItems = FavoritesManager.toGroupListItems(UIInfoFavTagAddNewFav.this, favData);
        tagAdapter = new FavTagSelectAdapter(this, this.favItems, createCheckStates());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(tagAdapter);

        if (favData.isEmpty()) {
            addTagLayout.setVisibility(View.INVISIBLE);
            setViewState(135);
        } else {
            addTagLayout.setVisibility(View.VISIBLE);
            tagAdapter.notifyDataSetChanged();
            setViewState(134);
        }
    }

    /**
     * Modifies and returns the same list it was given, so the group's own tags list changes too.
     */
    public ArrayList appendIdIfChecked(ArrayList tags, boolean isChecked) {
        if (isChecked) {
            tags.add(String.valueOf(favId));
        }

        return tags;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_favtag_add_fav_data;
    }

    @Override
    public void parseArgs(Bundle extras) {
        if (extras != null) {
            favItem = extras.getParcelable("FavItmeN3");
            ndbResult = extras.getParcelable("ndbResult");
            addFavType = extras.getInt("fav_add_fav_type");
            isFromFav = extras.getBoolean("fav_is_from_fav");
        }
    }

    @Override
    public void onPostSetup() {
        // favDbHelper stays null until this runs; the dialog, addGroup, getItem and updateItem all
        // use it.
        favDbHelper = FavoritesManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before super.onDestroy, while the window still exists.
        ActivityExtensionsKt.hideKeyboard(this, editText);

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu _menu) {
        // Keeps only the first menu passed in, then adds item 256 on every call.
        if (menu == null) {
            menu = _menu;
        }
        ActionBarMenus.addActionItems(_menu, 256);
        return true;
    }

    @Override
    public void onReady() {
        listView.setOnItemClickListener((parent, view, position, id) ->
            onItemToggled(parent, view, position, id)
        );

        // Any change in scroll state, starting or stopping, closes the keyboard.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        addTagButton.setOnClickListener(addTagClickListener);
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_favorite_list);
    }

    /**
     * Finishes without setResult, so the caller gets the default canceled result.
     */
    public void handleBack() {
        if (changed) {
            FavoritesManager.removeEmptyGroups(this);
        }
        finish();
    }

    /**
     * Joins with commas and no spaces; an empty list gives "".
     */
    public String joinTagNames(ArrayList tagNameList) {
        String tagNames = "";
        for (Object object : tagNameList) {
            String tag = (String) object;
            if (tagNames.isEmpty()) {
                tagNames = tagNames + tag;
            } else {
                tagNames = tagNames + "," + tag;
            }
        }
        return tagNames;
    }

    /**
     * Index i of checkedStates is read as favData index i, so the header slot must be gone before
     * this is called.
     */
    public ArrayList getCheckedTagNames(ArrayList checkedStates) {
        ArrayList tagNameList = new ArrayList();

        for (int i = 0; i < checkedStates.size(); i++) {
            boolean isChecked = (boolean) checkedStates.get(i);
            if (isChecked) {
                tagNameList.add(String.valueOf(((FavTag) favData.get(i)).name));
            }
        }
        return tagNameList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        ActivityExtensionsKt.hideKeyboard(this, editText);

        // The keyboard is hidden for every menu item; ids other than 256 and home do nothing more,
        // but true is still returned.
        switch (menuItem.getItemId()) {
            case 256:
                submit();
                break;
            case android.R.id.home:
                handleBack();
                break;
        }
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();

        listView = findViewById(R.id.listView);
        // This lookup is replaced by initHeaderView with the header's field.
        editText = findViewById(R.id.editText);
        addNewTagLayout = findViewById(R.id.layout_add_new_tag);
        selectTagLayout = findViewById(R.id.layout_select_tag);
        addTagButton = findViewById(R.id.btn_add_new_tag_name);
    }

    /**
     * Counts ticks in the adapter's states, header slot included; 0 when no adapter exists.
     */
    public int countChecked() {
        int count = 0;
        ArrayList states = new ArrayList();
        if (tagAdapter != null) {
            states = tagAdapter.getCheckedStates();
        }
        for (Object state : states) {
            boolean isChecked = (boolean) state;
            if (isChecked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Does nothing when no view has focus.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The name is checked first, then a limit of 10 ticked groups; 11 ticks are refused.
     */
    public void submit() {
        String tagText = editText.getText().toString();

        if (!AppUtils.isValidString(tagText)) {
            Toast.makeText(this, R.string.not_allow_input_empty_fav_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (countChecked() > 10) {
            Toast.makeText(this, R.string.over_max_tag_size_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList checkStates = new ArrayList();
        if (tagAdapter != null) {
            checkStates = tagAdapter.getCheckedStates();
            // For example, with 3 groups the adapter holds 4 states.
            if ((checkStates.size() - 1) == favData.size()) {
                // drop the extra leading state so the rest lines up with favData
                checkStates.remove(0);
            }
        }

        // The favorite must exist before its tags are written, because saveTags appends favId.
        saveFavorite(tagText);

        // When no row was inserted (favId 0), the screen stays open without a message.
        if (favId > 0) {
            // Reloads the stored item so that updateItem writes over the saved copy.
            favItem = favDbHelper.getItem(favId);
            updateFavTags(checkStates);
            saveTags(checkStates);
            returnResult();
        }
    }

    public void setViewState(int viewState) {
        int selectTagViewState;
        int addTagViewState;

        switch (viewState) {
            case 135:
                //沒有標籤時兩個區塊都顯示
                addTagViewState = View.VISIBLE;
                selectTagViewState = View.VISIBLE;
                break;
            case 134:
                //如果已存在顯示選擇收藏標籤，隱藏新增標籤區塊
                addTagViewState = View.VISIBLE;
                selectTagViewState = View.INVISIBLE;
                break;
            default:
                addTagViewState = View.GONE;
                selectTagViewState = View.GONE;
                break;
        }
        // addTagViewState goes to selectTagLayout and selectTagViewState to addNewTagLayout. So
        // 134 leaves selectTagLayout visible and makes addNewTagLayout invisible, and any other
        // value hides both.
        selectTagLayout.setVisibility(addTagViewState);
        addNewTagLayout.setVisibility(selectTagViewState);
    }
}
