/*
 * Binds an AnimationModel to a title and a subtitle text view, upper-casing the subtitle and
 * setting one part of it in bold. setModel marks bit 0x1 and invalidateAll sets 0x2.
 * executeBindings reads and clears the flags under the lock. On either bit, it reads the model's
 * three string resource ids, where 0 means none. The animation and video views are passed to the
 * parent but get no values here.
 */
package app.databinding

import android.text.Spannable
import android.text.SpannableString
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.uimodel.AnimationModel
import com.renbevia.hcl.commissioning.R
import app.ui.setTextOrHide
import com.airbnb.lottie.LottieAnimationView
import com.renbevia.hcl.commissioning.manager.FontManager
import com.renbevia.hcl.commissioning.view.BioluxTextView
import com.renbevia.hcl.commissioning.view.BioluxVideoView
import ui.CustomTypefaceSpan
import java.util.Locale

class TitleTextBinding private constructor(f: DataBindingComponent, view: View, bindings: Array<Any?>) : AnimationBinding(f, view,
      bindings[5] as LottieAnimationView?, bindings[2] as BioluxTextView?,
      bindings[1] as BioluxTextView?, bindings[4] as BioluxVideoView?) {

   constructor(f: DataBindingComponent, view: View) : this(f, view, ViewDataBinding.h(view, 6, sViewsWithIds))

   /**
    * Starts at -1 and is replaced by 0x2 in init through invalidateAll. Every access is inside
    * synchronized(this).
    */
   var dirtyFlags = -1L

   init {
      bindings[0].let { (it as ConstraintLayout).tag = null }
      mTitle.tag = null
      mSubtitle.tag = null
      setRootTag(view)

      invalidateAll()
   }

   override fun setModel(model: AnimationModel?) {
      this.mModel = model
      synchronized(this) {
         dirtyFlags = dirtyFlags or 0x1L
      }
      notifyPropertyChanged(11)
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
      if (11 == variableId) {
         setModel(variable as AnimationModel?)
      } else {
         variableSet = false
      }
      return variableSet
   }

   override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
      return false
   }

   override fun executeBindings() {
      var colorRes = 0
      var onModel_titleRes = 0
      var littleHighlightRes = 0
      var dirtyFlags = 0L
      synchronized(this) {
         dirtyFlags = this.dirtyFlags
         this.dirtyFlags = 0
      }
      val animationModel = this.mModel

      // A null model leaves all three ids at 0. colorRes carries highlightRes, and
      // littleHighlightRes carries subtitleRes.
      var boolean_model_titleRes = (dirtyFlags and 0x3L) != 0L
      if (boolean_model_titleRes) {
         animationModel?.also {
            onModel_titleRes = animationModel.titleRes
            littleHighlightRes = animationModel.subtitleRes
            colorRes = animationModel.highlightRes
         }
      }
      if ((dirtyFlags and 0x3L) != 0L) {
         mTitle.setTextOrHide(onModel_titleRes)
         val targetTextView = mSubtitle
         // With a subtitle id of 0, the text already on the view is reused. After an earlier bind
         // that text is the upper-cased result, so binding again keeps it upper-case.
         val baseText = if (littleHighlightRes == 0)
            targetTextView.text.toString()
         else targetTextView.context.getString(littleHighlightRes)
         // A highlight id of 0 gives an empty string, which skips the bold span below.
         val boldText = if (colorRes == 0)
            "" else targetTextView.context.getString(colorRes)
         val spannable = SpannableString(baseText.uppercase(Locale.ROOT))
         // the highlighted part is located in the text before upper-casing
         if (boldText.isNotEmpty()) {
            // The search is case-sensitive and takes the first match. For example, base "Tap the
            // lamp" and highlight "lamp" give index 8, so characters 8 to 12 of "TAP THE LAMP"
            // turn bold. No match means no span.
            val boldIndex = baseText.indexOf(boldText)
            if (boldIndex != -1) {
               val boldTypeface = FontManager.getTypeface(targetTextView.context, FontManager.FontTypes.BOLD)
               // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either
               // edge of the span.
               spannable.setSpan(CustomTypefaceSpan(boldTypeface),
                     boldIndex, boldIndex + boldText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
         }

         targetTextView.text = spannable
      }
   }

   companion object {
      val sViewsWithIds: SparseIntArray

      init {
         sViewsWithIds = SparseIntArray().also {
            it.put(R.id.placeHolder, 3)
            it.put(R.id.videoView, 4)
            it.put(R.id.animation, 5) }
      }
   }
}
