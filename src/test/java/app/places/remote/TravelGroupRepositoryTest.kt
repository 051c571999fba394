package app.places.remote

import android.content.Context
import android.net.ConnectivityManager
import app.account.billing.RawDataResponse
import app.group.model.GoalInfoRequest
import app.group.model.GroupDataResponse
import app.group.model.GroupIdRequest
import app.group.model.GroupNameRequest
import app.group.model.LocationReport
import app.group.model.TimeToLiveResponse
import identity.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SuspendDataStore

/** GRP-01/02: how the group repository reads the server's answers to joining and listing groups. */
@RunWith(RobolectricTestRunner::class)
class TravelGroupRepositoryTest {

    /** Answers every group call with one reply code; counts the calls made. */
    private class Replies(private val code: Int) : SuspendDataStore {
        var calls = 0
        private fun reply() = """{"output_code":$code,"output_msg":""}""".also { calls++ }
        override suspend fun syncAll(context: Context) = TimeToLiveResponse(reply())
        override suspend fun clearAll(context: Context) = RawDataResponse(reply())
        override suspend fun fetchConfig(context: Context) = GroupDataResponse(reply())
        override suspend fun saveName(context: Context, name: String) = RawDataResponse(reply())
        override suspend fun saveRoute(context: Context, request: GroupIdRequest) = GroupDataResponse(reply())
        override suspend fun saveAddress(context: Context, request: GoalInfoRequest) = RawDataResponse(reply())
        override suspend fun saveFavorite(context: Context, location: LocationReport) = RawDataResponse(reply())
        override suspend fun saveTrip(context: Context, request: GroupNameRequest) = GroupDataResponse(reply())
    }

    private val context = RuntimeEnvironment.getApplication()

    private fun join(code: Int) = runBlocking {
        TravelGroupRepository(Replies(code)).fetchByArea(context, GroupIdRequest("G1"))
    }

    @Test
    fun joiningNamesWhyTheServerRefused() {
        assertEquals(Result.Fail("人數已滿!"), join(-5303))
        assertEquals(Result.Fail("此車隊不允許加入!"), join(-5302))
        assertEquals(Result.Fail("加入車隊失敗"), join(-9999))
        assertEquals(1, ((join(1) as Result.Success<*>).value as GroupDataResponse).resultCode)
    }

    @Test
    fun listingWithoutNetworkAsksNoServer() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val replies = Replies(1)

        val result = runBlocking { TravelGroupRepository(replies).fetchAll(context) }

        assertEquals(Result.Fail("網路異常"), result)
        assertEquals(0, replies.calls)
    }
}
