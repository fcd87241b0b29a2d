package com.renbevia.hcl.commissioning.details.controlunit

/**
 * Whether the control unit details screen lets the user change the unit. It is passed as a
 * Serializable extra "controlUnitDetailMode".
 */
enum class ControlUnitDetailsMode {
    EDITABLE,
    READ_ONLY
}
