/*
 * Binds question-and-answer entries to list rows and fills each one with the author's name,
 * avatar, optional description, formatted time and a badge chosen by the entry's type code,
 * followed by a nested three-column grid of the entry's media. For each bound row, convert first
 * stores that row's grid in rcy_imgs, and displayQaAnswer then builds a fresh inner adapter for
 * it, so the two must run in that order. Inner items are drawn by their item type code. A tap
 * opens either a gallery of the entry's "30" items or a full-screen player for a "10" item. Grid
 * players are released when their item view leaves the window.
 */
package net.sytavex.qa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.file.VMedia;
import com.bilibili.basicbean.img.ImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.dueeeke.videoplayer.player.VideoView;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.qa.R;
import net.sytavex.qa.bean.QaAnswer;
import net.sytavex.qa.controller.ListAudioRecordController;
import net.sytavex.qa.view.MyRecycleView;

public class QaDetailAdapter extends BaseQuickAdapter<QaAnswer, BaseViewHolder> {
    /**
     * Refers to the grid of the row being bound at the moment; each convert call overwrites it and
     * displayQaAnswer reads it right after, so its value only matters during a bind.
     */
    private MyRecycleView rcy_imgs;
    /**
     * Scratch list that clickMedia clears and refills on each tap, so it only holds the images of
     * the entry tapped last.
     */
    private List<VMedia> currList = new ArrayList<>();

    public QaDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, QaAnswer qaAnswer) {
        helper.setText(R.id.tv_user_name, qaAnswer.getUsername());
        if (TextUtils.isEmpty(qaAnswer.getDescription())) {
            helper.setVisible(R.id.tv_quiz, false);
        } else {
            helper.setVisible(R.id.tv_quiz, true);
            helper.setText(R.id.tv_quiz, qaAnswer.getDescription());
        }
        CircleImageView profile_image = helper.getView(R.id.profile_image);
        SuperTextView tv_qa_anser = helper.getView(R.id.tv_qa_anser);
        String updatetime = qaAnswer.getUpdatetime();
        // An empty updatetime leaves tv_time untouched; otherwise TimeUtils parses the string to
        // millis, which are reformatted as month-day hour:minute.
        if (!TextUtils.isEmpty(updatetime)) {
            String sTime = TimeUtils.millis2String(TimeUtils.string2Millis(updatetime), new SimpleDateFormat("MM-dd HH:mm"));
            helper.setText(R.id.tv_time, sTime);

        }
        // Made visible first because rows are recycled and an earlier bind may have hidden the
        // badge; types other than "10" and "20" hide it again below.
        tv_qa_anser.setVisibility(View.VISIBLE);
        if ("10".equals(qaAnswer.getType())) {
            tv_qa_anser.setText("答");
            tv_qa_anser.setSolid(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.app_main_color));
        } else if ("20".equals(qaAnswer.getType())) {
            tv_qa_anser.setText("问");
            tv_qa_anser.setSolid(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.color_607e));
        } else {
            tv_qa_anser.setVisibility(View.GONE);
        }


        ImageLoadUtils.display(profile_image, qaAnswer.getUseravatar(), R.mipmap.def_user_icon);

        rcy_imgs = helper.getView(R.id.rcy_imgs);
        // With nested scrolling off, the inner grid does not scroll on its own inside the outer
        // list.
        rcy_imgs.setNestedScrollingEnabled(false);
        List<VMedia> data = qaAnswer.getData();
        displayQaAnswer(data);
    }

    private void displayQaAnswer(List<VMedia> list) {

        // A null or empty media list hides the whole grid and nothing else about it is changed.
        if (list==null||list.size() == 0) {
            rcy_imgs.setVisibility(View.GONE);
        } else {
            rcy_imgs.setVisibility(View.VISIBLE);
            // A new inner adapter is created on every bind and wraps this entry's own list.
            BaseQuickAdapter<VMedia, ItemViewHolder> baseQuickAdapter = new BaseQuickAdapter<VMedia, ItemViewHolder>(R.layout.qa_item_display_iamge, list) {

                @Override
                protected void convert(ItemViewHolder helper, VMedia vMedia) {
                    if ("10".equals(vMedia.getItemtype())) {
                        helper.setVisible(R.id.iv_play_zw, true);
                        helper.setVisible(R.id.rimg, true);
                        // Type "10" shows the play overlay and the rimg view, and the URL goes to
                        // ImageLoadUtils.displayVideo instead of display.
                        ImageLoadUtils.displayVideo(helper.image, vMedia.getUrl());
                    } else if ("20".equals(vMedia.getItemtype())) {
                        helper.setVisible(R.id.iv_play_zw, false);
                        helper.setVisible(R.id.rimg, false);
                        helper.videoView.setVisibility(View.VISIBLE);
                        String path = vMedia.getUrl();
                        // The player is set up only for a non-empty URL; the controller receives
                        // the item's length before it is attached to the player.
                        if (!TextUtils.isEmpty(path)) {
                            helper.videoView.setUrl(path);
                            helper.controller.visTime(vMedia.getLength());
                            helper.videoView.setVideoController(helper.controller);
                        }
                    } else if ("30".equals(vMedia.getItemtype())) {
                        helper.setVisible(R.id.iv_play_zw, false);
                        helper.setVisible(R.id.rimg, false);
                        ImageLoadUtils.display(helper.image, vMedia.getUrl());

                    }
                }
            };
            rcy_imgs.setAdapter(baseQuickAdapter);
            rcy_imgs.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Taps pass the entry's whole list to clickMedia, not just the tapped item, so the
            // gallery can be built from all of the entry's images.
            baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    clickMedia(position, list);

                }
            });

            // Removes listeners added by earlier binds of this recycled grid, so only one release
            // listener stays attached.
            rcy_imgs.clearOnChildAttachStateChangeListeners();
            rcy_imgs.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Item views without an R.id.player view return null and are skipped; the
                    // others have their player released once they leave the window.
                    VideoView videoView = view.findViewById(R.id.player);
                    if (videoView != null) {

                        videoView.release();

                    }


                }
            });

        }
    }

    private void clickMedia(int position, List<VMedia> list) {
        if(list==null){
            return;
        }
        VMedia vMedia = list.get(position);
        currList.clear();
        // Collects only "30" items in their original order, so gallery indices count images alone;
        // in a list typed [10, 30, 30], a tap on position 2 gives index 1.
        for (VMedia datum : list) {
            if ("30".equals(datum.getItemtype())) {
                currList.add(datum);
            }
        }

        if ("30".equals(vMedia.getItemtype())) {
            int index = currList.indexOf(vMedia);
            Navigate.Companion.gotoImageGalleryActivity(index, getImages(currList));
        } else if ("10".equals(vMedia.getItemtype())) {
            Navigate.Companion.gotoPortraitFullScreenVideoPlayActivity("视频播放", vMedia.getUrl());

        }

    }

    /**
     * Wraps each URL in an ImageBean in the same order; null or empty input gives an empty list.
     */
    private List<ImageBean> getImages(List<VMedia> images) {
        List<ImageBean> list = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                list.add(new ImageBean(images.get(i).getUrl()));
            }
        }

        return list;

    }

    /**
     * Keeps direct references to the image, the player and a controller created once per holder,
     * so the inner convert can use them without finding views again.
     */
    static class ItemViewHolder extends BaseViewHolder {
        private final ImageView image;
        private final ListAudioRecordController controller;
        private final VideoView videoView;
        private final View root_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            videoView = itemView.findViewById(R.id.player);
            root_item = itemView.findViewById(R.id.root_item);
            controller = new ListAudioRecordController(itemView.getContext());
        }
    }
}
