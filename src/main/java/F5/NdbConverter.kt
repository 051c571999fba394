package F5

import a5.ListItem
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.tortafen.engine.struct.NDB_RESULT

object ContextUtils {
    fun getContext(viewModel: AndroidViewModel): Context = viewModel.getApplication()
}

object NdbConverter {
    /** The engine hit as a list row: its two name parts and its three area parts. */
    fun toSearchData(result: NDB_RESULT): ListItem =
        ListItem(
            index = 0,
            name = (result.name1 ?: "") + (result.name2 ?: ""),
            address = (result.admin1 ?: "") + (result.admin2 ?: "") + (result.admin3 ?: "")
        )
}
