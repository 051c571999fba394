/*
 * Shows the parking-payment records carried in the launching intent as a list, backed by a
 * ParkPayListViewModel built from that data. The view model's LiveData drives the adapter
 * contents, the progress dialog, toasts and a contact dialog, while adapter callbacks route each
 * row tap by item type to a detail screen, a tax-ID input dialog or a selection on the view model.
 * Detail screens opened for UNPAID items return through resultLauncher, and a RESULT_OK makes the
 * list refresh. The toolbar menu adds a parking-search entry and a car-manager entry whose icon
 * follows viewModel.hasCar.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.BaseActivity
import app.databinding.ParkPayListBinding as ActivityParkPayListBinding
import databinding.ItemParkPayBinding
import extension.buildProgressDialogAndSetCancelIfDismiss
import extension.getApplication
import app.extensions.showToast as toast
import model.ParkPayItem
import model.ParkPayItemType
import model.ParkPayListData
import util.DialogBuilder
import common.ParkPaySupport as ParkPayPolicy
import viewmodel.ParkPayItemViewModel
import com.tortafen.ui.info.viewmodel.ParkPayListViewModel

class UiParkPayListActivity : BaseActivity() {

    companion object ListIntentFactory {
        /**
         * The extra key written here must match the one getListData reads back.
         */
        fun createIntent(cxt: Context, list: ParkPayListData): Intent {
            val intent = Intent(cxt, UiParkPayListActivity::class.java)

            intent.putExtra("bundle_list_data", list)
            return intent
        }

        private fun getListData(intent: Intent): ParkPayListData? {
            // Returns null when the extra is missing, and that null is passed straight to the view
            // model factory.
            return intent.getParcelableExtra("bundle_list_data")
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK from the detail screen reloads the list; a cancelled or other
                // result leaves it unchanged.
                viewModel.refresh(true)
            }
        }

    private lateinit var binding: ActivityParkPayListBinding
    private lateinit var viewModel: ParkPayListViewModel
    private lateinit var listAdapter: ParkPayListAdapter
    private lateinit var progressBar: ProgressDialog

    override fun inflateLayout(layoutResId: Int) {
        val activity = this
        this.binding = DataBindingUtil.setContentView(this, layoutResId) as ActivityParkPayListBinding

        val app = getApplication(this)
        val listData = ListIntentFactory.getListData(intent)

        // ViewModelProvider returns the existing view model across configuration changes, so
        // listData from the intent only matters when it is first created.
        viewModel = ViewModelProvider(activity, ParkPayListViewModel.Factory(app, listData)).get(ParkPayListViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.info_park_pay_list
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {}

    override fun bindListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built before observeViewModel, because the loading observer calls show and dismiss on
        // progressBar.
        ensureProgressDialog()
        // The observers touch listAdapter before setupRecyclerView assigns it, but LiveData holds
        // delivery until the activity reaches STARTED, by which point the adapter exists.
        observeViewModel()
        setupRecyclerView()
        // Called only after the observers are attached, so whatever load posts reaches them.
        viewModel.load()

        setToolbarTitle(getString(R.string.ui_coupon_parking))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps the first menu instance so onResume can update its icon later.
        if (optionsMenu == null) {
            optionsMenu = menu
        }

        MenuHelper.addItem(menu, 1073741834, R.string.acton_bar_item_parking, R.drawable.head_icon_parkinglot)
        // Added second, so it sits at index 1 of the menu, the index onResume updates.
        MenuHelper.addItem(menu, 1073741835, R.string.acton_bar_item_car_manager, getCarIconRes())
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1073741834 -> openParkingSearch()
            // Falls through to super.onOptionsItemSelected even after handling an item, so the
            // base class still sees every selection.
            1073741835 -> openCarManager()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Re-evaluates hasCar after returning from other screens such as the car manager; it does
        // nothing until the menu has been created.
        optionsMenu?.getItem(1)?.setIcon(getCarIconRes())
    }

    private fun ensureProgressDialog() {
        // The isInitialized check means repeated calls never build a second dialog.
        if (!this::progressBar.isInitialized) {
            progressBar = buildProgressDialogAndSetCancelIfDismiss()
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)

        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, linearLayoutManager.orientation))

        listAdapter = ParkPayListAdapter(getApplication(this))
        binding.recyclerView.adapter = listAdapter

        // Triggered by a tap on the row itself: LEAVE opens the detail screen without expecting a
        // result, while UNPAID opens it for a result so the list can refresh. Other types are
        // ignored.
        listAdapter.leaveListener = { data, _ ->
            if (data.type == ParkPayItemType.LEAVE) {
                startDetail(data.id)
            } else if (data.type == ParkPayItemType.UNPAID) {
                launchDetailForResult(data.id)
            }
        }

        // Triggered by the action button: PARKING asks for a tax ID, and UNPAID behaves like a row
        // tap.
        listAdapter.parkingListener = { data, _ ->
            if (data.type == ParkPayItemType.PARKING) {
                showTaxIdDialog(data)
            } else if (data.type == ParkPayItemType.UNPAID) {
                launchDetailForResult(data.id)
            }
        }

        // Triggered by the report button, for any item type.
        listAdapter.selectListener = { data, _ ->
            viewModel.selectItem(data.id)
        }
    }

    private fun onTaxIdUpdated(taxId: String) {
    }

    /* child class (keep away from inner class) */

    class ParkPayListAdapter(private val application: Application) : RecyclerView.Adapter<ParkPayListAdapter.ViewHolder>() {

        /**
         * A null list counts as empty. Changes made here show only after notifyDataSetChanged.
         */
        var items: List<ParkPayItem>? = null
        var parkingListener: ((data: ParkPayItem, position: Int) -> Unit)? = null
        var leaveListener: ((data: ParkPayItem, position: Int) -> Unit)? = null
        var selectListener: ((data: ParkPayItem, position: Int) -> Unit)? = null

        class ViewHolder(private val binding: ItemParkPayBinding, view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The three callbacks map to the row layout, the action button and the report button,
             * and each receives the position captured at bind time.
             */
            fun bind(viewModel: ParkPayItemViewModel,
                     position: Int,
                     onItemClickListener: ((position: Int) -> Unit),
                     onButtonClickListener: ((position: Int) -> Unit),
                     onReportClick: ((position: Int) -> Unit)) {

                binding.viewModel = viewModel

                binding.itemLayout.setOnClickListener {
                    onItemClickListener.invoke(position)
                }

                binding.reportButton.setOnClickListener {
                    onReportClick.invoke(position)
                }

                binding.actionButton.setOnClickListener {
                    onButtonClickListener.invoke(position)
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rows whose position has no item, or whose list is null, are left unbound.
            items?.get(position)?.let { item ->
                holder.bind(ParkPayItemViewModel(application, item), position, {
                    leaveListener?.invoke(item, position)
                }, {
                    parkingListener?.invoke(item, position)
                }, {
                    selectListener?.invoke(item, position)
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflates with the application context rather than the parent's, so activity theme
            // attributes are not applied to rows.
            val binding = ItemParkPayBinding.inflate(LayoutInflater.from(application), parent, false)
            return ViewHolder(binding, binding.root)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }
    }

    private object Dialogs {
        /**
         * onTextComplete receives the edited text, which showTaxIdDialog passes on for validation.
         */
        fun showTaxIdInputDialog(context: Context, defaultText: String, onTextComplete: ((taxIdNumber: String) -> Unit)) {
            DialogBuilder
                    .showInputDialog(context,
                            R.string.parkpay_input_tax_id_number,
                            defaultText,
                            onTextComplete).show()
        }

        /**
         * Both listeners are supplied by the caller, and the deleteRequest observer uses each of
         * them to clear the pending request.
         */
        fun showContactDialog(context: Context, onConfirmListener: DialogInterface.OnClickListener, onCancelListener: DialogInterface.OnClickListener) {
            DialogBuilder.showConfirmDialog(
                context,
                context.getString(R.string.parkpay_report_title),
                context.getString(R.string.parkpay_report_body),
                R.string.contact_us,
                R.string.cancle,
                onConfirmListener,
                onCancelListener).show()
        }
    }

    private fun getCarIconRes(): Int {
        return if (viewModel.hasCar) R.drawable.head_icon_car else R.drawable.head_icon_car_add
    }

    private fun openCarManager() {
        // Does nothing when no car is selected.
        viewModel.selectedCar?.let {
            startActivity(UiParkpayManageCarActivity.createIntent(this, it))
        }
    }

    private fun openParkingSearch() {
        // When unsupported, a toast is shown and the search screen is not opened.
        if (!ParkPayPolicy.isSupported(this)) {
            toast(getString(R.string.parkpay_db_not_support))
            return
        }

        startActivity(UIInfoSearchKindResult.createIntent(this, viewModel.getSearchParams(), R.string.parkpay_parking_lots, true))
    }

    private fun createDetailIntent(parkpayId: String): Intent {
        return UiParkPayDetailActivity.createIntent(this, parkpayId)
    }

    /**
     * Used for UNPAID items, so resultLauncher can refresh the list when the screen returns
     * RESULT_OK.
     */
    private fun launchDetailForResult(parkpayId: String) {
        val intent = createDetailIntent(parkpayId)
        resultLauncher.launch(intent)
    }

    private fun startDetail(parkpayId: String) {
        val intent = createDetailIntent(parkpayId)
        startActivity(intent)
    }

    private fun observeViewModel() {
        // Replaces the whole list and redraws every row; a null payload empties the list.
        viewModel.listData.observe(this) { data ->
            listAdapter.items = data?.items
            listAdapter.notifyDataSetChanged()
        }

        viewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                progressBar.show()
            } else {
                progressBar.dismiss()
            }
        }

        viewModel.toastMessage.observe(this) { message ->
            toast(message)
        }

        // A null request shows no dialog. Either button clears the request so the dialog is not
        // shown again.
        viewModel.deleteRequest.observe(this) { request ->
            request?.let { parkpayId ->
                Dialogs.showContactDialog(this, onConfirmListener = { dialog, which ->
                    onTaxIdUpdated(parkpayId)
                    viewModel.clearRequest()
                }, onCancelListener = { dialog, which ->
                    viewModel.clearRequest()
                })
            }
        }
    }

    private fun showTaxIdDialog(item: ParkPayItem) {
        // A missing tax ID pre-fills the dialog with empty text.
        val taxId = item.taxId ?: ""
        // The ID is captured now so the save targets this item, whatever the list holds when the
        // dialog completes.
        val thisId = item.id
        Dialogs.showTaxIdInputDialog(this, taxId) { editedTaxId ->
            validateAndSaveTaxId(thisId, editedTaxId)
        }
    }

    private fun validateAndSaveTaxId(parkpayId: String, taxId: String) {
        // Saves only when validation passes; on failure a toast is shown and nothing is stored.
        viewModel.validateTaxId(taxId) { pass ->
            if (pass) {
                viewModel.resetTaxId()
                viewModel.saveTaxId(parkpayId, taxId)
            } else {
                toast("長度不足")
            }
        }
    }
}
