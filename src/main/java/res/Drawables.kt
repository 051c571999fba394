package res

import com.tortafen.naviking.telemetrics.R

/** Images of the car info screen, by the names its landscape layout uses. */
object Drawables {
    val dividerLine = R.drawable.divider_line
    val iconCar = R.drawable.ic_car
    val iconScooter = R.drawable.ic_scooter
    /** Background of the selected vehicle tab. */
    val iconCarSelectedBig = R.drawable.tab_selected_bg
    /** Background of the other vehicle tab. */
    val iconFunction12 = R.drawable.tab_unselected_bg
    /** The add button: normal and pressed. */
    val uiComAppbarButtonA1 = R.drawable.add_button_normal
    val uiComAppbarButtonA0 = R.drawable.add_button_pressed
    /** The button of a saved vehicle: normal and pressed. */
    val uiApplicaBuutonC0 = R.drawable.save_button_normal
    val uiApplicaBuutonC1 = R.drawable.save_button_pressed
}
