package com.tortafen

import navigation.autoscreen.ConnectorUtils
import com.tortafen.car.navigation.ui.AutoMainActivity
import android.app.Activity
import app.navigation2.RoutePlanViewModel
import android.app.Application
import app.demo.compose.DemoActivityCallback
import app.group.GroupIntroCallback
import app.group.GroupListCallback
import app.group.GroupMemberMapCallback
import app.navi.ui.NaviActivityComponent
import app.navi.ui.RouteActivityComponent
import app.navigation2.AboutVersionInfoListener
import app.navigation2.GpsFileSelectListener
import app.navigation2.PersonalSettingListener
import app.navigation2.RoutingModeListener
import app.navigation2.VoiceLanguageListener
import app.navigation2.VoiceSettingListener
import app.pad.DownloadActivityListener
import app.place.AutoSearchInfoInjector
import app.place.CarInfoInjector
import app.place.CreditCardInfoInjector
import app.place.FuzzySearchResultInjector
import app.place.InfoBaseFragmentInjector
import app.place.InfoFragmentInjector
import app.place.InfoMainInjector
import app.place.MemberInfoInjector
import app.place.PoiInfoInjector
import app.place.PoiReviewInjector
import app.place.RealTimeOilInjector
import app.place.SearchKindResultInjector
import app.place.SelectTargetListener
import app.subscription.SubscriptionListener
import app.trip.TripEditModeInjector
import app.trip.TripIntroInjector
import app.trip.TripViewInjector
import androidx.fragment.app.Fragment
import com.tortafen.ui.demo.UIDemoActivity
import com.tortafen.ui.download.UIDBDownloadActivity
import com.tortafen.ui.group.UiFriendGroupIntroActivity
import com.tortafen.ui.group.UiFriendGroupListActivity
import com.tortafen.ui.group.UiFriendGroupMemberMapActivity
import com.tortafen.ui.info.FuzzySearchResultActivity
import com.tortafen.ui.info.InfoServiceFragment
import com.tortafen.ui.info.SearchMainInfoFragment
import com.tortafen.ui.info.UICarInfoActivity
import com.tortafen.ui.info.UICreditCardInfoActivity
import com.tortafen.ui.info.UIInfoMain
import com.tortafen.ui.info.UIInfoPOIInfo
import com.tortafen.ui.info.UIInfoPoiReviewActivity
import com.tortafen.ui.info.UIInfoRealTimeOilActivity
import com.tortafen.ui.info.UIInfoSearchKindResult
import com.tortafen.ui.info.UiSelectTarget
import com.tortafen.ui.info.UIMemberInfoActivity
import com.tortafen.ui.info.UiAutoSearchInfoMainActivity
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.ui.settings.UIAboutNaviKingVersionInfo
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode
import com.tortafen.ui.settings.UISelectGpsFiles
import com.tortafen.ui.settings.UIPrefSettingVoiceSetting
import com.tortafen.ui.settings.UiPersonalSettingActivity
import com.tortafen.ui.settings.UiPrefSettingVoiceLanguage
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.ui.trip.UiTripEditModeActivity
import com.tortafen.ui.trip.UiTripIntroActivity
import com.tortafen.ui.trip.UiTripViewActivity
import com.tortafen.vr.ui.VrVoiceMainActivity
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import injection.VrVoiceMainActivityInjector
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.config.DeclareTermsViewModel
import app.content.CarInfoViewModel
import com.tortafen.feature.settings.carinfo.CarInfoNewViewModel
import app.data2.DataSource
import app.data2.HistoryRepositoryEntryPoint
import app.di.AppModule
import app.car.screen.CarSearchViewModel
import app.car.screen.ParkingStateHolder
import kotlinx.coroutines.CoroutineScope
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
import app.navi.core.RoadWaitUploader
import app.navi.core.TmcDataFetcher
import app.worker.AppWorkerFactory
import termsurl.FetchTermsUseCase
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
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
import app.booking.ReviewViewModel
import app.booking.SubscriptionViewModel2
import app.navi.core.ReceiptSyncManager
import app.parking.BillingGateway
import app.session.SessionManager
import app.startup.SubscriptionManager
import app.friendgroup.FriendGroupViewModel
import app.group.list.GroupViewModel
import app.license.MemberInfoProvider
import app.license.PoiInfoRepository
import app.license.PoiMapper
import app.license.PoiRemoteSource
import app.license.ReportRepository
import app.license.TrackMapper
import app.license.UbCodeStore
import app.logs.LogFileViewModel
import app.main.MainViewModel
import app.main.NavigationViewModel
import app.main.OwnerGroupViewModel
import app.navi.core.AppStartupHelper
import app.parking.CreditCardViewModel
import app.parking.MemberViewModel
import app.parking.PoiInfoViewModel
import app.search2.HomeViewModel
import app.search2.SearchViewModel
import app.settings.viewmodel.TtsPlayerViewModel
import app.settings.viewmodel.VoiceViewModel
import app.oil.OilPriceViewModel
import app.trip2.TripDetailViewModel
import app.trip2.TripPlanViewModel
import app.trip2.TripSyncViewModel
import app.trip2.TripViewModel

/**
 * The app's Hilt components, as Hilt's code generation would write them: the singleton component the
 * application creates, and under it the retained, activity and view-model components that the Hilt
 * activity bases reach through generatedComponent(). Each activity component is the injector of the
 * screens that cast it to their injector interface; the view-model component builds the view models
 * those screens ask the Hilt factory for, from the providers in AppModule.
 */
object NaviKingAppComponent {

    class SingletonC(val application: Application) : GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        HistoryRepositoryEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        AppModule.ViewModelFactoryEntry, AppModule.WorkerFactoryEntry {

        val appModule = AppModule()

        /** No module binds the flag, so the Hilt fragments keep the get-context fix. */
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

        fun ioDispatcher() = AppModule.IoDispatcherProvider().provideIoDispatcher()

        fun syncRepository() = SyncRepository(application, ioDispatcher())

        // The @Singleton bindings of AppModule, one each for the component's life.
        val billingReceiptManager by lazy { appModule.provideBillingReceiptManager() }
        val searchHistoryDataSource by lazy { appModule.provideSearchHistoryDataSource() }
        val settingSource by lazy { appModule.provideSettingSource() }
        private val appDataSource by lazy { appModule.provideAppDataSource() }
        val groupRepository by lazy { appModule.provideGroupRepository(appDataSource) }
        val getGroupUseCase by lazy { appModule.provideGetGroupUseCase(groupRepository) }
        // The @Singleton bindings behind the Hilt screens' view models.
        val myLocationDataSource by lazy { appModule.provideMyLocationDataSource(application) }
        val myLocationRepository by lazy { appModule.provideMyLocationRepository(myLocationDataSource) }
        val groupTimeDataSource by lazy { appModule.provideGroupTimeDataSource() }
        val settingDataSource by lazy { appModule.provideSettingDataSource() }
        val settingRepository by lazy { appModule.provideSettingRepository(settingDataSource) }
        val lookupDataSource by lazy { appModule.provideLookupDataSource() }
        val ubcodeLookupDataSource by lazy { appModule.provideUbcodeLookupDataSource() }
        val ubcodeLookupRepository by lazy { appModule.provideUbcodeLookupRepository(ubcodeLookupDataSource) }
        val fileHelper by lazy { appModule.provideFileHelper(application) }
        val localDataSource by lazy { appModule.provideLocalDataSource(fileHelper) }
        val localRepository by lazy { appModule.provideLocalRepository(localDataSource) }
        override val dataSource: DataSource get() = localRepository
        val locationServices by lazy { appModule.provideLocationServices(application) }
        val haDataSource by lazy { appModule.provideHaDataSource(application) }
        val vrTtsEngineSource by lazy { appModule.provideVrTtsEngineSource() }
        val naviTtsDataSource by lazy { appModule.provideNaviTtsDataSource(vrTtsEngineSource) }
        val voiceStorage by lazy { appModule.provideVoiceStorage(ioDispatcher()) }
        val memberHelper by lazy { appModule.provideMemberHelper() }
        val memberWrapperHelper by lazy { appModule.provideMemberWrapperHelper() }
        val memberDataStore by lazy { appModule.provideMemberDataStore(application, memberHelper, memberWrapperHelper) }
        val routeManager by lazy { appModule.provideRouteManager() }
        val engine by lazy { appModule.provideEngine(application) }
        val naviEngine by lazy { appModule.provideNaviEngine(engine) }
        val naviEngineDataSource by lazy { appModule.provideNaviEngineDataSource(naviEngine, engine) }
        val naviRouteRepository by lazy { appModule.provideNaviRouteRepository(routeManager, naviEngineDataSource) }
        val naviNotifier by lazy { appModule.provideNaviNotifier(naviRouteRepository) }
        val ttsCache by lazy { appModule.provideTtsCache() }
        val infoDataSource by lazy { appModule.provideInfoDataSource() }
        val oilPriceSource by lazy { appModule.provideGroupRemoteSource(appModule.provideAssetManager(), ioDispatcher()) }
        val engineService by lazy { appModule.provideEngineService(application) }
        val systemEngine by lazy { appModule.provideSystemEngine(engineService) }
        val engineWrapper by lazy { appModule.provideEngineWrapper(systemEngine) }
        val displayHelper by lazy { appModule.provideDisplayHelper() }
        val ttsSoundEngine by lazy { appModule.provideTtsSoundEngine(engine) }
        val ttsPlayer by lazy {
            appModule.provideTtsPlayer(application, ttsSoundEngine, appModule.provideSettingEngineWrapper(application))
        }
        val ttsSettingsRepository by lazy { appModule.provideTtsSettingsRepository(application, engine, ttsPlayer) }
        val autoMainViewModel by lazy {
            appModule.provideVoiceLanguageUseCase(
                application, getGroupUseCase, app.navi.core.NaviStopMonitor(application),
                app.license.LicenseRepository(memberDataStore), ttsSettingsRepository,
            )
        }
        val ttsBufferProvider by lazy { appModule.provideTtsBufferProvider(ttsSoundEngine) }
        val ttsAudioPlayer by lazy { appModule.provideTtsAudioPlayer(application, ttsBufferProvider) }
        val vrTtsRepository by lazy { appModule.provideVrTtsRepository(ttsAudioPlayer) }
        val vrTtsSource by lazy { appModule.provideVrTtsSource(vrTtsRepository) }
        val voiceCommandParser by lazy { appModule.provideInitializedCloudSdk(application) }
        val soundSource by lazy { appModule.provideSoundSource() }
        val nearbySearch by lazy { appModule.provideRemoteConfigSource(application) }
        val voiceSearchRepository by lazy { appModule.provideNotifier() }
        val memberDataSource by lazy { appModule.bindMemberDataSource(MemberInfoProvider()) }
        val memberRepositoryImpl by lazy { appModule.provideMemberRepositoryImpl(memberDataSource) }
        val infoMainRepository by lazy { appModule.provideInfoMainRepository(billingReceiptManager) }
        val infoMainUseCase by lazy { appModule.provideInfoMainUseCase(infoMainRepository) }
        val groupTimeSource by lazy { appModule.bindGroupTimeSource(PoiInfoRepository(PoiMapper(), TrackMapper())) }
        val tripDatabase by lazy { appModule.provideTripDatabase(application) }
        val myTripListSource by lazy { appModule.provideMyTripListSource(tripDatabase) }
        val myTripDetailSource by lazy { appModule.provideMyTripDetailSource(tripDatabase) }
        val tripLocalRepository by lazy { appModule.provideTripLocalRepository(myTripListSource, myTripDetailSource) }
        val tripSettingDataSource by lazy { appModule.provideTripSettingDataSource() }
        val smartTripRepository by lazy {
            appModule.provideSmartTripRepository(tripLocalRepository, tripSettingDataSource)
        }
        val smartTripUseCase by lazy { appModule.provideSmartTripUseCase(smartTripRepository) }
        val remoteDataSource by lazy { appModule.provideRemoteDataSource() }
        val tripRemoteRepository by lazy { appModule.provideTripRemoteRepository(remoteDataSource) }
        val tripListLocalSource by lazy { appModule.provideTripListLocalSource(tripDatabase) }
        val tripDetailLocalSource by lazy { appModule.provideTripDetailLocalSource(tripDatabase) }
        val tripDetailUseCase by lazy { appModule.provideTripDetailUseCase(tripListLocalSource, tripDetailLocalSource) }
        val tripDetailLoader by lazy {
            appModule.provideTripDetailLoader(
                tripRemoteRepository,
                tripListLocalSource,
                tripDetailLocalSource,
                appModule.provideFetchTripDetailUseCase(tripRemoteRepository, ioDispatcher()),
                memberRepositoryImpl,
                ioDispatcher(),
            )
        }
        val suggestedDetailLoader by lazy {
            appModule.provideSuggestedDetailLoader(tripLocalRepository, tripDetailLocalSource, ioDispatcher())
        }
        val smartNavigation by lazy { appModule.provideSmartNavigation(ioDispatcher()) }
        val fetchAndSaveTripUseCase by lazy {
            appModule.provideFetchAndSaveTripUseCase(
                tripLocalRepository,
                appModule.provideFetchTripDetailUseCase(tripRemoteRepository, ioDispatcher()),
                ioDispatcher(),
            )
        }
        val updatePlanIdFinder by lazy { appModule.provideUpdatePlanIdFinder() }
        val newPlanIdFinder by lazy { appModule.provideNewPlanIdFinder() }
        val deletePlanIdFinder by lazy { appModule.provideDeletePlanIdFinder() }
        /** Builds the workers that take more than a context and parameters (WorkManager's configuration). */
        val workerFactory by lazy {
            val fetchTripDetail = appModule.provideFetchTripDetailUseCase(tripRemoteRepository, ioDispatcher())
            AppWorkerFactory(
                appModule.provideTripFetchUseCase(
                    tripRemoteRepository, tripListLocalSource, tripDetailLocalSource, fetchTripDetail,
                    memberRepositoryImpl, ioDispatcher(),
                ),
                memberRepositoryImpl,
                tripLocalRepository,
                appModule.provideMyTripSyncUseCase(
                    tripLocalRepository, tripRemoteRepository, fetchAndSaveTripUseCase,
                    updatePlanIdFinder, newPlanIdFinder, deletePlanIdFinder, ioDispatcher(),
                ),
                FetchTermsUseCase(RoadWaitUploader(application, TmcDataFetcher(ioDispatcher()))),
                appModule.provideGroupInfoUseCase(groupRepository, ioDispatcher()),
                getGroupUseCase,
                settingRepository,
            )
        }

        // The car screens' factories (parking list and map presentation), reached through their entry points.
        val kindDataSource by lazy { appModule.provideKindDataSource(application) }
        val parkingDataSource by lazy { appModule.provideParkingDataSource() }
        val parkingRepository by lazy { appModule.provideParkingRepository(application, kindDataSource, parkingDataSource, engine) }
        val viewRenderer by lazy { appModule.provideViewRenderer(appModule.provideViewRenderSource()) }
        override fun provideViewModelFactory() = object : CarSearchViewModel.CarSearchViewModelFactory {
            override fun create(screenScope: CoroutineScope) = CarSearchViewModel(screenScope, dataSource, parkingRepository)
        }
        override fun provideWorkerFactory() =
            ParkingStateHolder.ParkingStateHolderFactory { ParkingStateHolder(it, viewRenderer) }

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
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ActivityInjector, LoginMainListener, GroupListCallback, GroupIntroCallback, GroupMemberMapCallback,
        TripIntroInjector, TripEditModeInjector, TripViewInjector, AboutVersionInfoListener, VoiceLanguageListener,
        GpsFileSelectListener, VoiceSettingListener, RoutingModeListener, PersonalSettingListener,
        DemoActivityCallback, DownloadActivityListener, MemberInfoInjector, RealTimeOilInjector, CarInfoInjector,
        CreditCardInfoInjector, InfoMainInjector, SearchKindResultInjector, SelectTargetListener, PoiReviewInjector, PoiInfoInjector,
        FuzzySearchResultInjector, AutoSearchInfoInjector, SubscriptionListener, NaviActivityComponent,
        RouteActivityComponent, VrVoiceMainActivityInjector, ConnectorUtils,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

        // The other Hilt screens have no injected fields either: their view models come from the factory.
        override fun injectUiFriendGroupListActivity(activity: UiFriendGroupListActivity) {}
        override fun injectUiFriendGroupIntroActivity(activity: UiFriendGroupIntroActivity) {}
        override fun injectUiFriendGroupMemberMapActivity(activity: UiFriendGroupMemberMapActivity) {}
        override fun injectUiTripIntroActivity(activity: UiTripIntroActivity) {}
        override fun injectUiTripEditModeActivity(activity: UiTripEditModeActivity) {}
        override fun injectUiTripViewActivity(activity: UiTripViewActivity) {}
        override fun onAboutVersionInfo(event: UIAboutNaviKingVersionInfo) {}
        override fun onVoiceLanguage(event: UiPrefSettingVoiceLanguage) {}
        override fun onGpsFilesSelected(event: UISelectGpsFiles) {}
        override fun onVoiceSetting(event: UIPrefSettingVoiceSetting) {}
        override fun onRoutingModeSelected(event: UIPrefSettingDefaultRoutingMode) {}
        override fun onPersonalSettingChanged(event: UiPersonalSettingActivity) {}
        override fun injectUIDemoActivity(uiActivity: UIDemoActivity) {}
        override fun injectUIDBDownloadActivity(activity: UIDBDownloadActivity) {}
        override fun injectMemberInfo(pMemberInfoFragment: UIMemberInfoActivity) {}
        override fun injectRealTimeOil(pInfoRealTimeOilActivity: UIInfoRealTimeOilActivity) {}
        override fun injectCarInfo(pCarInfoFragment: UICarInfoActivity) {}
        override fun injectCreditCardInfo(pCreditCardFragment: UICreditCardInfoActivity) {}
        override fun injectInfoMain(pInfoMain: UIInfoMain) {}
        override fun injectSearchKindResult(pSearchKindFragment: UIInfoSearchKindResult) {}
        override fun onTargetSelected(selectTarget: UiSelectTarget) {}
        override fun injectPoiReview(pPoiReviewFragment: UIInfoPoiReviewActivity) {}
        override fun injectPoiInfo(pPoiInfoFragment: UIInfoPOIInfo) {}
        override fun injectFuzzySearchResult(activity: FuzzySearchResultActivity) {}
        override fun injectAutoSearchInfo(pAutoMainFragment: UiAutoSearchInfoMainActivity) {}
        override fun injectUINewSubscriptionActivity(subscriptionActivity: UINewSubscriptionActivity) {}
        override fun inject(activity: MapViewActivity) {}
        override fun inject(activity: RouteActivity) {}
        override fun injectVrVoiceMainActivity(activity: VrVoiceMainActivity) {}
        override fun injectAutoMainActivity(activity: AutoMainActivity) { activity.viewModel = singleton.autoMainViewModel }

        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = FragmentC(this@ActivityC)
        }

        /** UIDeclareActivity has no injected fields of its own; its view model comes from the factory. */
        override fun inject(activity: UIDeclareActivity) {}

        /** Nor has UILoginMain; its CarInfoViewModel comes from the factory. */
        override fun onLoginReady(ui: UILoginMain) {}

        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                ViewModelC.providers.keys.associateWith { true },
                viewModelComponentBuilder(),
            )

        /** hiltViewModel() in the Compose screens asks the activity's component for these two. */
        override fun getViewModelKeys(): Map<Class<*>, Boolean> = ViewModelC.providers.keys.associateWith { true }
        override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = viewModelComponentBuilder()

        private fun viewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
            private var handle: SavedStateHandle? = null
            override fun savedStateHandle(handle: SavedStateHandle) = apply { this.handle = handle }
            override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
            override fun build(): ViewModelComponent = ViewModelC(singleton, requireNotNull(handle))
        }
    }

    /** The fragments' component: the info fragments inject nothing; their view models come from the factory. */
    class FragmentC(val activityC: ActivityC) : FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint, InfoFragmentInjector, InfoBaseFragmentInjector {
        override fun injectInfoFragment(pInfoFragment: InfoServiceFragment) {}
        override fun injectInfoBaseFragment(pInfoMainFragment: SearchMainInfoFragment) {}
        override fun getHiltInternalFactoryFactory() = activityC.getHiltInternalFactoryFactory()
    }

    class ViewModelC(val singleton: SingletonC, val savedStateHandle: SavedStateHandle) :
        ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            providers.mapValues { (_, create) -> Provider { savedStateHandle.create(singleton) } }

        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

        companion object {
            /** Each view model from the singleton bindings; the receiver is the view model's SavedStateHandle. */
            val providers: Map<Class<*>, SavedStateHandle.(SingletonC) -> ViewModel> = mapOf(
                DeclareTermsViewModel::class.java to { c -> DeclareTermsViewModel(c.syncRepository()) },
                RoutePlanViewModel::class.java to { c -> RoutePlanViewModel(c.application, c.ttsCache, c.searchHistoryDataSource) },
                CarInfoViewModel::class.java to { c ->
                    CarInfoViewModel(
                        c.application,
                        c.appModule.provideGroupStore(c.ioDispatcher()),
                        c.appModule.provideGuideStatusRepository(app.parking.SubscriptionRepository()),
                        c.appModule.provideAppDataLoader(c.ioDispatcher()),
                        c.searchHistoryDataSource,
                        c.settingSource,
                        c.getGroupUseCase,
                    )
                },
                // The personal-setting steps (UiPersonalSettingActivity) use the settings copy of the car form.
                app.settings.carinfo.CarInfoViewModel::class.java to { c ->
                    app.settings.carinfo.CarInfoViewModel(c.application, c.settingSource, c.settingDataSource)
                },
                GroupViewModel::class.java to { c ->
                    GroupViewModel(
                        c.application,
                        c.getGroupUseCase,
                        c.appModule.provideGetTripUseCase(c.groupRepository, c.ioDispatcher()),
                        c.appModule.provideGroupMemberUseCase(c.groupRepository, c.ioDispatcher()),
                        c.appModule.provideGroupDeleteUseCase(c.groupRepository, c.ioDispatcher()),
                        c.appModule.provideFetchGroupUseCase(c.groupRepository, c.ioDispatcher()),
                        c.myLocationRepository,
                        c.appModule.provideGroupTimeRepository(c.groupTimeDataSource),
                        c.settingRepository,
                    )
                },
                SearchViewModel::class.java to { c ->
                    SearchViewModel(
                        c.application,
                        c.lookupDataSource,
                        c.ubcodeLookupRepository,
                        c.localRepository,
                        c.myLocationRepository,
                    )
                },
                // The voice commands screen's (VrVoiceMainActivity) search over the spoken words.
                guide.select.SearchViewModel::class.java to { c ->
                    guide.select.SearchViewModel(
                        c.application,
                        c.voiceCommandParser,
                        c.soundSource,
                        c.nearbySearch,
                        c.fileHelper,
                        app.license.LicenseRepository(c.memberDataStore),
                        c.voiceSearchRepository,
                        c.appModule.provideNotificationSource(),
                    )
                },
                OwnerGroupViewModel::class.java to { c ->
                    OwnerGroupViewModel(
                        c.application,
                        c.locationServices,
                        c.getGroupUseCase,
                        c.settingRepository,
                    )
                },
                HomeViewModel::class.java to { c ->
                    HomeViewModel(
                        c.application,
                        c.haDataSource,
                        c.localRepository,
                        c.naviTtsDataSource,
                        c.myLocationRepository,
                    )
                },
                CreditCardViewModel::class.java to { c -> CreditCardViewModel(c.application, c.voiceStorage) },
                OilPriceViewModel::class.java to { c ->
                    OilPriceViewModel(c.application, c.appModule.provideStartupRepository(c.oilPriceSource))
                },
                CarInfoNewViewModel::class.java to { c ->
                    CarInfoNewViewModel(
                        c.application,
                        repository.SettingRepository(),
                        dao.FavoriteVehicleDaoRepository(c.ioDispatcher()),
                        repository.CarInfoNewRepository(c.ioDispatcher()),
                        dao.VehicleRepository(),
                    )
                },
                MemberViewModel::class.java to { c ->
                    MemberViewModel(
                        c.application,
                        c.appModule.provideMemberRepository(c.memberDataStore),
                    )
                },
                NavigationViewModel::class.java to { c ->
                    NavigationViewModel(
                        c.application,
                        c.naviRouteRepository,
                        c.naviNotifier,
                        c.ttsCache,
                        c.infoDataSource,
                        c.engineWrapper,
                        c.appModule.provideInfoLocalSource(),
                        c.naviEngineDataSource,
                        c.engine,
                    )
                },
                LogFileViewModel::class.java to { c -> LogFileViewModel(c.application, c.displayHelper) },
                VoiceViewModel::class.java to { c ->
                    VoiceViewModel(
                        c.ttsSettingsRepository,
                        c.appModule.provideMemberRepository(c.memberDataStore),
                        c.vrTtsSource,
                    )
                },
                TtsPlayerViewModel::class.java to { c ->
                    TtsPlayerViewModel(
                        c.ttsSettingsRepository,
                        c.appModule.provideMemberRepository(c.memberDataStore),
                        c.vrTtsSource,
                    )
                },
                FriendGroupViewModel::class.java to { c ->
                    FriendGroupViewModel(
                        c.application,
                        c.memberRepositoryImpl,
                        c.appModule.provideGroupLeaveUseCase(c.groupRepository, c.ioDispatcher()),
                        c.appModule.provideGroupCreateUseCase(c.groupRepository, c.ioDispatcher()),
                        c.settingRepository,
                    )
                },
                MainViewModel::class.java to { c ->
                    MainViewModel(
                        c.application,
                        c.infoMainUseCase,
                        c.appModule.provideAppDataLoader(c.ioDispatcher()),
                        c.searchHistoryDataSource,
                        AppStartupHelper(),
                    )
                },
                PoiInfoViewModel::class.java to { c ->
                    PoiInfoViewModel(
                        c.application,
                        c.groupTimeSource,
                        UbCodeStore(),
                        ReportRepository(PoiRemoteSource(c.ioDispatcher())),
                        c.smartTripUseCase,
                    )
                },
                ReviewViewModel::class.java to { c ->
                    ReviewViewModel(
                        c.application,
                        ReportRepository(PoiRemoteSource(c.ioDispatcher())),
                    )
                },
                SubscriptionViewModel2::class.java to { c ->
                    val subscriptionManager = SubscriptionManager.getInstance()
                    SubscriptionViewModel2(c.application, app.parking.SubscriptionRepository(), BillingGateway(subscriptionManager),
                        SessionManager(ReceiptSyncManager(subscriptionManager)))
                },
                TripSyncViewModel::class.java to { c ->
                    TripSyncViewModel(
                        c.application,
                        c.appModule.provideMyTripSyncUseCase(
                            c.tripLocalRepository, c.tripRemoteRepository, c.fetchAndSaveTripUseCase,
                            c.updatePlanIdFinder, c.newPlanIdFinder, c.deletePlanIdFinder, c.ioDispatcher(),
                        ),
                        c.memberRepositoryImpl,
                        c.smartTripRepository,
                    )
                },
                app.trip2.MemberViewModel::class.java to { c ->
                    app.trip2.MemberViewModel(
                        c.application,
                        c.memberRepositoryImpl,
                    )
                },
                TripPlanViewModel::class.java to { c ->
                    val fetchTripDetail = c.appModule.provideFetchTripDetailUseCase(c.tripRemoteRepository, c.ioDispatcher())
                    TripPlanViewModel(
                        c.application,
                        c.appModule.provideTripSettingRepository(c.tripSettingDataSource),
                        c.smartTripRepository,
                        c.suggestedDetailLoader,
                        c.appModule.provideTripDeleteUseCase(c.tripLocalRepository, c.tripRemoteRepository, c.ioDispatcher()),
                        c.appModule.provideTripSaveUseCase(c.tripLocalRepository, c.tripRemoteRepository, fetchTripDetail, c.ioDispatcher()),
                        c.appModule.provideSmartRecommendUseCase(
                            c.smartTripRepository,
                            c.appModule.provideSmartNearbyUseCase(c.smartTripRepository, c.appModule.provideTripPoiFinder()),
                        ),
                        c.smartTripUseCase,
                        c.appModule.provideTripSettingUseCase(
                            c.appModule.provideTripLocalRepositoryImpl(c.myTripListSource, c.myTripDetailSource),
                            c.appModule.provideTripSettingStore(),
                        ),
                        c.memberRepositoryImpl,
                    )
                },
                TripViewModel::class.java to { c ->
                    TripViewModel(c.application, c.tripDetailUseCase, c.tripDetailLoader, c.memberRepositoryImpl)
                },
                TripDetailViewModel::class.java to { c ->
                    TripDetailViewModel(
                        c.application,
                        c.suggestedDetailLoader,
                        c.appModule.provideTripDownloader(
                            c.tripLocalRepository, c.tripRemoteRepository, c.ioDispatcher(),
                        ),
                        c.smartNavigation,
                        c.settingRepository,
                        this,
                    )
                },
            )
        }
    }
}
