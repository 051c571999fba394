/*
 * Help screen shown before a search. parseArgs reads the search_is_poi flag, which decides which
 * of the two demo images is hidden. The start button records that first-time help is done for that
 * search kind and opens UiInfoPoiSearch with the same flag.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;

import app.extensions.ActivityExtensionsKt;

public class UIInfoSearchDemo extends NaviBaseActivity {

	Button startButton;
	ImageView demoImage1;
	ImageView demoImage2;
	boolean isPoiSearch;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startSearch();
			Intent i = UiInfoPoiSearch.createIntent(UIInfoSearchDemo.this, isPoiSearch);
			startActivity(i);
		}
	};

	/**
	 * Only one image is hidden; the other keeps the visibility set in the layout.
	 */
	private void updateDemoVisibility() {
		
		if (isPoiSearch) {
			demoImage2.setVisibility(View.GONE);
		} else {
			demoImage1.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.info_search_help_01;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityExtensionsKt.hideActionBar(this);
		// Relies on the image views set in initViews and on isPoiSearch set by parseArgs.
		updateDemoVisibility();
	}

	@Override
	public void initViews() {

		super.initViews();

		startButton = (Button) findViewById(com.tortafen.naviking.telemetrics.R.id.btn_start);
		demoImage1 = (ImageView) findViewById(com.tortafen.naviking.telemetrics.R.id.imgDemo01);
		demoImage2 = (ImageView) findViewById(com.tortafen.naviking.telemetrics.R.id.imgDemo02);
	}

	@Override
	public void onReady() {
		startButton.setOnClickListener(clickListener);
	}

	public void startSearch() {
		// Stores false as the first-time-use value for the current search kind, so this help is
		// not needed again for it.
		AppSettings.setFirstTimeUseSearch(this, isPoiSearch, false);
	}

	@Override
	public void parseArgs(Bundle savedInstanceState) {
		// A missing key reads as false, which selects the non-POI demo; a null bundle is not
		// checked.
		isPoiSearch = savedInstanceState.getBoolean("search_is_poi");
	}
}
