/*
 * Shows homework image paths followed by one trailing add tile. Image tiles can be deleted,
 * reordered by drag through the ItemTouchHelperAdapter callbacks, and tapped to open a gallery of
 * all images at that index. The add tile only forwards clicks to a listener set from outside. The
 * count is always one more than the paths, and the last position is the add tile.
 */
package net.sytavex.coach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.img.ImageBean;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.R;
import net.sytavex.coach.helper.OnStartDragListener;

public class RecyclerSubmitHomeWorkAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * The constructor replaces this list with the caller's own list. Deletes and moves therefore
     * change that caller-held list.
     */
    private List<String> mItems = new ArrayList<>();
    /**
     * Told on touch-down so a drag can begin from any image tile.
     */
    private final OnStartDragListener mDragStartListener;
    private Context mContext;
    /**
     * Receives clicks on the add tile only; with none set, taps on it do nothing.
     */
    private View.OnClickListener onClickListener;


    public RecyclerSubmitHomeWorkAdapter(Context context, OnStartDragListener dragListener, List<String> data) {
        mDragStartListener = dragListener;
        mContext = context;
        mItems = data;

    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout. They differ only in holder class and in how
        // onBindViewHolder fills them.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_submit_homework_item_view, parent, false);
            ItemAddViewHolder itemViewHolder = new ItemAddViewHolder(v);
            return itemViewHolder;
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_submit_homework_item_view, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        return itemViewHolder;


    }

    @Override
    public int getItemViewType(int position) {
        // One past the last path is the add tile. With three paths, positions 0 to 2 are images
        // (type 1) and position 3 is the add tile (type 0).
        if (position == mItems.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Loads the path into the tile with corners rounded by the px7 dimension.
            ImageLoadUtils.displayRound(itemHolder.imageView, com.luojilab.component.basiclib.R.dimen.px7, mItems.get(position));

            // Holds the bound position; the clicks below read the current adapter position.
            itemHolder.imageView.setTag(position);
            // Image tiles always show the delete button; the add tile hides its own.
            itemHolder.iv_del.setVisibility(View.VISIBLE);
            itemHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes by value. If the same path appears twice, the first equal entry is
                    // the one removed. A full refresh then redraws all tiles, including the add
                    // tile.
                    mItems.remove(mItems.get(itemHolder.getAdapterPosition()));
                    notifyDataSetChanged();
                }
            });

            // Start a drag whenever the handle view it touched
            itemHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the first touch-down starts a drag. Returning false lets the event go
                    // on, so clicks on the image still fire.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            // The gallery gets every path in current order and opens at this tile's live adapter
            // position, not the one captured at bind.
            itemHolder.imageView.setOnClickListener((v) -> {
                List<ImageBean> imgs = new ArrayList<>();
                for (String str : mItems) {
                    imgs.add(new ImageBean(str));
                }
                Navigate.Companion.gotoImageGalleryActivity(itemHolder.getAdapterPosition(), imgs);
            });
        } else {
            ItemAddViewHolder addHolder = (ItemAddViewHolder) holder;
            // Clearing the touch listener keeps the add tile from starting a drag. INVISIBLE keeps
            // the hidden delete button's space, so the tile matches image tiles in size.
            addHolder.itemView.setOnTouchListener(null);
            addHolder.iv_del.setVisibility(View.INVISIBLE);
            addHolder.imageView.setImageResource(R.drawable.add_homework_img);
            addHolder.imageView.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            });


        }
    }


    @Override
    public void onItemDismiss(int position) {
        // Removes only the path at that position and animates just that removal.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Remove, then reinsert at the target. Moving from 0 to 2 in [a, b, c] gives [b, c] then
        // [b, c, a]. Returning true accepts the move.
        String prev = mItems.remove(fromPosition);
        mItems.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile, so an empty list still shows one tile.
        return mItems.size() + 1;
    }


    /**
     * Holds an image tile's picture and delete button. While dragged it turns light grey, and on
     * release it goes back to transparent.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        public ImageView imageView;
        public ImageView iv_del;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_crop);
            iv_del = itemView.findViewById(R.id.iv_del);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    /**
     * Same views as an image tile. Here the picture shows the add icon and the delete button stays
     * hidden.
     */
    public static class ItemAddViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        public ImageView imageView;
        public ImageView iv_del;

        public ItemAddViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_crop);
            iv_del = itemView.findViewById(R.id.iv_del);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

}
