/*
 * Lets the user create a new favorite tag by typing its name in a list header and checking which
 * saved favorites belong to it. loadData reads and sorts the favorites, inflates the header that
 * holds the name field and builds a check-state list one entry longer than the favorites, with
 * index 0 standing for the header row. Tapping a row flips the matching check state. The save
 * action runs validateAndSave, which stops bad input with a toast and otherwise passes the name
 * and the checked items to saveTagAsync. A successful background save returns RESULT_OK, finishes
 * the screen and starts a sync.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.tortafen.model.PlaceInfo2;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.ui.ActionBarMenus;
import app.extensions.ActivityExtensionsKt;
import app.ui.list.FavTagSelectAdapter;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class UIInfoFavTagAddNewTag extends NaviBaseActivity {

    public static final boolean DEBUG = AppConfig.debugFlag;
    private static final String TAG = AppConfig.favoritePrefix + "UIInfoFavTagAddNewTag";
    /**
     * Set in onPostSetup and used both by the duplicate check in validateAndSave and by the
     * background save, so it must be non-null before either runs.
     */
    protected FavoritesManager favDatabase;

    /**
     * Favorites in display order once loadData has sorted them; favorite i lines up with list row
     * i+1 and check state i+1.
     */
    private ArrayList favDataList;

    protected ListView listView = null;
    protected EditText tagEditText = null;
    private ArrayList tagList;
    private FavTagSelectAdapter tagAdapter;

    @Override
    public void parseArgs(Bundle savedBundle) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_favtag_add_new_tag;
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
                // Any change in scroll state, including the start of a drag, closes the soft
                // keyboard so it does not cover the rows.
                hideKeyboard();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setMenuOptions(256);
		
		// loadData uses listView, so the views found in initViews must already be in place; the
		// keyboard is shown afterwards so it opens for the header's name field once loadData has
		// swapped that field in.
		loadData();

		ActivityExtensionsKt.showKeyboard(this, tagEditText);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		if (this.menu == null) {
			this.menu = menu;
		}

		// onOptionsItemSelected treats item id 256 as the save action; the same number is passed
		// here and to setMenuOptions.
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
		// The keyboard is hidden before either action so it does not stay over the toast or linger
		// after finish.
		ActivityExtensionsKt.hideKeyboard(this, tagEditText);
		switch (item.getItemId())
		{
			case 256:
				validateAndSave();
				break;

			case android.R.id.home:
				finish();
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
		listView = (ListView) findViewById(R.id.listView);
		tagEditText = (EditText) findViewById(R.id.editText);
	}
	
	/**
	 * The checks run in a fixed order and stop at the first failure with a toast: empty name, a
	 * comma (the edit screen joins tag names with commas), more than 15 characters, a name already
	 * used by a group, then no favorite checked. For example, "Home,Work" stops at the comma check
	 * before the database is queried, and "Gym" with nothing checked passes the first four checks
	 * and fails the last.
	 */
	void validateAndSave()
	{
		
		String tagName = tagEditText.getText().toString();
		if (tagName != null && tagName.length() == 0) {
			Toast.makeText(this, R.string.toast_plz_input_tag_name, Toast.LENGTH_SHORT).show();
			return;
		}

		if (tagName != null  && tagName.contains(",") == true) {
			Toast.makeText(this, R.string.not_allow_input_dot, Toast.LENGTH_SHORT).show();
			return;
		}

		if (tagName != null  && tagName.length() > 15) {
			Toast.makeText(this, R.string.max_tag_name_not_over_fifth_words, Toast.LENGTH_SHORT).show();
			return;
		}

		// Check if tag already exist
		if (favDatabase.hasGroup(tagName) == true)
		{
			Toast.makeText(this, R.string.add_tag_already_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		
		ArrayList checkedTagList = getCheckedTagNames();
		if (checkedTagList.size() == 0) {
			Toast.makeText(this, R.string.selected_one_item_at_least, Toast.LENGTH_SHORT).show();
			return;
		}

		saveTagAsync(tagName, checkedTagList);
	}
	
	/**
	 * Maps check states to favorites by index and collects String.valueOf(item.flags) for each
	 * checked one. When the state list is exactly one longer than favDataList, its first entry
	 * belongs to the header, so it is removed for the loop and a false is put back at index 0
	 * afterwards to restore the original length. Example: states [false, true, false, true] with
	 * three favorites yield the flags of the first and third favorites.
	 */
	private ArrayList getCheckedTagNames()
	{
		ArrayList tagNames = new ArrayList<>();
		ArrayList checked = tagAdapter.getCheckedStates();
		boolean bMoved = false; 
		// drop the header row's state while matching states to items
		if (checked.size()-1 == favDataList.size()) {
			checked.remove(0);
			bMoved = true;	
		}		

		for (int i = 0; i < checked.size(); i++)
		{
			PlaceInfo2 item = (PlaceInfo2) favDataList.get(i);
			String name = String.valueOf(item.flags);
			if ((Boolean) checked.get(i) == true) {
				tagNames.add(name);
			}
		}
		
		if (bMoved) {
			checked.add(0, false);
		}		
		
		tagNames.toString();
		return tagNames;
	}

	/**
	 * One false per favorite plus a leading false for the header row, so three favorites give
	 * [false, false, false, false] and list position p reads state p.
	 */
	ArrayList createInitialChecks() {
		ArrayList checks = new ArrayList();
		for (int i = 0; i < favDataList.size(); i++) {
			checks.add(Boolean.FALSE);
		}

		checks.add(0, false);
		return checks;
	}

	public void hideKeyboard()
	{
		if (getCurrentFocus() == null) {
			return;
		}
		
		InputMethodManager mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

    private void logFavData() {

        if (AppConfig.debugFlag == true && favDataList != null) {

            for (PlaceInfo2 item : (ArrayList<PlaceInfo2>) favDataList) {

                String name = item.name;

            }
        }
    }

	/**
	 * The position passed in counts the header as 0, which is why every check-state list here
	 * carries a header entry at index 0; the tap flips that entry and redraws the rows.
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
	
	private void showSoftInput()
	{
		AppUtils.showKeyboardOnLayout(this, tagEditText);
	}

	private FavTagSelectAdapter getAdapter() 
	{
		return tagAdapter;
	}
	
	public void loadData()
	{
		
		favDataList = FavoritesManager.FavoriteStore.loadItems(this);
		
		if (DEBUG == true) {
			logFavData();
        }
		
		// With nothing to list, the method returns before the header, adapter and choice mode are
		// set up.
		if ( ActivityExtensionsKt.hasItems(this, favDataList) == false ) {
			return;
		}
		
		LayoutInflater headerInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View headerView = headerInflater.inflate(R.layout.listview_header_favtag_add_tag, null, false);
		
		// The header's field replaces the one initViews found, so validateAndSave and the keyboard
		// calls act on the header field from here on. setMaxEms limits the field's width, not its
		// length; the 15-character rule is enforced in validateAndSave.
		tagEditText = (EditText) headerView.findViewById(R.id.editText);
		tagEditText.setMaxEms(15);
		tagEditText.requestFocus();
		
		showSoftInput();

		// Guards against adding a second header if loadData runs again on the same list.
		if (listView.getHeaderViewsCount() < 1) {
			listView.addHeaderView(headerView);					
		}
		
		// Sorting before the display items and check list are built keeps favDataList, the rows
		// and the check states in one order, which getCheckedTagNames relies on.
		favDataList = FavoritesManager.prepareSortedList(this, favDataList);
		tagList = FavoritesManager.toDisplayItems(favDataList);
		tagAdapter = new FavTagSelectAdapter(this, tagList, createInitialChecks());

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(tagAdapter);
	}

	/**
	 * The group row and its members are written off the main thread on a new cached pool. The save
	 * counts as successful only if addGroup returns a row id above 0 and addItemsToGroup returns
	 * true, and only then does the screen return RESULT_OK, finish and request a sync.
	 */
	void saveTagAsync(String tagName, ArrayList checkedTagList)
	{
		new AsyncTask<Void, Void, Boolean>() 
		{
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Boolean doInBackground(Void... params) {

				long tagRowId = favDatabase.addGroup(tagName, checkedTagList);
				boolean result = tagRowId > 0;
				boolean itemResult = favDatabase.addItemsToGroup(tagName, checkedTagList);
				return result && itemResult;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				if (result) {
					Toast.makeText(UIInfoFavTagAddNewTag.this, R.string.add_tag_success, Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
					MemberNavigationHelper.syncNow(UIInfoFavTagAddNewTag.this, false);
				} else {
					Toast.makeText(UIInfoFavTagAddNewTag.this, R.string.add_tag_fail, Toast.LENGTH_SHORT).show();
				}
			}
			
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}
	
}
