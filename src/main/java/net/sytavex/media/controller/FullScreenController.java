/*
 * Extends the standard full-screen video controller with a playback-speed button and a popup list
 * of four speeds. It also writes a watch-time result before closing the host Activity. A speed
 * pick goes through SpendAdapter to a callback that sets the player speed, updates the button
 * label and dismisses the popup. When setResultValue has supplied an Intent, the back and
 * stop-full-screen buttons put a witch_time extra in it and set it as the Activity's RESULT_OK
 * result before finishing the Activity.
 */
package net.sytavex.media.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.media.R;
import net.sytavex.media.videoview.PortraitFullScreenIjkVideoView;

public class FullScreenController extends StandardVideoController {

    private long duration;
    private long startTime;
    /**
     * Decides in setOnResult whether the time since startTime is added to duration; it stays true
     * unless setResultValue passes false.
     */
    private boolean isComplted = true;
    /**
     * Null until setResultValue is called; without it, closing finishes the Activity with no
     * result set.
     */
    private Intent intent;
    TextView tv_spend;
    PortraitFullScreenIjkVideoView ijkVideoView;
    PopupWindow popupWindow;
    View view;
    private List<String> spendList = new ArrayList<>();
    private RecyclerView rv_spend;
    private SpendAdapter spendAdapter;
    private int xoff;
    private int yoff;
    private Context mContext;

    /**
     * Only this constructor and the one taking a video view find the speed button and build the
     * popup; the attrs constructors leave both unset.
     */
    public FullScreenController(@NonNull Context context) {
        super(context);
        mContext = context;
        tv_spend = findViewById(R.id.tv_spend);
        tv_spend.setOnClickListener(this);
        initPopupWindow();
    }

    public FullScreenController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenController(@NonNull Context context, PortraitFullScreenIjkVideoView ijkVideoView) {
        super(context);
        mContext = context;
        this.ijkVideoView = ijkVideoView;
        tv_spend = findViewById(R.id.tv_spend);
        tv_spend.setOnClickListener(this);
        initPopupWindow();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lock) {
            doLockUnlock();
        } else if (i == R.id.iv_play) {
            doPauseResume();
        } else if (i == R.id.iv_replay) {
            mMediaPlayer.replay(true);
        } else if (i == R.id.back || i == R.id.stop_fullscreen) {
            if (intent != null) {
                setOnResult(startTime, duration, intent);
            }
            PlayerUtils.scanForActivity(getContext()).finish();
        } else if (i == R.id.tv_spend) {
            showPopupWindow(tv_spend);
        }
    }

    private void initPopupWindow() {
        // Label order must match the switch below, which maps indexes 0 to 3 onto 0.75f to 1.5f.
        // SpendAdapter starts with index 1, 1.0X, highlighted.
        spendList.add("0.75X");
        spendList.add("1.0X");
        spendList.add("1.25X");
        spendList.add("1.5X");
        view = LayoutInflater.from(mContext).inflate(R.layout.video_spend_layout, null);
        // Measured before it is ever shown so showPopupWindow can use the popup's size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        rv_spend = view.findViewById(R.id.rv_spend);
        rv_spend.setLayoutManager(new LinearLayoutManager(mContext));
        spendAdapter = new SpendAdapter(spendList);
        rv_spend.setAdapter(spendAdapter);
        spendAdapter.setOnClickLitener(new SpendAdapter.IClickLitener() {
            @Override
            public void onClickLintener(int position) {
                // The position is stored first so the adapter's refresh after this call highlights
                // the new row. The speed goes to the player this controller is set on, whichever
                // constructor built it.
                spendAdapter.setPosition(position);
                switch (position) {
                    case 0:
                        mMediaPlayer.setSpeed(0.75f);
                        popupWindow.dismiss();
                        tv_spend.setText("0.75X");
                        break;
                    case 1:
                        mMediaPlayer.setSpeed(1.0f);
                        popupWindow.dismiss();
                        tv_spend.setText("1.0X");
                        break;
                    case 2:
                        mMediaPlayer.setSpeed(1.25f);
                        popupWindow.dismiss();
                        tv_spend.setText("1.25X");
                        break;
                    case 3:
                        mMediaPlayer.setSpeed(1.5f);
                        popupWindow.dismiss();
                        tv_spend.setText("1.5X");
                        break;
                }
            }
        });
        //设置view
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void showPopupWindow(View v) {
        // A second tap on the speed button closes an open popup instead of reopening it.
        if (popupWindow.isShowing() && popupWindow != null) {
            popupWindow.dismiss();
        } else {
            int btnWidth = v.getWidth();
            int btnHeight = v.getHeight();
            int popWidth = popupWindow.getContentView().getMeasuredWidth();
            int popHeight = popupWindow.getContentView().getMeasuredHeight();
            // 计算基于控件的x y 偏移量, read here because the button has no size before layout
            xoff = (int) ((btnWidth - popWidth) / 2.0f);
            yoff = popHeight + btnHeight;
            // showAsDropDown places the popup below the anchor, so shifting it up by popup height
            // plus button height puts its bottom edge at the button's top. For example, a 40 px
            // button and a 200 px popup give -240.
            popupWindow.showAsDropDown(v, xoff, -yoff);
        }
    }

    /**
     * witch_time is integer-divided by 1000, so any remainder is dropped.
     */
    private void setOnResult(long startTime, long duration, Intent intent) {
        if (!isComplted) {
            intent.putExtra("witch_time", duration / 1000);
        } else {
            long endTime = System.currentTimeMillis();
            // Adds the time since startTime: duration 120000 with endTime 10000 after startTime
            // gives (120000 + 10000) / 1000 = 130.
            intent.putExtra("witch_time", (duration + (endTime - startTime)) / (1000));
        }
        // The result is set on the Activity found from the context, before onClick finishes that
        // Activity.
        PlayerUtils.scanForActivity(getContext()).setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Stores the values setOnResult uses when the user leaves; pass isComplted false to report
     * duration alone.
     */
    public void setResultValue(long startTime, long duration, Intent intent, boolean isComplted) {
        this.startTime = startTime;
        this.duration = duration;
        this.isComplted = isComplted;
        this.intent = intent;
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // For player state 11, the full-screen button is hidden and the bottom bar gets 10 dp of
        // right padding.
        if (playerState == 11) {
            mFullScreenButton.setVisibility(GONE);
            mBottomContainer.setPadding(0, 0, PlayerUtils.dp2px(getContext(), 10), 0);
        }
    }

}
