package app.common

import javax.inject.Inject

/**
 * The common repository that AppModule binds; no caller uses a member of it yet.
 */
interface CommonRepository

class CommonRepositoryImpl @Inject constructor() : CommonRepository
