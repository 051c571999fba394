/*
 * Builds the application-wide Dagger Hilt graph. Most providers either expose one implementation
 * under the type its consumers ask for, or chain data sources into repositories and repositories
 * into use cases and view models. Local trip data flows from the single TripDatabase through four
 * local sources into TripRepositoryImpl and SmartTripRepositoryImpl. Remote trip data flows from
 * TripDataSource through TripRemoteSourceImpl, and every group use case sits on one
 * PlaceRemoteSource. The navigation Engine is read from the NaviKingApp's EngineService, and
 * values derived from it are nullable or receive null parts when no engine exists. @Singleton
 * providers build once per application component, while unscoped ones build anew for each
 * injection, even when the consumer is a singleton.
 */
package app.di

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import app.capture.ViewBitmapRenderer
import app.capture.ViewCapture
import app.car.screen.CarSearchViewModel
import app.car.screen.ParkingStateHolder
import app.common.CommonRepository
import app.common.CommonRepositoryImpl
import app.context.ContextDataProvider
import app.context.LicenseManager
import app.data.AppPreferences
import app.data.ContextSettings
import app.data.OwnerVehicleService
import app.data2.DataSource
import app.data2.HistoryRepository
import app.data2.LocalHistoryDataSource
import app.di2.AppModule as Di2AppModule
import app.feature.AutoMainViewModel
import app.group2.CreateGroupUseCase
import app.group2.DeleteGroupUseCase
import app.group2.JoinGroupUseCase
import app.group2.LeaveGroupUseCase
import app.group2.ListGroupsUseCase
import app.group2.RemoveMemberUseCase
import app.group2.SetGroupDestinationUseCase
import app.group2.UpdateLocationUseCase
import app.history.HistoryDatabase
import app.license.AccountRepository
import app.license.ConfigProvider
import app.license.IntArrayProvider
import app.license.LicenseRepository
import app.license.MapRepository
import app.license.MemberHelperDataSource
import app.license.MemberInfoProvider
import app.license.NaviSettingsBridge
import app.license.ParkingKindProvider
import app.license.PoiInfoRepository
import app.license.PreferenceStore
import app.license.ResourceStringProvider
import app.license.ResultMapper
import app.license.TripDataSource
import app.license.VehicleRepository
import app.license.VehicleRepository2
import app.loader.AppDataLoader
import app.loader.ParkingPaymentManager
import app.loader.PaymentRepository
import app.location.LocationSource
import app.logs.ContextItemLoader
import app.logs.LogFileLister
import app.logs.LogRepository
import app.main.FreeNaviGuideUseCase
import app.mapdisplay.NaviWavPlayer
import app.mapdisplay.SettingsFlagAccessor
import app.mapdisplay.TtsSettingsDataSource
import app.mapdisplay.TtsVoiceRepository
import maps.AssetPackDownloaderFactory
import app.maps.DownloadManager
import app.maps.MapFolderPaths
import app.navi.core.CameraRepository
import app.navi.core.EngineLocationSource
import app.navi.core.NaviEngineBridge
import app.navi.core.NaviSession
import app.navi.core.NaviStopMonitor
import app.navi.core.ReceiptSyncManager
import app.loader2.RemoteDataSource
import app.navi.core.RemoteRepository
import app.navi.core.RemoteRepositoryImpl
import app.navi.core.RouteSession
import app.navi.core.RouteSessionController
import app.navi.core.SmartTripStore
import app.nearby.NearbySearch
import app.navigation.presenter.NavigationPresenter
import app.navigation.presenter.NavigationRepository
import app.navigation.presenter.NotificationSource
import app.owner.OwnerCouponProvider
import app.parking.BillingGateway
import app.parking.MemberViewModel
import app.parking.SubscriptionRepository
import app.parking.SubscriptionManager as ParkingSubscriptionManagerAlias
import app.places.remote.LocationHelper
import app.places.remote.PlaceRemoteSource
import app.places.remote.TravelGroupRepository
import app.plan.detail.MyTripDetailLocalDataSource
import app.plan.detail.MyTripListLocalDataSource
import app.plan.detail.TripListLocalSource
import app.plan.detail.TripRepository
import app.trip.finder.DeletePlanIdFinder
import app.trip.finder.NewPlanIdFinder
import app.trip.finder.UpdatePlanIdFinder
import app.search.PoiSearchService
import app.search.SearchRepository
import app.sdk.OilPriceDataSource
import app.sdk.OilPriceDataSourceImpl
import app.sdk.OilPriceRepository
import app.search.DefaultListLoader
import app.search.KeywordFuzzySearchViewModel
import app.search.ListLoader
import app.search.UbcodeRepository
import app.search.UbcodeRepositoryImpl
import app.session.SessionManager
import app.settings.viewmodel.AudioOutput
import app.settings.viewmodel.VrTtsRepositoryImpl
import app.startup.SubscriptionManager
import app.sync.SyncRepository
import app.sync.SyncSource
import app.sync2.LocalVehicleSource
import app.sync2.OwnerVehicleRepository
import app.sync3.OilPriceManager
import app.trip.TripFileStore
import app.trip.TripHistoryDao
import app.trip.TripRemoteSourceImpl
import app.trip.TripRepositoryImpl
import app.trip.TripService
import app.trip.TripSession
import app.trip.TripSettingRepository
import app.trip.planner.FetchTripDetailUseCase
import app.trip.planner.GroupShareRepository
import app.trip.planner.GroupTripSharer
import app.trip.planner.LocalDetailLoader
import app.trip.planner.MyTripSyncer
import app.trip.planner.NextNearbyRecommender
import app.trip.planner.NextPoiFinder
import app.trip.planner.PlanRefresher
import app.trip.planner.SmartNavigation
import app.trip.planner.SuggestionLoader
import app.trip.planner.SuggestionLoader2
import app.trip.planner.TripDetailSaver
import app.trip.planner.TripUploader
import app.trip.planner.TripListLoader
import app.trip.planner.TripProgressService
import app.trip.planner.TripProgressUseCase
import app.trip.planner.TripSnapshotSaver
import app.trip.planner.TripSyncUseCase
import app.trip.planner.VisitedPointFilter
import app.voice.prompt.TtsBufferProvider
import app.voice.prompt.TtsPlayer
import app.voice.tts.VoiceRepository
import app.worker.AppWorkerFactory
import oblanex.AssetPackDownloader
import oblanex.PlayAssetPackDownloader
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.tortafen.NaviKingApp
import com.tortafen.core.data.repository.trip.SmartTripRepositoryImpl
import com.tortafen.core.database.trip.TripDatabase
import com.tortafen.engine.Engine
import com.tortafen.engine.system.SystemEngine
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.navi.NaviController
import com.tortafen.navi.RoutePlanTmcManager
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.TtsSettings
import com.tortafen.navi.TtsSoundEngine
import com.tortafen.service.EngineService
import com.tortafen.utility.MapVersion
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.SettingsHelper
import com.tortafen.utility.MapRepository as UtilityMapRepositoryAlias
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import engine.EngineWrapper
import favorites.FavoriteManager
import gesture.ViewRenderer
import gesture.ViewBitmapRenderer as ViewRendererImpl
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import parking.GuideSession
import parking.ParkingRecommender
import parking.ParkingSearchState
import parking.RouteGuideController
import route.planning.RoutePlanFacade
import settings.ContextInfoProvider
import speech.SoundSource
import sync.SuspendDataLoader
import sync.SuspendDataStore
import vehicle.source.VehicleDataAdapter
import vr.command.VoiceCommandParser

/**
 * Holds only provider methods and no state; because they are instance methods rather than
 * companion members, Dagger creates an instance of this class to call them.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppModule {
    @Provides
    @Singleton
    fun bindMemberDataSource(impl: MemberInfoProvider): ContextInfoProvider {
        return impl
    }

    /**
     * Same upcast pattern: the PoiInfoRepository handed out as ResultMapper is cached at the first
     * request and shared afterwards.
     */
    @Provides
    @Singleton
    fun bindGroupTimeSource(impl: PoiInfoRepository): ResultMapper {
        return impl
    }

    /**
     * Exposes SyncRepository as SyncSource; the scoped method keeps one shared instance behind the
     * interface.
     */
    @Provides
    @Singleton
    fun bindSearchRepository(impl: SyncRepository): SyncSource {
        return impl
    }

    /**
     * Unscoped upcast, so each CommonRepository request resolves CommonRepositoryImpl again, and
     * any sharing depends only on how that class is bound.
     */
    @Provides
    fun bindCommonRepository(repository: CommonRepositoryImpl): CommonRepository {
        return repository
    }

    /**
     * Built with no arguments and shared by every consumer of CameraRepository.
     */
    @Provides
    @Singleton
    fun provideInfoDataSource(): CameraRepository {
        return CameraRepository()
    }

    /**
     * Forms the chain SubscriptionManager.getInstance() → ReceiptSyncManager → SessionManager, and
     * each link is created once and reused.
     */
    @Provides
    @Singleton
    fun provideInfoMainRepository(billingReceiptManager: SubscriptionManager): ReceiptSyncManager {
        return ReceiptSyncManager(billingReceiptManager)
    }

    @Provides
    @Singleton
    fun provideInfoMainUseCase(infoMainRepository: ReceiptSyncManager): SessionManager {
        return SessionManager(infoMainRepository)
    }

    /**
     * Built by hand as a singleton, so every consumer shares one AutoMainViewModel. Resolving it
     * first builds ListGroupsUseCase, which pulls in the group repository chain, and
     * VoiceRepository, which pulls in the Engine and TTS settings chain.
     */
    @Provides
    @Singleton
    fun provideVoiceLanguageUseCase(
        application: Application,
        getGroupUseCase: ListGroupsUseCase,
        esgRepository: NaviStopMonitor,
        memberHelperRepositoryImpl: LicenseRepository,
        prefSettingVoiceLanguageRepository: VoiceRepository
    ): AutoMainViewModel {
        return AutoMainViewModel(
            application,
            getGroupUseCase,
            esgRepository,
            memberHelperRepositoryImpl,
            prefSettingVoiceLanguageRepository
        )
    }

    /**
     * Reads SubscriptionManager.getInstance() directly instead of taking the SubscriptionManager
     * binding below as a parameter.
     */
    @Provides
    @Singleton
    fun provideBillingRepository(): BillingGateway {
        return BillingGateway(SubscriptionManager.getInstance())
    }

    /**
     * Puts the SubscriptionManager.getInstance() result into the graph; the scope caches whatever
     * that call returns on the first request, and ReceiptSyncManager receives it.
     */
    @Provides
    @Singleton
    fun provideBillingReceiptManager(): SubscriptionManager {
        return SubscriptionManager.getInstance()
    }

    /**
     * Wraps the TripService, a SmartTripRepositoryImpl over TripHistoryDao and TripSession.
     */
    @Provides
    @Singleton
    fun provideSmartTripUseCase(smartTripRepository: TripService): TripSnapshotSaver {
        return TripSnapshotSaver(smartTripRepository)
    }

    /**
     * Combines the shared TripService with the singleton NextPoiFinder, whose VisitedPointFilter
     * is created inside provideTripPoiFinder.
     */
    @Provides
    @Singleton
    fun provideSmartNearbyUseCase(
        smartTripRepository: TripService,
        tripPoiFinder: NextPoiFinder
    ): TripProgressUseCase {
        return TripProgressUseCase(smartTripRepository, tripPoiFinder)
    }

    /**
     * Receives the same TripService and TripProgressUseCase instances as NextNearbyRecommender, so
     * both work on one shared progress use case.
     */
    @Provides
    @Singleton
    fun provideSmartNextNearbyUseCase(
        smartTripRepository: TripService,
        smartSelectedNextNearByRecommendUseCase: TripProgressUseCase
    ): TripProgressService {
        return TripProgressService(smartTripRepository, smartSelectedNextNearByRecommendUseCase)
    }

    /**
     * Shares its TripService and TripProgressUseCase objects with TripProgressService.
     */
    @Provides
    @Singleton
    fun provideSmartRecommendUseCase(
        smartTripRepository: TripService,
        smartSelectedNextNearByRecommendUseCase: TripProgressUseCase
    ): NextNearbyRecommender {
        return NextNearbyRecommender(smartTripRepository, smartSelectedNextNearByRecommendUseCase)
    }

    /**
     * Both sources wrap the one TripDatabase singleton, so list and detail reads hit the same
     * database instance.
     */
    @Provides
    @Singleton
    fun provideTripDetailUseCase(
        dataSource: TripListLocalSource,
        detailDataSource: TripRepository
    ): TripListLoader {
        return TripListLoader(dataSource, detailDataSource)
    }

    /**
     * Takes the same six dependencies in the same order as SuggestionLoader2. Its
     * FetchTripDetailUseCase comes from an unscoped provider, so this loader keeps a private
     * instance for the app's lifetime.
     */
    @Provides
    @Singleton
    fun provideTripDetailLoader(
        remoteRepository: TripFileStore,
        dataSource: TripListLocalSource,
        detailDataSource: TripRepository,
        fetchDetailUseCase: FetchTripDetailUseCase,
        memberRepository: ContextDataProvider,
        ioDispatcher: CoroutineDispatcher
    ): SuggestionLoader {
        return SuggestionLoader(
            remoteRepository,
            dataSource,
            detailDataSource,
            fetchDetailUseCase,
            memberRepository,
            ioDispatcher
        )
    }

    /**
     * Gets its own FetchTripDetailUseCase rather than SuggestionLoader's. TripFileStore, both
     * local sources and ContextDataProvider are the shared singletons.
     */
    @Provides
    @Singleton
    fun provideTripFetchUseCase(
        remoteRepository: TripFileStore,
        dataSource: TripListLocalSource,
        detailDataSource: TripRepository,
        fetchDetailUseCase: FetchTripDetailUseCase,
        memberRepository: ContextDataProvider,
        ioDispatcher: CoroutineDispatcher
    ): SuggestionLoader2 {
        return SuggestionLoader2(
            remoteRepository,
            dataSource,
            detailDataSource,
            fetchDetailUseCase,
            memberRepository,
            ioDispatcher
        )
    }

    /**
     * Reads through TripHistoryDao and TripRepository; the two are separate objects but sit on the
     * same TripDatabase.
     */
    @Provides
    @Singleton
    fun provideSuggestedDetailLoader(
        tripLocalRepository: TripHistoryDao,
        suggestedDetailLocalDataSource: TripRepository,
        ioDispatcher: CoroutineDispatcher
    ): LocalDetailLoader {
        return LocalDetailLoader(
            tripLocalRepository,
            suggestedDetailLocalDataSource,
            ioDispatcher
        )
    }

    /**
     * Receives both the local repository and the remote TripFileStore; its coroutine work uses the
     * injected dispatcher, which is Dispatchers.IO.
     */
    @Provides
    @Singleton
    fun provideTripDeleteUseCase(
        tripLocalRepository: TripHistoryDao,
        tripRemoteRepository: TripFileStore,
        ioDispatcher: CoroutineDispatcher
    ): PlanRefresher {
        return PlanRefresher(tripLocalRepository, tripRemoteRepository, ioDispatcher)
    }

    /**
     * Unscoped: each consumer gets its own TripUploader. The repositories it wraps are still the
     * shared singletons.
     */
    @Provides
    fun provideTripDownloader(
        localDbRepository: TripHistoryDao,
        remoteRepository: TripFileStore,
        ioDispatcher: CoroutineDispatcher
    ): TripUploader {
        return TripUploader(localDbRepository, remoteRepository, ioDispatcher)
    }

    /**
     * Unscoped, so each consumer (SuggestionLoader, SuggestionLoader2, TripSyncUseCase,
     * TripDetailSaver) holds a distinct FetchTripDetailUseCase, all over the one TripFileStore.
     */
    @Provides
    fun provideFetchTripDetailUseCase(
        tripRemoteRepository: TripFileStore,
        ioDispatcher: CoroutineDispatcher
    ): FetchTripDetailUseCase {
        return FetchTripDetailUseCase(tripRemoteRepository, ioDispatcher)
    }

    /**
     * This is app.parking.SubscriptionManager, imported under an alias because
     * app.startup.SubscriptionManager is also bound in this module; it wraps
     * SubscriptionRepository.
     */
    @Provides
    @Singleton
    fun provideGuideStatusRepository(repository: SubscriptionRepository): ParkingSubscriptionManagerAlias {
        return ParkingSubscriptionManagerAlias(repository)
    }

    /**
     * Like the other group use cases here except ListGroupsUseCase, it is unscoped. Each injection
     * builds a new use case, while all of them share the singleton PlaceRemoteSource and
     * Dispatchers.IO.
     */
    @Provides
    fun provideGetTripUseCase(
        repository: PlaceRemoteSource,
        ioDispatcher: CoroutineDispatcher
    ): SetGroupDestinationUseCase {
        return SetGroupDestinationUseCase(repository, ioDispatcher)
    }

    /**
     * Unscoped: a new VehicleDataAdapter per injection, each over the one shared
     * ResourceStringProvider.
     */
    @Provides
    fun provideGroupTimeRepository(groupTimeDataSourceImpl: ResourceStringProvider): VehicleDataAdapter {
        return VehicleDataAdapter(groupTimeDataSourceImpl)
    }

    /**
     * Unscoped, so any state an AccountRepository holds stays with the consumer that received it.
     */
    @Provides
    fun provideGroupStore(
        ioDispatcher: CoroutineDispatcher
    ): AccountRepository {
        return AccountRepository(ioDispatcher)
    }

    /**
     * A new CreateGroupUseCase per injection over the shared PlaceRemoteSource.
     */
    @Provides
    fun provideGroupLeaveUseCase(
        repository: PlaceRemoteSource,
        ioDispatcher: CoroutineDispatcher
    ): CreateGroupUseCase {
        return CreateGroupUseCase(repository, ioDispatcher)
    }

    /**
     * The VisitedPointFilter is constructed inline rather than injected, so it belongs to this one
     * NextPoiFinder and cannot be replaced through the graph.
     */
    @Provides
    @Singleton
    fun provideTripPoiFinder(): NextPoiFinder {
        return NextPoiFinder(
            VisitedPointFilter()
        )
    }

    /**
     * A new UpdateLocationUseCase per injection, on the shared PlaceRemoteSource.
     */
    @Provides
    fun provideGroupInfoUseCase(
        repository: PlaceRemoteSource,
        ioDispatcher: CoroutineDispatcher
    ): UpdateLocationUseCase {
        return UpdateLocationUseCase(repository, ioDispatcher)
    }

    /**
     * A new DeleteGroupUseCase per injection, on the shared PlaceRemoteSource.
     */
    @Provides
    fun provideGroupDeleteUseCase(
        repository: PlaceRemoteSource,
        ioDispatcher: CoroutineDispatcher
    ): DeleteGroupUseCase {
        return DeleteGroupUseCase(repository, ioDispatcher)
    }

    /**
     * Remote trip access: TripDataSource, bound as SuspendDataLoader, is wrapped in
     * TripRemoteSourceImpl and shared as the one TripFileStore.
     */
    @Provides
    @Singleton
    fun provideTripRemoteRepository(tripRemoteDataSource: SuspendDataLoader): TripFileStore {
        return TripRemoteSourceImpl(tripRemoteDataSource)
    }

    /**
     * Injecting TripHistoryDao and injecting TripRepositoryImpl yield two distinct
     * TripRepositoryImpl objects. Both are built over the same two My* local data sources.
     */
    @Provides
    @Singleton
    fun provideTripLocalRepository(
        myTripListLocalDataSource: MyTripListLocalDataSource,
        myTripDetailLocalDataSource: MyTripDetailLocalDataSource,
    ): TripHistoryDao {
        return TripRepositoryImpl(myTripListLocalDataSource, myTripDetailLocalDataSource)
    }

    /**
     * TripDatabase.getDatabase is called once, and the four local sources below all receive this
     * single instance.
     */
    @Provides
    @Singleton
    fun provideTripDatabase(
        application: Application,
    ): TripDatabase {
        return TripDatabase.getDatabase(application)
    }

    /**
     * Combines local and remote trip repositories with its own FetchTripDetailUseCase; it is
     * created once and shared.
     */
    @Provides
    @Singleton
    fun provideTripSaveUseCase(
        tripLocalRepository: TripHistoryDao,
        tripRemoteRepository: TripFileStore,
        fetchTripDetailUseCase: FetchTripDetailUseCase,
        ioDispatcher: CoroutineDispatcher
    ): TripSyncUseCase {
        return TripSyncUseCase(
            tripLocalRepository,
            tripRemoteRepository,
            fetchTripDetailUseCase,
            ioDispatcher
        )
    }

    /**
     * Each local source here and below takes the same TripDatabase, so they read one database but
     * are separate objects.
     */
    @Provides
    @Singleton
    fun provideTripListLocalSource(
        tripDataSource: TripDatabase,
    ): TripListLocalSource {
        return TripListLocalSource(tripDataSource)
    }

    @Provides
    @Singleton
    fun provideTripDetailLocalSource(
        tripDataSource: TripDatabase,
    ): TripRepository {
        return TripRepository(tripDataSource)
    }

    /**
     * Together with MyTripDetailLocalDataSource below, this is the input to both
     * TripRepositoryImpl instances in this module.
     */
    @Provides
    @Singleton
    fun provideMyTripListSource(
        tripDataSource: TripDatabase,
    ): MyTripListLocalDataSource {
        return MyTripListLocalDataSource(tripDataSource)
    }

    @Provides
    @Singleton
    fun provideMyTripDetailSource(
        tripDataSource: TripDatabase,
    ): MyTripDetailLocalDataSource {
        return MyTripDetailLocalDataSource(tripDataSource)
    }

    /**
     * TripService combines the TripHistoryDao instance with the TripSession store. Use cases that
     * take TripService share this one SmartTripRepositoryImpl.
     */
    @Provides
    @Singleton
    fun provideSmartTripRepository(
        tripLocalRepository: TripHistoryDao,
        dataSource: TripSession,
    ): TripService {
        return SmartTripRepositoryImpl(tripLocalRepository, dataSource)
    }

    /**
     * Shares the same TripSession instance as TripService, so settings written through it are held
     * by the store that TripService also reads.
     */
    @Provides
    @Singleton
    fun provideTripSettingRepository(
        tripSettingDataSource: TripSession,
    ): TripSettingRepository {
        return TripSettingRepository(tripSettingDataSource)
    }

    /**
     * TripSession and SmartTripStore are separate singleton bindings that each call
     * SmartTripStore(). Consumers of TripSession (TripService, TripSettingRepository) and
     * consumers of SmartTripStore (GroupTripSharer) therefore hold two different store objects.
     */
    @Provides
    @Singleton
    fun provideTripSettingDataSource(): TripSession {
        return SmartTripStore()
    }

    /**
     * Builds a second SmartTripStore object, distinct from the one bound as TripSession.
     */
    @Provides
    @Singleton
    fun provideTripSettingStore(): SmartTripStore {
        return SmartTripStore()
    }

    /**
     * AppPreferences is backed by NaviSettingsBridge, and ContextSettings below wraps this same
     * instance.
     */
    @Provides
    @Singleton
    fun provideSettingDataSource(): AppPreferences {
        return NaviSettingsBridge()
    }

    @Provides
    @Singleton
    fun provideSettingRepository(settingDataSource: AppPreferences): ContextSettings {
        return ContextSettings(settingDataSource)
    }

    /**
     * The fully qualified name is required because the imported TravelGroupRepository is the
     * app.places.remote class used by provideGroupRepository. This one, from app.license, serves
     * as the SuspendDataStore.
     */
    @Provides
    @Singleton
    fun provideAppDataSource(): SuspendDataStore {
        return app.license.TravelGroupRepository()
    }

    /**
     * Root of every group use case: one PlaceRemoteSource over the singleton SuspendDataStore.
     */
    @Provides
    @Singleton
    fun provideGroupRepository(dataSource: SuspendDataStore): PlaceRemoteSource {
        return TravelGroupRepository(dataSource)
    }

    /**
     * Unlike the other group use cases, this one is scoped, so AutoMainViewModel and any other
     * consumer share one ListGroupsUseCase.
     */
    @Provides
    @Singleton
    fun provideGetGroupUseCase(repo: PlaceRemoteSource): ListGroupsUseCase {
        return ListGroupsUseCase(repo)
    }

    /**
     * A second TripRepositoryImpl, separate from the TripHistoryDao binding, used by
     * GroupTripSharer.
     */
    @Provides
    @Singleton
    fun provideTripLocalRepositoryImpl(
        myTripListLocalDataSource: MyTripListLocalDataSource,
        myTripDetailLocalDataSource: MyTripDetailLocalDataSource,
    ): TripRepositoryImpl {
        return TripRepositoryImpl(myTripListLocalDataSource, myTripDetailLocalDataSource)
    }

    /**
     * Wraps the ContextInfoProvider binding, which is the shared MemberInfoProvider.
     */
    @Provides
    @Singleton
    fun provideMemberRepositoryImpl(dataSource: ContextInfoProvider): ContextDataProvider {
        return ContextDataProvider(dataSource)
    }

    /**
     * Unscoped: each LicenseManager request gets a new LicenseRepository over the singleton
     * MemberHelperDataSource, including the one passed to MemberViewModel.
     */
    @Provides
    fun provideMemberRepository(dataSource: MemberHelperDataSource): LicenseManager {
        return LicenseRepository(dataSource)
    }

    /**
     * Combines the cached RoutePlanTmcManager.getInstance() result with the NaviEngineBridge;
     * FreeNaviGuideUseCase receives this one controller.
     */
    @Provides
    @Singleton
    fun provideNaviRouteRepository(
        routeManager: RoutePlanTmcManager,
        naviEngineDataSource: NaviSession
    ): RouteSessionController {
        return RouteSessionController(routeManager, naviEngineDataSource)
    }

    /**
     * Builds its own SmartTripRepositoryImpl from the TripRepositoryImpl and SmartTripStore
     * bindings instead of injecting TripService. Its trip repository is therefore a different
     * object on a different store, and the GroupShareRepository is created inline.
     */
    @Provides
    @Singleton
    fun provideTripSettingUseCase(
        tripLocalRepositoryImpl: TripRepositoryImpl,
        tripSettingDataSourceImpl: SmartTripStore
    ): GroupTripSharer {
        return GroupTripSharer(
            SmartTripRepositoryImpl(tripLocalRepositoryImpl, tripSettingDataSourceImpl),
            GroupShareRepository()
        )
    }

    @Provides
    @Singleton
    fun provideNaviNotifier(
        repository: RouteSessionController
    ): FreeNaviGuideUseCase {
        return FreeNaviGuideUseCase(repository)
    }

    /**
     * This MapRepository is the app.license class; the com.tortafen.utility class with the same
     * name is imported under an alias and used only by provideKindDataSource.
     */
    @Provides
    @Singleton
    fun provideSettingSource(): OwnerVehicleService {
        return MapRepository()
    }

    /**
     * Final link of the audio chain TtsBufferProvider → TtsPlayer → VrTtsRepositoryImpl
     * (AudioOutput) → NaviWavPlayer.
     */
    @Provides
    @Singleton
    fun provideVrTtsSource(dataSource: AudioOutput): NaviWavPlayer {
        return NaviWavPlayer(dataSource)
    }

    /**
     * The TtsPlayer passed in has already run initEngine, because provideTtsAudioPlayer calls it
     * before returning.
     */
    @Provides
    @Singleton
    fun provideVrTtsRepository(
        vrTtsPlayer: TtsPlayer,
    ): AudioOutput {
        return VrTtsRepositoryImpl(vrTtsPlayer)
    }

    /**
     * Unscoped: NaviSettings.buildTtsSettings runs each time a TtsSettings is
     * injected.
     */
    @Provides
    fun provideSettingEngineWrapper(@ApplicationContext context: Context): TtsSettings {
        return NaviSettings.buildTtsSettings(context)
    }

    /**
     * The TtsSettings comes from an unscoped provider, so it is built once here at creation and
     * then held for the app's lifetime. The TtsSoundEngine may be null when there is no Engine.
     */
    @Provides
    @Singleton
    fun provideTtsPlayer(
        @ApplicationContext context: Context,
        engine: TtsSoundEngine?,
        wrapper: TtsSettings
    ): TtsSettingsDataSource {
        return TtsSettingsDataSource(context, engine, wrapper)
    }

    /**
     * Wraps the singleton SettingsFlagAccessor.
     */
    @Provides
    @Singleton
    fun provideNaviTtsDataSource(dataSource: SettingsFlagAccessor): PreferenceStore {
        return PreferenceStore(dataSource)
    }

    /**
     * The safe cast yields null when the application context is not a NaviKingApp, and the chain
     * also yields null when the service or its engine is missing. Dagger's scoped holder caches a
     * null result like any other, so an engine that appears later is not seen through this
     * binding.
     */
    @Provides
    @Singleton
    fun provideEngine(
        application: Application
    ): Engine? {
        return (application.applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()
    }

    /**
     * Goes through the EngineService binding rather than Engine. The result is null when the
     * service, its engine or that engine's systemEngine is null.
     */
    @Provides
    @Singleton
    fun provideSystemEngine(service: EngineService?): SystemEngine? {
        return service?.getEngine()?.systemEngine
            ?: return null
    }

    /**
     * Null whenever SystemEngine is null; otherwise there is one EngineWrapper for the app.
     */
    @Provides
    @Singleton
    fun provideEngineWrapper(engine: SystemEngine?): EngineWrapper? {
        return engine?.let { EngineWrapper(it) }
    }

    @Provides
    @Singleton
    fun provideSoundSource(): SoundSource {
        return SoundSource()
    }

    /**
     * NaviController.getInstance receives the possibly null Engine from provideEngine; the scope
     * caches its first result.
     */
    @Provides
    @Singleton
    fun provideNaviEngine(engine: Engine?): NaviController {
        return NaviController.getInstance(engine)
    }

    /**
     * Unscoped: each injection builds a new MapFolderPaths from the application context, exposed
     * as app.maps.DownloadManager.
     */
    @Provides
    fun provideDownloadManager(@ApplicationContext context: Context): DownloadManager {
        return MapFolderPaths(context)
    }

    /**
     * Unscoped, so every consumer gets its own fresh RouteSession.
     */
    @Provides
    fun provideInfoLocalSource(): RouteSession {
        return RouteSession()
    }

    /**
     * When Engine is null, NaviEngineBridge receives a null route plan engine alongside the
     * NaviController.
     */
    @Provides
    @Singleton
    fun provideNaviEngineDataSource(
        naviEngine: NaviController,
        engine: Engine?
    ): NaviSession {
        return NaviEngineBridge(engine?.routePlanEngine, naviEngine)
    }

    @Provides
    @Singleton
    fun provideTtsCache(): RoutePlanFacade {
        return RoutePlanFacade()
    }

    /**
     * Null when there is no Engine or when the engine has no ttsSoundEngine. TtsSettingsDataSource
     * and TtsBufferProvider both receive this value.
     */
    @Provides
    @Singleton
    fun provideTtsSoundEngine(engine: Engine?): TtsSoundEngine? {
        return engine?.let { it.ttsSoundEngine }
            ?: return null
    }

    /**
     * MapVersion.isMapUpToDate runs once, when this singleton is first created, and its result is
     * passed to TtsVoiceRepository with the possibly null Engine.
     */
    @Provides
    @Singleton
    fun provideTtsSettingsRepository(
        @ApplicationContext context: Context,
        engine: Engine?,
        dataSource: TtsSettingsDataSource
    ): VoiceRepository {
        return TtsVoiceRepository(engine, dataSource, MapVersion.isMapUpToDate(context))
    }

    @Provides
    @Singleton
    fun provideSmartNavigation(
        ioDispatcher: CoroutineDispatcher,
    ): SmartNavigation {
        return SmartNavigation(ioDispatcher)
    }

    /**
     * Built on the FavoriteManager singleton, which owns the HistoryDatabase created in
     * provideFileHelper.
     */
    @Provides
    @Singleton
    fun provideLocalDataSource(helper: FavoriteManager): LocalHistoryDataSource {
        return LocalHistoryDataSource(helper)
    }

    /**
     * EngineService.scale is read once, at creation, and passed to HistoryRepository together with
     * the local history source.
     */
    @Provides
    @Singleton
    fun provideLocalRepository(
        localDataSource: LocalHistoryDataSource,
    ): DataSource {
        return HistoryRepository(
            localDataSource,
            EngineService.scale
        )
    }

    /**
     * Play Core's update manager, created once from the application context.
     */
    @Provides
    @Singleton
    fun provideAppUpdateManager(@ApplicationContext context: Context): AppUpdateManager {
        return AppUpdateManagerFactory.create(context)
    }

    @Provides
    @Singleton
    fun provideLookupDataSource(): PoiSearchService {
        return SearchRepository()
    }

    /**
     * Caches the RoutePlanTmcManager.getInstance() result for injection; RouteSessionController
     * receives it.
     */
    @Provides
    @Singleton
    fun provideRouteManager(): RoutePlanTmcManager {
        return RoutePlanTmcManager.getInstance()
    }

    @Provides
    @Singleton
    fun provideLocationServices(@ApplicationContext context: Context): OwnerCouponProvider {
        return OwnerCouponProvider(context)
    }

    /**
     * Scoped, so the unscoped MyTripSyncer instances all share this one TripDetailSaver.
     */
    @Provides
    @Singleton
    fun provideFetchAndSaveTripUseCase(
        tripLocalRepository: TripHistoryDao,
        fetchTripDetailUseCase: FetchTripDetailUseCase,
        ioDispatcher: CoroutineDispatcher
    ): TripDetailSaver {
        return TripDetailSaver(tripLocalRepository, fetchTripDetailUseCase, ioDispatcher)
    }

    /**
     * Play Core's asset pack manager for the application context, shared by its consumers.
     */
    @Provides
    @Singleton
    fun provideAssetPackManager(@ApplicationContext context: Context): AssetPackManager {
        return AssetPackManagerFactory.getInstance(context)
    }

    /**
     * Both tables are loaded when the parser is first requested, replace table before command
     * table, so every consumer receives a parser whose loading has already finished.
     */
    @Provides
    @Singleton
    fun provideInitializedCloudSdk(app: Application): VoiceCommandParser {
        return VoiceCommandParser().apply {
            loadReplaceTable(app)
            loadCommandTable(app)
        }
    }

    @Provides
    @Singleton
    fun provideGroupTimeDataSource(): ResourceStringProvider {
        return ResourceStringProvider()
    }

    /**
     * LocalVehicleSource and OwnerVehicleRepository are separate bindings backed by different
     * classes (VehicleRepository2 and VehicleRepository).
     */
    @Provides
    @Singleton
    fun provideSearchHistoryDataSource(): LocalVehicleSource {
        return VehicleRepository2()
    }

    @Provides
    @Singleton
    fun provideSearchHistoryStore(): OwnerVehicleRepository {
        return VehicleRepository()
    }

    /**
     * NearbySearch is built with the Application and shared.
     */
    @Provides
    @Singleton
    fun provideRemoteConfigSource(app: Application): NearbySearch {
        return NearbySearch(app)
    }

    /** The voice search's online search (VrVoiceMainActivity's view model). */
    @Provides
    @Singleton
    fun provideNotifier(): NavigationRepository {
        return NavigationRepository()
    }

    /** The voice search session: its results, selection and route. */
    @Provides
    fun provideNotificationSource(): NotificationSource {
        // Unscoped: each injection creates a new NavigationPresenter, so separate consumers never
        // share one session's results.
        return NavigationPresenter()
    }

    /**
     * Di2AppModule is constructed directly rather than injected, so this ConfigProvider is the
     * only holder of that instance.
     */
    @Provides
    @Singleton
    fun provideHaDataSource(app: Application): ConfigProvider {
        val m2 = Di2AppModule(app)
        return ConfigProvider(m2)
    }

    /**
     * HistoryDatabase is created inline, so the FavoriteManager is the only owner of this database
     * object.
     */
    @Provides
    @Singleton
    fun provideFileHelper(app: Application): FavoriteManager {
        val db = HistoryDatabase(app)
        return FavoriteManager(db)
    }

    /**
     * SettingsHelper is returned without a constructor call, so it is a Kotlin object; this
     * provider only makes that single instance injectable.
     */
    @Provides
    @Singleton
    fun provideMemberWrapperHelper(): SettingsHelper {
        return SettingsHelper
    }

    @Provides
    @Singleton
    fun provideMemberHelper(): MemberNavigationHelper {
        return MemberNavigationHelper()
    }

    /**
     * The three plan id finders below are Kotlin objects exposed to the graph for MyTripSyncer.
     */
    @Provides
    @Singleton
    fun provideNewPlanIdFinder(): NewPlanIdFinder {
        return NewPlanIdFinder
    }

    @Provides
    @Singleton
    fun provideUpdatePlanIdFinder(): UpdatePlanIdFinder {
        return UpdatePlanIdFinder
    }

    @Provides
    @Singleton
    fun provideDeletePlanIdFinder(): DeletePlanIdFinder {
        return DeletePlanIdFinder
    }

    /**
     * Unscoped: each injection builds a new MyTripSyncer, but all of its collaborators are shared
     * singletons or, for the dispatcher, Dispatchers.IO.
     */
    @Provides
    fun provideMyTripSyncUseCase(
        tripLocalRepository: TripHistoryDao,
        tripRemoteRepository: TripFileStore,
        fetchAndSaveMyTripUseCase: TripDetailSaver,
        updatePlanIdFinder: UpdatePlanIdFinder,
        newPlanIdFinder: NewPlanIdFinder,
        deletePlanIdFinder: DeletePlanIdFinder,
        ioDispatcher: CoroutineDispatcher
    ): MyTripSyncer {
        return MyTripSyncer(
            tripLocalRepository,
            tripRemoteRepository,
            fetchAndSaveMyTripUseCase,
            updatePlanIdFinder,
            newPlanIdFinder,
            deletePlanIdFinder,
            ioDispatcher
        )
    }

    /**
     * Unscoped, so a new UbcodeRepositoryImpl is created for each consumer.
     */
    @Provides
    fun provideUbcodeRepository(): UbcodeRepository {
        return UbcodeRepositoryImpl()
    }

    @Provides
    @Singleton
    fun provideUbcodeLookupDataSource(): ListLoader {
        return DefaultListLoader()
    }

    @Provides
    @Singleton
    fun provideUbcodeLookupRepository(ubcodeLookupDataSource: ListLoader): KeywordFuzzySearchViewModel {
        // The first constructor parameter keeps its default value.
        return KeywordFuzzySearchViewModel(ubcodeLookupDataSource = ubcodeLookupDataSource)
    }

    /**
     * Shared OilPriceManager; the OilPriceDataSourceImpl built further down receives this same
     * instance.
     */
    @Provides
    @Singleton
    fun provideAssetManager(): OilPriceManager {
        return OilPriceManager()
    }

    @Provides
    @Singleton
    fun provideVoiceSettingSource(): ParkingPaymentManager {
        return ParkingPaymentManager()
    }

    /**
     * Unscoped: each consumer gets a new AppDataLoader on Dispatchers.IO.
     */
    @Provides
    fun provideAppDataLoader(
        ioDispatcher: CoroutineDispatcher
    ): AppDataLoader {
        return AppDataLoader(ioDispatcher)
    }

    @Provides
    @Singleton
    fun provideVoiceStorage(
        ioDispatcher: CoroutineDispatcher
    ): PaymentRepository {
        return PaymentRepository(ioDispatcher)
    }

    /**
     * Each create call builds a new PlayAssetPackDownloader for the given pack names. The
     * captured context is the application context.
     */
    @Provides
    @Singleton
    fun provideSessionFactory(@ApplicationContext context: Context): AssetPackDownloaderFactory {
        // The factory holds only the application context, so creating downloaders from it does not
        // keep an Activity alive.
        return object : AssetPackDownloaderFactory {
            override fun create(packs: List<String>): AssetPackDownloader {
                return PlayAssetPackDownloader(context, packs)
            }
        }
    }

    /**
     * TripDataSource is the SuspendDataLoader that TripRemoteSourceImpl wraps to form the
     * TripFileStore.
     */
    @Provides
    @Singleton
    fun provideRemoteDataSource(): SuspendDataLoader {
        return TripDataSource()
    }

    /**
     * LogFileLister is shared as the ContextItemLoader; LogRepository below is unscoped and built
     * separately.
     */
    @Provides
    @Singleton
    fun provideDisplayHelper(): ContextItemLoader {
        return LogFileLister()
    }

    @Provides
    fun provideLogRepository(): LogRepository {
        return LogRepository()
    }

    /**
     * Combines the application context with the MemberNavigationHelper singleton and the
     * SettingsHelper object; LicenseRepository instances read through it.
     */
    @Provides
    @Singleton
    fun provideMemberDataStore(
        @ApplicationContext context: Context,
        memberHelper: MemberNavigationHelper,
        memberWrapperHelper: SettingsHelper
    ): MemberHelperDataSource {
        return MemberHelperDataSource(context, memberHelper, memberWrapperHelper)
    }

    /**
     * EngineLocationSource is the one LocationSource, and LocationHelper wraps this same object.
     */
    @Provides
    @Singleton
    fun provideMyLocationDataSource(application: Application): LocationSource {
        return EngineLocationSource(application)
    }

    /**
     * Unscoped: a new RemoteRepositoryImpl per injection, built from the application context and
     * the star-projected RemoteDataSource binding.
     */
    @Provides
    fun provideRemoteRepository(
        @ApplicationContext context: Context,
        remoteDataSource: RemoteDataSource<*, *>
    ): RemoteRepository {
        return RemoteRepositoryImpl(context, remoteDataSource)
    }

    /**
     * The Engine may be null here; ParkingRecommender also receives the ParkingKindProvider and
     * the shared ParkingSearchState.
     */
    @Provides
    @Singleton
    fun provideParkingRepository(
        @ApplicationContext context: Context,
        kindDataSource: IntArrayProvider,
        parkingDataSource: GuideSession,
        engine: Engine?
    ): RouteGuideController {
        return ParkingRecommender(context, kindDataSource, parkingDataSource, engine)
    }

    /**
     * getMapManager is called once, when this singleton is first created.
     */
    @Provides
    @Singleton
    fun provideKindDataSource(@ApplicationContext context: Context): IntArrayProvider {
        return ParkingKindProvider(UtilityMapRepositoryAlias.getMapManager(context))
    }

    @Provides
    @Singleton
    fun provideMyLocationRepository(
        myLocationDataSource: LocationSource
    ): LocationHelper {
        return LocationHelper(myLocationDataSource)
    }

    /**
     * One ParkingSearchState is shared as GuideSession, so every holder of the binding sees the
     * same search state.
     */
    @Provides
    @Singleton
    fun provideParkingDataSource(): GuideSession {
        return ParkingSearchState()
    }

    @Provides
    @Singleton
    fun provideTtsAudioPlayer(
        @ApplicationContext context: Context,
        ttsAudioBufferProvider: TtsBufferProvider
    ): TtsPlayer {
        // initEngine runs once, inside the scoped provider, before any consumer receives the
        // player.
        return TtsPlayer(ttsAudioBufferProvider).apply {
            initEngine(context)
        }
    }

    /**
     * Every buffer lookup returns null when there is no TtsSoundEngine. getRecordedWave also
     * returns null for a null type, without calling the engine.
     */
    @Provides
    @Singleton
    fun provideTtsBufferProvider(engine: TtsSoundEngine?): TtsBufferProvider {
        return object : TtsBufferProvider {
            override fun getNaviWave(wavId: NaviWavId): ShortArray? {
                return engine?.getGetNaviWavBuf(wavId)
            }

            override fun getSpeech(sentence: String): ShortArray? {
                return engine?.getTtSByteBuffer(sentence)
            }

            override fun getRecordedWave(type: SndRecordedWaveType?): ShortArray? {
                return type?.takeIf { engine != null }?.let {
                    engine?.getRecordWave(type)
                }
            }
        }
    }

    /**
     * Wraps the shared OilPriceManager and runs on Dispatchers.IO; OilPriceRepository below is
     * unscoped and is rebuilt over this one source for each injection.
     */
    @Provides
    @Singleton
    fun provideGroupRemoteSource(
        manager: OilPriceManager,
        ioDispatcher: CoroutineDispatcher
    ): OilPriceDataSource {
        return OilPriceDataSourceImpl(
            manager,
            ioDispatcher
        )
    }

    @Provides
    fun provideStartupRepository(dataSource: OilPriceDataSource): OilPriceRepository {
        return OilPriceRepository(dataSource)
    }

    /**
     * A new JoinGroupUseCase per injection over the shared PlaceRemoteSource.
     */
    @Provides
    fun provideGroupCreateUseCase(
        repository: PlaceRemoteSource,
        ioDispatcher: CoroutineDispatcher
    ): JoinGroupUseCase {
        return JoinGroupUseCase(repository, ioDispatcher)
    }

    /**
     * A new RemoveMemberUseCase per injection over the shared PlaceRemoteSource.
     */
    @Provides
    fun provideFetchGroupUseCase(
        repository: PlaceRemoteSource,
        ioDispatcher: CoroutineDispatcher
    ): RemoveMemberUseCase {
        return RemoveMemberUseCase(repository, ioDispatcher)
    }

    /**
     * A new LeaveGroupUseCase per injection over the shared PlaceRemoteSource.
     */
    @Provides
    fun provideGroupMemberUseCase(repository: PlaceRemoteSource, ioDispatcher: CoroutineDispatcher): LeaveGroupUseCase {
        return LeaveGroupUseCase(repository, ioDispatcher)
    }

    /**
     * Unscoped: each injection builds a new MemberViewModel with its own LicenseRepository.
     */
    @Provides
    fun provideSyncService(
        application: Application,
        repository: LicenseManager
    ): MemberViewModel {
        return MemberViewModel(application, repository)
    }

    /**
     * Sets AppWorkerFactory on the WorkManager Configuration; workers are created through that
     * factory only when WorkManager is initialized with this Configuration.
     */
    @Provides
    @Singleton
    fun provideWorkConfiguration(workerFactory: AppWorkerFactory): Configuration {
        return Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
    }

    /**
     * The gesture ViewBitmapRenderer is imported as ViewRendererImpl because
     * app.capture.ViewBitmapRenderer has the same simple name and is the ViewCapture it wraps.
     */
    @Provides
    @Singleton
    fun provideViewRenderer(viewRenderSource: ViewCapture): ViewRenderer {
        return ViewRendererImpl(viewRenderSource)
    }

    @Provides
    @Singleton
    fun provideViewRenderSource(): ViewCapture {
        return ViewBitmapRenderer()
    }

    /**
     * Casts the Application itself, whereas provideEngine casts applicationContext; the result is
     * null unless the application is a NaviKingApp that returns a service.
     */
    @Provides
    @Singleton
    fun provideEngineService(
        application: Application
    ): EngineService? {
        return (application as? NaviKingApp)?.getEngineService()
            ?: return null
    }

    @Provides
    @Singleton
    fun provideVrTtsEngineSource(): SettingsFlagAccessor {
        return SettingsFlagAccessor()
    }

    /**
     * Nested module installed on its own, and it supplies every unqualified CoroutineDispatcher in
     * this graph. Any second unqualified CoroutineDispatcher binding in the component would
     * conflict with it.
     */
    @Module
    @InstallIn(SingletonComponent::class)
    class IoDispatcherProvider {
        /**
         * Unscoped, but Dispatchers.IO is already one shared dispatcher, so every consumer gets
         * the same object.
         */
        @Provides
        fun provideIoDispatcher(): CoroutineDispatcher {
            return Dispatchers.IO
        }
    }

    /**
     * Entry point for code that Hilt does not inject; it fetches the CarSearchViewModel factory
     * from the singleton component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ViewModelFactoryEntry {
        fun provideViewModelFactory(): CarSearchViewModel.CarSearchViewModelFactory
    }

    /**
     * Entry point that hands out ParkingStateHolderFactory from the singleton component to code
     * outside field or constructor injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WorkerFactoryEntry {
        fun provideWorkerFactory(): ParkingStateHolder.ParkingStateHolderFactory
    }
}
