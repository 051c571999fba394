/*
 * Screen that only shows the info_poi_search_setting layout; its argument and ready hooks do
 * nothing.
 */
package com.tortafen.ui.info;

import android.os.Bundle;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

public class UIInfoSearchSetting extends NaviBaseActivity {

	@Override
	public int getLayoutResId() {
		return R.layout.info_poi_search_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void parseArgs(Bundle savedInstanceState) {
		
	}

	@Override
	public void onReady() {
	}
}
