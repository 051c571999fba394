/*
 * Lists parking payment notifications in a RecyclerView inside a view flipper that switches
 * between list, empty and loading views. The view model owns the data. The activity observes its
 * list, status, result and busy LiveData and reacts by refilling the adapter, flipping the view,
 * reloading after a delete, or toggling a loading dialog. A tap opens the detail screen for a
 * result, and an OK result triggers a reload. A long press, or the delete-all menu item, asks for
 * confirmation before calling the view model. Both lateinit properties must be set before
 * onCreate's setup code runs after super.onCreate.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.FunctionObserver
import app.databinding.PaymentNotifyItemBinding
import app.databinding.ViewFlipperListBinding
import hg.ViewBindingDialog
import app.extensions.showToast
import app.loader.AppDataLoader
import app.parking.PaymentNotificationItem
import app.parking.PaymentNotificationListViewModel
import com.tortafen.model.webdata.response.ParkingNotification
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.utility.AlertDialogUtils

class UiPaymentNotificationListActivity : NaviBaseActivity() {

    private lateinit var binding: ViewFlipperListBinding
    private lateinit var viewModel: PaymentNotificationListViewModel
    private lateinit var listAdapter: NotificationAdapter

    /**
     * Created on first use, so the dialog exists only once loading is shown or dismissed.
     */
    private val loadingDialog by lazy { ViewBindingDialog() }
    /**
     * Handed to the view model at construction; the activity never reads it afterwards.
     */
    private val subscriptions = AppDataLoader()

    /**
     * updateStatusView uses the ordinal as the flipper child index, so this order must match the
     * layout: SHOW_LIST 0, EMPTY 1, LOADING 2.
     */
    enum class ListState {
        SHOW_LIST,
        EMPTY,
        LOADING
    }

    override fun parseArgs(bundle: Bundle?) {

    }

    override fun getLayoutResId(): Int = R.layout.info_notification_record_list

    /**
     * The view model is created before the binding. The cast fails if the layout's binding class
     * is not ViewFlipperListBinding.
     */
    override fun setLayout(@LayoutRes layoutResID: Int) {
        val app = application

        viewModel = PaymentNotificationListViewModel(app, subscriptions)
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, layoutResID) as ViewFlipperListBinding
    }

    override fun onReady() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the detail screen reloads the list; cancelling or other request
        // codes leave it unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PAYMENT_NOTIFICATION_DETAIL) {
            viewModel.loadList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // the same value is the id of the delete-all menu item
        setMenuOptions(16777216)

        setupRecyclerView()
        observeViewModel()
    }

    private fun updateLoadingDialog(shown: Boolean) {
        if (shown) {
            loadingDialog.show(supportFragmentManager, null)
        }
        else {
            loadingDialog.dismissSafely()
        }
    }

    /**
     * Always returns true after the superclass handles the item, so every selection counts as
     * consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        if (item.itemId == 16777216) {

            // An empty list shows a toast instead of opening the confirmation dialog.
            if (viewModel.isListEmpty()) {
                showToast("沒有紀錄可刪除。")
            }
            else {
                confirmDeleteAll()
            }
        }

        return true
    }

    private fun confirmDeleteAll() {
        confirmAction(R.string.notification_delete_all) {
            deleteAllNotifications()
        }
    }

    /**
     * Calls viewModel.loadAll and reads no return value; any change on screen comes through the
     * observed LiveData.
     */
    private fun deleteAllNotifications() {
        viewModel.loadAll()
    }

    /**
     * A null notification does nothing and no dialog opens.
     */
    private fun confirmDeleteNotification(notification: ParkingNotification?) =
        notification?.run {
            confirmAction(R.string.notification_delete) {
                deleteNotification(this)
            }
        }

    private fun deleteNotification(notification: ParkingNotification) {
        viewModel.loadById(notification)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        binding.recycleView.layoutManager = layoutManager

        listAdapter = createListAdapter()

        binding.recycleView.run {
            addItemDecoration(DividerItemDecoration(applicationContext, layoutManager.orientation))
            adapter = listAdapter
        }
    }

    private fun createListAdapter(): NotificationAdapter = NotificationAdapter(this).apply {
        setOnItemClickListener {
            onNotificationClick(it)
        }
        setOnItemLongClickListener {
            onNotificationLongClick(it)
        }
    }

    private fun onNotificationClick(position: Int) {
        openNotificationDetail(getNotificationAt(position))
    }

    private fun onNotificationLongClick(position: Int) {
        confirmDeleteNotification(getNotificationAt(position))
    }

    /**
     * The adapter position indexes the view model's data directly; the result may be null.
     */
    private fun getNotificationAt(position: Int) = viewModel.getNotification(position)

    /**
     * The request code lets onActivityResult recognise this screen's return and reload.
     */
    private fun openNotificationDetail(notification: ParkingNotification?) =
        notification?.run {
            startActivityForResult(
                UiPaymentNotificationDetailActivity.newIntent(this@UiPaymentNotificationListActivity, this),
                REQUEST_PAYMENT_NOTIFICATION_DETAIL
            )
        }

    /**
     * The action runs only from the delete dialog's confirm callback, never directly.
     */
    private fun confirmAction(@StringRes messageId: Int, action: () -> Unit) {
        getString(messageId).run {
            AlertDialogUtils.showDeleteConfirm(this@UiPaymentNotificationListActivity, this) {
                action()
            }
        }
    }

    /**
     * Each lambda casts the untyped value, so every LiveData must emit non-null values of the cast
     * type or the cast throws.
     */
    private fun observeViewModel() {
        viewModel.run {
            list.observe(this@UiPaymentNotificationListActivity, FunctionObserver {
                updateList(it as List<ParkingNotification>)
            })

            status.observe(this@UiPaymentNotificationListActivity, FunctionObserver {
                updateStatusView(it as ListState)
            })

            result.observe(this@UiPaymentNotificationListActivity, FunctionObserver {
                handleDeleteResult(it as Boolean)
            })

            busy.observe(this@UiPaymentNotificationListActivity, FunctionObserver {
                updateLoadingDialog(it as Boolean)
            })
        }
    }

    /**
     * Items are converted by the view model, then the whole list is redrawn, not just the changed
     * rows.
     */
    private fun updateList(list: List<ParkingNotification>) {
        listAdapter.run {
            setItems(viewModel.toListItems(list))
            notifyDataSetChanged()
        }
    }

    /**
     * For example, EMPTY has ordinal 1, so the flipper shows its second child.
     */
    private fun updateStatusView(state: UiPaymentNotificationListActivity.ListState) {
        binding.viewFlipper.displayedChild = state.ordinal
    }

    /**
     * Success reloads from the view model; failure keeps the current list and shows a toast.
     */
    private fun handleDeleteResult(result: Boolean) {
        if (result) {
            viewModel.loadList()
        }
        else {
            showToast("刪除失敗!")
        }
    }

    /**
     * Holds converted items and two position callbacks set by the activity. Items stay null until
     * setItems, and the count is 0 until then.
     */
    class NotificationAdapter(private val context: Context) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

        private var items: List<PaymentNotificationItem?>? = null
        private var onItemClick: ((position: Int) -> Unit)? = null
        private var onItemLongClick: ((position: Int) -> Unit)? = null

        class NotificationViewHolder(private val binding: PaymentNotifyItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The listeners capture this bind's position and are replaced on every rebind. The
             * long click returns true, so it consumes the event and no tap fires with it.
             */
            fun bind(viewModel: PaymentNotificationItem,
                     position: Int,
                     onLongClick: ((position: Int) -> Unit)?,
                     onClick: ((position: Int) -> Unit)?
            ) {

                binding.run {
                    setItem(viewModel)
                    rootLayout.setOnClickListener {
                        onClick?.invoke(position)
                    }
                    rootLayout.setOnLongClickListener {
                        onLongClick?.invoke(position)
                        true
                    }
                }
            }
        }

        fun setItems(list: List<PaymentNotificationItem?>) {
            this.items = list
        }

        fun setOnItemClickListener(func: ((position: Int) -> Unit)?) {
            onItemClick = func
        }

        fun setOnItemLongClickListener(func: ((position: Int) -> Unit)?) {
            onItemLongClick = func
        }

        override fun getItemCount(): Int = items?.size ?: 0

        /**
         * Null entries are skipped and not bound.
         */
        override fun onBindViewHolder(holder: UiPaymentNotificationListActivity.NotificationAdapter.NotificationViewHolder, position: Int) {
            items?.run {
                get(position)?.let {
                    holder.bind(it, position, onItemLongClick, onItemClick)
                }
            }
        }

        /**
         * attachToRoot is false because RecyclerView attaches the item view itself. The holder is
         * returned from inside also.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            PaymentNotifyItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            ).also {
                return NotificationViewHolder(it, it.root)
            }
        }
    }

    companion object {
        private const val REQUEST_PAYMENT_NOTIFICATION_DETAIL = 3354
    }
}
