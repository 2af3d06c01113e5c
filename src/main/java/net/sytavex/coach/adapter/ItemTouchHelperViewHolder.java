package net.sytavex.coach.adapter;

/**
 * A row told by SimpleItemTouchHelperCallback when a drag picks it up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
