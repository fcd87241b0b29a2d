/*
 * Per-row hooks the swipe decorator queries: whether a row may swipe, which icon to draw, and what
 * to do once it is swiped.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeCallbacks {

    boolean canSwipe(RecyclerView.ViewHolder viewHolder);

    int getSwipeIconRes(RecyclerView.ViewHolder viewHolder);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position);

}
