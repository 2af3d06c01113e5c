/*
 * Lists homework content entries in two forms. Entries with source 3 become video cards showing a
 * cover, title, number and duration; tapping one opens a full-screen player. Every other entry
 * becomes a question card with number, score, minutes and a nested TopicAdapter list.
 * getItemViewType picks the layout, and onBindViewHolder rechecks both the source and the holder
 * class before filling it.
 */
package net.sytavex.coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.luojilab.component.basiclib.utils.util.ActivityUtils;

import java.util.List;
import java.util.Locale;

import net.sytavex.coach.R;
import net.sytavex.coach.activity.submitwork.ChildHomeWorkFullScreenVideoPlayActivity;
import net.sytavex.coach.bean.WorkChildContent;
import net.sytavex.coach.bean.WorkContent;
import net.sytavex.coach.utils.PreViewUtil;

public class TempChildWorkAdapter extends RecyclerView.Adapter<TempViewHolder> {

    List<WorkContent> mWorkChildContents;
    Context mContext;

    /**
     * onCreateViewHolder compares against the literal 1, so PIC_TYPE must stay 1. VIDEO_TYPE is
     * simply anything else.
     */
    private  final int PIC_TYPE = 1;
    private  final int VIDEO_TYPE = 2;


    /**
     * A single PreViewUtil is shared by all rows to load video covers.
     */
    private PreViewUtil preViewUtil;

    VideoView mVideoView;

    public TempChildWorkAdapter(List<WorkContent> contents, Context context) {
        this.mWorkChildContents = contents;
        this.mContext = context;
        preViewUtil = new PreViewUtil();
    }

    @Override
    public int getItemViewType(int position) {
        // Source 3 marks a video entry; any other value is treated as a picture entry.
        if (mWorkChildContents.get(position).getSource() == 3) {
            return VIDEO_TYPE;
        }
        return PIC_TYPE;
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the question layout; anything else gets the video layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_work_layout, parent, false);
            return new TempChildWorkViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_work_video_layout, parent, false);


        return new TempChildWorkVideoViewHolder(view);

    }

    @Override
    public void onBindViewHolder(TempViewHolder holder, int position) {
        // Binds only when the entry's source and the holder's class agree. A mismatch leaves the
        // row unfilled.
        if (mWorkChildContents.get(position).getSource() == 3) {
            if (holder instanceof TempChildWorkVideoViewHolder) {
                TempChildWorkVideoViewHolder tempChildWorkVideoViewHolder = (TempChildWorkVideoViewHolder) holder;

                String title = mWorkChildContents.get(position).getSource_from();
                // The video URL is the first child, cast to WorkChildContent. An empty child list
                // throws here.
                String url = ((WorkChildContent) mWorkChildContents.get(position).getList().get(0)).getResource();
                String titleNum = String.valueOf(mWorkChildContents.get(position).getNumber());
                // Only the seconds are zero-padded: 125 seconds shows as "2:05".
                String videoMinute = String.valueOf(mWorkChildContents.get(position).getVideo_time() / 60);
                String videoSecond = String.format(Locale.getDefault(), "%02d", mWorkChildContents.get(position).getVideo_time() % 60);


                // The cover is loaded from the same resource as the video URL.
                preViewUtil.loadCover(tempChildWorkVideoViewHolder.img_preview, ((WorkChildContent) mWorkChildContents.get(position).getList().get(0)).getResource(), mContext);


                tempChildWorkVideoViewHolder.tv_title_home_video.setText(title);
                tempChildWorkVideoViewHolder.tv_work_title.setText(titleNum);
                tempChildWorkVideoViewHolder.tv_total_duration.setText(videoMinute + ":" + videoSecond);

                // Title and URL are captured at bind and sent to the player under the "title" and
                // "videoUrl" extras.
                tempChildWorkVideoViewHolder.frame_temp_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChildHomeWorkFullScreenVideoPlayActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("videoUrl", url);
                        ActivityUtils.startActivity(intent);

                    }
                });

            }

        } else {
            if (holder instanceof TempChildWorkViewHolder) {
                TempChildWorkViewHolder tempChildWorkViewHolder = (TempChildWorkViewHolder) holder;
                tempChildWorkViewHolder.tv_work_title.setText(String.valueOf(mWorkChildContents.get(position).getNumber()));
                // The score is turned into text by string concatenation.
                tempChildWorkViewHolder.tv_total_score.setText(""+mWorkChildContents.get(position).getScore());
                // Integer division drops the remainder, so 119 shows as 1 and 59 as 0.
                tempChildWorkViewHolder.tv_time_consuming.setText(mWorkChildContents.get(position).getTime() / 60 + "分钟");

                // A new layout manager and a new TopicAdapter are made on every bind, fed with
                // this entry's child list.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                tempChildWorkViewHolder.rv.setLayoutManager(linearLayoutManager);
                tempChildWorkViewHolder.rv.setAdapter(new TopicAdapter(mWorkChildContents.get(position).getList()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mWorkChildContents.size();
    }

    /**
     * Holds a question card's number, score, time and nested list views.
     */
    static class TempChildWorkViewHolder extends TempViewHolder {

        private AppCompatTextView tv_work_title;
        private RecyclerView rv;
        private AppCompatTextView tv_total_score;
        private AppCompatTextView tv_time_consuming;


        public TempChildWorkViewHolder(View v) {
            super(v);
            tv_work_title = v.findViewById(R.id.tv_work_title);
            rv = v.findViewById(R.id.rv);
            tv_total_score = v.findViewById(R.id.tv_total_score);
            tv_time_consuming = v.findViewById(R.id.tv_time_consuming);
        }
    }


    /**
     * Holds a video card's clickable frame, title, number, cover and duration views.
     */
    static class TempChildWorkVideoViewHolder extends TempViewHolder {
        private FrameLayout frame_temp_video;
        private AppCompatTextView tv_title_home_video;
        private TextView tv_work_title;
        private ImageView img_preview;
        private TextView tv_total_duration;


        public TempChildWorkVideoViewHolder(View v) {
            super(v);

            frame_temp_video = v.findViewById(R.id.frame_temp_video);
            tv_title_home_video = v.findViewById(R.id.tv_title_home_video);
            tv_work_title = v.findViewById(R.id.tv_work_title);

            img_preview = v.findViewById(R.id.img_preview);
            tv_total_duration = v.findViewById(R.id.tv_total_duration);

        }
    }


}
