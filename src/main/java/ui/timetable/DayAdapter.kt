/*
 * RecyclerView adapter that shows one checkbox row per DaySelection. Each row's binding gets the
 * day state and the current language from LanguagePreferences, and DayDiffCallback diffs list
 * updates.
 */
package ui.timetable

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.LanguagePreferences
import app.databinding.LanguageCheckBoxBinding

class DayAdapter(diffCallback: DiffUtil.ItemCallback<DaySelection>) :
    ListAdapter<DaySelection, DayAdapter.DayViewHolder>(diffCallback) {
    object DayDiffCallback : DiffUtil.ItemCallback<DaySelection>() {
        /**
         * Two rows are the same item when they stand for the same weekday.
         */
        override fun areItemsTheSame(oldItem: DaySelection, newItem: DaySelection): Boolean =
            oldItem.day == newItem.day

        /**
         * Uses DaySelection's data class equals over its three fields.
         */
        override fun areContentsTheSame(oldItem: DaySelection, newItem: DaySelection): Boolean =
            oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = LanguageCheckBoxBinding.inflate(
            inflater,
            parent,
            false
        )
        return DayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        getItem(position).apply {
            // The language is read each time a row is bound, so a rebind picks up a changed
            // preference.
            holder.binding.setLanguage(LanguagePreferences.getInstance(holder.itemView.context).language)
            holder.binding.setWeekdayState(this)
        }
    }

    class DayViewHolder(val binding: LanguageCheckBoxBinding) :
        RecyclerView.ViewHolder(binding.root)
}
