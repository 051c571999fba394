/*
 * Keeps selectedKind2 and selectedKind3 and builds a quick-select intent for a kind1 name. The
 * flag argument is true when the kind is selected in KindSelectionStore or CacheLoader reports it
 * as a gas or charging station.
 */
package app.parking

import android.content.Context
import android.content.Intent
import app.kind.KindSelectionStore
import app.sync3.CacheLoader
import com.tortafen.ui.info.UIInfoSearchKindResult

class SearchKindState {

     /**
      * -1 is the default and goes to the intent unchanged when nothing was set.
      */
     var selectedKind2 : Int = -1
     var selectedKind3 : Int = -1

     companion object {
          val kind1CodeKey: String = "kind1Code"
     }

     fun createSearchKindIntent(context: Context, kind1Name: String): Intent {
          val kindStore = KindSelectionStore.Instance.getStore()
          val isFav = kindStore.isKind1Selected(context, kind1Name)

          val cacheLoader = CacheLoader.getInstance()
          val isGas = cacheLoader.isGasOrChargingStation(context, kind1Name)

          return UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(context, kind1Name, selectedKind2, selectedKind3, isFav || isGas, false)
     }

}
