/*
 * Binds a Language plus checked and enabled flags to a row with a title, a subtitle, a flag icon
 * and a flag background view. Each setter ORs its own dirty bit: language 0x1, checked 0x2 and
 * enabled 0x4. invalidateAll sets 0x8. executeBindings tests each group of views against its own
 * bit combined with 0x8, so a single setter call only touches the views that depend on it.
 */
package app.databinding

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import adapters.TextBindingAdapter
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.setTextOrHide
import app.ui.toVisibility
import com.renbevia.hcl.commissioning.data.models.Language
import com.renbevia.hcl.commissioning.view.BioluxTextView

class LanguageItemBinding private constructor(f: DataBindingComponent, view: View, bindings: Array<Any?>) : SettingsBindingBase(view,
      bindings[3] as AppCompatImageView?, bindings[0] as ConstraintLayout?,
      bindings[1] as BioluxTextView?, bindings[2] as BioluxTextView?, f) {

   constructor(f: DataBindingComponent, view: View) : this(f, view, ViewDataBinding.h(view, 5, null))

   /**
    * Starts at -1, but init replaces it with 0x8 through invalidateAll. It is only read or written
    * inside synchronized(this).
    */
   var dirtyFlags = -1L

   /**
    * Slot 4 is a plain View whose background is repainted with the computed color.
    */
   val flagBackground: View = bindings[4] as View

   init {
      layout.tag = null
      flagBackground.tag = null
      titleView.tag = null
      flagIcon.tag = null
      subtitleView.tag = null
      setRootTag(view)

      invalidateAll()
   }

   override fun setEnabledState(enabledState: Boolean) {
      this.mEnabledState = enabledState
      synchronized(this) {
         dirtyFlags = dirtyFlags or 0x4L
      }
      notifyPropertyChanged(9)
      super.requestRebind()
   }

   override fun setLanguage(language: Language?) {
      this.mLanguage = language
      synchronized(this) {
         dirtyFlags = dirtyFlags or 0x1L
      }
      notifyPropertyChanged(12)
      super.requestRebind()
   }

   override fun setCheckedState(checkedState: Boolean) {
      this.mCheckedState = checkedState
      synchronized(this) {
         dirtyFlags = dirtyFlags or 0x2L
      }
      notifyPropertyChanged(23)
      super.requestRebind()
   }

   override fun executeBindings() {
      var dirtyFlags = 0L
      synchronized(this) {
         dirtyFlags = this.dirtyFlags
         this.dirtyFlags = 0
      }
      val language = this.mLanguage
      val checked = this.mCheckedState
      val enabled = this.mEnabledState
      var backgroundColor = 0
      var name = 0
      var languageCode: String? = null
      // Mask 0x9 means language changed or full rebind. A null language leaves name at 0 and
      // languageCode null, so the title is given 0 and the subtitle gets null.
      if ((dirtyFlags and 0x9L) != 0L && language != null) {
         name = language.getName()
         languageCode = language.languageCode
      }
      // Mask 0xc means enabled changed or full rebind. The four colors are only worked out when
      // one of those bits is set.
      val enabledFlags = dirtyFlags and 0xcL
      var titleColor = 0
      var iconColor = 0
      var subtitleColor = 0
      if (enabledFlags != 0L) {
         if (enabledFlags != 0L) {
            dirtyFlags = dirtyFlags or if (enabled) 2720L else 1360L
         }
         // Enabled rows use white for all four colors. Disabled rows use color resources given by
         // id, and the title and the icon share the same one.
         titleColor = if (enabled) ViewDataBinding.getColorFromResource(titleView, android.R.color.white)
         else ViewDataBinding.getColorFromResource(titleView, 2131034161)
         backgroundColor = if (enabled) ViewDataBinding.getColorFromResource(flagBackground, android.R.color.white)
         else ViewDataBinding.getColorFromResource(flagBackground, 2131034837)
         iconColor = if (enabled) ViewDataBinding.getColorFromResource(flagIcon, android.R.color.white)
         else ViewDataBinding.getColorFromResource(flagIcon, 2131034161)
         subtitleColor = if (enabled) ViewDataBinding.getColorFromResource(subtitleView, android.R.color.white)
         else ViewDataBinding.getColorFromResource(subtitleView, 2131034910)
      }
      if ((dirtyFlags and 0xcL) != 0L) {
         // A fresh ColorDrawable is built on each pass and replaces whatever background the view
         // had.
         flagBackground.background = ColorDrawable(backgroundColor)
         titleView.setTextColor(titleColor)
         // Tints the drawable already set on flagIcon; the icon's image itself is not changed
         // here.
         DrawableCompat.setTint(flagIcon.drawable, iconColor)
         subtitleView.setTextColor(subtitleColor)
      }
      if ((dirtyFlags and 0x9L) != 0L) {
         titleView.setTextOrHide(name)
         TextBindingAdapter.setText(subtitleView, languageCode)
      }
      // Mask 0xa means checked changed or full rebind. For example, a setCheckedState call alone
      // leaves 0x2. Masks 0x9 and 0xc then give zero, so only the icon visibility is updated.
      if ((dirtyFlags and 0xaL) != 0L) {
         flagIcon.visibility = checked.toVisibility()
      }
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
         dirtyFlags = 0x8L
      }
      requestRebind()
   }

   override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
      return false
   }

   /**
    * Dispatches on the same ids that the setters pass to notifyPropertyChanged (12, 23 and 9).
    * Unknown ids return false without touching state. A null or non-Boolean value for 23 or 9
    * makes the cast throw.
    */
   override fun setVariable(variableId: Int, variable: Any?): Boolean {
      when {
         12 == variableId -> setLanguage(variable as Language?)
         23 == variableId -> setCheckedState(variable as Boolean)
         9 == variableId -> setEnabledState(variable as Boolean)
         else -> return false
      }
      return true
   }
}
