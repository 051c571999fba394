package w5

import android.content.Context
import o6.OwnerInfo
import s4.UploadResult

/** Loads the owner information of the user's group from the server. */
interface GroupUseCase {
    suspend fun getOwnerInfo(context: Context): UploadResult<OwnerInfo>
}
