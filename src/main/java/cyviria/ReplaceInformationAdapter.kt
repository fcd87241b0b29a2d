/*
 * A RecyclerView adapter that shows one row per CyviRiaInformation item, each bound together with
 * the shared subtitle string. setInformationList replaces the whole list and redraws every row. A
 * new subtitle value sends no notification, so it appears only after the next list update or
 * rebind.
 */
package cyviria

import com.renbevia.hcl.commissioning.data.models.CyviRiaInformation
import app.databinding.ReplaceUnitBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ReplaceInformationAdapter : RecyclerView.Adapter<ReplaceInformationAdapter.InformationViewHolder>() {

    var subtitle: String? = null
    val items: ArrayList<CyviRiaInformation> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: InformationViewHolder, position: Int) {
        val information = items[position]
        // Every row binds the same subtitle, read at bind time; it may be null.
        val subtitle = subtitle
        val binding = holder.binding
        binding.setSerialNumber(subtitle)
        binding.setUnitInfo(information)
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformationViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ReplaceUnitBinding.inflate(layoutInflater, parent, false)

        return InformationViewHolder(binding)
    }

    fun setInformationList(informationList: List<CyviRiaInformation>) {
        items.clear()
        items.addAll(informationList)
        // A full data-set change redraws all rows, which suits a list that is always replaced as a
        // whole.
        notifyDataSetChanged()
    }

    class InformationViewHolder(val binding: ReplaceUnitBinding) : RecyclerView.ViewHolder(binding.root)
}
