/*
 * Binds a timetable entry row model to three text views: the adjust step, the mode label and the
 * time. setModel marks bit 0x1 and invalidateAll sets 0x2. executeBindings reads and clears the
 * flags under the lock. On either bit, it unwraps the row's visible flag and entry, then writes
 * the step and mode texts, each colored with the mode's color resource, and finally the time.
 */
package app.databinding

import android.os.Build
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import adapters.TextBindingAdapter
import androidx.core.content.res.ResourcesCompat
import app.ui.toVisibility
import app.uimodel.RoomTimetableItem as TimetableItems
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.view.BioluxTextView

class TimetableEntryBinding private constructor(f: DataBindingComponent, view: View, bindings: Array<Any?>) : ThreeTextBinding(f, view,
      bindings[3] as BioluxTextView?, bindings[2] as BioluxTextView?,
      bindings[1] as BioluxTextView?) {

   constructor(f: DataBindingComponent, view: View) : this(f, view, ViewDataBinding.h(view, 5, sViewsWithIds))

   /**
    * Holds bit 0x1 (model changed) and bit 0x2 (full rebind), and is only accessed inside
    * synchronized(this).
    */
   var dirtyFlags = -1L

   init {
      mFirstText.tag = null
      (bindings[0] as ConstraintLayout).tag = null
      mSecondText.tag = null
      mThirdText.tag = null
      setRootTag(view)

      invalidateAll()
   }

   override fun setModel(model: TimetableItems.EntryInfo?) {
      this.mModel = model
      synchronized(this) {
         dirtyFlags = dirtyFlags or 0x1L
      }
      notifyPropertyChanged(6)
      super.requestRebind()
   }

   override fun hasPendingBindings(): Boolean {
      synchronized(this) {
         return if (dirtyFlags != 0L) {
            true
         } else false
      }
   }

   override fun invalidateAll() {
      synchronized(this) {
         dirtyFlags = 0x2L
      }
      requestRebind()
   }

   override fun setVariable(variableId: Int, variable: Any?): Boolean {
      var variableSet = true
      if (6 == variableId) {
         setModel(variable as TimetableItems.EntryInfo?)
      } else {
         variableSet = false
      }
      return variableSet
   }

   override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
      return false
   }

   override fun executeBindings() {
      var entryModel: TimetableEntry? = null
      var isEntryAvailable = false
      var time: String? = null
      var mode: ControlUnitMode? = null
      var dirtyFlags = 0L
      synchronized(this) {
         dirtyFlags = this.dirtyFlags
         this.dirtyFlags = 0
      }
      val entryInfo = this.mModel

      // A null model leaves isEntryAvailable false and entry null. A model whose entry is null
      // still sets visibility from its visible flag.
      if ((dirtyFlags and 0x3L) != 0L) {
         entryInfo?.also {
            isEntryAvailable = it.visible
            entryModel = it.entry
         }
         entryModel?.also {
            time = it.time
            mode = it.mode
         }
      }
      if ((dirtyFlags and 0x3L) != 0L) {
         // Only the first text's visibility follows the visible flag; the second and third views
         // keep their own.
         mFirstText.visibility = isEntryAvailable.toVisibility()
         // With no entry, the first and second texts keep their previous content and color, while
         // the third is still passed the null time.
         entryModel?.also {
            // adjustStep is shown through toString, so a step of 5 appears as "5".
            mFirstText.setText(it.adjustStep.toString())
            val resources = mFirstText.resources
            val color = it.mode.color
            val theme = mFirstText.context.theme
            // From API 23 the color is resolved against the view's theme through ResourcesCompat.
            // Older versions use the theme-less Resources.getColor.
            mFirstText.setTextColor(if (Build.VERSION.SDK_INT >= 23) ResourcesCompat.getColor(resources, color, theme)
                  else resources.getColor(color))
         }
         mode?.also {
            // mode is the same object as the entry's mode, so the step and the mode label share
            // one color resource.
            mSecondText.setText(it.text)
            val resources = mSecondText.resources
            val color = it.color
            val theme = mSecondText.context.theme
            mSecondText.setTextColor(if (Build.VERSION.SDK_INT >= 23) ResourcesCompat.getColor(resources, color, theme)
                  else resources.getColor(color))
         }
         TextBindingAdapter.setText(mThirdText, time)
      }
   }

   companion object {
      val sViewsWithIds: SparseIntArray

      init {
         // Pairs R.id.breakRecord with slot 4, the one slot not handed to the parent constructor.
         // It is built once and shared by all instances.
         sViewsWithIds = SparseIntArray().also {
            it.put(R.id.breakRecord, 4) }
      }
   }
}
