/*
 * ViewModel whose checkVersionUpdate has the helper save the version name using the application
 * context. The nested Factory returns a new VersionUpdateViewModel with a fresh
 * UIInfoVerUpdate.VersionHelper for whatever model class is requested.
 */
package com.tortafen.ui.info

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VersionUpdateViewModel(application: Application, private val dateRepo: UIInfoVerUpdate.VersionHelper) : AndroidViewModel(application) {

  fun checkVersionUpdate() {
    dateRepo.saveVersionName(getApplication<Application>())
  }

  private var isUpdating = false

  fun setUpdating(value: Boolean) {
    isUpdating = value
  }

  class Factory(private val application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return VersionUpdateViewModel(application, UIInfoVerUpdate.VersionHelper()) as T
    }
  }
}
