package com.renbevia.hcl.commissioning.room.details

import android.app.Activity

/**
 * activity may be null, so callers must check before use.
 */
class RoomDetailsActivityHolder(
    val view: ActivityProvider) {

    interface ActivityProvider {
        val activity: Activity?
    }

}
