package com.tortafen

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModel
import app.config.DeclareTermsViewModel
import app.content.CarInfoViewModel
import app.di.AppModule
import app.sync.SyncRepository
import com.tortafen.ui.ActivityInjector
import com.tortafen.ui.UIDeclareActivity
import com.tortafen.ui.login.UILoginMain
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider
import validation.LoginMainListener

/**
 * The app's Hilt components, as Hilt's code generation would write them: the singleton component the
 * application creates, and under it the retained, activity and view-model components that the Hilt
 * activity bases reach through generatedComponent(). Each activity component is the injector of the
 * screens that cast it to their injector interface; the view-model component builds the view models
 * those screens ask the Hilt factory for, from the providers in AppModule.
 */
object NaviKingAppComponent {

    class SingletonC(val application: Application) : GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

        val appModule = AppModule()

        fun ioDispatcher() = AppModule.IoDispatcherProvider().provideIoDispatcher()

        fun syncRepository() = SyncRepository(application, ioDispatcher())

        // The @Singleton bindings of AppModule, one each for the component's life.
        val billingReceiptManager by lazy { appModule.provideBillingReceiptManager() }
        val searchHistoryDataSource by lazy { appModule.provideSearchHistoryDataSource() }
        val settingSource by lazy { appModule.provideSettingSource() }
        private val appDataSource by lazy { appModule.provideAppDataSource() }
        private val groupRepository by lazy { appModule.provideGroupRepository(appDataSource) }
        val getGroupUseCase by lazy { appModule.provideGetGroupUseCase(groupRepository) }

        override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
            object : ActivityRetainedComponentBuilder {
                override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
                override fun build(): ActivityRetainedComponent = ActivityRetainedC(this@SingletonC)
            }
    }

    class ActivityRetainedC(val singleton: SingletonC) : ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        private val lifecycle = RetainedLifecycleImpl()

        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

        override fun activityComponentBuilder(): ActivityComponentBuilder =
            object : ActivityComponentBuilder {
                private var activity: Activity? = null
                override fun activity(activity: Activity) = apply { this.activity = activity }
                override fun build(): ActivityComponent = ActivityC(singleton, requireNotNull(activity))
            }
    }

    class ActivityC(val singleton: SingletonC, val activity: Activity) : ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint, ActivityInjector, LoginMainListener {

        /** UIDeclareActivity has no injected fields of its own; its view model comes from the factory. */
        override fun inject(activity: UIDeclareActivity) {}

        /** Nor has UILoginMain; its CarInfoViewModel comes from the factory. */
        override fun onLoginReady(ui: UILoginMain) {}

        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                ViewModelC.providers.keys.associateWith { true },
                viewModelComponentBuilder(),
            )

        private fun viewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
            override fun savedStateHandle(handle: androidx.lifecycle.SavedStateHandle) = this
            override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
            override fun build(): ViewModelComponent = ViewModelC(singleton)
        }
    }

    class ViewModelC(val singleton: SingletonC) : ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            providers.mapValues { (_, create) -> Provider { create(singleton) } }

        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

        companion object {
            val providers: Map<Class<*>, (SingletonC) -> ViewModel> = mapOf(
                DeclareTermsViewModel::class.java to { c -> DeclareTermsViewModel(c.syncRepository()) },
                CarInfoViewModel::class.java to { c ->
                    CarInfoViewModel(
                        c.application,
                        c.appModule.provideGroupStore(c.ioDispatcher()),
                        c.billingReceiptManager,
                        c.appModule.provideAppDataLoader(c.ioDispatcher()),
                        c.searchHistoryDataSource,
                        c.settingSource,
                        c.getGroupUseCase,
                    )
                },
            )
        }
    }
}
