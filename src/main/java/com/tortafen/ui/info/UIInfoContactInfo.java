/*
 * Shows one contact, received as bundle strings for the name, the phone list and the address list,
 * plus photo bytes, and offers routing, map display, street view, favorites and reservations for
 * the contact's addresses. parseArgs fills the raw fields and initViews binds the views. onCreate
 * then turns the list texts into labelled rows and a shared ContactItems, resolves the first
 * address to a position in poiData, and records getPoiInfo() in history. Every address action
 * resolves its address text again through PoiSearch.searchFirst and shows a toast when nothing
 * matches. Most actions read address index 0, so they expect the contact to have at least one
 * address.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.map.CoordinateExtensionKt;
import com.tortafen.model.map.Wgs84;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.navi.PoiSearch;
import com.tortafen.navi.TargetPointUtil;
import com.tortafen.ui.InfoUtilsKt;
import com.tortafen.ui.UIMap;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.ReservationManager;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.IntentExtras;
import com.tortafen.utility.DialogFactory;
import com.tortafen.utility.SyncListener;

import java.util.LinkedList;

import app.navi2.NaviBridge;
import favorites.FavoriteManager;
import app.history.HistoryDatabase;
import app.extensions.ActivityExtensionsKt;

public class UIInfoContactInfo extends PoiInfoActivity {
	
	private final int zero = 0;
	
	private TextView nameView;
	private Button streetViewButton;
	
	private String contactName;
	private String phoneNumber;
	private String addressText;
	private byte[] photoBytes;
	/**
	 * Address the next search resolves; navigateToAddress, navigateTo and favoriteClickListener
	 * set it, and getTargetPoint fills it with the first address only while it is null.
	 */
	private String pendingAddress;
	/**
	 * Latest PlaceInfo2 for the contact, either rebuilt by getPoiInfo or loaded from prefs by
	 * favorite id; onBeforeAction reads its flags to decide on removal.
	 */
	private PlaceInfo2 contactRecord;
	
	/**
	 * Set from the parsed entry counts in loadContactItems; canSaveLocation repeats its add
	 * attempt addressCount times, and getPoiInfo reads the first phone only when phoneCount is
	 * above zero.
	 */
	private int phoneCount;
	private int addressCount;
	
	
	/**
	 * Lists of the cleaned phone and address strings, in entry order; a list stays null when its
	 * source had no entries, because buildRows creates a list only when it adds a value.
	 */
	private ContactItems items;
	private RelativeLayout phoneLayout;
	private RelativeLayout addressLayout;
	private ImageView photoView;
	FavoriteManager searchTask; 

	
	/**
	 * Adds one TextView row to the phone layout (type 0) or the address layout (type 1); any other
	 * type builds the view but adds it nowhere.
	 */
	private void addInfoRow(String text, int id, boolean isTitleBar, int type)
	{
		View.OnClickListener clickListener = null;
		RelativeLayout layout = null;
		int firstID = 0; 
		int topID = 0;
		int leftID = 0;
		// Phone row ids start at 1 and address row ids at 100, so each layout's first row is
		// recognised by its id and chained under that layout's divider.
		switch(type)
		{
		case 0: // will show phone
			layout = phoneLayout;
			clickListener = phoneClickListener;
			firstID = R.id.phone_div_line;
			leftID = R.id.phoneIcon;
			topID = 1;
			break;
			
		case 1:
			layout = addressLayout;
			clickListener = addressClickListener;
			firstID = R.id.address_div_line;
			leftID = R.id.addressIcon;
			topID = 100;
			break;
		}
		
		
		TextView textView = new TextView(this);  
		textView.setText(text);
    	textView.setId(id);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, leftID);
    	// The first row sits under the divider and each later row under the row with the previous
    	// id; for addresses, 100 goes under address_div_line, 101 under 100, 102 under 101.
    	if(id == topID)
    		params.addRule(RelativeLayout.BELOW, firstID);
    	else
    		params.addRule(RelativeLayout.BELOW, id - 1); 
    	
    	if(isTitleBar) {
    		// getDimension returns pixels, and dividing by density gives dp, so setting the size
    		// in DIP reproduces the resource size.
    		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.font_text_size_m) / getResources().getDisplayMetrics().density);
    		textView.setTextColor(getResources().getColor(R.color.setting_background));
    	}
    	else {
    		// Only value rows get bottom padding and the tap listener; title rows are only
    		// recoloured.
    		textView.setPadding(0, 0, 0, 15);
    		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.font_text_size_m) / getResources().getDisplayMetrics().density);
    		textView.setOnClickListener(clickListener);
    	}
    	
    	textView.setLayoutParams(params);
    	if(layout != null)
    		layout.addView(textView);
	}
	
	private void scheduleSearch(){
		// runSearch is passed to runAndNotify as a callback instead of being run directly.
		runAndNotify(()->{
				runSearch();
		});
	}
	
	/* Convert data item list to string array */
	private String[] listToArray(LinkedList list) {
		// The lists built by buildRows hold only Strings, so the cast to String[] holds.
		return (String[]) list.toArray(new String[list.size()]);
	}
	
	
	/* Remove all spaces and line breaks */
	private String stripWhitespace(int type, String source) {
		// The type argument is not used; only plain spaces and newlines are removed, so "0912 345
		// 678" becomes "0912345678".
		source = source.replace(" ", "");
    	source = source.replace("\n", ""); 
    	return source;
	}
	
	/* Get address string by index */
	private String getAddressAt(int index) {
		// Throws when the index is out of range; with no addresses the list is null, so callers
		// depend on at least one address.
		return ((LinkedList<String>) items.getAddresses()).get(index);	
	}
	
	/* Get first address string */
	private String getPrimaryAddress() {
		return getAddressAt(0);
	}
	
	/* Parse string data */
	private LinkedList buildRows(String[] source, int type, int id) {
		// Each entry starts with a five-character tag such as "0x02:" that rowTitle maps to a
		// label, and the rest is the value. Splitting removes the " yaWgniK" marker (8 characters)
		// from every entry but the last, so the endsWith test strips it only where it remains, and
		// a single entry always has its last 8 characters cut. Example: "0x02:0912 345 678
		// yaWgniK" alone gives "0912345678" with the mobile label. Each entry adds a title row and
		// a value row with consecutive ids.
		LinkedList list = null;
		String key = null;
		String value = null;
    	for(String spet : source)
		{
			key = spet.substring(0, 5);
			key = rowTitle(type, key);
			
			if(source.length > 1)
			{
				if(spet.endsWith(" yaWgniK"))
					value = spet.substring(5, spet.length() - 8);
				else
					value = spet.substring(5);
			}
			else 
				value = spet.substring(5, spet.length() - 8);
			
			value = stripWhitespace(type, value);
			
			if(list == null)
				list = new LinkedList();
			
			list.add(value);			
			addInfoRow(key, id++, true, type); 
			addInfoRow(value, id++, false, type);
		}
    	
    	return list;
	}
	
	/* Bracketed list text to string array; entries are separated by the " yaWgniK, " marker */
	private String[] splitEntries(int type, String source) {
		// Expects the text wrapped in brackets and returns an empty array for "[]". Example:
		// "[0x01:A yaWgniK, 0x02:B yaWgniK]" is unwrapped and split into "0x01:A" and "0x02:B
		// yaWgniK".
		if(source.equals("[]"))
			return new String[0];
		
		source = source.substring(1, source.length() - 1);
		String[] entries = source.split(" yaWgniK, ");
    	if (entries.length > 0) {
    		return entries;
    	} else {
    		return new String[0];
    	}
    	
	}
	
	/* Title for special data */
	private String rowTitle(int type, String key) {
		// Key includes the colon; addresses know tags 0x01 and 0x02, phones know 0x01 to 0x06 and
		// 0x0c, and any other tag gets the generic "other" title.
		if(type == 1)
		{
			if(key.equals("0x01:"))
				return getString(R.string.info_addr_title_home);
			else if(key.equals("0x02:"))
				return getString(R.string.info_addr_title_company);
			else
				return getString(R.string.info_addr_title_other);			
		}
		else 
		{
			if(key.equals("0x01:"))
				return getString(R.string.info_phone_title_home);
			else if(key.equals("0x02:"))
				return getString(R.string.info_phone_title_mobile);
			else if(key.equals("0x03:"))
				return getString(R.string.info_phone_title_work);
			else if(key.equals("0x04:"))
				return getString(R.string.info_phone_title_work_fax);
			else if(key.equals("0x05:"))
				return getString(R.string.info_phone_title_home_fax);
			else if(key.equals("0x06:"))
				return getString(R.string.info_phone_title_pager);
			else if(key.equals("0x0c:"))
				return getString(R.string.info_phone_title_main);
			else
				return getString(R.string.info_phone_title_other);
		}
	}
	
	/* Check target point is valid */
	private boolean isValidPoint(TargetPoint point) {
		// A zero coordinate on either axis counts as an unresolved point.
		return (point != null && point.getCitusX() != 0 && point.getCitusY() != 0);
	}
	
	/**
	 * Builds a new FavoriteManager over the history database on each call and saves the current
	 * getPoiInfo() snapshot with the value 5.
	 */
	private void runSearch() {
		searchTask = new FavoriteManager(new HistoryDatabase(this));
		searchTask.saveFavorite(getPoiInfo(), 5);
	}
	
	/* Dial the tapped phone number */
	private void copyText(View view) {
		// Used by phone rows, whose text is the cleaned number built by buildRows.
		TextView textView = ((TextView)view);
		if (textView != null && textView.getText() != null) {
			AppUtils.dialPhoneNumber(this, textView.getText().toString());
		}
	}
	
	/**
	 * Used by address rows: it shows the tapped address on the map only when hasPermissionState
	 * returns false, and otherwise does nothing.
	 */
	private void dialPhone(View view) {
		if (!ActivityExtensionsKt.hasPermissionState(this)) {
			TextView textView = ((TextView)view);
			if (textView != null && textView.getText() != null) {
				String desc = textView.getText().toString();
				showOnMap(desc);
			}
		}
	}
	
	private final View.OnClickListener phoneClickListener = (view)-> copyText(view);
	private final View.OnClickListener addressClickListener = (view)-> dialPhone(view);
	
	/* Handle Google Street View hint message */
	private void onStreetViewConfirmed(DialogInterface dialog, int which) {
		// Logs the click with the label set at the end of onCreate, then opens street view.
		showMessage(label, R.string.ga_event_street_view_click);
		openStreetView();
	}
	
	/**
	 * The listener given to the dialog factory runs onStreetViewConfirmed.
	 */
	private void showStreetViewDialog(View view) {
		DialogFactory.createLeaveBrowserDialog(this, (dialog, which) -> onStreetViewConfirmed(dialog, which)).show();
	}
	
	/* Multi-address dialog handler */
	private void onAddressItemSelected(DialogInterface dialog, int which) {
		// which is the tapped index in the address list that showSelectionDialog shows, so it maps
		// directly to getAddressAt.
		navigateToAddress(getAddressAt(which));
	}
	
	/* Multi-address dialog handler for showing on map */
	private void onPhoneItemSelected(DialogInterface dialog, int which) {
		// Uses the same hasPermissionState check as address taps before showing the selected
		// address on the map.
		if (ActivityExtensionsKt.hasPermissionState(this)) return;
		showOnMap(getAddressAt(which));
	}
	
	/* Add to favorites function */
	private void onFavoriteItemSelected(DialogInterface dialog, int which) {
		// The selected address is passed on, but addToFavorites works from poiData and the first
		// address.
		addToFavorites(getAddressAt(which));
	}
	
	/* Agree to calculate route */
	private void navigateToTarget2() {
		// getTargetPoint resolves pendingAddress; a null or zero-coordinate result is shown as an
		// invalid address instead of being routed.
		TargetPoint point = getTargetPoint();
		if (isValidPoint(point)) {
			super.navigateTo(point);
		} else {
			Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Resolves pendingAddress, saves it as a favorite through buildSimplifiedPoi, and only then
	 * calls openInfoScreen.
	 */
	private void navigateToResult() {
		NDB_RESULT result = PoiSearch.searchFirst(pendingAddress);
		if (result != null) {
			NDB_RESULT_MIX   search_result = new NDB_RESULT_MIX(result);
			buildSimplifiedPoi(search_result);
			openInfoScreen();
		} else {
			Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Starts from type 0, road id -1 and an empty region. The admin name becomes the region only
	 * when the result has a name. An empty, non-null kindName switches to type 1 with the result
	 * address as the region. The contact's first address is preferred, with the result address
	 * used only when it is null.
	 */
	private void buildSimplifiedPoi(NDB_RESULT_MIX mixResult) {
		SimplifyPoiInfo targetInfo = new SimplifyPoiInfo();
		targetInfo.type = 0;
		targetInfo.roadId = -1;
		targetInfo.region = "";
		
		if(mixResult.name != null)
		{
			if(mixResult.admin_name != null)
			{
				targetInfo.region = mixResult.admin_name; 
			}
		}
		
		if(mixResult.dbResult != null)
			targetInfo.roadId = mixResult.dbResult.roadid_and_se;
		
		if(mixResult.kindName != null && mixResult.kindName.length() == 0)
		{
			targetInfo.type = 1;
			targetInfo.region = mixResult.address;
		}
		
		targetInfo.name = mixResult.name;
		targetInfo.address = getPrimaryAddressText();		
		targetInfo.citusX = mixResult.dbResult.x;
		targetInfo.citusY = mixResult.dbResult.y;
		
		if(targetInfo.address == null)
			targetInfo.address = mixResult.address;		
		
		saveAsFavorite(targetInfo);
	}
	
	/**
	 * Lists every address of the contact; the tapped index reaches the listener chosen by type: 0
	 * routes, 2 shows on the map, 1 adds a favorite, and 3 searches and saves.
	 */
	private void showSelectionDialog(int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		if (type == 0) { // navigation
			builder.setTitle(getString(R.string.info_select_target));
		} else if (type == 2) { // show on map
			builder.setTitle(getString(R.string.info_select_show_map));
		} else if (type == 2) { // Add to favorites
			builder.setTitle(getString(R.string.info_select_add_to_fav_addr));
		} else if (type == 3) {
			builder.setTitle(R.string.info_select_target);
		}
		
		DialogInterface.OnClickListener addressDialogListener = (dialog, which) -> onAddressItemSelected(dialog, which);
		DialogInterface.OnClickListener phoneDialogListener = (dialog, which) -> onPhoneItemSelected(dialog, which);
		DialogInterface.OnClickListener favDialogListener = (dialog, which) -> onFavoriteItemSelected(dialog, which);
		
    	String[] entries = listToArray(items.getAddresses());
    	if (type == 0) {
    		builder.setItems(entries, addressDialogListener);
    	} else if (type == 2) {
    		builder.setItems(entries, phoneDialogListener);
    	} else if (type == 1) {
    		builder.setItems(entries, favDialogListener);
    	} else if (type == 3) {
    		builder.setItems(entries, favoriteClickListener);
    	}
    	builder.show();
	}
	
	/* Show phone number and address function */
	private void loadContactItems() {
		// Resets both counts before parsing. Addresses use ids from 100 and phones ids from 1, so
		// each layout's chain stays separate. The phone section is hidden when the contact has no
		// phones, while the address section is always left visible. Needs nameView and both
		// layouts from initViews.
		String[] addresses, phones;
		addressCount = 0;
		phoneCount = 0;
		nameView.setText(contactName);
		
		items = new ContactItems();
    	int id = 100;
    	addresses = splitEntries(1, addressText); // special data tag
    	addressCount = addresses.length;
    	phones = splitEntries(0, phoneNumber); // special data tag
    	phoneCount = phones.length;
    	items.setAddresses(buildRows(addresses, 1, id));
    	id = 1;
    	items.setPhones(buildRows(phones, 0, id));
    	
    	if (items.getPhones() == null || items.getPhones().isEmpty()) {
    		phoneLayout.setVisibility(View.GONE);
    	}
    	updateFavButton(addFavoriteButton);
	}
	
	/**
	 * Sets the default contact icon first; decodeByteArray returns null for bytes it cannot
	 * decode, which leaves that icon in place.
	 */
	private void loadPhoto() {
		if (photoView != null) {
			photoView.setImageResource(R.drawable.icon_contact);
			if (photoBytes != null && photoBytes.length != 0) {
				Bitmap bmp = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
				if (bmp != null) {
					photoView.setImageBitmap(bmp);
				}
			}
		}
	}
	
	/**
	 * The dialog's onError callback receives the entered name. On a positive store id it records
	 * the id in favoriteId and in the record's flags, updates the button and search query, and
	 * syncs; otherwise it restores the old name.
	 */
	private void addToFavorites(String address) {
		KwPosition point = poiData.getWgs84Position();
		// the poiData position is (0, 0) when updateCurrentPosition found no match, so that case is
		// rejected here.
		if (point == null || point.getLat() == 0 || point.getLat() == 0) {
			Toast.makeText(this, R.string.invalid_address_please_check_it, Toast.LENGTH_SHORT).show();
			return;
		}
		
		contactRecord = getPoiInfo();

		FavoritesManager.createFavoriteDialog(this, contactRecord.name, new SyncListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(String newName) {
				String oldName = contactRecord.name;
				contactRecord.name = newName;
				long id = FavoritesManager.FavoriteStore.addItem(UIInfoContactInfo.this, contactRecord);
				
				if (id > 0) {
					
					favoriteId = id;
					showFavAddSuccess();
					addFavoriteButton.setText(getResources().getString(R.string.btn_cancel_fav));
					FavoritesManager.setSearchQuery(getPrimaryAddress());
					contactRecord.flags = (int)favoriteId;
					MemberNavigationHelper.syncNow(UIInfoContactInfo.this, false);
				} else {
					contactRecord.name = oldName;
					showFavAddFail();
				}
			}
			
		});
	}
	
	/**
	 * Used for selection type 3: resolves the picked address, saves it as a favorite and opens the
	 * info screen.
	 */
	private final DialogInterface.OnClickListener favoriteClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			pendingAddress = getAddressAt(which);
			navigateToResult();
		}
		
	};
	
	@Override
	public int getLayoutResId() {
		return R.layout.info_contact_info;
	}

	@Override
	public String getPageName() {
		return getString(R.string.ga_page_contact_info);
	}

	/**
	 * Builds a new record on each call. The image URL field holds the first phone number, or ""
	 * when there is none. Location is set only when poiData has a position. The memo holds the
	 * first address, which openStreetView later searches, and the title holds the address
	 * formatted from the position.
	 */
	@Override
	public PlaceInfo2 getPoiInfo() {
		PlaceInfo2 info = new PlaceInfo2();
		info.setName(contactName);
		if (phoneCount > 0) {
			info.setImageUrl((String) items.getPhones().get(0));
		} else {
			info.setImageUrl("");
		}
		
		
		KwPosition position = poiData.getWgs84Position();  
		if (position != null) {
			info.setLocation(position.getLat(), position.getLon());
		}
		String address = PoiSearch.AddressFormatter.addressFromPosition(position);
		
		info.setMemo(getPrimaryAddress());
		info.setTitle(address);
	
		info.setCount(5);
		return info;
	}
	
    public String getPrimaryAddressText() {
		return getPrimaryAddress();
    }
	
	/**
	 * streetViewButton comes from initViews, so the listener can only be attached once the views
	 * exist.
	 */
	@Override
	public void onReady() {
		super.onReady();
		streetViewButton.setOnClickListener((view)-> showStreetViewDialog(view));
	}

	/**
	 * A non-null phones list always holds at least one entry, since buildRows creates it only when
	 * adding, so get(0) is in range. The text has three labelled lines: name, first phone and
	 * first address.
	 */
	@Override
	public String getPoiTitle() {
		
		String phone = "";
		if(items.getPhones() != null) {
			phone = (String) items.getPhones().get(0);
		}
		
		return getString(R.string.share_info_name) + getDisplayName() + "\n" + getString(R.string.share_info_phone) + phone + "\n" + getString(R.string.share_info_address) + getPrimaryAddress();
	}

	@Override
	public String getPoiAddress() {
		return getDisplayName();
	}
	
	/**
	 * Ignores the keyword and resolves pendingAddress instead.
	 */
	@Override
	TargetPoint findTargetPoint(String keyword) {
		return getTargetPoint();
	}

	/* Calculate route */
	protected void navigateToAddress(String address) {
		// Stores the address first because navigateToTarget2 resolves it through getTargetPoint.
		pendingAddress = address;
		navigateToTarget2();
	}
	
	/**
	 * Once set, pendingAddress is kept, so later calls reuse the last chosen address. The target
	 * is labelled with the contact name.
	 */
	@Override
	protected TargetPoint getTargetPoint() {
		if (pendingAddress == null) {
			pendingAddress = getPrimaryAddress();
		}
		
		NDB_RESULT p = PoiSearch.searchFirst(pendingAddress);
		if (p != null)
			return TargetPointUtil.TargetPointFactory.fromSearchResult(p, contactName);
		else {
			Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
			return null;
		}
	}
	
	
	/**
	 * Stops with a toast when the first address finds no match. The stored longitude and latitude
	 * are converted to an engine point and snapped to a road when possible. A snapped result
	 * supplies the coordinates and the heading; otherwise the stored coordinates are used with
	 * angle 0.
	 */
	public void openStreetView() {
		contactRecord = getPoiInfo();
		String address = contactRecord.memo;
		
		NDB_RESULT NDBResult = PoiSearch.searchFirst(address);
		if (NDBResult == null) {
			Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
			return;
		}
		
		Point point = NaviBridge.Coordinates.toPoint(contactRecord.longitude, contactRecord.latitude);
        double longitude, latitude;
		MAP_MATCH_ONROAD_RESULT onroad_result = new MAP_MATCH_ONROAD_RESULT();
		boolean isGet = NaviBridge.getOnRoadResult(point.x, point.y, contactRecord.pageNumber, onroad_result);
		
		int angle = 0;
		
		if(!isGet)
		{
			latitude = contactRecord.latitude;
			longitude = contactRecord.longitude;
		}
		else
		{
			KwPosition pos = NaviBridge.Coordinates.toKwPosition((int) onroad_result.x, (int) onroad_result.y);
			latitude = pos.getLat();
			longitude = pos.getLon();
			angle = onroad_result.angle;
		}		
		
		Intent i = InfoUtilsKt.buildMapsIntent(this, longitude, latitude, angle, address);
		startActivity(i);
	}
	
	
	@Override
	protected String getDisplayName() {
		return contactName;
	}
	
	
	public void startSearch() {
		setDataDisplayType(2);
	}
	
	
	/**
	 * Engine coordinates from the search are converted with toKwPosition; when the search finds
	 * nothing, poiData gets (0, 0), which addToFavorites rejects.
	 */
	public void updateCurrentPosition() {
		
		NDB_RESULT res = PoiSearch.searchFirst(getPrimaryAddress());
		
		if (res == null) {
			poiData.setWgs84Position(new KwPosition(0.0, 0.0));
			return;
		}
		
		KwPosition pos = NaviBridge.Coordinates.toKwPosition(res.x, res.y);

		poiData.setWgs84Position(pos);
	}
	
	
	/**
	 * Opens UIMap at the resolved position with the contact name, the address, the first phone or
	 * "", and an address icon attached as an extra.
	 */
	protected void showOnMap(String address) {
		NDB_RESULT record = PoiSearch.searchFirst(address);
		if (record == null) {
			Toast.makeText(this, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_search_address);
		
		KwPosition position = NaviBridge.Coordinates.toKwPosition(record.x, record.y);
		String phone = "";
		if (items.getPhones() != null) {
			phone = (String) items.getPhones().get(0);
		}
		Intent intent = PoiInfoActivity2.IntentFactory.createWithPhone(this, UIMap.class, 
				position, getDisplayName(), address, phone);
		IntentExtras.putIconExtra(intent, icon);
		startActivity(intent);
	}
	
	/**
	 * Ignores the given target. With more than one address the user picks one first, and
	 * addressCount is refreshed as a side effect. A home entry is searched and saved through
	 * navigateToResult; any other entry is routed through navigateToTarget2.
	 */
	@Override
	public void navigateTo(TargetPoint target) {
		if ((addressCount = items.getAddresses().size()) > 1) {
			showSelectionDialog(0);
			return;
		}
		
		pendingAddress = getPrimaryAddress();
		
		
		if(isHomeEntry())
		{
			pendingAddress = getPrimaryAddress();
			navigateToResult();
		}
		else
			navigateToTarget2();
	}
	
	
	
	/**
	 * Converts the stored WGS84 location to TWD97 and passes it to searchParkingLots with the
	 * value 0.
	 */
	@Override
	protected void onNoTargetFound() {
		contactRecord = getPoiInfo();
		if (contactRecord == null) {
			AppUtils.showLongToast(this, getString(R.string.no_around_parking_info));
			return;
		}
		
		Wgs84 wgs = new Wgs84(contactRecord.latitude, contactRecord.longitude);
	
		searchParkingLots(0, CoordinateExtensionKt.toTwd97(wgs));
	}
	

	
	// request code 6516
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Answers the add-favorite screen started by onBeforeAction. A missing fav_raw_id reads as
		// 0 from getLong, so only a negative id closes the activity, and any other id loads that
		// record.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK && requestCode == 6516) {
				if (data != null && data.getExtras() != null) {
					favoriteId = data.getExtras().getLong("fav_raw_id");
					if (favoriteId < 0) {
						finish();
						return;
					}
					
					contactRecord = prefs.getItem(favoriteId);
				}
		}
	}

	/**
	 * Relies on the views and bundle fields being ready once super.onCreate returns. The photo and
	 * rows are built before the position lookup, and the history save runs after it.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPhoto();
        setMenuOptions(32);
        loadContactItems();
        updateFavButton(addFavoriteButton);
        startSearch();
        // Must precede scheduleSearch, because runSearch saves getPoiInfo(), which reads
        // the poiData position.
        updateCurrentPosition();
        scheduleSearch();
        label = getString(R.string.ga_category_contact_page_empty);

    }
    
	/**
	 * Refreshes the favorite button each time the activity returns to the foreground.
	 */
	@Override
    public void onResume()
    {
        super.onResume();
        updateFavButton(addFavoriteButton);
    }
	
	
	/**
	 * Returns true when favoriteId names an existing item. Otherwise it calls addNameAddressItem
	 * with the name and first address once for each address, always index 0, and keeps the last
	 * positive id. With addressCount 0 it returns false.
	 */
	@Override
	protected boolean canSaveLocation() {
		if (favoriteId > 0)	{
			boolean exists = FavoritesManager.getInstance(this).hasId(favoriteId);
			if (exists) {
				contactRecord = prefs.getItem(favoriteId);
			}
			return exists;
		} else {
			FavoritesManager.setSearchQuery("");
			boolean bIsFav = false;
			for (int i = 0; i < addressCount; i++) {
				long ret = FavoritesManager.getInstance(this).addNameAddressItem(this, contactName, getPrimaryAddress());
				if (ret > 0) {
					FavoritesManager.setSearchQuery(getPrimaryAddress());
					favoriteId = ret;
					contactRecord = prefs.getItem(favoriteId);
					bIsFav = true;
				}
			}
			return bIsFav;
		}
	}
	
	/**
	 * Acts as a toggle. When canSaveLocation is false it opens the add-favorite screen under
	 * request 6516. Otherwise it removes the record only if its flags hold a positive id, then
	 * uploads the change. The button is refreshed in every case.
	 */
	@Override
	protected void onBeforeAction() {
		
		if (!canSaveLocation()) {
			
			contactRecord = getPoiInfo();
			boolean isFromGPSPhoto = this.isCallerClass(UIInfoGPSPhoto.class);
			Intent intent = UIInfoFavTagAddNewFav.createIntent(
					this, null, contactRecord,
					5, isFromGPSPhoto);
			
			startActivityForResult(intent, 6516);
		} else {
			if (contactRecord != null && contactRecord.flags > 0) {
				FavoritesManager.removeItemEverywhere(this, contactRecord);
				FavoritesManager.removeEmptyGroups(this);
				Toast.makeText(this, R.string.fav_removed_success, Toast.LENGTH_SHORT).show();
				MemberNavigationHelper.uploadItem(this, contactRecord, prefs);
			} else {
				showFavRemoveFail();
			}
		}
		updateFavButton(addFavoriteButton);
	}
	
	
	/**
	 * A null bundle leaves every field unset; getString returns null for a missing key.
	 */
	@Override
	public void parseArgs(Bundle bundle) {
		if (bundle == null) return;
		contactName = bundle.getString("Contact_NAME");
		phoneNumber = bundle.getString("PhoneNumber");
		addressText = bundle.getString("Address");
		photoBytes = bundle.getByteArray("ContactPhoto");
	}
	
	/**
	 * loadContactItems, loadPhoto and onReady use these views, so this lookup must run before
	 * them.
	 */
	@Override
	public void initViews() {
		super.initViews();
		nameView = (TextView) findViewById(R.id.contact_name);
		phoneLayout = (RelativeLayout) findViewById(R.id.phone_relativelayout);
		addressLayout = (RelativeLayout) findViewById(R.id.addr_relativelayout);
		photoView = (ImageView) findViewById(R.id.personal_icon);
		streetViewButton = (Button) findViewById(R.id.poi_street_view);
	}
	
	/**
	 * The contact name is passed as the address argument to the date picker, with the value 5 and
	 * getAddressText().
	 */
	@Override
	protected void onNoResult() {
		contactRecord = getPoiInfo();

		if (contactRecord == null) {
			AppUtils.showLongToast(this, "不支援預約功能");
			return;
		}
		String address = contactRecord.name;
		sessionHelper = new ReservationManager(this);
		sessionHelper.pickDate(this, contactRecord, 5, address, getAddressText());
		
	}
	
	
	/**
	 * Holds the raw, untyped lists filled by loadContactItems; a getter returns null until it is
	 * set, or when its source had no entries.
	 */
	public static class ContactItems {
		private LinkedList addresses;
		private LinkedList phones;

		public LinkedList getAddresses() {
			return addresses;
		}

		public LinkedList getPhones() {
			return phones;
		}

		
		public void setAddresses(LinkedList addresses) {
			this.addresses = addresses;
		}
		
		public void setPhones(LinkedList phones) {
			this.phones = phones;
		}
	}




}
