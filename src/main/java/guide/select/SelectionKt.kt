/*
 * Bridges parsed responses and search view states to navigation types: flags visible address
 * results, finds a navigation command by label, converts a result to an engine record and maps
 * each view state to a Selection.
 */
package guide.select

import app.nearby.ResultConverter
import app.parse.ActionResponse
import app.parse.AnalyticsResult as AddressResult
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.map.Twd97
import navigation.command.NavCommand

private val AddressResult.hasVisibleText: Boolean
  get() = isPoi == true && !ubCode.isNullOrEmpty()

val AddressResult.isVisibleTarget: Boolean
  get() = hasVisibleText

val ActionResponse.matchingNavCommand: NavCommand?
  get() =
      NavCommand.entries.find { it.label.equals(this.action, true) }

fun AddressResult.toNdbResult(currentPosition: Twd97): NDB_RESULT? =
    ResultConverter.toNdbResult(this, currentPosition)

val SearchViewModel.ViewState.selection: Selection
  get() =
      when (this) {
        is SearchViewModel.ViewState.Normal -> Selection.Ignored
        is SearchViewModel.ViewState.Search -> Selection.Pending
        is SearchViewModel.ViewState.Empty -> Selection.Cleared
        is SearchViewModel.ViewState.Select -> Selection.Select(isOnlyDest)
      }
