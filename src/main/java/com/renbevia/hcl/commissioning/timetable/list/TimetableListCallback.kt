/*
 * Dispatches on kind. With 0, it submits the value as a timetable list to the fragment's list
 * adapter, if the binding and adapter exist. With any other kind, it navigates to the detail
 * screen for the given timetable.
 */
package com.renbevia.hcl.commissioning.timetable.list

import com.renbevia.hcl.commissioning.data.models.Timetable
import androidx.navigation.fragment.NavHostFragment as NavigationUtils

class TimetableListCallback(private val fragment: TimetableListFragment, private val kind: Int) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> (fragment.binding?.recyclerView?.adapter as? TimetableListAdapter)?.submitList(p1 as List<Timetable>)
            else -> NavigationUtils.findNavController(fragment).navigate(ToTimetableDetailDirections(p1 as Timetable)) }
    }
}
