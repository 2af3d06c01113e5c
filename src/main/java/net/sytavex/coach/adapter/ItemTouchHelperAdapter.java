package net.sytavex.coach.adapter;

/**
 * What an adapter does when SimpleItemTouchHelperCallback moves or swipes away one of its items.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
