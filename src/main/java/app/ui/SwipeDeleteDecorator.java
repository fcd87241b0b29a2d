/*
 * Implements swipe-to-delete for a RecyclerView whose adapter also answers the SwipeCallbacks
 * questions. While a row is dragged, onChildDraw lets the base class move the row and then paints
 * a colored background and the row's icon. When the swipe completes, onSwiped forwards the row to
 * the adapter. Both steps first ask canSwipe, and icons are loaded once per resource id.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.hcl.commissioning.R;

/**
 * It provides a simple way to add a colored background and an icon in the background when swiping on RecyclerView items.
 */
public final class SwipeDeleteDecorator<T extends RecyclerView.Adapter & SwipeCallbacks> extends ItemTouchHelper.SimpleCallback {
    public final ColorDrawable background;
    public final T adapter;
    /**
     * This is keyed by drawable resource id and also stores null results, so a missing drawable is
     * not looked up again.
     */
    public final SparseArray<Drawable> drawableCache;

    public SwipeDeleteDecorator(
            Context context,
            T adapter
    ) {
        // Swipe only toward ItemTouchHelper.START (16), with dragging disabled.
        super(0, ItemTouchHelper.START);
        this.adapter = adapter;
        background = new ColorDrawable(ContextCompat.getColor(context, R.color.delete_bg_swipe));
        drawableCache = new SparseArray<>();
    }

    @Override
    public void onChildDraw(
            Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive
    ) {
        // Returning before super means a refused row is not translated, so it stays in place and
        // nothing is painted behind it.
        if (!adapter.canSwipe(viewHolder)) {
            return;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // The background is drawn before the icon so the icon appears on top of it.
        drawDeleteBackground(c, viewHolder, dX);
        drawDeleteIcon(c, viewHolder, dX);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging is disabled, so nothing ever moves.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipe completions for refused rows are ignored. Otherwise the adapter gets the holder
        // together with its position.
        if (!adapter.canSwipe(viewHolder)) {
            return;
        }
        // The position may be RecyclerView.NO_POSITION if the holder is no longer bound; it is
        // passed on unchanged.
        adapter.onItemSwiped(viewHolder, viewHolder.getBindingAdapterPosition());
    }

    private void drawDeleteIcon(Canvas c, RecyclerView.ViewHolder viewHolder, float dX) {
        View itemView = viewHolder.itemView;
        int iconResId = adapter.getSwipeIconRes(viewHolder);
        Drawable icon;
        if (iconResId == 0) {
            icon = null;
        } else {
            icon = getDrawable(itemView.getContext(), iconResId);
        }
        if (icon != null) {
            // The vertical centering gap is reused as the inset from the revealed edge. For
            // example, a 72 px row with a 24 px icon gives 24, so the icon sits 24 px below the
            // row top and 24 px in from that edge.
            int iconMarginVertical = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + icon.getIntrinsicHeight();

            if (dX > 0) {
                int iconLeft = itemView.getLeft() + iconMarginVertical;
                int iconRight = iconLeft + icon.getIntrinsicWidth();
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            } else if (dX < 0) {
                int iconRight = itemView.getRight() - iconMarginVertical;
                int iconLeft = iconRight - icon.getIntrinsicWidth();
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            }

            icon.draw(c);
        }
    }

    private void drawDeleteBackground(Canvas c, RecyclerView.ViewHolder viewHolder, float dX) {
        View itemView = viewHolder.itemView;
        // The background extends 20 px past the swipe distance so it reaches under the row's edge.
        // For example, dX = -100 with right = 1080 covers x from 960 to 1080.
        int backgroundCornerOffset = 20;
        if (dX > 0) {
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + backgroundCornerOffset, itemView.getBottom());
        } else if (dX < 0) {
            background.setBounds(itemView.getRight() + ((int) dX) - backgroundCornerOffset, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else {
            // An empty rectangle while the row is at rest means draw paints nothing.
            background.setBounds(0, 0, 0, 0);
        }
        background.draw(c);
    }

    private Drawable getDrawable(Context context, int resId) {
        Drawable drawable;
        // indexOfKey tells a cached null apart from an absent entry, which get alone cannot do.
        if (drawableCache.indexOfKey(resId) >= 0) {
            drawable = drawableCache.get(resId);
        } else {
            drawable = ContextCompat.getDrawable(context, resId);
            drawableCache.put(resId, drawable);
        }
        return drawable;
    }
}
