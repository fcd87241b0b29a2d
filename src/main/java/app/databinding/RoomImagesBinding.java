/*
 * Abstract base that holds four image views and a RoomDetailsPresenter variable set through
 * setRoomImagesState. inflate builds it from the room details more menu layout, and no image is
 * filled in this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter;

/**
 * Base binding for four room images, held in order one to four, plus the more menu presenter as its room images state.
 */
public abstract class RoomImagesBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public RoomDetailsPresenter mRoomImagesState;
    public final AppCompatImageView imageOne;
    public final AppCompatImageView imageTwo;
    public final AppCompatImageView imageThree;
    public final AppCompatImageView imageFour;

    static {
        DEFAULT_VALUE = 0;
    }

    public RoomImagesBinding(Object component, View root,
            AppCompatImageView imageOne, AppCompatImageView imageTwo,
            AppCompatImageView imageThree, AppCompatImageView imageFour) {
        // Passes zero observed fields, so this binding watches nothing inside the presenter.
        super(component, root, 0);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
    }

    public abstract void setRoomImagesState(RoomDetailsPresenter roomImagesState);

    public static RoomImagesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to this type, so that layout's binding must extend it or a
        // ClassCastException is thrown here.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_room_details_more_menu, root, attachToRoot);
    }
}
