/*
 * Edits one saved favorite: its name, the favorite categories it belongs to, or its deletion. The
 * favorite's name and row id arrive in the extras written by createIntent. onCreate loads the
 * favorite and the category list, adds a header holding the name field and an add-category button,
 * and builds check states from the category names the favorite already lists. Saving writes the
 * checked category names onto the favorite and rewrites each category's member id list to add or
 * drop this favorite, then syncs and finishes with RESULT_OK. The back action leaves without
 * saving, and the button wired to deleteClickListener removes the favorite.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tortafen.model.FavTag;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.SyncListener;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.ui.ActionBarMenus;
import app.extensions.ActivityExtensionsKt;
import app.ui.list.FavTagSelectAdapter;

import java.util.ArrayList;

public class UIInfoFavTagEditFavData extends NaviBaseActivity {

    public static final boolean DEBUG = AppConfig.debugFlag;
    private static final String TAG = AppConfig.favoritePrefix + "UIInfoFavTagEditFavData";

    private static final String EXTRA_FAV_RAW_ID = "fav_raw_id";
    private static final String EXTRA_FAV_NAME = "fav_name";

    protected FavoritesManager favDatabase;
    protected ListView listView = null;
    protected EditText tagEditText = null;
    private ArrayList tagList;
    private FavTagSelectAdapter tagAdapter;
    /**
     * The favorite being edited, loaded by favRawId; saveFav changes its name and idsJson before
     * writing it back.
     */
    PlaceInfo2 favData;
    /**
     * Categories in the order loadGroups returns them; category i pairs with adapter state i+1,
     * and with state i once the header entry is dropped.
     */
    ArrayList favCategories;
    private String favName;
    private long favRawId;
    private Button cancelButton;
    /**
     * Set when a category is created from this screen, so exitActivity knows to clear out empty
     * groups.
     */
    private boolean dataChanged;

    @Override
    public int getLayoutResId() {
        return R.layout.info_favtag_edit_fav_data;
    }

    @Override
    public void parseArgs(Bundle savedBundle) {

        // A null bundle leaves favName null and favRawId at 0.
        if (savedBundle != null) {
            favName = savedBundle.getString(EXTRA_FAV_NAME);
            favRawId = savedBundle.getLong(EXTRA_FAV_RAW_ID);
        }
    }

    /**
     * Packs the two extras that parseArgs reads back under the same keys.
     */
    public static Intent createIntent(Context context, String favName, long favRawId) {

        Intent intent = new Intent(context, UIInfoFavTagEditFavData.class);
        intent.putExtra(EXTRA_FAV_NAME, favName);
        intent.putExtra(EXTRA_FAV_RAW_ID, favRawId);

        return intent;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_favorite_list);
    }

    @Override
    public void onPostSetup() {

        // Database
        favDatabase = FavoritesManager.getInstance(this);
    }

    @Override
    public void onReady() {

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }
        });

        // This button runs deleteClickListener, so pressing it deletes the favorite rather than
        // only closing the screen.
        cancelButton.setOnClickListener(deleteClickListener);
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setMenuOptions(256);
		
		// loadFavData fills favData and favCategories, which setupList needs, and the header is
		// added before setupList calls setAdapter.
		loadFavData();
		addHeaderView();
		setupList();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		if (this.menu == null) {
			this.menu = menu;
		}

		ActionBarMenus.addActionItems(menu, 256);
        
        return true;
	}

    @Override
	protected void onDestroy() {
		ActivityExtensionsKt.hideKeyboard(this, tagEditText);		
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId())
		{
			case 256:
				// saveFav may return early on invalid input, which leaves the screen open.
				saveFav();
				ActivityExtensionsKt.hideKeyboard(this, tagEditText);
				break;
			case android.R.id.home:
				ActivityExtensionsKt.hideKeyboard(this, tagEditText);
				// The back action leaves without saving any edits to the name or the checks.
				exitActivity();
				break;
		}
		
		return true;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);
        ActivityExtensionsKt.toggleFullScreen(this);
    }

	@Override
	public void initViews()
	{
		super.initViews();
		cancelButton = (Button)findViewById(R.id.btn_cancel_fav);
		listView = (ListView) findViewById(R.id.listView);
		tagEditText = (EditText) findViewById(R.id.editText);
        
	}

    @Override
    public void onResume() {
    	super.onResume();        
    }

    /**
     * Inflates the header, hooks up the add-category image and prefills the name field with
     * favName, moving the cursor to the end when the name is non-empty. The header's field
     * replaces the one initViews found, so saveFav reads the name typed here. The header is added
     * only if the list has none yet.
     */
    void addHeaderView() {

        LayoutInflater headerInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View headerView = headerInflater.inflate(R.layout.listview_header_favtag_edit_fav, null, false);

        ImageView imgAddTag = (ImageView) headerView.findViewById(R.id.image_add_new_tag);
        imgAddTag.setOnClickListener(addCategoryClick);

        tagEditText = (EditText) headerView.findViewById(R.id.editText);
        tagEditText.setText(favName);

        if (tagEditText.getText().length() > 0) {
            tagEditText.setSelection(tagEditText.getText().length());
        }

        if (listView.getHeaderViewsCount() < 1) {
            listView.addHeaderView(headerView);
        }
    }

    /**
     * Rejects an invalid name, then works on a copy of the adapter's check states. If tagAdapter
     * is null, that list stays empty. The limit of 10 is counted over the adapter's own list,
     * header entry included.
     */
    public void saveFav() {

        String newName = tagEditText.getText().toString();
        if (AppUtils.isValidString(newName) == false) {
            Toast.makeText(this, R.string.not_allow_input_empty_fav_name, Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList checked = new ArrayList<>();
        if (tagAdapter != null) {
            checked = new ArrayList<>(tagAdapter.getCheckedStates());

            // Drops the header entry when the list is one longer than favCategories, so checked[i]
            // maps to favCategories[i] for both saves below. The adapter's own list keeps it.
            if (checked.size() - 1 == favCategories.size()){
                checked.remove(0);
            }
        }

        if (countCheckedTags() > 10 ) {
            Toast.makeText(this, R.string.over_max_tag_size_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // The name is set on favData before saveTagsToFav writes it, so the rename and the new
        // category list are stored by one updateItem call.
        favData.name = newName;
        saveTagsToFav(checked);
        saveTagsForCategories(checked);

        MemberNavigationHelper.syncNow(this, false);
        finishWithResult();
    }

    void finishWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Leaves without saving edits. If a category was created here, empty groups are removed first;
     * a category created here starts with an empty member list.
     */
    public void exitActivity() {

        if (dataChanged == true) {
            FavoritesManager.removeEmptyGroups(this);
        }

        finish();
    }

    /**
     * Stores the checked category names as one comma-joined string in idsJson and writes favData
     * under favRawId; with nothing checked, idsJson becomes an empty string.
     */
    void saveTagsToFav(ArrayList checked) {

        ArrayList checkedTagIds = getCheckedTagIds(checked);
        favData.idsJson = joinTags(checkedTagIds);
        favDatabase.updateItem(favRawId, favData);
    }

    /**
     * For each category, rebuilds its member id list with this favorite added or removed according
     * to checked[i], and stores it in ArrayList.toString form such as "[3, 9]". A category left
     * with no members is deleted instead. checked must have at least as many entries as
     * favCategories.
     */
    private void saveTagsForCategories(ArrayList checked) {

        for(int i = 0; i < favCategories.size(); i++) {

            ArrayList ids = ((FavTag)favCategories.get(i)).tags;
            boolean checkState = (boolean) checked.get(i);
            ArrayList groups = buildTagList(ids, checkState);

            if (groups != null && groups.isEmpty() == false ) {
                FavoritesManager.setItemGroups(this, ((FavTag) favCategories.get(i)).tagId, groups.toString());
            } else {
                FavoritesManager.deleteGroup(this, ((FavTag) favCategories.get(i)).tagId);
            }
        }
    }

    /**
     * Joins with commas and no spaces: ["Home", "Gym"] gives "Home,Gym" and an empty list gives an
     * empty string. Every element must be a String.
     */
    public String joinTags(ArrayList tagList)  {

        String tagsJson = "";

        for(Object object : tagList) {

            String tag = (String)object;

            if (tagsJson.length() == 0) {
                tagsJson = tagsJson + tag;
            } else {
                tagsJson = tagsJson + "," + tag;
            }
        }

        return tagsJson;
    }

    /**
     * Collects the name of favCategories[i] for each true entry at index i, so check must already
     * be free of the header entry, or each pick would land one category off.
     */
    public ArrayList getCheckedTagIds(ArrayList check) {

        ArrayList tagIds = new ArrayList();

        for(int i = 0; i < check.size(); i++) {

            if((boolean)check.get(i)) {

                tagIds.add((String.valueOf(((FavTag)favCategories.get(i)).name)));
            }
        }

        return tagIds;
    }

    /**
     * Keeps every id except this favorite's when checkState is false, and appends this favorite's
     * id when checkState is true and the id is not already present. With favRawId 9: ["3", "9"]
     * unchecked gives ["3"], ["3", "9"] checked stays ["3", "9"], and ["3"] checked gives ["3",
     * "9"]. Each id must parse as a long, or Long.valueOf throws NumberFormatException.
     */
    public ArrayList buildTagList(ArrayList ids, boolean checkState) {

        ArrayList tags = new ArrayList();
        String dataId = String.valueOf(favRawId);
        boolean addNew = false;

        for (int i = 0; i < ids.size(); i++) {

            long dbRowId = Long.valueOf((String) ids.get(i));
            if (dbRowId != favRawId || checkState) {
                tags.add(ids.get(i));
            }
        }

        if (ids.indexOf(dataId) < 0) {
            addNew = true;
        }

        if (checkState && addNew){
            tags.add(dataId);
        }

        return tags;
    }

    /**
     * Marks a category checked when its name appears in favData's id list, matching with
     * String.equals. Categories [A, B, C] with ids [B] give [false, false, true, false] once the
     * header entry is prepended. If favData is null, only the header entry is returned.
     */
    ArrayList buildCheckStates() {

        ArrayList states = new ArrayList();

        if (favData != null) {

            ArrayList ids = favData.getIdList();

            for (int i = 0; i < favCategories.size(); i++) {

                String cat = ((FavTag) favCategories.get(i)).name;
                boolean checked = false;

                for (int c = 0; c < ids.size(); c++) {
                    String tagId = (String) ids.get(c);
                    if (cat.equals(tagId)) {
                        checked = true;
                        break;
                    }
                }

                states.add(checked);
            }
        }

        // 因為我們有 Header View，那實際 tagAdapter 的 checkedStates 吻合；
        states.add(0, false);
        return states;
    }

    /**
     * Counts the true entries in the adapter's list, header entry included; with no adapter the
     * count is 0.
     */
    public int countCheckedTags()
    {
        ArrayList checked = new ArrayList();
        if (tagAdapter != null) {
            checked = tagAdapter.getCheckedStates();
        }

        int checkCount = 0;
        for (Object object : checked) {
            if ((boolean)object) {
                checkCount++;
            }
        }
        return checkCount;
    }

	private FavTagSelectAdapter getAdapter() 
	{	
		if (tagAdapter != null) {
		
			return tagAdapter;
		}
		else {
			return null;
		}
	}
	
	/**
	 * favDatabase must already be non-null here; the favorite is read by the favRawId taken from
	 * the extras.
	 */
	private void loadFavData()
	{
		favData = favDatabase.getItem(favRawId);
		favCategories = FavoritesManager.loadGroups(this, false);
	}

    private void setupList()
    {
		tagList = FavoritesManager.toGroupListItems(this, favCategories);
        // buildCheckStates already carries the header entry, so list position p maps to state p.
        tagAdapter = new FavTagSelectAdapter(this, tagList, buildCheckStates());
        
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);        
        listView.setAdapter(tagAdapter);
    }
 
    public void hideKeyboard()
	{
		if (getCurrentFocus() == null) {
			return;
		}
		
		InputMethodManager mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Opens the add-category dialog. The new category is created in the listener's onError
	 * callback, which receives the entered name. With a negative favRawId nothing is added.
	 * Otherwise a true is inserted at index 1 of the adapter's check list, the group is added with
	 * no members, the categories are reloaded, and a new adapter is built on that same check list.
	 * That list lines up with the rows only if the reloaded categories put the new one first.
	 */
	View.OnClickListener addCategoryClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			UIInfoFavTagAddNewFav.showAddTagDialog(UIInfoFavTagEditFavData.this, R.string.dialog_new_fav_cate_title, favDatabase, new SyncListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onError(String groupName) {

					ArrayList check = new ArrayList<>();

					if (favRawId < 0L) {

						return;

					} else {

						// the new group is placed right after the header row
						if (tagAdapter != null) {
							check = tagAdapter.getCheckedStates();
							check.add(1, true);
						}
					}

					// Because the new group has no members until saveFav adds this favorite, this
					// flag lets exitActivity remove it if the user backs out.
					dataChanged = true;
					favDatabase.addGroup(groupName, new ArrayList<>());
					favCategories = FavoritesManager.loadGroups(UIInfoFavTagEditFavData.this, false);

					tagList = FavoritesManager.toGroupListItems(UIInfoFavTagEditFavData.this, favCategories);
					tagAdapter = new FavTagSelectAdapter(UIInfoFavTagEditFavData.this, tagList, check);

					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					listView.setAdapter(tagAdapter);
				}
			});
		}
	};

	/**
	 * The position counts the header as 0, matching the leading header entry in the check states.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
	    @Override
	    public void onItemClick(AdapterView av, View view, int group, long child)
	    {
			boolean checked = (Boolean) getAdapter().getCheckedStates().get(group);
			getAdapter().setChecked(group, !checked);
			getAdapter().notifyDataSetChanged();
	    }
	};
	
	/**
	 * Passes the favorite to removeItemEverywhere, removes groups left empty, uploads the favorite
	 * through uploadItem, then returns RESULT_OK, the same result the caller gets after a save.
	 */
	View.OnClickListener deleteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			FavoritesManager.removeItemEverywhere(UIInfoFavTagEditFavData.this, favData);
			FavoritesManager.removeEmptyGroups(UIInfoFavTagEditFavData.this);
			MemberNavigationHelper.uploadItem(UIInfoFavTagEditFavData.this, favData, favDatabase);
			finishWithResult();
		}
	};
}
