/*
 * Binds a LoaderType to a Lottie animation view and a message text view. setLoaderType marks bit
 * 0x1 and invalidateAll sets 0x2. executeBindings swaps the flags out under the lock. When either
 * bit is set, it loads the type's animation file, resizes the animation view from the type's size
 * in dp, and sets the message from the type's message id.
 */
package app.databinding

import android.util.Size
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.ui.setTextOrHide
import com.airbnb.lottie.LottieAnimationView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.view.BioluxTextView

class LoaderBinding2 private constructor(f: DataBindingComponent, view: View, bindings: Array<Any?>) : LoaderBinding(f, view,
      bindings[1] as LottieAnimationView?, bindings[2] as BioluxTextView?) {

   constructor(f: DataBindingComponent, view: View) : this(f, view, ViewDataBinding.h(view, 5, sViewsWithIds))

   /**
    * Read and cleared only inside synchronized(this), so a setter's OR cannot be lost between
    * executeBindings' read and its reset.
    */
   var dirtyFlags = -1L

   init {
      loader.tag = null
      (bindings[0] as ConstraintLayout).tag = null
      message.tag = null
      setRootTag(view)

      invalidateAll()
   }

   override fun setLoaderType(loaderType: LoaderType?) {
      this.mLoaderType = loaderType
      synchronized(this) {
         dirtyFlags = dirtyFlags or 0x1L
      }
      notifyPropertyChanged(14)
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
      if (14 == variableId) {
         setLoaderType(variable as LoaderType?)
      } else {
         variableSet = false
      }
      return variableSet
   }

   override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
      return false
   }

   override fun executeBindings() {
      var animationFile: String? = null
      var size: Size? = null
      var messageId = 0
      var dirtyFlags = 0L
      synchronized(this) {
         dirtyFlags = this.dirtyFlags
         this.dirtyFlags = 0
      }
      val loaderType = this.mLoaderType

      // Despite its name, this is just the either-bit test. When loaderType is null the locals
      // stay null and 0, so the animation is set from null and the message from 0.
      var loaderTypeNull = (dirtyFlags and 0x3L) != 0L
      if (loaderTypeNull) {
         loaderType?.let {
            animationFile = it.animationFile
            size = it.size
            messageId = it.messageId
         }
      }
      if ((dirtyFlags and 0x3L) != 0L) {
         loader.setAnimation(animationFile)
         // the size is given in dp
         size?.let {
            // With a null size the current layout params are kept. For example, a width of 100 dp
            // on a screen with density 2.0 becomes 200 px, and any fraction is dropped by toInt.
            val layoutParams = loader.layoutParams
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.width.toFloat(),
                  loader.resources.displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.height.toFloat(),
                  loader.resources.displayMetrics).toInt()
            // Reassigning the params, rather than only mutating them, makes the view request a new
            // layout with the new size.
            loader.layoutParams = layoutParams
         }
         message.setTextOrHide(messageId)
      }
   }

   companion object {
      /**
       * Pairs layout ids with slot numbers. It is built once in the companion and shared by every
       * instance's constructor.
       */
      val sViewsWithIds: SparseIntArray

      init {
         sViewsWithIds = SparseIntArray().also {
            it.put(R.id.loader, 3)
            it.put(R.id.message, 4) }
      }
   }
}
