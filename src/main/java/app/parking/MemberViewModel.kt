/*
 * Keeps a member's profile for the UI. It reads the cached UserInfo and the saved home, work and
 * car entries from the LicenseManager, turns their fields into LiveData text with string-resource
 * fallbacks, and writes edits back. applyMemberState maps a UserInfo onto the display LiveData;
 * the init block, fetchMember and saveMember all end by calling it, and the latter two also
 * replace member and persist it through saveLicense. The entry fields stay null until loadEntries
 * runs. Server calls run in viewModelScope and set loading to true before the call and to false
 * after it.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.context.LicenseManager
import app.extensions.getEngine
import app.extensions.getString2
import app.extensions.isNetworkAvailable
import app.navigation2.RouteConfig
import app.request.ProfileRequest
import com.tortafen.model.UserInfo
import com.tortafen.model.navi.MonthDay
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.EntryType
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar

class MemberViewModel(
    application: Application,
    private val repository: LicenseManager
) : AndroidViewModel(application) {

    companion object {}

    /**
     * Starts from the cached license and is replaced only after a successful fetchMember or
     * saveMember; memberEmail, memberPhone, memberAddress and memberName read from it.
     */
    private var member: UserInfo? = repository.loadLicense(getApplication())

    /**
     * Set only by loadEntries; until then hasEntry returns false and homeAddress and homeSubtitle
     * return empty strings. The same holds for workEntry and the work getters.
     */
    private var homeEntry: RouteConfig? = null

    private var workEntry: RouteConfig? = null

    private var carEntry: RouteConfig? = null

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    private val statusMutable = MutableLiveData<String>()
    private val status: LiveData<String> = statusMutable

    private val nameMutable = MutableLiveData<String>()
    val name: LiveData<String> = nameMutable

    private val addressMutable = MutableLiveData<UserInfo?>()
    private val address: LiveData<UserInfo?> = addressMutable

    private val errorMutable = MutableLiveData<String?>()
    val error: LiveData<String?> = errorMutable

    private val emailMutable = MutableLiveData<String>()
    private val email: LiveData<String> = emailMutable

    private val hintMutable = MutableLiveData<String>()
    private val hint: LiveData<String> = hintMutable

    private val phoneMutable = MutableLiveData<String>()
    private val phone: LiveData<String> = phoneMutable

    private val carInfoMutable = MutableLiveData<String>()
    private val carInfo: LiveData<String> = carInfoMutable

    private val nicknameMutable = MutableLiveData<String>()
    private val nickname: LiveData<String> = nicknameMutable

    private val vehicleMutable = MutableLiveData<String>()
    private val vehicle: LiveData<String> = vehicleMutable

    private val subtitleMutable = MutableLiveData<String>()
    private val subtitle: LiveData<String> = subtitleMutable

    private val workMutable = MutableLiveData<String>()
    private val workLive: LiveData<String> = workMutable

    private val homeMutable = MutableLiveData<String>()
    private val homeLive: LiveData<String> = homeMutable

    private val loginSuccessMutable = MutableLiveData<Boolean>()
    /** True once the member's profile comes back from the server: the sign-in holds. */
    val loginSuccessLive: LiveData<Boolean> = loginSuccessMutable

    private val carEntryMutable = MutableLiveData<String>()
    val carEntryLive: LiveData<String> = carEntryMutable

    /**
     * Must stay below the LiveData declarations: Kotlin runs property initializers and init blocks
     * in source order, so applyMemberState would otherwise reach fields that are not yet set.
     */
    init {
        applyMemberState(repository.loadLicense(getApplication()))
    }

    fun hintLive(): LiveData<String> = hint

    fun subtitleLive(): LiveData<String> = subtitle

    fun nicknameLive(): LiveData<String> = nickname

    fun carInfoLive(): LiveData<String> = carInfo

    fun vehicleLive(): LiveData<String> = vehicle

    fun emailLive(): LiveData<String> = email

    fun entryLive(): LiveData<String> = homeLive

    fun displayNameLive(): LiveData<String> = workLive

    fun memberEmail(): String = member?.email.orEmpty()

    fun memberPhone(): String = member?.graphPath.orEmpty()

    fun homeAddress(): String = homeEntry?.code.orEmpty()

    fun homeSubtitle(): String = homeEntry?.tag.orEmpty()

    fun workAddress(): String = workEntry?.code.orEmpty()

    fun workSubtitle(): String = workEntry?.tag.orEmpty()

    fun memberAddress(): String = member?.userName.orEmpty()

    fun savedNickname(): String = repository.getAppId(getApplication()).orEmpty()

    fun statusLive(): LiveData<String> = status

    /**
     * Returns the stored birthday text; saveMember uses it as its default, so a call without a
     * birthday sends the current one.
     */
    fun memberName(): String = member?.birthday.orEmpty()

    /**
     * Only ENTRY_TYPE_SETTING_HOME checks the home entry; any other type checks work. A null entry
     * gives false because null == false is false.
     */
    fun hasEntry(entryType: EntryType): Boolean {
        return if (entryType == EntryType.ENTRY_TYPE_SETTING_HOME) {
            homeEntry?.isSizeZero() == false
        } else {
            workEntry?.isSizeZero() == false
        }
    }

    /**
     * Reads the repository again rather than member. An empty or null account leaves name at its
     * previous value.
     */
    fun refreshName() {
        val data = repository.loadLicense(getApplication())
        val nickNames = data?.loginTypes?.account
        if (nickNames.isNullOrEmpty()) {
            return
        }
        nameMutable.value = (nickNames)
    }

    fun isNameEmpty(): Boolean {
        val data = repository.loadLicense(getApplication())
        val nickNames = data?.loginTypes?.account
        return nickNames == null || nickNames.isEmpty()
    }

    /**
     * On null input every field that has a fallback shows its hint string. The LiveData names do
     * not match their sources: email gets the account, vehicle gets userName, carInfo gets
     * graphPath, subtitle gets email, and nickname gets the formatted birthday.
     */
    private fun applyMemberState(userInfo: UserInfo?) {
        val shortId = userInfo?.loginTypes?.account
        if (!shortId.isNullOrEmpty()) {
            emailMutable.value = shortId
            hintMutable.value = getString2(R.string.member_pw_hint)
        } else {
            emailMutable.value = getString2(R.string.member_lk_hint)
            hintMutable.value = getString2(R.string.member_lk_dash)
        }

        val emailName = userInfo?.userName
        if (!emailName.isNullOrEmpty()) {
            vehicleMutable.value = (emailName)
        } else {
            vehicleMutable.value = getString2(R.string.car_info_hint)
        }

        val graphPath = userInfo?.graphPath
        if (!graphPath.isNullOrEmpty()) {
            carInfoMutable.value = (graphPath)
        } else {
            carInfoMutable.value = getString2(R.string.car_info_hint)
        }

        // No fallback here, so an empty email keeps whatever subtitle held before.
        val manageAppId = userInfo?.email
        if (!manageAppId.isNullOrEmpty()) {
            subtitleMutable.value = (manageAppId)
        }

        val emailBirthdayDetected = userInfo?.birthday
        val safeBirthday = emailBirthdayDetected ?: ""
        if (safeBirthday.isNotEmpty()) {
            nicknameMutable.value = (formatBirthday(safeBirthday))
        } else {
            nicknameMutable.value = getString2(R.string.member_info_not_set)
        }
    }

    /**
     * Shows a yyyy-MM-dd date as yyyy/MM/dd; text that does not parse only gets '-' replaced by '/'.
     */
    private fun formatBirthday(birthdayString: String): String {
        val clean = birthdayString.trim()
        if (clean.isEmpty()) return clean
        val date = try {
            SimpleDateFormat("yyyy-MM-dd").apply { isLenient = false }.parse(clean)
        } catch (e: Exception) {
            null
        }
        return date?.let { SimpleDateFormat("yyyy/MM/dd").format(it) }
            ?: clean.replace('-', '/')
    }

    /**
     * Uses the same strict parse as formatBirthday but returns null instead of a fallback. For
     * example, "1990-03-07" gives month 3 and day 7.
     */
    private fun parseBirthday(birthdayString: String): MonthDay? {
        val clean = birthdayString.trim()
        if (clean.isEmpty()) return null
        val date = try {
            SimpleDateFormat("yyyy-MM-dd").apply { isLenient = false }.parse(clean)
        } catch (e: Exception) {
            null
        } ?: return null
        // Calendar.MONTH counts from 0, so March reads as 2 and the + 1 makes it 3.
        val calendar = Calendar.getInstance().apply { time = date }
        return MonthDay(
            MonthDay.Month(calendar.get(Calendar.MONTH) + 1),
            MonthDay.Day(calendar.get(Calendar.DAY_OF_MONTH))
        )
    }

    /**
     * Does nothing when there is no engine. parseBirthday runs before the blank check, but a blank
     * string returns null there and is handled next.
     */
    fun saveBirthday(birthdayString: String) {
        val systemEngine = getEngine()?.systemEngine ?: return
        val parsed = parseBirthday(birthdayString)
        // A blank string clears the birthday in the engine only; nothing is written through
        // storeToken.
        if (birthdayString.isBlank()) {
            systemEngine.clearUserBirthday()
            return
        }

        // A non-blank string that fails the strict parse is dropped silently. A valid one is
        // stored as typed, and only its month and day go to the engine.
        parsed?.let {
            repository.storeToken(getApplication(), birthdayString)
            systemEngine.setUserBirthday(it.month.value, it.day.value)
        }
    }

    /**
     * Each entry falls back to tv_un_setup when it is null or has neither label nor code.
     */
    fun loadEntries() {
        homeEntry = repository.releaseLicense(getApplication())
        workEntry = repository.checkMember(getApplication())
        carEntry = repository.acquireLicense(getApplication())
        val fallbackSubtitle = getString2(R.string.tv_un_setup)
        // A non-empty label wins; otherwise the code is used. For example, label "" with code
        // "Main St 1" shows "Main St 1", and label "Home" shows "Home".
        val homeVal = homeEntry?.takeIf { it.label.isNullOrEmpty() }?.let { homeEntry?.code.takeIf { c -> !c.isNullOrEmpty() } ?: fallbackSubtitle } ?: homeEntry?.label ?: fallbackSubtitle
        homeMutable.value = (homeVal)
        // The same rule as homeVal, written in the other order: label first, then code, then the
        // fallback.
        val workVal = workEntry?.takeIf { !it.label.isNullOrEmpty() }?.let { it.label } ?: workEntry?.takeIf { it.code.isNullOrEmpty() }?.let { fallbackSubtitle } ?: workEntry?.code ?: fallbackSubtitle
        workMutable.value = workVal
        // Only an empty label is swapped for car_info_hint. A null carEntry or a null label posts
        // null.
        val carVal = carEntry?.takeIf { it.label?.isEmpty() == true }?.let { getString2(R.string.car_info_hint) } ?: carEntry?.label
        carEntryMutable.value = carVal
    }

    /**
     * When offline the call returns before loading is touched, and showError decides whether the
     * message appears.
     */
    fun fetchMember(showError: Boolean) {
        if (!isNetworkAvailable()) {
            if (showError) {
                errorMutable.value = (getString2(R.string.not_connect_internet))
            }
            return
        }
        // Set on the calling thread before launch. viewModelScope runs on the main dispatcher, so
        // the value sets inside the coroutine are allowed too.
        loadingMutable.value = (true)
        viewModelScope.launch {
            val result = repository.fetchMemberUpdate()
            loadingMutable.value = (false)
            // Updates the in-memory member first, then saves it and redraws. loginSuccessLive is
            // set only on this path; a failure shows the no-connection message even when the
            // network was up.
            if (result.isSuccess) {
                addressMutable.value = (result.result)
                member = result.result
                repository.saveLicense(result.result)
                applyMemberState(result.result)
                loginSuccessMutable.value = true
            } else {
                errorMutable.value = (getString2(R.string.not_connect_internet))
            }
        }
    }

    /**
     * Unlike fetchMember, an offline call always reports an error.
     */
    fun saveMember(
        name: String,
        graphPath: String,
        email: String,
        birthdayString: String = memberName()
    ) {
        if (!isNetworkAvailable()) {
            errorMutable.value = (getString2(R.string.not_connect_internet))
            return
        }
        loadingMutable.value = (true)
        viewModelScope.launch {
            val params = ProfileRequest(name, graphPath, email, birthdayString)
            val outcome = repository.updateMember(getApplication(), params)
            loadingMutable.value = (false)
            // On failure member, the cache and the displayed values stay as they were.
            if (!outcome.isSuccess) {
                errorMutable.value = (getString2(R.string.cannot_update_member_data))
                return@launch
            }
            // Rebuilds the saved copy by overwriting four fields of the cached license with the
            // values sent to the server. If no license is cached, saved is null, and member and
            // the display fall back to empty and hint values.
            val saved = repository.loadLicense(getApplication())?.apply {
                userName = (name)
                this.graphPath = graphPath
                this.email = (email)
                birthday = birthdayString
            }
            member = saved
            repository.saveLicense(saved)
            applyMemberState(saved)
        }
    }
}
