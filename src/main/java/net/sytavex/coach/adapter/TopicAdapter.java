/*
 * Shows a list of WorkChildContent entries as numbered image rows in a RecyclerView. Each row
 * shows its position plus one, loads its image from the entry's resource, and opens a gallery
 * holding only that image when the image is tapped. The adapter holds the caller's list reference
 * as given, so that list must be changed only together with the matching RecyclerView notify call.
 */
package net.sytavex.coach.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.img.ImageBean;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.R;
import net.sytavex.coach.bean.WorkChildContent;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    List<WorkChildContent> mWorkChildContents;

    /**
     * Package-private constructor; the list reference is stored directly, with no copy or null
     * check.
     */
    TopicAdapter(List<WorkChildContent> workChildContents) {
        mWorkChildContents = workChildContents;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_temp_list_item_view,parent,false);

        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder( TopicViewHolder holder, int position) {
        // Positions are zero-based, so the first row shows "1".
        holder.tv_position.setText(String.valueOf(position + 1));
        WorkChildContent workChildContent = mWorkChildContents.get(position);
        holder.iv_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh one-element list is built on each tap, so the gallery opens at index 0
                // on this row's image.
                List<ImageBean> imgs = new ArrayList<>();
                imgs.add(new ImageBean(workChildContent.getResource()));
                Navigate.Companion.gotoImageGalleryActivity(0, imgs);
            }
        });
        ImageLoadUtils.displayFitImg(holder.iv_crop, workChildContent.getResource());
    }

    @Override
    public int getItemCount() {
        return mWorkChildContents.size();
    }

    /**
     * Looks up the position label and the image once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_position;
        private AppCompatImageView iv_crop;

        public TopicViewHolder(View v) {
            super(v);
            tv_position = v.findViewById(R.id.tv_position);
            iv_crop = v.findViewById(R.id.iv_crop);
        }
    }
}
