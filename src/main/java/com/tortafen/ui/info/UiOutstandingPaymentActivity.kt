/*
 * Shows a selectable list of outstanding parking payments and passes the chosen ones to the
 * credit-card payment screen. Callers build the launch intent with createIntent. setLayout reads
 * those extras back, wraps them in a ParkingPaymentState and gets an OutstandingPaymentViewModel
 * bound to the layout. onCreate then sets up the RecyclerView adapter and observes the view
 * model's LiveData, which pushes the item list, toasts, header labels and auth failures into the
 * views. Row checkbox changes flow through the adapter's listener into viewModel.selectItem, and
 * the bottom button launches the payment activity once the view model's checks pass.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListPanelBinding
import app.databinding.OutstandingPaymentItemBinding
import app.loader.ParkingPaymentState
import app.parking.OutstandingPaymentItem
import app.parking.OutstandingPaymentViewModel
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.model.webdata.response.GettingCreditCard
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.login.UILoginAskVerifyCodeV2
import com.tortafen.utility.AlertDialogUtils

class UiOutstandingPaymentActivity: NaviBaseActivity() {

    companion object {
        /**
         * Stores the three values under the keys that setLayout and getPaymentFromBundle read
         * back. The list is copied into an ArrayList because putExtra accepts a list of
         * Parcelables only in that form, so OutstandingPaymentItem must be Parcelable. The card
         * data may be null and is then read back as null.
         */
        fun createIntent(ctx : Context, paymentData : CarParkingPayment, data : GettingCreditCard?, it: List<OutstandingPaymentItem>) = Intent(ctx, UiOutstandingPaymentActivity::class.java).apply {
            putExtra("bundlePaymentData", paymentData)
            putExtra("bundleData", data)
            putExtra("bundleOutstandingPaymentList", ArrayList(it))
        }
    }

    // Data loading.
    private lateinit var viewModel: OutstandingPaymentViewModel
    private lateinit var dataRepo : ParkingPaymentState

    /**
     * Bound as the layout's listener variable; its text fields hold the column titles for date,
     * deadline and amount, and checked starts as false.
     */
    private val headerItem = OutstandingPaymentItem("", "停車日期", "繳費期限", "金額", false)
    private lateinit var binding : ListPanelBinding

    private lateinit var listAdapter: OutstandingPaymentAdapter

    /**
     * Each constant's ordinal is used directly as the ViewFlipper child index, so LIST selects
     * child 0, and constants must stay in the same order as the flipper's children.
     */
    enum class ContentState {
        LIST
    }

    class OutstandingPaymentAdapter(
        private val context: Context
    ) : RecyclerView.Adapter<OutstandingPaymentAdapter.PaymentViewHolder>() {
        /**
         * Stays null until setItems is called; getItemCount then reports 0, so no rows are bound.
         */
        private var items : List<OutstandingPaymentItem>?= null

        class PaymentViewHolder(private val binding: OutstandingPaymentItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(viewModel: OutstandingPaymentItem, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
                binding.setPaymentItem(viewModel)
                // Tapping anywhere on the row toggles the checkbox, which fires the same checked
                // listener as tapping the box itself.
                binding.itemLayout.setOnClickListener { binding.checkBox.toggle() }
                binding.checkBox.setOnCheckedChangeListener(onCheckedChangeListener)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
          = OutstandingPaymentItemBinding.inflate(LayoutInflater.from(context), parent, false).let { PaymentViewHolder(it, it.root) }

        override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
            val item = items?.get(position)
            if (item != null) {
                // Each bind creates a new listener that captures this item and position. It writes
                // the new state into item.checked first and then notifies the activity, so the
                // activity reads the already updated flag.
                holder.bind(item, CompoundButton.OnCheckedChangeListener {
                    _, isChecked -> item.checked = isChecked
                    itemCheckListener?.invoke(item, position)
                })
            }
        }
        override fun getItemCount() = items?.size ?: 0

        // Events.
        private var itemCheckListener : ((data : OutstandingPaymentItem, position : Int ) -> Unit) ?= null
        /**
         * Only replaces the reference; the caller must then call a notify method, as
         * updateItemList does.
         */
        fun setItems(items : List<OutstandingPaymentItem>?) {
            this.items = items
        }

        fun setOnItemCheckedListener(block: (data : OutstandingPaymentItem, position : Int) -> Unit) {
            itemCheckListener = block
        }
    }

    override fun getLayoutResId() = R.layout.info_outstanding_payment

    /**
     * Left empty because the extras are read in setLayout instead.
     */
    override fun parseArgs(args: Bundle?) {}

    private fun getPaymentFromBundle(args : Bundle?) : CarParkingPayment? {
       return args?.getParcelable<CarParkingPayment>("bundlePaymentData")
    }

    override fun onReady() {
        // The button does nothing until the view model reports data available; the selection check
        // happens later in openCreditCardPayment.
        binding.button.setOnClickListener {
            if (viewModel.isDataAvailable()) openCreditCardPayment()
        }

        // Select-all is passed to viewModel.selectAll with the new state rather than changing the
        // adapter's items directly.
        binding.controlPanel.checkBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.selectAll(isChecked)
        }
    }

    override fun setLayout(layoutId: Int) {
        binding = DataBindingUtil.setContentView<ListPanelBinding>(this, layoutId)
        val paymentData = getPaymentFromBundle(intent?.extras)
        // viewModel and dataRepo are assigned only when both the payment data and the item list
        // extras are present; otherwise the lateinit fields stay unset, and any later read of them
        // throws UninitializedPropertyAccessException.
        paymentData?.run {
            val list = intent?.extras?.getParcelableArrayList<OutstandingPaymentItem>("bundleOutstandingPaymentList")
            list?.run {
                val creditCard = intent?.extras?.getParcelable<GettingCreditCard>("bundleData")
                dataRepo = ParkingPaymentState(paymentData, creditCard, this)
                val factory = OutstandingPaymentViewModel.Factory(application, dataRepo)
                viewModel = ViewModelProvider(this@UiOutstandingPaymentActivity, factory).get(OutstandingPaymentViewModel::class.java)
                binding.setViewModel(viewModel)
                binding.setListener(headerItem)
                // Setting the lifecycle owner lets LiveData expressions in the layout update the
                // views on their own.
                binding.lifecycleOwner = this@UiOutstandingPaymentActivity
            }
        }
    }

    // Methods.
    private fun updateItemSelection(position: Int, item: OutstandingPaymentItem) {
        // The adapter's listener has already updated item.checked, so this copies that state into
        // the view model at the same position.
        viewModel.selectItem(position, item.checked)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both steps use binding and viewModel, so they depend on setLayout having assigned them
        // before this point.
        setupRecyclerView()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        binding.recycleView.layoutManager = layoutManager
        listAdapter = OutstandingPaymentAdapter(this)
        listAdapter.setOnItemCheckedListener { data, position ->
            updateItemSelection(position, data)
        }
        // The divider orientation is taken from the layout manager, so it follows the list's
        // vertical direction.
        val decoration = DividerItemDecoration(this, layoutManager.orientation)
        binding.recycleView.addItemDecoration(decoration)
        binding.recycleView.adapter = listAdapter
    }

    private fun observeViewModel() {
        // Each observer is tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.modeLive.observe(this, Observer { showContentState(it) })
        viewModel.paymentsLive.observe(this, Observer { updateItemList(it) })
        viewModel.toastLive.observe(this, Observer { showToastMessage(it) })
        viewModel.carLicenseLive.observe(this, Observer { setFirstLabel(it) })
        viewModel.vehicleTypeLive.observe(this, Observer { setSecondLabel(it) })
        viewModel.authFailedLive.observe(this, Observer { showPhoneNumberDialog(it) })
    }

    private fun showContentState(state : ContentState) {
        binding.viewFlipper.displayedChild = state.ordinal
    }

    private fun updateItemList(list : List<OutstandingPaymentItem>?) {
        listAdapter.setItems(list)
        // notifyDataSetChanged rebinds every visible row; a null list empties the view because
        // getItemCount returns 0.
        listAdapter.notifyDataSetChanged()
    }

    private fun showToastMessage(msg : String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun setFirstLabel(text : String) {
        binding.infoBar.titleView.text = text
    }

    private fun setSecondLabel(text : String) {
        binding.infoBar.subtitleView.text = text
    }

    // Start CC Payment activity.
    private fun openCreditCardPayment() {
        // Returns without launching anything when validateSelection fails.
        if (!viewModel.validateSelection()) return
        val displayType = viewModel.getPayAction()
        val paymentData = viewModel.dataRepo.paymentData
        val cardData = viewModel.dataRepo.creditCard
        val ids = viewModel.getSelectedIds()
        val total = viewModel.getSelectedTotal()
        // The ids and total come from the view model's current selection, not from the adapter's
        // items.
        val intent = UiPaymentCreditCardActivity.newPayIntent(this, displayType, paymentData, cardData, ids, total)
        startActivity(intent)
    }

    // Handle unauthorized dialog.
    private fun showPhoneNumberDialog(isPhoneNumberNotValid : Boolean) {
        // Each authFailedLive emission shows the confirm dialog, and only its positive button
        // leads to the verification screen.
        DialogHelper.showConfirmDialog(this, DialogInterface.OnClickListener {
                _, _ -> startVerifyCodeActivity()
        })
    }

    private fun startVerifyCodeActivity() {
        // The !! makes a null intent throw a NullPointerException instead of doing nothing.
        val code = UILoginAskVerifyCodeV2.createAuthIntent(this, 31)!!
        startActivity(code)
    }

    object DialogHelper {
        /**
         * Builds a dialog with an empty title, the phone-validation message, and the
         * payment_confirm label on the positive button, which runs the given listener.
         */
        fun showConfirmDialog(context : Context, listener : DialogInterface.OnClickListener) {
            // Display hint in dialog
            AlertDialogUtils.createMessageDialog(
                context,
                "",
                context.getString(R.string.payment_without_phone_number_validate),
                R.string.payment_confirm,
                positiveListener = listener
            ).show()
        }
    }
}
