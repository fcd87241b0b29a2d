package com.renbevia.hcl.commissioning.room.details

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Predicate for item divider decorator of [RoomDetailsCreateRoomFragment] and [RoomDetailsRegularFragment].
 *
 * ## Implementation details ##
 * When item's view type is HEADER, it should not be decorated with divider. An item without adapter position
 * and an item followed by a header are not decorated either. Otherwise, the item should be decorated with divider.
 */
class RoomDetailsItemDividerPredicate(private val index: Int,
    private val fragment: Fragment) : (RecyclerView, View) -> Boolean
{
    // Index 0 serves RoomDetailsCreateRoomFragment and any other index serves
    // RoomDetailsRegularFragment. A mismatched fragment throws ClassCastException on the cast. A
    // view type the adapter cannot map, or an item at the end of the list, falls through to true.
    override fun invoke(parent: RecyclerView, child: View): Boolean {
        when (index) {
            0 -> {
                val fragment = (fragment as RoomDetailsCreateRoomFragment)
                val childPosition = parent.getChildAdapterPosition(child)
                if (childPosition == RecyclerView.NO_POSITION) {
                    // Child without adapter position gets no divider.
                    return false
                }

                val adapter = fragment.binding.roomList.adapter
                if (adapter is RoomDetailsCreateRoomAdapter) {
                    // The view type int is read as a ViewType ordinal. getOrNull yields null for
                    // an out-of-range value instead of throwing.
                    val viewType = RoomDetailsCreateRoomAdapter.ViewType.values().getOrNull(adapter.getItemViewType(childPosition))
                    if (viewType == RoomDetailsCreateRoomAdapter.ViewType.HEADER) {
                        // Don't use divider on header item.
                        return false
                    }

                    if (viewType != null) {
                        // The item count comes from the parent's adapter while view types come
                        // from the fragment's list adapter, so both must be the same adapter for
                        // the positions to line up.
                        val endPosition = (parent.adapter?.itemCount ?: 0)
                        val nextChildPosition = childPosition + 1

                        // Example: with 5 items, child 2 checks item 3. If item 3 is a header,
                        // child 2 gets no divider, so every group ends without a line before the
                        // next header.
                        if (nextChildPosition < endPosition) {
                            val nextViewType = RoomDetailsCreateRoomAdapter.ViewType.values().getOrNull(adapter.getItemViewType(nextChildPosition))
                            // Don't use a divider line if current item is the last item or the next item is header.
                            return (nextViewType != RoomDetailsCreateRoomAdapter.ViewType.HEADER) && (endPosition - 1 != childPosition)
                        }
                    }
                }
            }
            else -> {
                // Same rules as index 0, using the regular room adapter's ViewType.
                val fragment = (fragment as RoomDetailsRegularFragment)
                val childPosition = parent.getChildAdapterPosition(child)
                if (childPosition == RecyclerView.NO_POSITION) {
                    // Child without adapter position gets no divider.
                    return false
                }

                val adapter = fragment.binding.roomList.adapter
                if (adapter is RoomDetailsRegularRoomAdapter) {
                    val viewType = RoomDetailsRegularRoomAdapter.ViewType.values().getOrNull(adapter.getItemViewType(childPosition))
                    if (viewType == RoomDetailsRegularRoomAdapter.ViewType.HEADER) {
                        // Don't use divider on header item.
                        return false
                    }

                    if (viewType != null) {
                        val endPosition = (parent.adapter?.itemCount ?: 0)
                        val nextChildPosition = childPosition + 1

                        if (nextChildPosition < endPosition) {
                            val nextViewType = RoomDetailsRegularRoomAdapter.ViewType.values().getOrNull(adapter.getItemViewType(nextChildPosition))
                            // Don't use a divider line if current item is the last item or the next item is header.
                            return (nextViewType != RoomDetailsRegularRoomAdapter.ViewType.HEADER) && (endPosition - 1 != childPosition)
                        }
                    }
                }
            }
        }
        return true
    }
}
