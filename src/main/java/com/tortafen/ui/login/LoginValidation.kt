/*
 * Extension functions give strings, edit texts, login responses and login methods short checks.
 * Each one forwards to a private helper that does the actual test.
 */
package com.tortafen.ui.login

import android.widget.EditText
import app.account.billing.LoginMethod
import com.tortafen.model.LoginResponse
import com.tortafen.utility.AppUtils
import validation.PasswordValidator

fun String.isValidInput(): Boolean = checkInput(this)

fun EditText.isEditTextValid(): Boolean = checkEditText(this)

fun LoginResponse?.isFailed(): Boolean = checkFailed(this)

fun LoginMethod?.isPhoneLogin(): Boolean = checkPhoneType(this)

fun LoginResponse.isRetryableError(): Boolean = checkRetryable(this)

fun LoginResponse.isNotFoundError(): Boolean = checkNotFound(this)

// Function definitions
private fun checkInput(input: String): Boolean {
    return AppUtils.isValidString(input)
}

private fun checkEditText(editText: EditText): Boolean {
    // Checks the field's current text with the password rules, not the general string check.
    return PasswordValidator.isValidPassword(editText.text.toString())
}

private fun checkFailed(response: LoginResponse?): Boolean {
    // For a null response, null == false is false, so only a non-null response with isSuccess
    // false counts as failed.
    return response?.isSuccess == false
}

private fun checkPhoneType(type: LoginMethod?): Boolean {
    // A null method gives false.
    return type == LoginMethod.PHONE
}

private fun checkRetryable(response: LoginResponse): Boolean {
    // Only these two exact codes count; every other code gives false.
    return response.resultCode == -4610 ||
            response.resultCode == -4600
}

private fun checkNotFound(response: LoginResponse): Boolean {
    // Only these two exact codes count as not found.
    return response.resultCode == -4004 ||
            response.resultCode == -4
}
