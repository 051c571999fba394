/*
 * Shows the stored history as a list and lets the user open an entry or delete entries. onResume
 * reloads data in a coroutine: loadData queries the helper off the main thread, builds the
 * favorite list and adapter, and flips between a loading page (2), an empty page (1) and the list
 * page (0). loadItems then fetches favorite flags over the network and rebuilds the list filtered
 * by them. A long press turns on delete mode, where taps go to deleteFavorite instead of opening
 * the entry. The delete menu item then clears either the selected entries or the whole history
 * after a confirm dialog.
 */
package com.tortafen.ui.info

import adapters.HistoryAdapter
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import com.tortafen.model.FavoriteItem
import com.tortafen.model.HistoryItem
import com.tortafen.navi.PoiSearch
import com.tortafen.ui.BaseActivity
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.UIMap
import com.tortafen.utility.HistoryUtils
import com.tortafen.naviking.telemetrics.R
import datasources.HistoryDataSource
import entries.HistoryEntry
import helpers.HistoryHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loaders.HistoryLoader
import network.NetworkUtil
import routing.RouteCheck
import java.util.ArrayList
import java.util.HashMap

class UIInfoHistory : BaseActivity() {

    private var viewFlipper: ViewFlipper? = null
    private lateinit var mListView: ListView

    private lateinit var mHistoryHelper: HistoryHelper

    /**
     * Not set until the first loadData, so readers such as updateMenuState and toHistoryList check
     * isInitialized first.
     */
    private lateinit var mAllDbItems: ArrayList<HistoryItem>
    private lateinit var mFavArrayList: ArrayList<FavoriteItem>

    private var mFavAdapter: HistoryAdapter? = null
    private var deleteMode = false
    /**
     * Stays null until loadItems gets result code 1; after that every loadData builds the filtered
     * list.
     */
    private var iFilterFlag: HashMap<String, Any>? = null
    private val loader = HistoryLoader()

    override fun getPageViewName() = getString(R.string.ga_page_view_view_history)
    override fun getLayoutResId() = R.layout.info_all_history
    override fun initViews() {
        super.initViews()
        viewFlipper = findViewById(R.id.viewFlipper)
        mListView = findViewById(R.id.listView)
    }

    override fun bindListeners() {
        mListView.onItemClickListener = clickListener
        mListView.onItemLongClickListener = longClickListener
    }

    fun setDisplayedPage(position: Int) {
        viewFlipper?.displayedChild = position
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        registerMenuItem(MENU_ITEM_ID_DELETE)

        PoiSearch.resetSearch()
        initHistoryHelper()
    }

    private fun initHistoryHelper(){
        mHistoryHelper = HistoryHelper(HistoryDataSource(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (optionsMenu == null)
            optionsMenu = menu
        ActionBarMenus.addActionItems(
            menu,
            MENU_ITEM_ID_DELETE
        )
        updateMenuState()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        super.onOptionsItemSelected(item)

        /*  選單判斷事件  */
        val itemId = item.itemId
        when (itemId) {
            // In delete mode only the flagged entries are removed; otherwise the whole history is
            // cleared.
            MENU_ITEM_ID_DELETE -> if (deleteMode) {
                confirmClearSelected()
            } else {
                confirmClearAll()
            }
        }
        return true
    }

    /**
     * Reloads on every resume, so the list is refreshed after returning from a detail screen.
     */
    public override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            loadData()
        }
    }

    public override fun onRestoreState(savedInstanceState: Bundle?) {}

    //視窗點選事件
    private val clickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        if (deleteMode) {
            deleteFavorite(position)
            return@OnItemClickListener
        }
        recordVisit(position)
    }

    //視窗長按事件
    private val longClickListener =
        AdapterView.OnItemLongClickListener { parent, view, position, id ->

            //是否進入編輯模式
            deleteMode = true
            // Blocks repeated long presses while in delete mode; resetSelectionMode turns them
            // back on.
            mListView.isLongClickable = false
            // Forwards the pressed row to the click listener, and since deleteMode is already true
            // it goes to deleteFavorite.
            clickListener.onItemClick(parent, view, position, id)
            true
        }

    //#region Custom method(s)
    private fun updateMenuState() {
        // The menu may not exist yet when loading finishes; onCreateOptionsMenu calls this again
        // once it does.
        val menu = optionsMenu ?: return
        val item0 = menu.getItem(MENU_ITEM_ID_DELETE_INDEX)
        // Before the first load only the icon is greyed; the enabled state of the items is left as
        // it is.
        if (!this::mAllDbItems.isInitialized) {
            item0?.setIcon(R.drawable.head_icon_delete_disable)
        } else {
            // Enables or disables every menu item, not only the delete item, depending on whether
            // any history exists.
            mAllDbItems.isNotEmpty().also { isDataExist ->
                menu.size().let { size ->
                    repeat(size) { i ->
                        menu.getItem(i).isEnabled = isDataExist
                    }
                }
                if (isDataExist)
                    item0?.setIcon(R.drawable.head_icon_delete)
                else
                    item0?.setIcon(R.drawable.head_icon_delete_disable)
            }
        }
    }
    //#endregion


    //#region 記錄到相對應的資料
    /**
     * Counts a visit of the item and opens its details.
     * @param position Item position
     */
    private fun recordVisit(position: Int) {
        // The list position is used directly as an index into mAllDbItems.
        val item = mAllDbItems[position] ?: return
        item.visitCount++ //將拜訪次數+1
        handleItemClick(item)
    }
    //#endregion

    //#region 編輯模式下動作
    private fun deleteFavorite(position: Int) { //刪除選取收藏
        // Any exception here, such as a bad index, is printed and the list and title are left as
        // they are.
        try {
            mFavArrayList[position].remove()
            mFavAdapter?.notifyDataSetChanged()
            // The title shows how many items are now flagged, counted by
            // FavoriteItem.countFlagged.
            updateTitle()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    private fun confirmClearAll() {
        buildConfirmDialog(
            R.string.history_clear_all_history_title,
            R.string.history_clear_all_history_msg
        ) { _, _ ->
            lifecycleScope.launch {
                mHistoryHelper.clear()
                // loadData returns early on an empty history without calling updateMenuState, so
                // the explicit call after it is what greys the delete item.
                loadData()
                updateMenuState()
            }
        }.show()
    }

    private fun confirmClearSelected() {
        buildConfirmDialog(
            R.string.history_clear_selected_history_title,
            R.string.history_clear_selected_history_msg
        ) { _, _ ->
            lifecycleScope.launch {
                // Selections are collected before loadData, which replaces mFavArrayList and its
                // flags.
                val list = getSelectedFavList()
                mHistoryHelper.removeAll(list)
                loadData()
                resetSelectionMode()
                updateMenuState()
            }
        }.show()
    }

    private fun resetSelectionMode() {
        deleteMode = false
        mListView.isLongClickable = true
        setTitle(R.string.ui_name_info_history)
    }
    //#endregion

    //#region Load history(s) and process them
    private suspend fun loadData() {
        // Page 2 stays visible while the query runs; an empty result switches to page 1 and stops.
        setDisplayedPage(2)
        mAllDbItems = fetchHistory()
        if (mAllDbItems.isEmpty()) {
            setDisplayedPage(1)
            return
        }
        HistoryUtils.prepareItems(this, mAllDbItems)
        // Before any network flags have arrived the unfiltered list is shown.
        val list = if (iFilterFlag == null) {
            HistoryUtils.toFavoriteList(mAllDbItems)
        } else {
            HistoryUtils.toFilteredFavoriteList(mAllDbItems, iFilterFlag)
        }
        // Throws if HistoryUtils returns null for the list.
        mFavArrayList = list!!
        val adapter = HistoryAdapter(this, mFavArrayList)
        mFavAdapter = adapter
        adapter.refresh()
        mListView.adapter = mFavAdapter
        setDisplayedPage(0)
        updateMenuState()
        // Runs after the list is already on screen, so the local data appears before any network
        // request.
        loadItems()
    }

    private suspend fun fetchHistory(dispatcher: CoroutineDispatcher = Dispatchers.Default): ArrayList<HistoryItem> =
        withContext(dispatcher) {
            mHistoryHelper.queryAll()
        }

    private suspend fun loadItems(dispatcher: CoroutineDispatcher = Dispatchers.Default) {
        // The network check and the flag request run on the given background dispatcher; only the
        // list rebuild switches to Main.
        withContext(dispatcher) {
            if (mAllDbItems.isEmpty()) return@withContext

            val pois: List<HistoryEntry> = toHistoryList()
            if (pois.isEmpty()) return@withContext

            if (NetworkUtil.isNetworkAvailable(this@UIInfoHistory)) {
                val result = loader.loadFavoriteFlags(this@UIInfoHistory, pois)
                withContext(Dispatchers.Main) {
                    // Any result code other than 1 keeps the list that is already shown.
                    if (result.resultCode != 1)
                        return@withContext

                    @Suppress("UNCHECKED_CAST")
                    iFilterFlag = result.statusMap as HashMap<String, Any>?

                    //撈出資料
                    var items: ArrayList<FavoriteItem>? =
                        HistoryUtils.toFilteredFavoriteList(mAllDbItems, iFilterFlag)
                    //Keep the selection flags while in delete mode.
                    if (deleteMode) {
                        // Keeps the user's selections across the rebuild, but only when both lists
                        // have the same size.
                        items = copyFavoriteFlags(mFavArrayList, items)
                    }
                    mFavArrayList = items!!
                    mFavAdapter = HistoryAdapter(this@UIInfoHistory, mFavArrayList)
                    mFavAdapter?.refresh()
                    mListView.adapter = mFavAdapter
                }
            }
        }
    }

    private fun updateTitle() {
        setTitle(getString(R.string.select_number_to_delete, FavoriteItem.countFlagged(mFavArrayList)))
    }

    //Copy favorite flags from list1 to list2.
    private fun copyFavoriteFlags(list1: ArrayList<FavoriteItem>?, list2: ArrayList<FavoriteItem>?): ArrayList<FavoriteItem>? {
        // With a null list or a size mismatch, list2 comes back unchanged. For example, 5 old
        // items and 4 new ones means no flags are copied, so the selection is lost.
        if (list1 == null || list2 == null) return list2
        if (list1.size != list2.size) return list2

        var i = 0
        val iSize = list1.size
        while (i < iSize) {
            // A failure on one index is printed and the loop goes on with the next one.
            try {
                val bFlag = list1[i].getFlag()
                list2.get(i).setFlag(bFlag)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            i++
        }
        return list2
    }

    private fun toHistoryList(): List<HistoryEntry> {
        if (!this::mAllDbItems.isInitialized)
            return emptyList()

        // Null entries are dropped. Each remaining item becomes a HistoryEntry of its poiKey and
        // areaId for the favorite-flag request.
        return mAllDbItems.filterNotNull().map {
            HistoryEntry(it.poiKey, it.areaId)
        }
    }
    //#endregion

    //#region Process history item
    private fun handleItemClick(item: HistoryItem) {
        // There are three outcomes: the simple info screen directly, a POI search by key whose
        // first result opens UIInfoPOIInfo, or, when the search finds nothing, the simple info
        // screen only if RouteCheck allows it. Otherwise the tap does nothing.
        if (RouteCheck.shouldOpenSimpleInfo(item)) {
            openInfo(item)
        } else {
            val results = PoiSearch.searchPoi(item.poiKey)
            if (results.isNullOrEmpty()) {
                if (RouteCheck.canOpenSimpleInfo(item)) {
                    openInfo(item)
                }
            } else {
                val r = results.firstOrNull()
                if (r != null) {
                    val i = UIMap.createIntent(this, UIInfoPOIInfo::class.java, item.name, r, false)
                    startActivity(i)
                }
            }
        }
    }

    private fun openInfo(s: HistoryItem) {
        val history = HistoryUtils.getInstance(this)
        var id = history.findFavoriteId(this, s.name, s.subCategory, s.subCategoryId)
        // A non-negative id counts as a found favorite and is narrowed to Int; anything else
        // stores -1.
        if (id >= 0)
            s.favoriteId = id.toInt()
        else
            s.favoriteId = -1
        val intent = UIInfoFavSimpleInfo.createIntent(this, s.place)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }
    //#endregion

    private fun buildConfirmDialog(
        titleRes: Int,
        messageRes: Int,
        pListener: DialogInterface.OnClickListener
    ): AlertDialog.Builder {
        // Returns the builder so the caller decides when to show it. The positive button runs
        // pListener and the negative button does nothing.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(titleRes))
        builder.setMessage(resources.getString(messageRes))
        builder.setPositiveButton(resources.getString(R.string.dialog_btn_delete), pListener)
        builder.setNegativeButton(
            resources.getString(R.string.dilog_btn_cancel)
        ) { dialog, which -> onDialogCancel(dialog, which) }
        return builder
    }

    private fun onDialogCancel(dialogInterface: DialogInterface, i: Int) {}

    private fun getSelectedFavList(): ArrayList<HistoryItem> {
        // Items from the helper are picked by the same positions as mFavArrayList. For example,
        // flags at 0 and 2 select historyItems[0] and historyItems[2]. An exception stops the loop
        // and returns what was collected so far.
        val historyItems = mHistoryHelper.getItems()
        val selectedItems = ArrayList<HistoryItem>()
        try {
            val size = mFavArrayList.size
            repeat(size) {
                val favoriteItem = mFavArrayList[it]
                if (favoriteItem.getFlag()) {
                    selectedItems.add(historyItems[it])
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        return selectedItems
    }
    companion object {
        /**
         * Assumes the delete action is the first item added to the menu in onCreateOptionsMenu.
         */
        private const val MENU_ITEM_ID_DELETE_INDEX = 0
        private const val MENU_ITEM_ID_DELETE = ActionBarMenus.ACTION_CLEAR_HISTORY
    }
}
