/*
 * Runs the member profile settings screen: each settings row shows a summary fed by a
 * MemberViewModel LiveData, and tapping a row opens an edit dialog, a date picker or another
 * activity. onCreate prepares the wait dialog, the observers and the TaskCallback, onReady
 * attaches the row click handlers, onStart fetches the member and onResume reloads entries and
 * consumes any pending home/company shortcut. Each edit writes back through viewModel.saveMember,
 * re-reading the current values of the fields it leaves unchanged. The callback object goes to the
 * sync helpers and hides the wait dialog when a sync step reports back.
 */
package com.tortafen.ui.info

import com.bumptech.glide.request.RequestOptions
import app.shortcut.ShortcutState
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.databinding.SettingsBaseBinding2
import app.extensions.createWaitDialog
import app.extensions.executeIfReady
import app.extensions.isGoogleServicesReady
import app.extensions.setLandscapeOrientation
import app.extensions.showToast
import app.parking.MemberViewModel
import com.bumptech.glide.Glide
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.EntryType
import com.tortafen.ui.login.UILoginAskVerifyCodeV2
import com.tortafen.ui.login.UIResetPassword
import com.tortafen.utility.AppSettings
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.TaskCallback
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class UIMemberInfoActivity : MemberInfoBaseActivity() {

	companion object {
		/**
		 * Builds an intent with no extras.
		 */
		fun createIntent(ctx: Context): Intent =
			Intent(ctx, UIMemberInfoActivity::class.java)
	}

	private lateinit var binding: SettingsBaseBinding2
	private val viewModel: MemberViewModel by viewModels()
	
	/**
	 * Created once in initProgressDialog. It is shown while viewModel.loading is true and
	 * dismissed by toggleProgress and by every TaskCallback branch.
	 */
	private var progressBar: ProgressDialog? = null
	/**
	 * Set in createCallbacks. onProgress passes this same listener back to
	 * FavoritesManager.showSyncDialog, so later sync steps report to the same handlers.
	 */
	private var callbackListener: TaskCallback? = null
	/**
	 * Read from the arguments in parseArgs. openEntry resets it to false, so a shortcut is acted
	 * on once rather than on every onResume.
	 */
	private var shortcutMode: Boolean = false

	override fun setupContent() {}

	override fun getPageName(): String = getString(R.string.ga_page_view_member_data)

	override fun getLayoutResId(): Int = R.layout.info_member_data

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setMenuOptions(0)
		initProgressDialog()
		observeViewModel()
		createCallbacks()
	}

	override fun onResume() {
		super.onResume()
		// Reloads on every return to the screen, so rows reflect edits made in activities started
		// from here.
		viewModel.loadEntries()
		MemberNavigationHelper.syncIfNeeded(this)
		applyShortcut()
	}

	override fun onReady() {
		binding.apply {
			settingsItem4.setOnClickListener { onLogoutClick(it) }
			
			settingsItem2.setOnClickListener { onHomeClick(it) }
			settingsItem1.setOnClickListener { onCompanyClick(it) }
			
			settingsItem3.setOnClickListener { onAddressClick(it) }
			settingsItem7.setOnClickListener { onNameClick(it) }
			settingsItem6.setOnClickListener { onEmailClick(it) }
			settingsItem5.setOnClickListener { onBirthdayClick(it) }
			settingsItem8.setOnClickListener { onVerifyClick(it) }
		}
	}

	override fun onStart() {
		super.onStart()
		viewModel.fetchMember(false)
	}

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
	}

	override fun parseArgs(data: Bundle?) {
		// A null bundle leaves the flag unchanged; a bundle without the key yields false.
		data ?: return
		shortcutMode = data.getBoolean("shortcutMode")
	}

	override fun setLayout(layoutId: Int) {
		// binding is lateinit, so the click wiring and every setSummary helper depend on this
		// having run. The lifecycle owner lets bound expressions observe LiveData.
		binding = DataBindingUtil.setContentView(this, layoutId)
		binding.setViewModel(viewModel)
		binding.lifecycleOwner = this
	}

	private fun initProgressDialog() {
		// The guard makes repeated calls reuse a single dialog.
		if (progressBar == null) {
			progressBar = createWaitDialog()
		}
	}

	private fun createCallbacks() {
		callbackListener = object : TaskCallback {
			// Hides the wait dialog, reloads entries, then reopens the sync dialog with the
			// reported id and progress, handing this listener along again.
			override fun onProgress(id: Long, progress: Int) {
				hideProgressDialog()
				viewModel.loadEntries()
				FavoritesManager.showSyncDialog(this@UIMemberInfoActivity, id, progress, callbackListener)
			}

			override fun onSuccess() {
				hideProgressDialog()
				viewModel.loadEntries()
			}

			// Failure only hides the dialog; entries are not reloaded.
			override fun onFailure() {
				hideProgressDialog()
			}
		}
	}

	private fun observeViewModel() {
		observeLoading()
		observeLoginSuccess()
		observeAccountData()
		observeAddressData()
		observeBirthday()
		// Null error values are ignored.
		viewModel.error.observe(this) { it?.let { message -> showToast(message) } }
	}

	private fun onLogoutClick(view: View) {
		// The settingsItem4 click lands here and only calls refreshName, through executeIfReady.
		executeIfReady { 
			viewModel.refreshName()
		}
	}

	private fun onHomeClick(view: View) {
		showMessage(categoryName, R.string.ga85_action_about_navi_setting_click_home)
		openEntry(EntryType.ENTRY_TYPE_SETTING_HOME)
	}

	private fun onCompanyClick(view: View) {
		showMessage(categoryName, R.string.ga86_action_about_navi_setting_click_company)
		openEntry(EntryType.ENTRY_TYPE_SETTING_COMPANY)
	}

	private fun onAddressClick(view: View) {
		executeIfReady { showAddressDialog() }
	}

	private fun onNameClick(view: View) {
		executeIfReady { showNameDialog() }
	}

	private fun onEmailClick(view: View) {
		executeIfReady { showEmailDialog() }
	}

	private fun onBirthdayClick(view: View) {
		executeIfReady { showBirthdayPicker() }
	}

	private fun onVerifyClick(view: View) {
		executeIfReady { startVerifyCode() }
	}

	private fun showBirthdayPicker() {
		// Seeds the picker from memberName(). A blank or unparseable value falls back to today.
		val cal = parseBirthday(viewModel.memberName())
		val listener = android.app.DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
			saveBirthday(view, year, month, dayOfMonth)
		}
		val dialog = android.app.DatePickerDialog(
			this,
			listener,
			cal.get(Calendar.YEAR),
			cal.get(Calendar.MONTH),
			cal.get(Calendar.DAY_OF_MONTH)
		)

		// Calendar months are zero-based, so (1950, 0, 1) is 1 January 1950 local time.
		val minDate = Calendar.getInstance().apply { set(1950, 0, 1) }
		dialog.datePicker.minDate = minDate.timeInMillis
		dialog.datePicker.maxDate = System.currentTimeMillis() // 不可選未來日期
		dialog.show()
	}

	private fun saveBirthday(view: DatePicker, year: Int, month: Int, day: Int) {
		val calendar = Calendar.getInstance()
		// The picker's month is already zero-based and is passed straight through. For example,
		// 1990, 4, 7 formats as "1990-05-07".
		calendar.set(year, month, day, 0, 0, 0)
		calendar.set(Calendar.MILLISECOND, 0)
		val formatted = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
		// The same formatted string goes to both saveMember and saveBirthday.
		viewModel.saveMember(viewModel.memberAddress(), viewModel.memberPhone(), viewModel.memberEmail(), formatted)
		viewModel.saveBirthday(formatted)
	}

	private fun parseBirthday(birthdayString: String): Calendar {
		val calendar = Calendar.getInstance()
		if (birthdayString.isBlank()) return calendar

		// The formats are tried in order: "1990/05/07" fails the first and matches the second.
		// Non-lenient parsing rejects values such as "1990-13-40" instead of rolling them over.
		// Failures throw and are logged.
		val formats = listOf("yyyy-MM-dd", "yyyy/MM/dd")
		for (format in formats) {
			try {
				val sdf = SimpleDateFormat(format, Locale.getDefault())
				sdf.isLenient = false
				sdf.parse(birthdayString)?.let {
					calendar.time = it
					return calendar
				}
			} catch (e: Exception) {
				Timber.d("$e , parseBirthdayToCalendar failed  default string = $format")
			}
		}
		// Neither format matched, so the current date is returned.
		return calendar
	}

	private fun showAddressDialog() {
		// The dialog is prefilled with savedNickname(); its second callback value is ignored.
		DialogFactory.showReceiptDialog(this, viewModel.savedNickname()) { nick, _ ->
			onAddressSelected(nick)
		}
	}

	private fun onAddressSelected(address: String) {
		// Only the address string is stored; the other arguments are fixed empties and zeros. The
		// row summary is then set directly instead of waiting for LiveData.
		AppSettings.setReceiptLocation(this, 0, "", address, "", 0, 0, 0)
		MemberNavigationHelper.syncIfNeeded(this)
		binding.settingsItem3.setSummary(address)
	}

	private fun showNameDialog() {
		// The field starts from viewModel.memberAddress(). The entered text becomes the first
		// saveMember argument.
		DialogFactory.showEditTextDialog(
			this,
			viewModel.memberAddress(),
			R.string.dialog_member_name_title,
		) { name, _ ->
			saveName(name)
		}
	}

	private fun saveName(name: String) {
		// The two fields not being edited are re-read so the three-argument save keeps them.
		viewModel.saveMember(name, viewModel.memberPhone(), viewModel.memberEmail())
	}

	private fun showEmailDialog() {
		DialogFactory.showEditTextDialog(
			this,
			viewModel.memberEmail(),
			R.string.dialog_member_email_title,
		) { email, _ ->
			saveEmail(email)
		}
	}

	private fun saveEmail(email: String) {
		viewModel.saveMember(viewModel.memberAddress(), viewModel.memberPhone(), email)
	}

	private fun openEntry(type: EntryType) {
		// Stores the type in the inherited entryType before navigating.
		entryType = type
		// An existing entry opens UIInfoHomeOrCompany; otherwise the editor opens directly.
		if (viewModel.hasEntry(type)) {
			startActivity(
				UIInfoHomeOrCompany.createIntent(
					application,
					UIInfoHomeOrCompany::class.java,
					type
				)
			)
		} else {
			openInfoEdit(type)
		}
		// Reset only after launching, so openInfoEdit still passes the shortcut flag as it was.
		shortcutMode = false
	}

	private fun openInfoEdit(type: EntryType) {
		// Any type other than HOME, including ENTRY_TYPE_DEFAULT, takes the work values.
		val (address, subtitle) = if (type == EntryType.ENTRY_TYPE_SETTING_HOME) {
			viewModel.homeAddress() to viewModel.homeSubtitle()
		} else {
			viewModel.workAddress() to viewModel.workSubtitle()
		}
		startActivity(
			UIInfoHomeOrCompanyInfo.createIntent(
				application,
				address,
				subtitle,
				type,
				shortcutMode
			)
		)
	}

	// =========================================================
	// Observers
	// =========================================================

	private fun observeLoading() {
		viewModel.loading.observe(this) { toggleProgress(it) }
	}

	private fun observeLoginSuccess() {
		viewModel.loginSuccessLive.observe(this) {
			onSyncRequested(it)
		}
	}

	/**
	 * The letter suffixes map in order to rows: A to settingsItem1 through H to settingsItem8. For
	 * example, emailLive fills settingsItem8.
	 */
	private fun observeAccountData() {
		viewModel.emailLive().observe(this) { setSummaryH(it) }
		viewModel.hintLive().observe(this) { setSummaryD(it) }
		viewModel.vehicleLive().observe(this) { setSummaryG(it) }
		viewModel.subtitleLive().observe(this) { setSummaryF(it) }
		viewModel.nicknameLive().observe(this) { setSummaryE(it) }
		viewModel.carInfoLive().observe(this) { loadAvatar(it) }
	}

	private fun observeAddressData() {
		viewModel.displayNameLive().observe(this) { setSummaryB(it) }
		viewModel.entryLive().observe(this) { setSummaryA(it) }
		viewModel.carEntryLive.observe(this) { setSummaryC(it) }
	}

	private fun observeBirthday() {
		// Every emission of name starts UIResetPassword, with the value sent as the phone number.
		viewModel.name.observe(this) { startResetPassword(it) }
	}

	private fun toggleProgress(isLoading: Boolean) {
		// Dismisses only when the dialog is showing.
		if (isLoading) progressBar?.show() else progressBar?.takeIf { it.isShowing }?.dismiss()
		setLandscapeOrientation(isLoading)
	}

	private fun onSyncRequested(shouldSync: Boolean) {
		// False emissions do nothing. The value 19 is also sent as loginFromWhere by
		// startVerifyCode and startResetPassword.
		if (!shouldSync) return
		MemberNavigationHelper.startSync(
			this,
			19,
			true,
			isGoogleServicesReady(),
			callbackListener
		)
	}

	private fun setSummaryA(summary: String) {
		binding.settingsItem1.setSummary(summary)
	}

	private fun setSummaryB(summary: String) {
		binding.settingsItem2.setSummary(summary)
	}

	private fun setSummaryC(summary: String) {
		binding.settingsItem3.setSummary(summary)
	}

	private fun setSummaryD(summary: String) {
		binding.settingsItem4.setSummary(summary)
	}

	private fun setSummaryE(summary: String) {
		binding.settingsItem5.setSummary(summary)
	}

	private fun setSummaryF(summary: String) {
		binding.settingsItem6.setSummary(summary)
	}

	private fun setSummaryG(summary: String) {
		binding.settingsItem7.setSummary(summary)
	}

	private fun setSummaryH(summary: String) {
		binding.settingsItem8.setSummary(summary)
	}

	private fun loadAvatar(url: String) {
		// Shows the avatar drawable until the image loads, then circle-crops the image into
		// iconSecond.
		Glide.with(this)
			.load(url)
			.placeholder(R.drawable.avatar)
			.apply(RequestOptions().circleCrop())
			.into(binding.iconSecond)
	}

	private fun applyShortcut() {
		if (!shortcutMode) return

		// When neither shortcut matches, the result is resource 0 with ENTRY_TYPE_DEFAULT, which
		// openEntry still handles.
		val (viewClickedRes, entry) = when {
			ShortcutState.isHomeShortcut() ->
				R.string.ga85_action_about_navi_setting_click_home_shortcut to EntryType.ENTRY_TYPE_SETTING_HOME
			ShortcutState.isCompanyShortcut() ->
				R.string.ga86_action_about_navi_setting_click_company_shortcut to EntryType.ENTRY_TYPE_SETTING_COMPANY
			else ->
				0 to EntryType.ENTRY_TYPE_DEFAULT
		}

		showMessage(categoryName, viewClickedRes)
		// The shortcut state is cleared before navigating, so it is not seen again.
		ShortcutState.clear()
		openEntry(entry)
	}

	/**
	 * Resolved from resources on each access.
	 */
	private val categoryName: String
		get() = getString(R.string.ga_category_about_navi_setting)

	private fun startVerifyCode() {
		// Continues only when the name is empty.
		if (!viewModel.isNameEmpty()) return
		val intent = UILoginAskVerifyCodeV2.createAuthBindPwIntent(application, 19)
		startActivity(intent)
	}

	private fun startResetPassword(phone: String) {
		val intent = Intent(this, UIResetPassword::class.java).apply {
			putExtra("phoneNumber", phone)
			putExtra("loginFromWhere", 19)
			// CLEAR_TOP brings back an existing UIResetPassword instance instead of stacking a new
			// one.
			addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		}
		startActivity(intent)
	}

	private fun hideProgressDialog() {
		progressBar?.takeIf { it.isShowing }?.dismiss()
	}
}
