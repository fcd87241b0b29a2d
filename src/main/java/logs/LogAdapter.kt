/*
 * Fills one listitem_log row per NodeItem by position, reading the list it was given; the adapter
 * never changes or re-reads that list on its own.
 */
package logs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SingleTextBinding2
import com.renbevia.hcl.commissioning.R
import models.NodeItem

/**
 * The control unit's event log, one line of text per entry.
 */
class LogAdapter(private val logs: List<NodeItem>) : RecyclerView.Adapter<LogAdapter.ViewHolder>() {

    class ViewHolder(val binding: SingleTextBinding2) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = logs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.listitem_log, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // message is nullable, and a null entry goes to the binding unchanged.
        holder.binding.setLabel(logs[position].message)
        // Applies the label at once, so a recycled row does not briefly keep the previous entry's
        // text.
        holder.binding.executePendingBindings()
    }
}
