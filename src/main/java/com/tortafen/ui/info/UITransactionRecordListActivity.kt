/*
 * Shows a list of parking payment records and opens a detail screen for the tapped one. setLayout
 * builds the TransactionRecordViewModel around a PayRecordLoader and binds the content view, then
 * onCreate wires the RecyclerView and observes the view model. Each history emission is mapped by
 * TransactionRecordAdapter into display items, and each state emission picks a view flipper child
 * by the enum's ordinal. A row tap sends only its position back to the activity, which asks the
 * view model for the matching record.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortafen.model.webdata.response.ParkingPaymentHistory
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.utility.CommonUtils
import app.databinding.RecyclerFlipperBaseBinding
import app.databinding.TransactionRecordItemBinding
import app.parse.formatAmount
import app.license.PayRecordLoader
import app.parking.TransactionRecordItem
import app.parking.TransactionRecordViewModel

class UITransactionRecordListActivity : NaviBaseActivity() {

    companion object {
        fun createIntent(ctx: Context) = Intent(ctx, UITransactionRecordListActivity::class.java)
    }

    // Order matches the children of the view flipper
    enum class ListState {
        /**
         * Ordinals 0, 1 and 2 select the flipper children in turn; for example LOADING shows child
         * 2, so inserting or reordering constants changes which view appears.
         */
        SHOW_LIST,
        EMPTY,
        LOADING
    }

    private lateinit var viewModel: TransactionRecordViewModel
    private lateinit var listAdapter: TransactionRecordAdapter
    private lateinit var binding: RecyclerFlipperBaseBinding

    override fun getLayoutResId() = R.layout.info_transaction_record_list

    override fun parseArgs(extrasBundle: Bundle?) {}

    override fun onReady() {}

    /**
     * The only place viewModel and binding are assigned; both are lateinit, so reading either
     * before this runs throws UninitializedPropertyAccessException.
     */
    override fun setLayout(layoutResId: Int) {
        val pmtHistoryListener = PayRecordLoader()
        viewModel =
            TransactionRecordViewModel(application, pmtHistoryListener)
        binding = DataBindingUtil.setContentView(
            this,
            layoutResId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both helpers read binding and viewModel, so they depend on setLayout having run by this
        // point.
        setupRecyclerView()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        // Inside apply, this is the layout manager, so the divider's orientation below is its
        // orientation, vertical by default; the labelled this is needed to reach the activity.
        val layoutManager = LinearLayoutManager(this).apply {
            binding.recyclerView.layoutManager = this
            listAdapter = TransactionRecordAdapter(this@UITransactionRecordListActivity).apply {
                // Registered before the adapter is attached, so every bound row receives this
                // listener.
                setOnItemClickListener { position -> openRecordAt(this@UITransactionRecordListActivity, position) }
            }
            val itemDecoration = DividerItemDecoration(
                this@UITransactionRecordListActivity,
                orientation
            )
            binding.recyclerView.addItemDecoration(itemDecoration)
        }
        binding.recyclerView.adapter = listAdapter
    }

    private fun openRecordAt(activity: UITransactionRecordListActivity, position: Int) {
        // The view model resolves the position to a record; a null result is dropped in openDetail
        // without starting anything.
        activity.openDetail(activity.viewModel.getHistoryItem(position))
    }

    private fun openDetail(history: ParkingPaymentHistory?) {
        if (history == null) return
        startActivity(UiTransactionRecordDetailActivity.createIntent(this, history))
    }

    private fun observeViewModel() {
        viewModel.history.observe(this) {
            updateList(this, it)
        }
        viewModel.state.observe(this) {
            showState(this, it)
        }
    }

    private fun updateList(activity: UITransactionRecordListActivity, list: List<ParkingPaymentHistory>) {
        with(activity.listAdapter) {
            setItems(list)
            // Redraws the whole list, so every row is rebound and each click handler picks up its
            // current position.
            notifyDataSetChanged()
        }
    }

    private fun showState(activity: UITransactionRecordListActivity, state: ListState) {
        activity.binding.flipper.displayedChild = state.ordinal
    }
    class TransactionRecordAdapter(private val context: Context) :
        RecyclerView.Adapter<TransactionRecordAdapter.RecordViewHolder>() {

        /**
         * Null until the first setItems, so getItemCount reports 0 and nothing is bound.
         */
        private var items: List<TransactionRecordItem>? = null
        private var clickListener: ((Int) -> Unit)? = null

        fun setItems(histories: List<ParkingPaymentHistory>) {
            // Maps each history one to one and in order, so adapter positions line up with the
            // list passed in.
            items = histories.map {
                val timeFormat = formatTime(it.recordTime)
                TransactionRecordItem(
                    it.billSource,
                    it.formatAmount(),
                    it.orderNumber,
                    it.vehicleNumber,
                    timeFormat
                )
            }
        }

        fun setOnItemClickListener(listener: (Int) -> Unit) {
            clickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
            val inflater = LayoutInflater.from(context)
            val binding = TransactionRecordItemBinding.inflate(inflater, parent, false)
            return RecordViewHolder(binding, binding.root)
        }

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun getItemCount() = items?.size ?: 0

        private fun bindItem(holder: RecordViewHolder, position: Int) {
            items?.get(position)?.let {
                holder.bind(it, position, clickListener)
            }
        }

        /**
         * recordTime is in seconds and formatDateTime takes milliseconds; for example 90 becomes
         * 90000.
         */
        private fun formatTime(seconds: Long) = CommonUtils.formatDateTime(seconds * 1000)

        class RecordViewHolder(
            private val binding: TransactionRecordItemBinding,
            itemView: View
        ) :
            RecyclerView.ViewHolder(itemView) {
            fun bind(viewModel: TransactionRecordItem, position: Int, listener: ((Int) -> Unit)?) {
                binding.setItem(viewModel)
                // The position is captured at bind time; a null listener makes the tap a no-op.
                binding.rootLayout.setOnClickListener { onItemClicked(listener, position, it) }
            }

            private fun onItemClicked(listener: ((Int) -> Unit)?, position: Int, view: View) {
                listener?.invoke(position)
            }
        }
    }
}
