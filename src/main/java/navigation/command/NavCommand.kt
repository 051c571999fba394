/*
 * Names navigation and media commands, each with a text label and a private integer code, and
 * fromLabel maps a label string back to its command.
 */
package navigation.command

enum class NavCommand(val label: String, private val code: Int) {
    /**
     * fromLabel returns this for unmatched labels, and its code -1 lies outside the 1–100 range of
     * the other entries.
     */
    NONE("None", -1),
    OPEN("Open",1),
    CLOSE("Close",2),
    SEARCH("Search",3),
    HOME("Home",4),
    OFFICE("Office",5),
    PHONE_CALL("PhoneCall",6),
    CHANGE_MAP_MODE("ChangeMapMode",7),
    ZOOM_IN("ZoomIN",8),
    ZOOM_OUT("ZoomOut",9),
    CANCEL("Cancel",10),
    BACK_TO_NAVI("BackToNavi",11),
    BACK_TO_SYSTEM("BackToSystem",12),
    VOLUME_UP("VolumeUp",13),
    VOLUME_DOWN("VolumeDown",14),
    REPLACE_DESTINATION("ReplaceDestination",15),
    ADD_WAYPOINT("AddWaypoint",16),
    EXTEND_DESTINATION("ExtendDestination",17),
    REPLACE_WAYPOINT("ReplaceWaypoint",18),
    PREVIOUS("Previous",19),
    NEXT("Next",20),
    SELECT("Select",21),
    STOP_NAVI("StopNavi",22),
    NAVI_TO("NaviTo",23),
    REENTER("ReEnter",24),
    SCAN_RIGHT_CHANNEL("ScanRightChannel",25),
    SCAN_LEFT_CHANNEL("ScanLeftChannel",26),
    FM("FM",27),
    AM("AM",28),
    NEXT_CHANNEL("NextChannel",29),
    PREVIOUS_CHANNEL("PreviousChannel",30),
    WEATHER("Weather",31),
    TMC("Tmc",32),
    MUTE("Mute",33),
    UN_MUTE("UnMute",34),
    OIL("Oil",35),
    PREFIX_1("Prefix1",36),
    PREFIX_2("Prefix2",37),
    PREFIX_3("Prefix3",38),
    PREFIX_4("Prefix4",39),
    PREFIX_5("Prefix5",40),
    PREFIX_6("Prefix6",41),
    PARKING_LOT("ParkingLot",42),
    JOKE("Joke",43),
    NEARBY_DESTINATION("NearbyDestination",44),
    ALONG_ROUTE("AlongRoute",46),
    ROAD_CONDITION("RoadCondition",47),
    DESTINATION_WEATHER("DestinationWeather",48),
    LOCAL_SEARCH("LocalSearch",49),
    /**
     * Declared after LOCAL_SEARCH though its code is 45, so declaration order does not follow code
     * order.
     */
    NEARBY("Nearby",45),
    INTERSECTION("Intersection",100),

    ;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "ZoomIN" gives ZOOM_IN, while "zoomin" or an
         * empty string gives NONE.
         */
        fun fromLabel(value: String): NavCommand =
            entries.firstOrNull {it.label == value} ?: NONE
    }
}
