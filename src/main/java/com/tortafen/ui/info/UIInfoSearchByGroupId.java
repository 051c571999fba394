/*
 * Screen that shows one page of grouped POI search results. createIntent packs the group name,
 * index, count and keyword under keys that parseArgs reads back. onCreate then calls loadResults,
 * which fetches the raw NDB_RESULT page, converts it to PoiItem rows, attaches keyword highlight
 * ranges and shows them. A tap opens the POI info screen for the raw result at the same position.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.PoiItem;
import com.tortafen.model.TextRange;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

import app.ui.list.PoiListAdapter;
import app.icon.RouteSearchUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UIInfoSearchByGroupId extends NaviBaseActivity {
	
	private ListView listView = null;
	private EditText editText = null;
	
	private List results;
	
	private String searchKeyword;
	
	private int groupIdx;
	private int groupCount;
	
	private String groupName;
	
	/**
	 * These extra keys must match the ones parseArgs reads.
	 */
	public static Intent createIntent(Activity activity, String title, int idx, int count, String keyword) {
		Intent i = new Intent(activity, UIInfoSearchByGroupId.class);
		i.putExtra("mGroupName", title);
		i.putExtra("mGroupIdx", idx);
		i.putExtra("mGroupCount", count);
		i.putExtra("mSearchKeywordName", keyword);
		return i;
	}
	
	private void handleItemClick(AdapterView av, View v, int pos, long id) {
		// The bounds check stops a tap on a row that has no raw result at that index.
		if (pos < results.size()) {
			startActivity(PoiInfoActivity2.IntentFactory.createFromResult(
					this,
					UIInfoPOIInfo.class,
					(NDB_RESULT) results.get(pos)));
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.info_search_by_groupid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Relies on parseArgs having filled the group fields before this point; the title comes
		// from groupName.
		loadResults();

		setTitle(groupName);
	}
	
	@Override
	public void parseArgs(Bundle args) {
		// With a null bundle the fields keep their defaults: index and count 0, and name and
		// keyword null, so no highlighting is applied.
		if (args != null) {
			groupIdx = args.getInt("mGroupIdx");
			groupCount = args.getInt("mGroupCount");
			groupName = args.getString("mGroupName");
			searchKeyword = args.getString("mSearchKeywordName");
		}
	}

	@Override
	public void initViews() {

		super.initViews();

		listView = (ListView) findViewById(com.tortafen.naviking.telemetrics.R.id.listView);
		editText = (EditText) findViewById(com.tortafen.naviking.telemetrics.R.id.editText);
	}

	@Override
	public void onReady() {
		listView.setOnItemClickListener((av, view, pos, id) -> {
			handleItemClick(av, view, pos, id);
		});
	}
	
	/**
	 * With a null keyword the rows are left as they are. Otherwise each row's items are replaced
	 * by a list holding one TextRange of its name and the keyword.
	 */
	void applyKeyword(List items) {
		if (searchKeyword != null) {
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				PoiItem item = (PoiItem) iter.next();
				String text = item.getName();
				
				ArrayList searchItems = new ArrayList();
				searchItems.add(new TextRange(text, searchKeyword));
				item.setItems(searchItems);
			}	
		}
	}
	
	public void showResults(List poiItems) {
		// The adapter gets its own copy of the list.
		PoiListAdapter adapter = new PoiListAdapter(this, new ArrayList(poiItems));
		listView.setAdapter(adapter);
	}

	public void loadResults() {
		results = PoiSearch.loadResultPage(groupIdx, groupCount);

		List listItems = RouteSearchUtils.SearchResultBuilder.toResultList(results);
		applyKeyword(listItems);
		showResults(listItems);
	}
}
