/*
 * Feeds a grid of chosen answer media into a RecyclerView, and adds an extra "add" tile after the
 * media while fewer than maxCount items are held. getItemCount and getItemViewType both depend on
 * isMax, so the add tile occupies the last position only while the list is under the limit. Each
 * bound tile is resized to one fixed square dimension. Clicks on a tile, its delete icon or the
 * add tile are passed to the single OnItemClickListener with the adapter position. The adapter
 * reads the caller's list on every count and bind, so the caller must notify the adapter after
 * changing it.
 */
package net.sytavex.qa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.file.IMedia;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;

import java.util.List;

import net.sytavex.qa.R;

//答案图片选择
public class AnswerMediaChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;//item
    public static final int TYPE_ADD = 1;//add
    /**
     * Backing list kept by reference from the constructor; its size drives both the item count and
     * whether the add tile appears.
     */
    private List<IMedia> mediaList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Limit at which the add tile disappears; with a maxCount of 0 or less the list always counts
     * as full, so no add tile is shown.
     */
    private int maxCount;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AnswerMediaChooseAdapter(List<IMedia> mediaList, Context context, int maxCount) {
        this.mediaList = mediaList;
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType never
        // returns any other.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View item = View.inflate(context, R.layout.qa_item_media, null);
                holder = new ItemViewHolder(item);
                break;
            case TYPE_ADD:
                View add = View.inflate(context, R.layout.qa_write_add_image, null);
                holder = new AddViewHolder(add);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                caculateItem(itemViewHolder.fl_item);
                IMedia iMedia = mediaList.get(position);
                // Only media whose type string is "04" have a cover loaded here; this method loads
                // no image for other types.
                if ("04".equals(iMedia.getType())) {
                    ImageLoadUtils.display(itemViewHolder.image, iMedia.getCoverUrl());
                }
                itemViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The adapter removes nothing itself; the listener decides what a
                            // delete does to mediaList.
                            onItemClickListener.onItemDelete(itemViewHolder.iv_delete, position);
                        }
                    }
                });
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(itemViewHolder.itemView, position);
                        }
                    }
                });
                break;
            case TYPE_ADD:
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                caculateItem(addViewHolder.ll_add);
                addViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Here position equals mediaList.size(), one past the last media
                            // index, so a listener can tell the add tile from a media tile by
                            // comparing against the list size.
                            onItemClickListener.onItemClick(addViewHolder.itemView, position);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sets both width and height to the same px131 dimension so every tile is the same square; it
     * edits the view's existing layout params, so the view must already have them.
     */
    private void caculateItem(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px131);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px131);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // Example: maxCount 9 with 3 media gives 4 items, the fourth being the add tile; with 9 or
        // more media the count is exactly the list size.
        return isMax() ? mediaList.size() : mediaList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 of 9 media, position 3 returns TYPE_ADD and positions 0 to 2 return TYPE_ITEM;
        // once the limit is reached every position is TYPE_ITEM.
        if (!isMax() && position == getItemCount() - 1) {
            return TYPE_ADD;
        } else {
            return TYPE_ITEM;
        }


    }


    private boolean isMax() {
        return mediaList.size() >= maxCount;
    }

    //数据项
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_delete;
        private final FrameLayout fl_item;
        private final ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            fl_item = itemView.findViewById(R.id.fl_item);
            image = itemView.findViewById(R.id.image);

        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout ll_add;

        public AddViewHolder(View itemView) {
            super(itemView);
            ll_add = itemView.findViewById(R.id.ll_add);
        }
    }

    /**
     * Both callbacks receive the clicked view and its adapter position; media tiles and the add
     * tile share onItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, int position);
    }

}
