/*
 * initView finds the views, sets the title from getTitleRes and calls loadAuditdata, which
 * subclasses override to get the project JSON another way; every path ends in showProject.
 * showProject waits for the wrapper's layout, then binds board id WKBID, sizes the board to the
 * real screen and the wrapper, locks tag editing, installs the tag listener and parses the JSON.
 * Tag clicks reach play(), which keeps one tag animated at a time and reuses one VideoView with a
 * single AudioPlayController. onResume binds the same id again, and onDestroy releases the player.
 */
package net.sytavex.record.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dueeeke.videoplayer.player.VideoView;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.utils.util.ToastUtils;

import net.calritix.vvview.VVTagListener;
import net.calritix.vvview.VVTagParams;
import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.record.R;
import net.sytavex.record.controller.AudioPlayController;

import wkb.core2.export.Wkb;

/**
 * Shows a marked-up answer read only: the board of its correction (project JSON, extra
 * "auditdata"), the page movable by hand; an audio tag plays here, a video tag opens the player.
 */
@Route(path = ConstantUrl.RECORD_PREVIEWWORK)
public class PreviewWorkActivity extends BaseActivity {
    /**
     * The board id bound in both showProject and onResume; both must use the same one.
     */
    private static final String WKBID = "3";

    private TopBar topBar;
    private FrameLayout wkbwraper;
    private VideoView player;
    private AudioPlayController audioPlayController;
    /**
     * The tag whose animation is on: play() turns it off before switching, and the audio
     * completion callback turns it off when playback ends.
     */
    private VVTagParams curPlayTag;

    @Override
    protected int getLayoutResId() {
        return R.layout.re_preview_work;
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        wkbwraper = findViewById(R.id.wkbwraper);
        player = findViewById(R.id.player);
        topBar.setCenterText(getSafeString(getTitleRes()));
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadAuditdata();
    }

    /**
     * Hook for subclasses; only read in initView.
     */
    protected int getTitleRes() {
        return R.string.re_preview_work;
    }

    protected void loadAuditdata() {
        Bundle extras = getIntent().getExtras();
        // No extras or no "auditdata" key gives null, which showProject treats as a blank board.
        showProject(extras == null ? null : extras.getString("auditdata"));
    }

    protected void showProject(final String auditdata) {
        // Posted so the board is set up after the wrapper's layout, when its getWidth and
        // getHeight hold real sizes; run directly from initView they could still be 0.
        wkbwraper.post(new Runnable() {
            @Override
            public void run() {
                Display display = getWindowManager().getDefaultDisplay();
                Point res = new Point();
                display.getRealSize(res);
                Wkb.bind(WKBID);
                Wkb.init(PreviewWorkActivity.this, wkbwraper, res.x, res.y, wkbwraper.getWidth(), wkbwraper.getHeight(),
                        wkbwraper.getWidth(), wkbwraper.getHeight(), null);
                Wkb.setVVTagsEditable(false);
                Wkb.ignoreLongPress(true);
                Wkb.setVVTagListener(new VVTagListener() {
                    @Override
                    public void onClose(VVTagParams params) {
                    }

                    @Override
                    public void onTagClick(VVTagParams params, boolean isResume) {
                        // An empty target shows the toast for every tag type; types other than the
                        // two below are ignored.
                        if (TextUtils.isEmpty(params.target)) {
                            ToastUtils.showShort(getSafeString(R.string.play_url_null));
                        } else if (params.type == 702001) {
                            play(params);
                        } else if (params.type == 702002) {
                            Navigate.Companion.gotoPortraitFullScreenVideoPlayActivity("", params.target);
                        }
                    }
                });
                // Null or empty JSON leaves the board blank; a parse error is only printed, so the
                // screen still opens and the action type below is still set.
                if (!TextUtils.isEmpty(auditdata)) {
                    try {
                        Wkb.projectParseJson(auditdata);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Wkb.setCurActionType(3000004);
            }
        });
    }

    private void play(VVTagParams params) {
        // Stops the previous tag's animation first, so only the new tag is animated.
        if (curPlayTag != null) {
            Wkb.vvTagAnimate(curPlayTag.tagid, false);
        }
        curPlayTag = params;
        Wkb.vvTagAnimate(params.tagid, true);
        // Released before setUrl so the view drops the previous source before taking the new one.
        player.release();
        player.setUrl(params.target);
        // Built once and reused; onCompleted reads curPlayTag when playback ends, so it stops the
        // tag playing at that moment, not the one that created the controller.
        if (audioPlayController == null) {
            audioPlayController = new AudioPlayController(this);
            audioPlayController.setOnAudioPlayListener(new AudioPlayController.OnAudioPlayListener() {
                @Override
                public void onPlay() {
                }

                @Override
                public void onCompleted() {
                    if (curPlayTag != null) {
                        Wkb.vvTagAnimate(curPlayTag.tagid, false);
                    }
                }
            });
        }
        player.setVideoController(audioPlayController);
        player.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds the id again each time the screen comes to the foreground, as showProject does.
        Wkb.bind(WKBID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
