package usecase

import android.content.Context

/** Asks for the best of the route alternatives by predicted speed; null when there is no answer. */
interface FetchSmartSpeedUseCase {
    suspend fun execute(context: Context, routeIndex: Int, routeCount: Int, isPause: () -> Boolean): Int?
}
