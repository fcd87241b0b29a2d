/*
 * Binds a MoreMenuItem to an icon view and a text view. Setting the item marks bit 0x1 dirty and
 * requests a rebind, while invalidateAll resets the flags to 0x2. executeBindings reads and clears
 * the flags under the lock, then copies the item's icon, text and enabled state onto the views. A
 * disabled or absent item draws both views at half alpha.
 */
package app.databinding

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import adapters.TextBindingAdapter
import com.google.android.material.textview.MaterialTextView
import app.uimodel.MoreMenuItem

class ImageTextBinding private constructor(f: DataBindingComponent, view: View, bindings: Array<Any?>) : TitledItemBinding(f, view,
      bindings[1] as AppCompatImageView?, bindings[2] as MaterialTextView?) {

   constructor(f: DataBindingComponent, view: View) : this(f, view, ViewDataBinding.h(view, 3, null))

   /**
    * Bit 0x1 means the item changed and 0x2 means a full rebind. It is only touched inside
    * synchronized(this), so a setter's OR cannot land between executeBindings' read and its reset.
    */
   var dirtyFlags = -1L

   init {
      mIconView.tag = null
      (bindings[0] as ConstraintLayout).tag = null
      mTextView.tag = null
      setRootTag(view)

      // Sets the flags to 0x2, so the first executeBindings applies the item even if setItem is
      // never called.
      invalidateAll()
   }

   override fun setItem(item: MoreMenuItem?) {
      this.mItem = item
      synchronized(this) {
         dirtyFlags = dirtyFlags or 0x1L
      }
      // 16 is the same variable id that setVariable matches, so both routes report the same
      // property.
      notifyPropertyChanged(16)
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
      if (16 == variableId) {
         setItem(variable as MoreMenuItem?)
      } else {
         variableSet = false
      }
      return variableSet
   }

   override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
      return false
   }

   override fun executeBindings() {
      var alpha = 0.0f
      var drawable: Drawable? = null
      var text: CharSequence? = null
      var dirtyFlags = 0L
      synchronized(this) {
         dirtyFlags = this.dirtyFlags
         this.dirtyFlags = 0
      }
      val item = this.mItem

      var item_enabled1 = false
      // Either bit runs the copy. With a null item the locals keep their defaults, so the icon and
      // text are cleared and alpha falls to 0.5.
      if ((dirtyFlags and 0x3L) != 0L) {
         item?.also {
            drawable = item.icon
            item_enabled1 = item.enabled
            text = item.text
         }
         if ((dirtyFlags and 0x3L) != 0L) {
            dirtyFlags = if (item_enabled1)
               dirtyFlags or 0x8L else dirtyFlags or 0x4L
         }
         // For example, enabled=true gives 1.0, while false or a null item gives 0.5 for both
         // views.
         alpha = if (item_enabled1) 1.0f else 0.5f
      }
      if ((dirtyFlags and 0x3L) != 0L) {
         alpha.also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
               mIconView.alpha = it
               mTextView.alpha = it
            }
         }
         mIconView.setImageDrawable(drawable)
         TextBindingAdapter.setText(mTextView, text)
      }
   }
}
