/*
 * Base for a luminaire row binding in the room details list. It keeps the LuminaireItem to display
 * and six row views: two image views, a joining indicator, name and description text views, and an
 * animation view. setRoomDetails is left to a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator;

public abstract class RoomDetailsBaseBinding extends ViewDataBinding {

    public static final int UNSET_ID;

    static {
        UNSET_ID = 0;
    }

    public RoomDetailsListItem.LuminaireItem roomDetails;
    public final AppCompatImageView imageView;
    public final AppCompatImageView imageView2;
    public final JoiningIndicator joiningIndicator;
    public final BioluxTextView nameView;
    public final BioluxTextView descriptionView;
    public final LottieAnimationView animationView;

    public RoomDetailsBaseBinding(Object _bindingComponent, View _root, AppCompatImageView imageView, AppCompatImageView imageView2, JoiningIndicator joiningIndicator, BioluxTextView nameView, BioluxTextView descriptionView, LottieAnimationView animationView) {
        // Zero local fields means the row observes nothing of its own, so changes reach it only
        // through setRoomDetails.
        super(_bindingComponent, _root, 0);
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.joiningIndicator = joiningIndicator;
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.animationView = animationView;
    }

    public abstract void setRoomDetails(RoomDetailsListItem.LuminaireItem RoomDetails);
}
