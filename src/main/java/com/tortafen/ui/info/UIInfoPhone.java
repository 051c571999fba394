/*
 * Searches places by a number typed into a field that accepts only digits and a decimal point.
 * Each text change updates the clear icon, then either shows the hint panel for empty text or runs
 * PoiSearch.searchBodyInfo. That search shows a results list or a not-found panel. Every change,
 * including empty text, is also passed to UIDemoActivity.onDebugCodeEntered. searchResults is
 * shared between search and the click handler, which opens UIInfoPOIInfo for the tapped result
 * along with its list icon.
 */
package com.tortafen.ui.info;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.service.EngineService;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.ui.demo.UIDemoActivity;
import com.tortafen.utility.IntentExtras;
import com.tortafen.widget.KEditText;

import app.extensions.ActivityExtensionsKt;
import app.extensions.ActivityExtensionsKt;
import app.icon.RouteSearchUtils;
import app.ui.list.PoiListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UIInfoPhone extends NaviBaseActivity {

	private ArrayList searchResults;

	protected ListView listView = null;
	protected EditText editText = null;

	private LinearLayout hintGroup;
	private FrameLayout noDataGroup;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the search engine state before the first keystroke triggers a search.
		PoiSearch.resetSearch();

		setupTextWatcher();
		restrictToDigits();

		ActivityExtensionsKt.showKeyboard(this, editText);
	}

	void restrictToDigits() {
		// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
		editText.setKeyListener(new DigitsKeyListener(false, true));
	}

	/**
	 * Search POI for matching substring, and show
	 * a panel to indicate the search result.
	 */
	public void search(String term) {
		// Kept in a field because onResultClick later indexes this same list by the clicked
		// position.
		searchResults = PoiSearch.searchBodyInfo(term);
		if (!searchResults.isEmpty()) {
			List list = RouteSearchUtils.SearchResultBuilder
					.convertListFrom(searchResults, 1);

			String keyword = editText.getText().toString();
			PoiListAdapter poiAdapter = new PoiListAdapter(this, new ArrayList(list), keyword);
			listView.setAdapter(poiAdapter);
			showPanel(0);
		} else {
			showPanel(3);
		}
	}

	void setupTextWatcher() {

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				KEditText.updateClearIcon(UIInfoPhone.this, editText);

				String term = s.toString();
				if (term.isEmpty()) {
					showPanel(2); // hintGroup
				} else {
					search(term);
				}

				// Runs after the panel update for every change, so empty text is passed on too.
				checkDebugCode(term);

			}

			private void checkDebugCode(String debugCode) {
				dispatchDebugCode(debugCode);
			}

			private void dispatchDebugCode(String debugCode) {
				UIDemoActivity.onDebugCodeEntered(UIInfoPhone.this, debugCode);
			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityExtensionsKt.hideKeyboard(this, editText);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Only the first menu seen is stored.
		if (this.menu == null) {
			this.menu = menu;
		}

		// 提升地圖權限
		if (!ActivityExtensionsKt.hasPermissionState(this)) {
			ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY);
		}

		return true;
	}


	private boolean onPhoneTouch(View v, MotionEvent e) {

		// When the touch hits the clear icon, the hint panel is shown again.
		if (KEditText.handleClearTouch(editText, e)) {
			showPanel(2); // hintGroup
		}

		// Returning false leaves the touch to the EditText's own handling, so focus and cursor
		// placement still work.
		return false;
	}

	private void onResultClick(AdapterView parent, View view, int position, long id) {

		if (searchResults == null) return;

		Bitmap bmp = null;

		final int state = EngineService.Companion.getState();
		// The engine state is read once and passed to the loader along with the clicked row's
		// position.
		bmp = PoiListAdapter.ImageHelper.loadListViewBitmap(this, listView, position, state);

		Intent i = PoiInfoActivity2.IntentFactory.createFromResult(this,
				UIInfoPOIInfo.class, (NDB_RESULT) searchResults.get(position));
		IntentExtras.putIconExtra(i, bmp);
		startActivity(i);
	}

	/**
	 * Ids 0, 2 and 3 each make exactly one of the three views visible; any other id hides all
	 * three.
	 */
	public void showPanel(int panelID) {

		int hintGroup_Vis = View.GONE, noDataGroup_Vis = View.GONE, listView_Vis = View.GONE;

		switch (panelID) {

			case 0: // search result
				listView_Vis = View.VISIBLE;
				break;

			case 2: // default hint
				hintGroup_Vis = View.VISIBLE;
				break;

			case 3: // not found
				noDataGroup_Vis = View.VISIBLE;
				break;

			default:
				break;
		}

		listView.setVisibility(listView_Vis);
		hintGroup.setVisibility(hintGroup_Vis);
		noDataGroup.setVisibility(noDataGroup_Vis);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.info_phone_number;
	}

	@Override
	public void initViews() {
		super.initViews();

		hintGroup = (LinearLayout) findViewById(R.id.group_hint_text);
		noDataGroup = (FrameLayout) findViewById(R.id.group_no_data);

		listView = (ListView) findViewById(R.id.listView);
		editText = (EditText) findViewById(R.id.editText);

		// focus the input and show the soft keyboard
		{
			// Focuses the field and asks for the soft keyboard; onCreate also shows the keyboard
			// afterwards.
			editText.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onReady() {
		editText.setOnTouchListener((v, event) -> onPhoneTouch(v, event));
		listView.setOnItemClickListener((parent, view, position, id) -> onResultClick(parent, view, position, id));

		// The field's window token is passed to the scroll listener along with the list.
		ActivityExtensionsKt.attachScrollListener(this, listView, editText.getWindowToken());
	}

	/**
	 * This screen reads no launch arguments.
	 */
	@Override
	public void parseArgs(Bundle bundle) {

	}

	@Override
	public String getPageName() {
		return getString(R.string.ga_page_view_phone_search);
	}
}
