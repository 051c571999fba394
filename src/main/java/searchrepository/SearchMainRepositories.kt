package searchrepository

import android.app.Application
import app.navigation2.RouteConfig

/** The saved home and office routes. */
interface HomeOfficeRepository {
    fun getHome(application: Application): RouteConfig?

    fun getOffice(application: Application): RouteConfig?
}

/** The stored search mode: 0 is the system keyboard search, 1 the classic search. */
interface FuzzySearchMainRepository {
    fun isClassicMode(application: Application): Boolean

    fun setSearchMode(application: Application, mode: Int)
}
