/*
 * Holds a member's profile for a screen. It reads the stored MemberInfo from the repository, turns
 * its fields into display strings with default texts for blanks, and publishes each one through
 * its own LiveData. saveMember and refreshMember each check the network, raise the loading flag
 * and call the repository in viewModelScope. On success they store the result, replace the cached
 * memberInfo and republish it through publishMemberInfo; on failure a message goes to
 * errorMessageLiveData. loadSettings must run before the setting getters and isSettingDefined
 * return anything but empty strings or false.
 */
package com.tortafen.ui.info.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import member.MemberRepository
import util.ContextUtils
import com.tortafen.R
import com.tortafen.model.MemberInfo
import com.tortafen.ui.EntryType
import kotlinx.coroutines.launch
import setting.SettingItem
import request.UpdateMemberRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MemberInfoViewModel(
    application: Application,
    private val repository: MemberRepository
) : AndroidViewModel(application) {


    private val _loadingLiveData = MutableLiveData<Boolean?>()
    val loadingLiveData: LiveData<Boolean?> = _loadingLiveData


    private val _outputLiveData = MutableLiveData<Any?>()
    val outputLiveData: LiveData<Any?> = _outputLiveData

    private val _emailLiveData = MutableLiveData<String?>()
    val emailLiveData: LiveData<String?> = _emailLiveData


    private val _memberInfoLiveData = MutableLiveData<MemberInfo?>()
    private val memberInfoLiveData: LiveData<MemberInfo?> = _memberInfoLiveData
    private val _errorMessageLiveData = MutableLiveData<String?>()
    val errorMessageLiveData: LiveData<String?> = _errorMessageLiveData


    /**
     * Read once at construction. The getters read this cached copy, and it is replaced only after
     * a successful save or fetch.
     */
    private var memberInfo: MemberInfo? = repository.getMemberInfo(application)
    /**
     * All three stay null until loadSettings runs.
     */
    private var homeSettingItem: SettingItem? = null
    private var workSettingItem: SettingItem? = null
    private var otherSettingItem: SettingItem? = null


    private val _addressLiveData = MutableLiveData<String?>()
    val addressLiveData: LiveData<String?> = _addressLiveData




    private val _addressHintLiveData = MutableLiveData<String?>()
    val addressHintLiveData: LiveData<String?> = _addressHintLiveData


    private val _extraLiveData = MutableLiveData<String?>()
    private val extraLiveData: LiveData<String?> = _extraLiveData


    private val _phoneLiveData = MutableLiveData<String?>()
    val phoneLiveData: LiveData<String?> = _phoneLiveData



    private val _dateLiveData = MutableLiveData<String?>()
    val dateLiveData: LiveData<String?> = _dateLiveData


    private val _nameLiveData = MutableLiveData<String?>()
    val nameLiveData: LiveData<String?> = _nameLiveData


    private val _memoLiveData = MutableLiveData<String?>()
    val memoLiveData: LiveData<String?> = _memoLiveData


    private val _homeLabelLiveData = MutableLiveData<String?>()
    val homeLabelLiveData: LiveData<String?> = _homeLabelLiveData


    private val _workSettingLiveData = MutableLiveData<String?>()
    val workLabelLiveData: LiveData<String?> = _workSettingLiveData

    private val _otherLabelLiveData = MutableLiveData<String?>()
    val otherLabelLiveData: LiveData<String?> = _otherLabelLiveData

    init {
        // Publishes at construction so that observers get values on their first observation. This
        // reads the repository again rather than the cached field.
        publishMemberInfo(repository.getMemberInfo(application))
    }


    /**
     * Returns the cached member's birthday field, or 0 when nothing is cached. saveMember uses
     * this value as its default id.
     */
    fun getMemberId(): Long = memberInfo?.birthday ?: 0

    /**
     * Reads the top-level email field, not account.email. publishMemberInfo shows this same field
     * as the phone.
     */
    fun getPhone(): String = memberInfo?.email ?: ""

    fun getMemo(): String = memberInfo?.graphPath ?: ""

    fun getRemark(): String = memberInfo?.name ?: ""

    fun getHomeSettingId(): String = homeSettingItem?.id ?: ""

    fun getHomeSettingName(): String = homeSettingItem?.name ?: ""

    fun getWorkSettingId(): String = workSettingItem?.id ?: ""

    fun getWorkSettingName(): String = workSettingItem?.name ?: ""

    fun getRepositoryText(): String = repository.getText(getApplication())

    fun isEmailEmpty() : Boolean {
        // Reads the repository afresh instead of the cache. It gives true when the account or its
        // email is missing or empty.
        return repository.getMemberInfo(getApplication())?.account?.email?.ifEmpty { null } == null
    }


    // The timestamp is given in seconds
    private fun formatDate(timestamp: Long?): String {
        // Null, zero and negative values give an empty string, which callers replace with the
        // default text. The value is in seconds, so 86400 becomes 86 400 000 ms, one day after the
        // epoch, before formatting in the default locale and time zone.
        return if (timestamp != null && timestamp > 0) {
            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(timestamp * 1000))
        } else {
            ""
        }
    }
    /**
     * A null info publishes the no-email and default texts everywhere. The method uses setValue,
     * so it must run on the main thread; viewModelScope's dispatcher satisfies this.
     */
    private fun publishMemberInfo(info: MemberInfo?) {
        // ifEmpty turns "" into null, so an empty email takes the no-email branch just like a
        // missing one.
        val email = info?.account?.email?.ifEmpty { null }
        if (!email.isNullOrEmpty()) {
            _addressLiveData.value = email
            _addressHintLiveData.value = ContextUtils.getString(this, R.string.text_email_verify)
        } else {
            _addressLiveData.value = ContextUtils.getString(this, R.string.text_no_email)
            _addressHintLiveData.value = ContextUtils.getString(this, R.string.text_email_setting_before)
        }



        val name = if (info?.name.isNullOrEmpty()) ContextUtils.getString(this, R.string.text_default) else info?.name
        _nameLiveData.value = name


        // The phone display is taken from info.email and falls back to the default text.
        val phone = if (info?.email.isNullOrEmpty()) ContextUtils.getString(this, R.string.text_default) else info?.email
        _phoneLiveData.value = phone

        var memo = info?.graphPath
        // An empty graphPath clears the memo value, so a previously published memo is not kept.
        if (!memo.isNullOrEmpty()) {
            _memoLiveData.value = memo
        } else {
            _memoLiveData.value = null
        }

        val birthdayRaw = formatDate(info?.birthday)
        // formatDate never returns null, so this check only catches the empty result for a missing
        // birthday.
        val birthday = if (birthdayRaw.isNullOrEmpty()) ContextUtils.getString(this, R.string.text_default) else birthdayRaw
        _dateLiveData.value = birthday
    }


    fun isSettingDefined(entryType: EntryType): Boolean {
        // Every entry type other than home checks the work setting. The other setting is never
        // consulted.
        return if (entryType == EntryType.ENTRY_TYPE_SETTING_HOME) {
            homeSettingItem?.isDefined() == true
        } else {
            workSettingItem?.isDefined() == true
        }
    }

    fun loadEmail() {
        val info = repository.getMemberInfo(getApplication())
        val email = info?.account?.email
        // An empty or missing email leaves emailLiveData holding whatever it held before.
        if (!email.isNullOrEmpty()) {
            _emailLiveData.value = email
        }
    }


    /**
     * The default id is computed at call time from the cached birthday field.
     */
    fun saveMember(name: String, graphPath: String, email: String, id: Long = this.getMemberId()) {

        // When offline, only the error is published and the loading flag is never raised.
        if(!ContextUtils.isNetworkAvailable(this)) {
            _errorMessageLiveData.value = ContextUtils.getString(this, R.string.text_network_not_available)
            return
        }

        _loadingLiveData.value = true
        viewModelScope.launch {

            val parameter = UpdateMemberRequest(name, graphPath, email, id)

            val response = repository.updateMember(getApplication(), parameter)
            // The flag is cleared before the success check so that it drops on both outcomes.
            _loadingLiveData.value = false

            if (!response.isSuccess) {
                _errorMessageLiveData.value = ContextUtils.getString(this@MemberInfoViewModel, R.string.text_data_not_available)
                return@launch
            }

            // The fields are written onto the stored copy, not onto the response. If nothing is
            // stored, the member is fetched from the server instead.
            val info = repository.getMemberInfo(getApplication())
            if (info == null) {
                // With false, an offline check inside refreshMember returns without publishing any
                // error.
                refreshMember(false)
                return@launch
            }
            info.name = name
            info.graphPath = graphPath
            info.email = email
            // The id argument is stored into the birthday field, matching what getMemberId reads
            // back.
            info.birthday = id


            // The cache is updated before saving and publishing, so the getters agree with what
            // observers receive.
            memberInfo = info
            repository.saveMemberInfo(info)
            publishMemberInfo(info)
        }
    }


    /**
     * showProgress only decides whether an offline state is reported. Once online, the loading
     * flag is raised in every case, and any fetch failure reports the network-unavailable text.
     */
    fun refreshMember(showProgress: Boolean) {
        if(!ContextUtils.isNetworkAvailable(this)) {
            if(showProgress) {
                _errorMessageLiveData.value = ContextUtils.getString(this, R.string.text_network_not_available)
            }
            return
        }

        _loadingLiveData.value = true

        viewModelScope.launch {
            val response = repository.fetchMemberInfo()
            _loadingLiveData.value = false

            if (!response.isSuccess) {
                _errorMessageLiveData.value = ContextUtils.getString(this@MemberInfoViewModel, R.string.text_network_not_available)
                return@launch
            }
            val info = response.data
            _memberInfoLiveData.value = info
            memberInfo = info
            repository.saveMemberInfo(info)
            publishMemberInfo(info)
        }

    }



    /**
     * Replaces all three cached settings and then derives their labels. Call it again after the
     * settings change.
     */
    fun loadSettings() {
        homeSettingItem = repository.getHomeSetting(getApplication())
        workSettingItem = repository.getWorkSetting(getApplication())
        otherSettingItem = repository.getOtherSetting(getApplication())

        // Label first, then id, then the default title
        val defaultSetting = ContextUtils.getString(this, R.string.settings_manage_title)
        // A label of "" with an id of "A1" shows "A1". An empty or missing label and id show the
        // settings_manage_title text.
        _homeLabelLiveData.value = when {
            !homeSettingItem?.label.isNullOrEmpty() -> homeSettingItem?.label
            !homeSettingItem?.id.isNullOrEmpty() -> homeSettingItem?.id
            else -> defaultSetting
        }

        _workSettingLiveData.value = when {
            !workSettingItem?.label.isNullOrEmpty() -> workSettingItem?.label
            !workSettingItem?.id.isNullOrEmpty() -> workSettingItem?.id
            else -> defaultSetting
        }

        // Only an empty (not a missing) label falls back to the default text
        _otherLabelLiveData.value = if(otherSettingItem?.label?.isEmpty() == true) {
            ContextUtils.getString(this, R.string.text_default)
        } else otherSettingItem?.label

    }


    companion object
}
