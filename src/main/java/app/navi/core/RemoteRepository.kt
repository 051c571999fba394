package app.navi.core

import android.content.Context
import app.loader2.RemoteDataSource

/**
 * The remote repository that AppModule provides over a RemoteDataSource; no caller uses a member
 * of it yet.
 */
interface RemoteRepository

class RemoteRepositoryImpl(
    private val context: Context,
    private val remoteDataSource: RemoteDataSource<*, *>
) : RemoteRepository
