package app.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LanguageItemBinding
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Language
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener

/**
 * The rows of the language list: one per [languages] entry, the [selected] one checked. Rows are
 * drawn for the menu's dark background when [fromMenu] is set. A click hands the row's language to
 * [onLanguageClick].
 */
class LanguageAdapter(
    private val languages: List<Language>,
    private val selected: Language?,
    private val fromMenu: Boolean,
    private val onLanguageClick: (Any?) -> Any?,
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    class LanguageViewHolder(val binding: LanguageItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageViewHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.listitem_language, parent, false)
    )

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        with(holder.binding) {
            setLanguage(language)
            setCheckedState(language == selected)
            setEnabledState(fromMenu)
            // Kind 7 hands the language back to onLanguageSelected.
            root.setOnClickListener(TimetableClickListener(this@LanguageAdapter, 7, language))
            executePendingBindings()
        }
    }

    override fun getItemCount() = languages.size

    fun onLanguageSelected(language: Language) {
        onLanguageClick(language)
    }
}
