/*
 * Two room-list header kinds, each titled by a string resource id.
 */
package com.renbevia.hcl.commissioning.data.uimodels

import com.renbevia.hcl.commissioning.R

enum class RoomListUIHeaderAttributeName(val title: Int) {
    ROOMS(R.string.rooms),
    ARCHIVED_ROOMS(R.string.rooms_archived);
}
