/*
 * Fills a caller's Android Menu with action bar items chosen by integer selectors. The
 * fixed-layout helpers each append a set group of items. addActionItems runs one actionType
 * through two early-return helpers, then an exclusive else-if chain, then a row of independent
 * checks. Most checks compare by equality. The values 16, 32, 128 and 1024 shifted left by 0 to 17
 * are single bits tested with a bitwise AND, so callers may OR several of them together. The id
 * passed to each menu.add is what a click handler gets back, so many selectors double as item ids.
 */
package com.tortafen.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.tortafen.naviking.telemetrics.R;

/**
 * Every member is static and the class is abstract, so it is not instantiated directly.
 */
public abstract class ActionBarMenus {

    /**
     * Action Bar 選項常數
     */
    static final int ACTION_MULTI_ROUTE = 1024; // add route
    /**
     * Each flag is 1024 shifted left one more bit, from bit 10 up to bit 28 (1024 << 18 =
     * 0x10000000), so no two flags share a bit. For example, ACTION_SHARE | ACTION_MORE = 1048576
     * + 2097152 = 3145728 adds the share item and then the more item.
     */
    public static final int ACTION_MULTI_CAPTCHA = ACTION_MULTI_ROUTE << 1; // ask captcha
    public static final int ACTION_MULTI_GO_STEP = ACTION_MULTI_ROUTE << 2; // go next step
    public static final int ACTION_MULTI_REGISTER = ACTION_MULTI_ROUTE << 3; // register
    static final int ACTION_MULTI_LOGIN = ACTION_MULTI_ROUTE << 4; // login
    public static final int ACTION_MULTI_ENTER_NAVI = ACTION_MULTI_ROUTE << 5; // enter navi
    static final int ACTION_MULTI_CHANGE = ACTION_MULTI_ROUTE << 6; // change
    static final int ACTION_CUSTOM_CHANGE = ACTION_MULTI_ROUTE << 7; // change, with map icon
    static final int ACTION_CUSTOM_HOME = ACTION_MULTI_ROUTE << 8; // home
    public static final int ACTION_HOTEL_INFO_HIDE = ACTION_MULTI_ROUTE << 9; // hide info
    static final int ACTION_SHARE = ACTION_MULTI_ROUTE << 10; // share
    static final int ACTION_MORE = ACTION_MULTI_ROUTE << 11; // more
    public static final int ACTION_TRIP_ADD = ACTION_MULTI_ROUTE << 12; // add new trip
    static final int ACTION_NEW_ATTRACTION = ACTION_MULTI_ROUTE << 13; // add new attraction
    static final int ACTION_BAR_DELETE = ACTION_MULTI_ROUTE << 14; // delete plan
    static final int ACTION_TRIP_MAP = ACTION_MULTI_ROUTE << 15; // show map for trip
    static final int ACTION_TRIP_EDIT_OVER = ACTION_MULTI_ROUTE << 16; // finish edit trip
    static final int ACTION_VOICER_CLOSE = ACTION_MULTI_ROUTE << 17; // stop voice recognize
    /**
     * Unlike the flags above, this one is matched only by equality, so OR-ing it with another flag
     * adds no clear-history item.
     */
    public static final int ACTION_CLEAR_HISTORY = ACTION_MULTI_ROUTE << 18; //clear history

    /**
     * Bit 30 plus offsets 0xC to 0xE for the values used as selectors sets none of bits 4, 5, 7 or
     * 10 upward, so each selector triggers only its own equality branch.
     */
    public static final int ACTION_GROUP_LEAVE = 0x4000000C;

    /**
     * The two _MENU values select a pair of items; ADD, BLOCK and MORE are the ids of those items,
     * not selectors.
     */
    public static final int ACTION_GROUP_FRIEND_ADD_MENU = 0x4000000D;
    public static final int ACTION_GROUP_FRIEND_BLOCK_MENU = 0x4000000E;
    public static final int ACTION_GROUP_FRIEND_ADD = 0x4000000F;
    public static final int ACTION_GROUP_FRIEND_BLOCK = 0x40000010;
    public static final int ACTION_GROUP_FRIEND_MORE = 0x40000011;

    /**
     * Of these, 16, 32 and 128 are tested by AND and the rest by equality. Values from 256 to 517
     * set only bits among 0, 1, 2, 8 and 9, so none of them also adds an AND-tested item.
     */
    static final int ACTION_REINPUT = 1;
    static final int ACTION_SHOW_KEYBOARD = 2;
    static final int ACTION_DELETE_ALL_SELECTED = 16;
    static final int ACTION_IF_ROOM = 32;
    static final int ACTION_VIEW_MAP = 64;
    static final int ACTION_CITY_FILTER = 128;
    static final int ACTION_SORT_DONE = 256;
    /**
     * Both values are 257, so the edit item added under ACTION_EDIT_BEGIN reports the same id as
     * the ACTION_SORT_EDIT selector.
     */
    static final int ACTION_SORT_EDIT = 257;
    static final int ACTION_EDIT_BEGIN = 257;
    static final int ACTION_EDIT_DONE = 258;
    static final int ACTION_SORT = 259;
    static final int ACTION_RECORD_LIST = 512;
    /**
     * 513 is shared by these two names, so items added under either one cannot be told apart by
     * id.
     */
    static final int ACTION_PARKING_STALL_FREE = 513;
    static final int ACTION_PARKING_RATE_MONEY = 513;
    static final int ACTION_PARKING_STALL_TOTAL = 514;
    /**
     * Likewise, 515 is both ACTION_PARKING_RATE and ACTION_REFRESH.
     */
    static final int ACTION_PARKING_RATE = 515;
    static final int ACTION_REFRESH = 515;
    static final int ACTION_MODIFY = 516;
    static final int ACTION_ROUTE_LIST = 517;
    /**
     * Only the sign bit is set, so AND with any tested flag gives 0; this value is matched by
     * equality alone.
     */
    public static final int ACTION_UPDATE_GUIDE_PASS = Integer.MIN_VALUE;

    /**
     * Appends free-stall lookup (id 513), route list and back to map, in that order. The first two
     * may move to the overflow menu, while back to map is ALWAYS plus WITH_TEXT, so it stays in
     * the bar with its label.
     */
    public static void addParkingStallMenu(Menu menu) {
    	//車位查詢
		menu.add(0,ACTION_PARKING_STALL_FREE,0,R.string.acton_bar_item_parking_stall)
		.setIcon(R.drawable.head_icon_parking_available)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_ROUTE_LIST,0,R.string.route_show_route_list)
		.setIcon(R.drawable.head_icon_list)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	
		
		menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
		.setIcon(R.drawable.head_icon_navi)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    
    /**
     * Adds the same two items, in the same order, that addActionItems adds for ACTION_VIEW_MAP.
     */
    public static void addViewMapMenu(Menu menu) {
		menu.add(0,ACTION_VIEW_MAP,0,R.string.acton_bar_item_view_map)
		.setIcon(R.drawable.head_icon_viewmap)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
		.setIcon(R.drawable.head_icon_navi)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    
    /**
     * Its id 515 equals ACTION_REFRESH, so clicks on this rate item share an id with the item from
     * addRefreshMenu.
     */
    public static void addParkingRateMenu(Menu menu){
    	//收費資訊
		menu.add(0,ACTION_PARKING_RATE,0,R.string.acton_bar_item_parking_rate)
		.setIcon(R.drawable.head_icon_parking_price)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_ROUTE_LIST,0,R.string.route_show_route_list)
		.setIcon(R.drawable.head_icon_list)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
		.setIcon(R.drawable.head_icon_navi)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    
    /**
     * Uses the same label as addParkingStallMenu but id 514 and another icon, so the two lookups
     * differ only by id.
     */
    public static void addParkingSpaceMenu(Menu menu){
    	//車位總數
		menu.add(0,ACTION_PARKING_STALL_TOTAL,0,R.string.acton_bar_item_parking_stall)
		.setIcon(R.drawable.head_icon_parking_space)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_ROUTE_LIST,0,R.string.route_show_route_list)
		.setIcon(R.drawable.head_icon_list)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
		.setIcon(R.drawable.head_icon_navi)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    
    public static void addRefreshMenu(Menu menu){
    	//重新整理
		menu.add(0, ACTION_REFRESH, 0, R.string.acton_bar_item_refreash)
		.setIcon(R.drawable.head_icon_refresh)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_ROUTE_LIST,0,R.string.route_show_route_list)
		.setIcon(R.drawable.head_icon_list)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
		.setIcon(R.drawable.head_icon_navi)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    
    /**
     * Reuses the parking-rate label with a money icon; its id 513 is also
     * ACTION_PARKING_STALL_FREE.
     */
    public static void addParkingRateMoneyMenu(Menu menu){
    	//付錢
		menu.add(0, ACTION_PARKING_RATE_MONEY, 0, R.string.acton_bar_item_parking_rate)
		.setIcon(R.drawable.head_icon_money)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_ROUTE_LIST,0,R.string.route_show_route_list)
		.setIcon(R.drawable.head_icon_list)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
		.setIcon(R.drawable.head_icon_navi)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

	/**
	 * 導航相關選項 : 路徑列表
	 */
	public static void addRouteListMenu(Menu menu) {
		// Adds only the list item; addActionItems calls this for ACTION_ROUTE_LIST and then
		// appends back to map itself.
		menu.add(0, ACTION_ROUTE_LIST, 0, R.string.route_show_route_list)
				.setIcon(R.drawable.head_icon_list)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
    
    /**
     * These sit at bit 30 plus 1 to 7, whose low bits 0 to 2 match no AND-tested flag. FORWARD,
     * BACKWARD and RELOAD are item ids; the rest are selectors.
     */
    public static final int ACTION_BAR_BROWSER_MENU_FORWARD = 0x40000001;
    public static final int ACTION_BAR_BROWSER_MENU_BACKWARD = 0x40000002;
    public static final int ACTION_BAR_BROWSER_MENU_RELOAD = 0x40000003;
    public static final int ACTION_BAR_BROWSER_MENU = 0x40000004;

    public static final int ACTION_BAR_BROWSER_MENU_NULL = 0x40000005;
    public static final int ACTION_BAR_BROWSER_MENU_BACKWARD_GONE = 0x40000006;
    public static final int ACTION_BAR_BROWSER_MENU_FORWARD_GONE = 0x40000007;

    public static final int ACTION_BACK_TO_MAP_ACTIVITY = 0x40000009;
    /**
     * The two names hold one value, so the item added under this name matches the
     * ACTION_BACK_TO_MAP_ACTIVITY selector.
     */
    public static final int ACTION_BAR_BACK_TO_MAP_ACTIVITY = ACTION_BACK_TO_MAP_ACTIVITY;

    /**
     * Bit 29 plus 0 to 4 lies above every AND-tested flag, so each KMPT selector reaches only its
     * own branch.
     */
    public static final int ACTION_KMPT_TWO_WAY = 0x20000000;
    public static final int ACTION_KMPT_POSITIVE_WAY = ACTION_KMPT_TWO_WAY + 1;
    public static final int ACTION_KMPT_REVERSE_WAY = ACTION_KMPT_TWO_WAY + 2;
    public static final int ACTION_KMPT_POSITIVE_WAY2 = ACTION_KMPT_TWO_WAY + 3;
    public static final int ACTION_KMPT_REVERSE_WAY2 = ACTION_KMPT_TWO_WAY + 4;

	/**
	 * 依 actionType 加入對應的 Action Bar 選項
	 */
	public static void addActionItems(Menu menu, int actionType) {
   		// Either helper call can end the method early, and only one branch of the else-if chain
   		// that follows can run. After that, each check runs on its own, so a value built from
   		// several AND-tested flags adds one item per flag, in check order. Only ACTION_ROUTE_LIST
   		// stops partway.
   		try{
			if( addBackToMapItem( menu, actionType ) ) return;

			/* 瀏覽器相關選項 */
			if( addBrowserNavMenu( menu, actionType ) ) return;

			// These three selectors add the same reload, back and forward ids and differ only in
			// icons. NULL dims forward, BACKWARD_GONE dims back, and FORWARD_GONE dims both;
			// setEnabled is never called.
			if(actionType == ACTION_BAR_BROWSER_MENU_NULL){
				menu.add(0, ACTION_BAR_BROWSER_MENU_RELOAD, 0, R.string.acton_bar_item_reload)
						.setIcon(R.drawable.icon_head_reload)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

				menu.add(0, ACTION_BAR_BROWSER_MENU_BACKWARD, 0, R.string.acton_bar_item_back)
						.setIcon(R.drawable.icon_head_back)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);


				menu.add(0, ACTION_BAR_BROWSER_MENU_FORWARD, 0, R.string.acton_bar_item_forward)
						.setIcon(R.drawable.icon_head_forward_disable)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			}else if(actionType == ACTION_BAR_BROWSER_MENU_BACKWARD_GONE){
				menu.add(0, ACTION_BAR_BROWSER_MENU_RELOAD, 0, R.string.acton_bar_item_reload)
						.setIcon(R.drawable.icon_head_reload)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

				menu.add(0, ACTION_BAR_BROWSER_MENU_BACKWARD, 0, R.string.acton_bar_item_back)
						.setIcon(R.drawable.icon_head_back_disable)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);


				menu.add(0, ACTION_BAR_BROWSER_MENU_FORWARD, 0, R.string.acton_bar_item_forward)
						.setIcon(R.drawable.icon_head_forward)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			}else if(actionType == ACTION_BAR_BROWSER_MENU_FORWARD_GONE){
				menu.add(0, ACTION_BAR_BROWSER_MENU_RELOAD, 0, R.string.acton_bar_item_reload)
						.setIcon(R.drawable.icon_head_reload)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

				menu.add(0, ACTION_BAR_BROWSER_MENU_BACKWARD, 0, R.string.acton_bar_item_back)
						.setIcon(R.drawable.icon_head_back_disable)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);


				menu.add(0, ACTION_BAR_BROWSER_MENU_FORWARD, 0, R.string.acton_bar_item_forward)
						.setIcon(R.drawable.icon_head_forward_disable)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			}else
			if(actionType == ACTION_KMPT_TWO_WAY){
				// Each KMPT selector adds one text-only item whose id is the selector itself.
				menu.add(0, ACTION_KMPT_TWO_WAY, 0, R.string.acton_bar_item_kmpt_two_way).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	        }
			else if(actionType == ACTION_KMPT_POSITIVE_WAY){
				menu.add(0, ACTION_KMPT_POSITIVE_WAY, 0, R.string.acton_bar_item_kmpt_positive_way).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	        }
			else if(actionType == ACTION_KMPT_REVERSE_WAY){
				menu.add(0, ACTION_KMPT_REVERSE_WAY, 0, R.string.acton_bar_item_kmpt_reverse_way).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	        }
			else if(actionType == ACTION_KMPT_POSITIVE_WAY2){
				menu.add(0, ACTION_KMPT_POSITIVE_WAY2, 0, R.string.acton_bar_item_kmpt_positive_way2).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	        }
			else if(actionType == ACTION_KMPT_REVERSE_WAY2){
				menu.add(0, ACTION_KMPT_REVERSE_WAY2, 0, R.string.acton_bar_item_kmpt_reverse_way2).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	        } else if (actionType == ACTION_MODIFY) {
				// Reuses the refresh label and icon under id 516, then adds the route list.
				menu.add(0, ACTION_MODIFY, 0, R.string.acton_bar_item_refreash)
						.setIcon(R.drawable.head_icon_refresh)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

				menu.add(0, ACTION_ROUTE_LIST, 0, R.string.route_show_route_list)
						.setIcon(R.drawable.head_icon_list)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}


			// Because this is an AND test, 16 can be combined: 48 (16 | 32) adds this quick item
			// here and the more item at the ACTION_IF_ROOM check.
			if ( ( actionType & ACTION_DELETE_ALL_SELECTED ) > 0) {
				menu.add(0, ACTION_DELETE_ALL_SELECTED, 0, R.string.acton_bar_item_quick)
				.setIcon(R.drawable.head_icon_quick)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}

			if( actionType == ACTION_SORT_EDIT ){
				menu.add( 0 , ACTION_SORT , 0 , R.string.acton_bar_item_sort )
				.setIcon(R.drawable.head_icon_sort)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				menu.add( 0 , ACTION_EDIT_BEGIN , 0 , R.string.acton_bar_item_edit )
				.setIcon(R.drawable.head_icon_edit)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}

			// For 258, adds sort and edit, plus a third item whose id is ACTION_EDIT_DONE itself,
			// with the add-new-classify label.
			if( actionType == ACTION_EDIT_DONE ){
				menu.add( 0 , ACTION_SORT , 0 , R.string.acton_bar_item_sort )
				.setIcon(R.drawable.head_icon_sort)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				menu.add( 0 , ACTION_EDIT_BEGIN , 0 , R.string.acton_bar_item_edit )
				.setIcon(R.drawable.head_icon_edit)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				menu.add( 0 , ACTION_EDIT_DONE , 0 , R.string.acton_bar_item_add_new_classify )
				.setIcon(R.drawable.head_icon_add)
				.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			}
			
			if( actionType == ACTION_SORT_DONE ){
				// clear removes every item in the menu, including any the caller added before this
				// call. For 256 no earlier check has added anything, so done is left as the only
				// item.
				menu.clear();
				menu.add( 0 , ACTION_SORT_DONE , 0 , R.string.acton_bar_item_done ).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			
			// Here ACTION_IF_ROOM is a selector bit, not a show-as-action mode; it adds the
			// text-only more entry.
			if( ( actionType & ACTION_IF_ROOM ) > 0){
				menu.add( 0 , ACTION_IF_ROOM , 0 , R.string.acton_bar_item_more )
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if( actionType == ACTION_VIEW_MAP ){
				menu.add( 0 , ACTION_VIEW_MAP , 0 , R.string.acton_bar_item_view_map )
				.setIcon(R.drawable.head_icon_viewmap)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				
				menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
				.setIcon(R.drawable.head_icon_navi)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}

			if (( actionType & ACTION_CITY_FILTER) > 0 ){
				menu.add( 0 , ACTION_CITY_FILTER , 0 , R.string.acton_bar_item_city_filter )
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}


			// route Action Items
			if (actionType == ACTION_ROUTE_LIST) {
				addRouteListMenu(menu);

				menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
						.setIcon(R.drawable.head_icon_navi)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				// 517 sets only bits 0, 2 and 9, so this return skips checks that could not have
				// matched anyway.
				return;
			}
			else if (actionType == ACTION_RECORD_LIST) {
				// Same label and icon as the route list, but under id 512, so a handler receives
				// ACTION_RECORD_LIST.
				menu.add(0, ACTION_RECORD_LIST, 0, R.string.route_show_route_list)
				.setIcon(R.drawable.head_icon_list)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			// multi route
			if ((actionType & ACTION_MULTI_ROUTE) > 0) {
				// Each multi-route flag adds one item. For example, ACTION_MULTI_ROUTE |
				// ACTION_MULTI_ENTER_NAVI = 1024 + 32768 = 33792 adds add route and then start
				// navi.
				menu.add(0, ACTION_MULTI_ROUTE, 0, R.string.route_add_route).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_MULTI_CAPTCHA) > 0) {
				menu.add(0, ACTION_MULTI_CAPTCHA, 0, R.string.menu_ask_captcha).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_MULTI_GO_STEP) > 0) {
				menu.add(0, ACTION_MULTI_GO_STEP, 0, R.string.menu_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_MULTI_REGISTER) > 0) {
				menu.add(0, ACTION_MULTI_REGISTER, 0, R.string.meun_register).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_MULTI_LOGIN) > 0) {
				menu.add(0, ACTION_MULTI_LOGIN, 0, R.string.meun_login).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_MULTI_ENTER_NAVI) > 0) {
				menu.add(0, ACTION_MULTI_ENTER_NAVI, 0, R.string.route_start_navi).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_MULTI_CHANGE) > 0) {
				menu.add(0, ACTION_MULTI_CHANGE, 0, R.string.ui_meun_change).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			// Same label as ACTION_MULTI_CHANGE, but with the view-map icon; both items appear if
			// both bits are set.
			if ((actionType & ACTION_CUSTOM_CHANGE) > 0 ) {
				menu.add(0, ACTION_CUSTOM_CHANGE, 0, R.string.ui_meun_change)
				.setIcon(R.drawable.head_icon_viewmap).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_CUSTOM_HOME) > 0) {
				menu.add(0, ACTION_CUSTOM_HOME, 0, R.string.menu_home)
				.setIcon(R.drawable.head_icon_home)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_HOTEL_INFO_HIDE) > 0) {
				menu.add(0, ACTION_HOTEL_INFO_HIDE, 0, R.string.menu_hide_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			// Bit 24 is checked before ACTION_SHARE's bit 20, so items follow the order of these
			// checks, not bit order.
			if ((actionType & ACTION_BAR_DELETE) > 0) {
				menu.add(0, ACTION_BAR_DELETE, 0, R.string.acton_bar_item_delete_plan)
				.setIcon(R.drawable.head_icon_delete)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_SHARE) > 0) {
				menu.add(0, ACTION_SHARE, 0, R.string.ui_meun_share).setIcon(R.drawable.head_icon_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_MORE) > 0) {
				menu.add(0, ACTION_MORE, 0, R.string.acton_bar_item_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_TRIP_ADD) > 0) {
				menu.add(0, ACTION_TRIP_ADD, 0, R.string.acton_bar_item_add_new_trip)
				.setIcon(R.drawable.head_icon_add)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_NEW_ATTRACTION) > 0) {
				menu.add(0, ACTION_NEW_ATTRACTION, 0, R.string.acton_bar_item_add_new_attraction).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}

			if ((actionType & ACTION_TRIP_MAP) > 0) {
				menu.add(0, ACTION_TRIP_MAP, 0, R.string.acton_bar_item_map)
				.setIcon(R.drawable.head_icon_viewmap)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}

			if ((actionType & ACTION_TRIP_EDIT_OVER) > 0) {
				menu.add(0, ACTION_TRIP_EDIT_OVER, 0, R.string.acton_bar_item_edit_over)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if ((actionType & ACTION_VOICER_CLOSE) > 0) {
				menu.add(0, ACTION_VOICER_CLOSE, 0, R.string.acton_bar_item_close_voice_recognize)
				.setIcon(R.drawable.head_icon_close)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			if(actionType == ACTION_CLEAR_HISTORY){
				menu.add( 0 , ACTION_CLEAR_HISTORY , 0 , R.string.acton_bar_item_clear_history)
						.setIcon(R.drawable.head_icon_delete)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
			}
			if(actionType == ACTION_GROUP_LEAVE){
				menu.add( 0 , ACTION_GROUP_LEAVE , 0 , R.string.acton_bar_item_group_leave)
						.setIcon(R.drawable.head_icon_exit)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
			}
			// Each group-menu selector adds two ALWAYS items: its action item, whose id differs
			// from the selector, and the more item shared by both menus.
			if(actionType == ACTION_GROUP_FRIEND_ADD_MENU){
				menu.add( 0 , ACTION_GROUP_FRIEND_ADD , 0 , R.string.acton_bar_item_group_friend_add)
						.setIcon(R.drawable.head_icon_friend_add)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );

				menu.add( 0 , ACTION_GROUP_FRIEND_MORE , 0 , R.string.acton_bar_item_group_friend_more)
						.setIcon(R.drawable.head_icon_more)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			}
			if(actionType == ACTION_GROUP_FRIEND_BLOCK_MENU){
				menu.add( 0 , ACTION_GROUP_FRIEND_BLOCK , 0 , R.string.acton_bar_item_group_friend_block)
						.setIcon(R.drawable.icon_block_new_friend)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );

				menu.add( 0 , ACTION_GROUP_FRIEND_MORE , 0 , R.string.acton_bar_item_group_friend_more)
						.setIcon(R.drawable.head_icon_more)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			}
			// Integer.MIN_VALUE gets here with nothing else added, because every AND test above
			// yields 0 for it.
			if(actionType == ACTION_UPDATE_GUIDE_PASS){
				menu.add( 0 , ACTION_UPDATE_GUIDE_PASS , 0 , R.string.btn_update_guide_pass)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			}
			// Compared exactly, so bits 0 and 1 that are set inside other values such as 257 or
			// 258 add nothing here.
			if(actionType == ACTION_REINPUT){
				menu.add( 0 , ACTION_REINPUT , 0 , R.string.reinput)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			}
			if(actionType == ACTION_SHOW_KEYBOARD){
				menu.add( 0 , ACTION_SHOW_KEYBOARD , 0 , R.string.show_keyboard)
						.setIcon(R.drawable.head_icon_inputselect)
						.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			}

			} catch ( NoSuchMethodError e ) {
			// A NoSuchMethodError from any call above, such as setShowAsAction on a platform whose
			// MenuItem lacks it, is printed and ends the method; items already added remain.
			e.printStackTrace();
		}

    }

	/**
	 * Returns true, after adding back to map, only for ACTION_BACK_TO_MAP_ACTIVITY, so
	 * addActionItems returns at once; any other value adds nothing.
	 */
	private static boolean addBackToMapItem( Menu menu, int actionType ) {
		boolean isAdd = false;
		if( actionType == ACTION_BACK_TO_MAP_ACTIVITY ) {
			menu.add(0,ACTION_BAR_BACK_TO_MAP_ACTIVITY,0,R.string.acton_bar_item_back_to_map_activity)
			.setIcon(R.drawable.head_icon_navi)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			isAdd = true;
		}
		return isAdd;
	}

	/**
	 * 瀏覽器相關選項
	 */
    private static boolean addBrowserNavMenu(Menu menu, int actionType) {
		// For ACTION_BAR_BROWSER_MENU, adds back, forward and reload with both arrows in their
		// enabled icons; unlike the three icon-variant selectors, reload comes last here.
		boolean isAdd = false;
		if( actionType == ACTION_BAR_BROWSER_MENU ){
			menu.add(0, ACTION_BAR_BROWSER_MENU_BACKWARD, 0, R.string.acton_bar_item_back)
					.setIcon(R.drawable.icon_head_back)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			menu.add(0, ACTION_BAR_BROWSER_MENU_FORWARD, 0, R.string.acton_bar_item_forward)
					.setIcon(R.drawable.icon_head_forward)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			menu.add(0, ACTION_BAR_BROWSER_MENU_RELOAD, 0, R.string.acton_bar_item_reload)
					.setIcon(R.drawable.icon_head_reload)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			isAdd = true;
		}

		return isAdd;
	}
}
