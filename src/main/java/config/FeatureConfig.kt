package config

import app.carinfo.FeatureFlags
import app.search2.FeatureSupport

object FeatureConfig {
    fun isSupported(): Boolean = FeatureSupport.isSupported()

    fun isEnabled(): Boolean = FeatureFlags.isCarInfoEnabled()
}
