/*
 * Lists the three section headers of room creation (control unit, luminaires and sensors), each
 * tied to the string resource that getTitle returns.
 */
package com.renbevia.hcl.commissioning.room.details

import androidx.annotation.StringRes
import com.renbevia.hcl.commissioning.R

enum class RoomDetailsCreateRoomAttributeHeader(@field:StringRes private val title: Int) {
    CONTROL_UNIT(R.string.room_details_title_create_control_unit), LUMINAIRES(R.string.room_details_title_create_luminaire), SENSORS(
        R.string.room_details_title_create_sensor
    );

    @StringRes
    fun getTitle(): Int {
        return title
    }
}
