package entries

import app.address.SyncItem

/** A history place as asked about in the POI status request: its POI key and area id. */
class HistoryEntry(poiKey: String, areaId: Int) : SyncItem(poiKey, areaId)
