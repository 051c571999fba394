/*
 * Keeps one shared record of the car's model (name, manufacturer, year) and screen metrics.
 * updateModel and updateScreen fill it, and the summary methods read it back as text. Each update
 * compares the new values with the stored ones and writes them, plus the changed flag, only when
 * something differs.
 */
package car.targetpoint

import androidx.car.app.hardware.info.Model

class CarHardwareInfo private constructor() {
    companion object {
        val instance: CarHardwareInfo = CarHardwareInfo()
    }
    var name: String? = null
        private set
    var manufacturer: String? = null
        private set
    var year: String? = null
        private set
    var screenHeight: Int = 0
        private set
    var screenWidth: Int = 0
        private set
    var dpi: Int = 0
        private set
    private var changed = false
    fun getModelSummary(): String? {
        // Returns null until at least one model field is set; for example, a name alone gives
        // "name=X,manufacturer=null,year=null".
        if (name == null && manufacturer == null && year == null) return null
        return "name=$name,manufacturer=$manufacturer,year=$year"
    }
    fun getScreenSummary(): String? {
        // A screen with width and height both 0 counts as not yet reported, even if dpi is
        // non-zero.
        if (screenWidth == 0 && screenHeight == 0) return null
        return "screenWidth:$screenWidth,screenHeight:$screenHeight,dpi:$dpi"
    }
    fun updateModel(model: Model)
    {
        val modelName = model.name.value
        val modelManufacturer = model.manufacturer.value
        val modelYear = model.year.value
        // The year is kept as text so that the check below compares it with the stored String; a
        // null year stays null.
        val yearText = modelYear?.toString()
        val isSame = modelName == name &&
            modelManufacturer == manufacturer && yearText == year
        if (isSame) return
        name = modelName
        manufacturer = modelManufacturer
        year = yearText
        changed = true
    }
    fun updateScreen(height: Int, width: Int, dpi: Int) {
        val isSame = height == screenHeight && width == screenWidth && dpi == this.dpi
        if (isSame) return
        screenHeight = height
        screenWidth = width
        this.dpi = dpi
        changed = true
    }
}
