/*
 * Exposes fuel prices and a forecast heading to the UI as a StateFlow of RealtimeOilUiState. When
 * created, it shows the repository's cached data at once and then fetches fresh data. A successful
 * fetch is saved through the repository and mapped into the state by updateUiState. The fetch sets
 * the loading and failure flags only when nothing was cached, so a failed refresh leaves cached
 * prices on screen without an error.
 */
package app.oil

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.fuel.OilPriceData
import app.fuel.formatDate
import app.fuel.isForecastZero
import app.navi.text.formatDistance
import app.sdk.OilPriceRepository
import com.tortafen.naviking.telemetrics.R
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OilPriceViewModel(
    application: Application,
    private val repository: OilPriceRepository
) : AndroidViewModel(application) {

    /**
     * Every string lookup uses the application context, so the view model holds no activity
     * context.
     */
    private val appContext = getApplication<Application>().applicationContext

    /**
     * Only this class writes the state; the UI reads it through the read-only uiState view.
     */
    private val mutableState = MutableStateFlow(RealtimeOilUiState())
    val uiState: StateFlow<RealtimeOilUiState> = mutableState.asStateFlow()

    /**
     * isLoading starts true. Without cached data, the refresh clears it when it finishes.
     */
    init {
        mutableState.update { it.copy(isLoading = true) }
        
        val cached = repository.getOilPrice()
        if (cached != null) {
            updateUiState(cached)
        }
        
        // Loading and failure flags are only driven by the refresh when no cached data exists
        loadOilPrices(isBlockingLoading = cached == null)
    }

    /**
     * Replaces every displayed field from one OilPriceData in a single update and clears
     * isLoading, so either a cached or a fetched result ends loading; prices are shown through
     * plain toString.
     */
    private fun updateUiState(info: OilPriceData) {
        viewModelScope.launch {
            mutableState.update {
                it.copy(
                    isLoading = false,
                    price92 = info.oil92.toString(),
                    price95 = info.oil95.toString(),
                    price98 = info.oil98.toString(),
                    priceDiesel = info.oildiesel.toString(),
                    updateTime = formatUpdateTime(info),
                    predictTitleValue = info.formatDistance(getApplication<Application>()),
                    title = resolveTitle(info),
                    subtitle = resolveSubtitle(info)
                )
            }
        }
    }

    /**
     * Picks the no-change heading when isForecastZero holds, otherwise the normal forecast
     * heading.
     */
    private fun resolveTitle(info: OilPriceData): String {
        return if (info.isForecastZero()) {
            appContext.getString(R.string.oil_predict_title_no_change)
        } else {
            appContext.getString(R.string.oil_predict_title)
        }
    }

    /**
     * Makes the same choice as resolveTitle and fills the date, year included, into the chosen
     * string.
     */
    private fun resolveSubtitle(info: OilPriceData): String {
        val date = info.formatDate(includeYear = true)
        return if (info.isForecastZero()) {
            appContext.getString(R.string.oil_predict_subtitle_no_change, date)
        } else {
            appContext.getString(R.string.oil_predict_subtitle, date)
        }
    }
    private fun formatUpdateTime(data: OilPriceData): String {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared.
        val formatter = SimpleDateFormat("yyyy/M/d HH:mm", Locale.TAIWAN)
        // Date takes milliseconds, so updateTime is multiplied by 1000; a value of 1 becomes 1000
        // ms.
        val timeText = formatter.format(Date(data.updateTime * 1000L))
        return appContext.getString(R.string.oil_update_time, timeText)
    }

    private fun loadOilPrices(isBlockingLoading: Boolean) {
        viewModelScope.launch {
            if (isBlockingLoading) {
                mutableState.update { it.copy(isLoading = true) }
            }
            
            val status = repository.fetchOilPrice(getApplication<Application>())
            
            if (isBlockingLoading) {
                mutableState.update { it.copy(isLoading = false) }
            }

            // With a cache, a failure is silent and the cached prices stay shown; without one,
            // isResponseFail is set.
            if (!status.isSuccess) {
                if (isBlockingLoading) {
                    mutableState.update { it.copy(isResponseFail = true) }
                }
                return@launch
            }

            val oilPriceInfo = status.getFuelPrices()
            // The whole status is passed to save, not only the extracted prices.
            repository.save(getApplication<Application>(), status)
            
            updateUiState(oilPriceInfo)
        }
    }
}
