/*
 * Binds a RoomDetailsPresenter to three image views and turns their clicks into room actions. The
 * presenter is only stored when it is set. A full rebind attaches three ClickHandlers, and each
 * one calls back into onClick with its id. onClick then reads the current presenter to go back,
 * start a control unit backup, or open the demo screen. With no presenter set, every click does
 * nothing.
 */
package app.databinding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.ui.base.CommissioningController
import callback.ClickHandler
import app.common.NavigationHelper
import app.ui.JsonUtils
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.demo.DemoActivity
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.details.RoomBackupCallback
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter

/**
 * Binds the more menu presenter (its room images state) to three image views. Each ClickHandler carries an id, and clicks come
 * back through onClick with that id.
 */
class RoomDetailsBinding private constructor(f: DataBindingComponent, view: View, bindings: Array<Any?>) : RoomImagesBinding(f, view,
      bindings[1] as AppCompatImageView?, bindings[3] as AppCompatImageView?,
      bindings[2] as AppCompatImageView?, bindings[4] as AppCompatImageView?), ClickHandler.ClickCallback {

   constructor(f: DataBindingComponent, view: View) : this(f, view, ViewDataBinding.h(view, 5, sViewsWithIds))

   /**
    * Bit 0x1 is set by setRoomImagesState and 0x2 by invalidateAll, but executeBindings only acts
    * on 0x2.
    */
   var dirtyFlags = -1L

   /**
    * The three handlers are created once in init and reused on every rebind, so their ids stay
    * fixed for the life of the binding.
    */
   val demoListener: ClickHandler
   val closeListener: ClickHandler
   val backupListener: ClickHandler

   init {
      (bindings[0] as ConstraintLayout).tag = null
      imageOne.tag = null
      imageTwo.tag = null
      imageThree.tag = null
      setRootTag(view)

      // The ids 1, 2 and 3 are the values onClick switches on, so changing one here means
      // changing it there too.
      demoListener = ClickHandler(this, 3)
      closeListener = ClickHandler(this, 1)
      backupListener = ClickHandler(this, 2)
      invalidateAll()
   }

   /**
    * Stores the presenter without touching any view; the new value takes effect at the next click.
    */
   override fun setRoomImagesState(roomImagesState: RoomDetailsPresenter?) {
      this.mRoomImagesState = roomImagesState
      synchronized(this) {
         dirtyFlags = dirtyFlags or 0x1L
      }
      notifyPropertyChanged(19)
      super.requestRebind()
   }

   override fun executeBindings() {
      var dirtyFlags = 0L
      synchronized(this) {
         dirtyFlags = this.dirtyFlags
         this.dirtyFlags = 0
      }
      // Listeners are attached only on a full rebind. A new state alone needs no rebinding,
      // because onClick reads mRoomImagesState when the click happens.
      if ((dirtyFlags and 0x2L) != 0L) {
         // imageOne goes back through id 1, imageTwo opens the demo through id 3, and imageThree
         // starts the backup through id 2.
         imageOne.setOnClickListener(closeListener)
         imageTwo.setOnClickListener(demoListener)
         imageThree.setOnClickListener(backupListener)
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
         dirtyFlags = 0x2L
      }
      requestRebind()
   }

   override fun setVariable(variableId: Int, variable: Any?): Boolean {
      var variableSet = true
      if (19 == variableId) {
         setRoomImagesState(variable as RoomDetailsPresenter?)
      } else {
         variableSet = false
      }
      return variableSet
   }

   override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
      return false
   }

   /**
    * Ids other than 1, 2 and 3 fall through the when and do nothing.
    */
   override fun onClick(id: Int) {
      when (id) {
         1 -> {
            val state = this.mRoomImagesState
            if (state != null) {
               state.roomView.goBack()
            }

         }
         2 -> {
            val state = this.mRoomImagesState
            if (state != null) {
               // The analytics record is made whenever the room has a control unit. It comes
               // before the activity and BLE checks, so it is logged even if the backup never
               // starts.
               val room = state.room
               val unit = room.controlUnit
               if (unit != null) {
                  state.analytics().recordBackupAlert(unit, AnalyticsService.BackupAlertResponse.NOW)
               }
               // With no activity, the branch ends without further action after the analytics
               // record.
               val safeActivity = state.roomView.getActivity()
               if (safeActivity != null) {
                  val controlUnit = room.controlUnit
                  if (controlUnit != null) {
                     // The BLE device comes from the shared CommissioningController, not from the
                     // presenter. With none, the presenter shows its not-connected message and
                     // nothing is started.
                     val bleDevice = CommissioningController.bleDevice
                     if (bleDevice != null) {
                        // The loader is shown before addDevice is called. RoomBackupCallback is
                        // built with the same presenter and control unit.
                        state.roomView.showLoader(LoaderType.DOWNLOAD_CU_INFO)
                        state.sensorController.value
                              .addDevice(safeActivity, controlUnit, bleDevice,
                                    RoomBackupCallback(state, controlUnit))
                     } else {
                        state.showBleNotConnected()
                     }
                  } else {
                     Logger.log(Logger.LogType.WARNING, "Control unit is not available. Backup cannot be finished")
                  }
               }
            }
         }
         3 -> {
            val state = this.mRoomImagesState
            if (state != null) {
               val actions = state.roomView
               // Demo clicks are ignored while any loader is showing, such as the one the backup
               // branch shows.
               // onDemoModeCheck shows the refusal and returns true when demo mode may not start.
               if (!actions.isLoaderShown() && !actions.onDemoModeCheck()) {
                  val controlUnit = state.room.controlUnit
                  if (controlUnit != null) {
                     val fragment = actions.fragment
                     // A null context ends the click without starting any activity.
                     val context = NavigationHelper.contextOf(fragment)
                     if (context != null) {
                        val intent = Intent(context, DemoActivity::class.java)
                        // The control unit is passed to DemoActivity as a JSON string under the
                        // "controlUnit" extra, so the receiving side needs to read it back from
                        // JSON.
                        intent.putExtra("controlUnit", JsonUtils.gson.toJson(controlUnit))
                        NavigationHelper.startActivity(intent, fragment)
                     }
                  } else {
                     Logger.log(Logger.LogType.ERROR, "Control unit not found")
                  }
               }
            }
         }
      }
   }

   companion object {
      /**
       * Only R.id.menuOne is listed, paired with slot 4. That is the slot the constructor passes
       * as the last image view.
       */
      val sViewsWithIds: SparseIntArray

      init {
         sViewsWithIds = SparseIntArray().also {
            it.put(R.id.menuOne, 4) }
      }
   }
}
