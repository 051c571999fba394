/*
 * Screen that lists stored reservations and lets the user navigate to one, open its place details,
 * or delete entries. onResume calls refreshList, which loads every record through a
 * ReservationRepository backed by ReservationDb, builds PoiItem display rows, installs a fresh
 * ReservationAdapter and flips the ViewFlipper to the list page or the empty page. When a network
 * connection exists, the status of each reservation is then fetched in the background and handed
 * to the adapter. A plain row tap deletes the record and starts navigation; a long press switches
 * to selection mode, where taps star rows, and the clear action then removes only the starred
 * records. reservations and selectableItems are addressed by the same position, so both must stay
 * in the same order.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.PlaceInfo2;
import com.tortafen.model.PoiItem;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.reservation.GetReservationStatus;
import com.tortafen.model.reservation.ReservationInfo;
import com.tortafen.navi.PoiSearch;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.ReservationManager;

import app.ui.list.ReservationAdapter;
import app.auth.WebApi;
import app.history.ReservationDb;
import app.extensions.ActivityExtensionsKt;
import app.navi2.NaviBridge;
import favorites.ReservationRepository;
import app.utils.RoutePointValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UIInfoReservation extends PoiInfoActivity2 {

	private ViewFlipper viewFlipper;
	protected ListView listView = null;
	protected EditText editText = null;

	/**
	 * reservations holds the PlaceInfo2 records from loadAll, and selectableItems holds the
	 * display rows built from them; the same row index is used to read both.
	 */
	private ArrayList reservations;
	private ArrayList selectableItems;
	private ReservationAdapter adapter;
	private ReservationRepository reservationManager;

	private TargetPoint targetPoint;

	/**
	 * While true, row taps toggle star marks instead of navigating, and the clear action deletes
	 * only starred rows; a long press sets it and resetSelectionMode clears it.
	 */
	private boolean selectionMode = false;
	AdapterView.OnItemClickListener clickListener = (parent, view, position, id) -> {
		handleItemClick(parent, view, position, id);
	};

	/**
	 * Turns off further long clicks so selection mode cannot be entered twice, then forwards to
	 * clickListener; selectionMode is already true at that point, so the pressed row is starred at
	 * once.
	 */
	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
			selectionMode = true;
			listView.setLongClickable(false);
			clickListener.onItemClick(parent, view, pos, id);
			return true;
		}
	};

	@Override
	public int getLayoutResId() {
		return R.layout.info_reservation;
	}

	private void startTargetSelect(View v) {
		startActivity(UiSelectTarget.Companion.createIntent(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setMenuOptions(ActionBarMenus.ACTION_CLEAR_HISTORY);
		
		PoiSearch.resetSearch();
		initManager();

		// editText is assigned only in initViews, so this line relies on initViews having run
		// inside super.onCreate.
		editText.setVisibility(View.GONE);
	}
	
	private void initManager() {
	    reservationManager = new ReservationRepository(new ReservationDb(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the first menu passed in is kept, because updateMenuState works on this.menu.
		if (this.menu == null) {
			this.menu = menu;
		}
		ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_CLEAR_HISTORY);
		// updateMenuState returns early until both the menu and the list exist, so it is called
		// here and in onResume, whichever happens last.
		updateMenuState();
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		super.onOptionsItemSelected(item);
		
		boolean result = true;
		
		int id = item.getItemId();
		
		if (id == ActionBarMenus.ACTION_CLEAR_HISTORY) {
		    if (selectionMode) {
		        showClearSelectedDialog();
		    }
		    else {
		        showClearAllDialog();
		    }
		}
		
		return result;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    // The list is reloaded on every resume, so records deleted while away, such as the one
	    // selectTarget removes before navigating, disappear.
	    refreshList();
	    
	    updateMenuState();
	}
	
	@Override
	public void parseArgs(Bundle savedInstanceState) {
	    
	}

	@Override
	public void initViews() {

		super.initViews();

		viewFlipper = (ViewFlipper) findViewById(com.tortafen.naviking.telemetrics.R.id.viewFlipper);
		listView = (ListView) findViewById(com.tortafen.naviking.telemetrics.R.id.listView);
		editText = (EditText) findViewById(com.tortafen.naviking.telemetrics.R.id.editText);
		findViewById(com.tortafen.naviking.telemetrics.R.id.start_reserved_btn).setOnClickListener(v -> {
			startTargetSelect(v);
		});
	}

	@Override
	public void onReady() {
		listView.setOnItemClickListener(clickListener);
		listView.setOnItemLongClickListener(longClickListener);
	}

	@Override
	protected TargetPoint getTargetPoint() {
		return this.targetPoint;
	}

	/**
	 * Returns an unshown builder so that callers can call show(); the negative button only
	 * dismisses.
	 */
	AlertDialog.Builder createConfirmDialog(
	        int titleId,
	        int messageId,
	        DialogInterface.OnClickListener confirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(titleId));
		builder.setMessage(getResources().getString(messageId));
		builder.setPositiveButton(
		        getResources().getString(
		                com.tortafen.naviking.telemetrics.R.string.dialog_btn_delete), confirmListener);
		builder.setNegativeButton(
		        getResources().getString(com.tortafen.naviking.telemetrics.R.string.dilog_btn_cancel),
		        (dialog, which) -> {
		            // Do nothing.
		        });
		return builder;
	}
	
    /**
     * Walks the display rows and, for each starred one, takes the id at the same index from
     * reservationManager.getIds(), so both lists must match in order and length. Any exception,
     * such as an index out of range, is printed and the ids gathered so far are returned.
     */
    public ArrayList getSelectedIds() {
        List ids = reservationManager.getIds();
        ArrayList result = new ArrayList();
        try {
            for (int i = 0; i < selectableItems.size(); i++) {
                if (((PoiItem) selectableItems.get(i)).isStarred()) {
                    result.add((Long) ids.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	/**
	 * Removes the stored record first, then converts longitude and latitude with
	 * NaviBridge.Coordinates.toPoint and stores a TargetPoint in the field that getTargetPoint
	 * returns, before navigateToTarget runs.
	 */
	void selectTarget(int pos) {
		
	    PlaceInfo2 item = (PlaceInfo2) reservations.get(pos);
	    if (item == null) {
	        return;
	    }
	    
	    deleteReservation(this, item);
	    
	    Point targetCoord = NaviBridge.Coordinates.toPoint(item.longitude, item.latitude);
		targetPoint = new TargetPoint(targetCoord.x, targetCoord.y, item.pageNumber, item.name, 0);
		navigateToTarget();
	}
	
	/**
	 * Flips the star on one row, redraws the list and shows the new starred count in the title;
	 * exceptions are printed and swallowed.
	 */
	void toggleItem(int pos) {
        try {
            PoiItem item = (PoiItem) selectableItems.get(pos);
            item.toggleStarred();
            adapter.notifyDataSetChanged();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private void handleItemClick(AdapterView parent, View v, int position, long id) {
		if (selectionMode) {
			toggleItem(position);
		} else {
			selectTarget(position);
		}
	}

	private void onDeleteAllReservationResponse(DialogInterface dialog, int which) {
		reservationManager.clearAll();
	    refreshList();
		updateMenuState();
	}
	
	/**
	 * A record is identified by its name, timestamp and level, passed as the status. Only when
	 * findReservation returns a uuid does the background call run and the local record get
	 * deleted; the list and selection state are reset either way.
	 */
	private void onDeleteReservationResponse(int pos, DialogInterface dialog, int which) {
		String searchTerm = ((PoiItem) adapter.getItem(pos)).getName();
		long timestamp = ((PoiItem) adapter.getItem(pos)).getTimestamp();
		int status = ((PoiItem) adapter.getItem(pos)).getLevel();
		ReservationManager utilityManager = new ReservationManager(UIInfoReservation.this);
        String uuid = reservationManager.findReservation(searchTerm, timestamp, status);
        if (uuid != null) {
            utilityManager.runInBackground(UIInfoReservation.this, uuid);
            reservationManager.deleteRecord(searchTerm, timestamp, status);
        }
        refreshList();
        resetSelectionMode();
        updateMenuState();
	}
	
	/**
	 * Deletes every starred record in one call, then leaves selection mode.
	 */
	private void onDeleteSelectedReservationResponse(DialogInterface dialog, int which) {
		ArrayList selectedIds = getSelectedIds();
        reservationManager.removeItems(selectedIds);
        refreshList();
        resetSelectionMode();
        updateMenuState();
	}
	
	private void showClearAllDialog() {
		createConfirmDialog(
		        R.string.history_clear_all_history_title,
		        R.string.reservation_clear_all_reservation_msg,
		        this::onDeleteAllReservationResponse).show();
	}

	private void showClearSelectedDialog() {
		createConfirmDialog(
		        R.string.history_clear_selected_history_title,
		        R.string.reservation_clear_selected_reservation_msg,
		        this::onDeleteSelectedReservationResponse).show();
	}

	private void showDeleteItemDialog(int pos) {
	    createConfirmDialog(
                R.string.history_clear_selected_history_title,
                R.string.reservation_clear_selected_reservation_msg,
                (dialog, which) -> {
                    onDeleteReservationResponse(pos, dialog, which);
                }).show();
	}
	
	/**
	 * Undoes what longClickListener changed and restores the title that updateTitle replaced.
	 */
	void resetSelectionMode() {
		selectionMode = false;
		listView.setLongClickable(true);
		setTitle(R.string.ui_name_info_reservation);
	}

	/**
	 * Index 0 is the list and index 1 the empty page, as refreshList uses them.
	 */
	public void setDisplayedPage(int id) {
		viewFlipper.setDisplayedChild(id);
	}


	/**
	 * An item for which isEmptyBuffer is true goes straight to the favorites screen. Otherwise its
	 * extra field is searched, and the first hit opens the POI info screen. With no hit, the
	 * favorites fallback applies only when both coordinates are non-zero; otherwise the tap does
	 * nothing.
	 */
	private void handleReservationClick(PlaceInfo2 item) {
		if (RoutePointValidator.isEmptyBuffer(item)) {
			addToFavorites(item);
		}
		else {
			ArrayList searchResults = PoiSearch.searchConverted(item.extra);
			if (searchResults != null && !searchResults.isEmpty()) {
				startActivity(PoiInfoActivity2.IntentFactory.createFromFavorite(
						this,
						UIInfoPOIInfo.class,
						(NDB_RESULT) searchResults.get(0),
						item.name));
			}
			else if (item.latitude != 0 && item.longitude != 0) {
				addToFavorites(item);
			}
		}
	}
	
	/**
	 * addCoordinateItem returns a long: a non-negative result is narrowed to int and stored in
	 * flags, and any negative result becomes -1. The screen is then opened with CLEAR_TOP.
	 */
	private void addToFavorites(PlaceInfo2 item) {
		FavoritesManager favoritesManager = FavoritesManager.getInstance(this);
	    long flag = favoritesManager.addCoordinateItem(this, item.name, item.longitude, item.latitude);
	    
	    if (flag >= 0) {
	    	item.flags = (int) flag;
	    } else { 
	    	item.flags = -1;
	    }
		
		Intent i = UIInfoFavSimpleInfo.createIntent(this, item);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	}
	
	/**
	 * Every menu item is enabled only when at least one reservation exists. Item 0 is treated as
	 * the delete action and gets the matching enabled or disabled icon.
	 */
	private void updateMenuState() {

		if (menu == null || reservations == null) {
			return;
		}

		boolean emptyItem = reservations.isEmpty();
		boolean leastOneItem = !emptyItem;

		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setEnabled(leastOneItem);
		}

		if (!emptyItem) {
			menu.getItem(0).setIcon(R.drawable.head_icon_delete);
		} else {
			menu.getItem(0).setIcon(R.drawable.head_icon_delete_disable);
		}
	}

	/**
	 * A new adapter is created on every refresh. Its own callbacks are separate from the ListView
	 * listeners: row click opens details, long click navigates and the goto button asks to delete
	 * that row.
	 */
	private void setupAdapter(ArrayList selectableItems) {
		adapter = new ReservationAdapter(this, selectableItems);
		adapter.enableGotoButton();
		listView.setAdapter(adapter);
		
		adapter.selectCurrentSlot();
		adapter.setActionListener(new ReservationAdapter.ReservationActionListener() {
			@Override
			public void onItemClick(int pos) {
                PlaceInfo2 item = (PlaceInfo2) reservations.get(pos);
                if (item == null) {
                    // Item not found.
                    return;
                }

                handleReservationClick(item);
			}

			@Override
			public void onItemLongClick(int pos) {
				selectTarget(pos);
			}

			@Override
			public void onGotoClick(int pos) {
                showDeleteItemDialog(pos);
			}
		});
	}
	
	/**
	 * Does nothing for an empty list. searchReservations runs on a background thread, and
	 * onPostExecute casts its result and passes it to onStatusLoaded. That method applies the list
	 * only on success and only while an adapter exists; the adapter used is whichever one the
	 * field holds at that moment.
	 */
	public void fetchReservationStatus(final ArrayList infos) {

		if (reservations != null && !reservations.isEmpty()) {

            new AsyncTask() {
                @Override
                protected GetReservationStatus doInBackground(Object... params) {
                    return WebApi.ReservationApi.searchReservations(UIInfoReservation.this, infos);
                }

                protected void onStatusLoaded(GetReservationStatus status) {
                    super.onPostExecute(status);
                    if (status.isSuccess() && adapter != null) {
                        adapter.setReservations(status.getList());
                    }
                }

                @Override
                protected void onPostExecute(Object o) {
                    onStatusLoaded((GetReservationStatus) o);
                }
            }.execute();
		}
	}
	
	/**
	 * Builds one ReservationInfo per stored record. The timestamp is divided by 1000 with integer
	 * division, so 1234567 becomes 1234.
	 */
	private void requestStatusUpdate() {
	    if (reservations != null && !reservations.isEmpty()) {
            ArrayList infos = new ArrayList();
            for (Object o : reservations) {
                PlaceInfo2 item = (PlaceInfo2) o;
                ReservationInfo info = new ReservationInfo(
                        item.extra,
                        item.name,
                        item.memo,
                        item.latitude,
                        item.longitude,
                        item.pageNumber,
                        item.timestamp / 1000,
                        item.status);
                infos.add(info);
            }
	        fetchReservationStatus(infos);
	    }
	}
	
	/**
	 * hasItems decides between the two pages. Display rows come from toDisplayItems when filterMap
	 * is null, and from toListItemsWithMap otherwise, after updateDistances has run on the
	 * records.
	 */
	public void refreshList() {
		reservations = reservationManager.loadAll();

		if (ActivityExtensionsKt.hasItems(this, reservations)) {
			FavoritesManager.updateDistances(this, reservations);
            HashMap filters = this.filterMap;
            if (filters == null) {
                selectableItems = FavoritesManager.toDisplayItems(reservations);
            } else {
                selectableItems = FavoritesManager.toListItemsWithMap(reservations, filters);
            }
			setupAdapter(selectableItems);
			setDisplayedPage(0);
			// Without a network connection the list shows only the locally stored state.
			if (AppUtils.hasNetworkConnection(this)) {
			    requestStatusUpdate();
			}
		} else {
			setDisplayedPage(1);
		}
	}
	
	/**
	 * The title shows how many rows are starred, for example 3 after three toggles.
	 */
	void updateTitle() {
		setTitle(getString(R.string.select_number_to_delete,
                PoiItem.countStarred(selectableItems)));
	}

	@Override
	public String getPageName() {
		return getString(R.string.ga_page_view_reservation);
	}
	
	/**
	 * Static and self-contained: it opens its own ReservationDb and repository and deletes by
	 * name, timestamp and status, the same key that onDeleteReservationResponse uses.
	 */
	public static void deleteReservation(Context context, PlaceInfo2 item) {
        ReservationDb reservationDb = new ReservationDb(context);
        ReservationRepository reservationManager = new ReservationRepository(reservationDb);
        reservationManager.deleteRecord(item.name, item.timestamp, item.status);
    }

	/**
	 * When non-null, refreshList builds rows with toListItemsWithMap instead of toDisplayItems.
	 */
	private HashMap filterMap;
}
