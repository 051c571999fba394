/*
 * Assembles a DownloadViewModel and its dependencies from the application context. An asset pack
 * manager, map folder paths, an asset pack downloader provider and a file downloader are combined
 * into a MapDownloader. An app update checker wraps the Play update manager. Both go to the view
 * model.
 */
package com.tortafen.ui.download

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.download2.FileDownloader
import app.maps.MapFolderPaths
import app.update.AppUpdateChecker
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.assetpacks.AssetPackManagerFactory

class ViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * The whole dependency graph is built anew on each call, and modelClass is not consulted, so
     * every request gets a DownloadViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val assetPackManager  = AssetPackManagerFactory.getInstance(application.applicationContext)
        val mapFolderPaths    = MapFolderPaths(application.applicationContext)
        val assetPackProvider = AssetPackProvider(application)
        val fileDownloader    = FileDownloader(application.applicationContext)
        val appUpdateChecker  = AppUpdateChecker(AppUpdateManagerFactory.create(application.applicationContext))
        val mapDownloader     = MapDownloader(assetPackManager, mapFolderPaths, assetPackProvider, fileDownloader)
        return DownloadViewModel(application, mapDownloader, appUpdateChecker) as T
    }
}
