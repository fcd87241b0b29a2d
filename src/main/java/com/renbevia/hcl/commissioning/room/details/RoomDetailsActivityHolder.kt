package com.renbevia.hcl.commissioning.room.details

import android.app.Activity

/**
 * getActivity may return null, so callers must check before use.
 */
class RoomDetailsActivityHolder(
    val view: ActivityProvider) {

    interface ActivityProvider {
        fun getActivity(): Activity?
    }

}
