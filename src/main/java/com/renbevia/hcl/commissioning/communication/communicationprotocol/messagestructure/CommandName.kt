/*
 * Maps each protocol command to the exact text sent or matched on the wire, and turns received
 * text back into its constant through a linear search over all values.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure

enum class CommandName(val value: String) {
    LOGIN("login"),
    DISCONNECT("disconnect"),
    PING("ping"),
    SET_LOCATION("set location"),
    GET_LOCATION("get location"),
    SET_TIME("set time"),
    GET_TIME("get time"),
    SET_NAME("set name"),
    GET_NAME("get name"),
    /**
     * OK and ERROR sit alongside the commands, so fromValue resolves these words as well.
     */
    OK("OK"),
    ERROR("ERROR"),
    ADD_NODE("add node"),
    LIST_NODES("list nodes"),
    GET_STATUS("get status"),
    REBOOT("reboot"),
    LIST_LOGS("list logs"),
    TEST_NODES("test nodes"),
    FIRMWARE_VERSION("firmware version"),
    FACTORY_RESET("factory reset"),
    TEST_NODE("test node"),
    REMOVE_NODE("remove node"),
    GET_NODE("get node"),
    FIRMWARE_UPLOAD("firmware upload"),
    FIRMWARE_UPGRADE("firmware upgrade"),

    FIRMWARE_LIST("firmware list"),
    FIRMWARE_DELETE("firmware delete"),

    BLINK("blink"),
    NETWORK_INFO("network info"),
    SET_ROTARY("set rotary"),
    GET_ROTARY("get rotary"),
    /**
     * Values keep their exact case and inner spaces, such as rotaryOFF and HCLDemo; matching is
     * case-sensitive, so "get rotaryoff disable" would not resolve.
     */
    SET_ROTARY_OFF_MODE("set rotaryOFF disable"),
    GET_ROTARY_OFF_MODE("get rotaryOFF disable"),
    GET_SENSOR_OCCUPANCY_ENABLED("get sens occupancy enable"),
    SET_SENSOR_OCCUPANCY_ENABLED("set sens occupancy enable"),
    GET_SENSOR_OCCUPIED_THRESHOLD("get to occupied threshold"),
    SET_SENSOR_OCCUPIED_THRESHOLD("set to occupied threshold"),
    GET_SENSOR_UNOCCUPIED_DELAY("get to unoccupied delay"),
    SET_SENSOR_UNOCCUPIED_DELAY("set to unoccupied delay"),
    GET_SENSOR_OCCUPANCY_STATUS("get occupancy status"),
    SET_HCL_DEMO_ENABLE("set HCLDemo enable"),
    GET_HCL_DEMO_ENABLED("get HCLDemo enable"),

    GET_DAY_OF_WEEK("get day of week"),
    SET_DAY_OF_WEEK("set day of week"),

    GET_TIMETABLE("get timetable"),
    GET_TIMETABLE_ENABLED("get enable timetable"),
    SET_TIMETABLE_ENABLED("set enable timetable"),
    DELETE_TIMETABLE("delete timetable"),
    GET_TIMETABLE_ENTRY("get entry timetable"),
    SET_TIMETABLE_ENTRY("set entry timetable"),
    DELETE_TIMETABLE_ENTRY("delete entry timetable");


    companion object {
        @JvmStatic
        fun fromValue(commandName: String): CommandName? {
            return values().firstOrNull { it.value == commandName }
        }
    }
}
