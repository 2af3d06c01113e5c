/*
 * A floating video panel built on FrameLayout. show() takes an MP4PlayerParams, lays out the
 * panel, then creates a VideoSurfaceView and attaches it inside playerWrapper. The player's
 * callbacks size the panel to the video's aspect ratio, start playback, and drive the seek bar and
 * time labels. Layout state lives in the params object: resetUIParams keeps it in step with the
 * FrameLayout margins and size, while zoomIn and zoomOut change only the layout. When
 * params.movable is set, touches drag the panel or resize it from the bottom-right corner, and
 * decoded audio is forwarded to the OutputStreamGroup given to setOutput.
 */
package net.calritix.mp4player;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.calritix.alertdialog.R;
import net.calritix.common.OutputStreamGroup;
import net.calritix.listener.OnOperateListener;
import net.protyposis.android.mediaplayer.AudioDelegate;

public class MP4Player extends FrameLayout {

    /**
     * Null until show() succeeds and again after hide(); player-dependent methods and callbacks
     * with a null check return early while it is null.
     */
    private Player player;
    private SeekBar mSeekbar;
    private TextView mTime1, mTime2;
    private ImageView mPlay;
    private ImageView mClose;
    private ImageView mRotateClockwise;
    private ImageView mRotateCounterclockwise;
    private LinearLayout mBtnsWrapper;
    private LinearLayout mControl;
    private LinearLayout playerWrapper;
    private ImageView mZoom;
    private ImageView mVolume;
    /**
     * Time in milliseconds of the last ACTION_DOWN on the volume button; onTouchEvent compares it
     * against ACTION_UP to detect a short press.
     */
    private long volumeClickTimer;

    /**
     * Whether playback was requested through play(); onFrameChange reads it to keep non-autoplay
     * videos paused.
     */
    private boolean playing;

    private OutputStreamGroup outputStreamGroup;

    /**
     * Start position copied from params.msec in show() and applied with seekTo once the video is
     * prepared.
     */
    private int seekMsec = 0;
    private MP4PlayerParams params;

    /**
     * Running sum of rotations in degrees, seeded from params.degree; it may go negative or past
     * 360, so readers reduce it with % 360.
     */
    private int totalDegree;
    /**
     * True while the user drags the seek bar, so player callbacks do not overwrite the thumb
     * position.
     */
    private boolean onSeekBarTouch;

    /**
     * Touch position of the previous event in view-local coordinates, used to compute per-move
     * deltas.
     */
    private float mLastTouchX, mLastTouchY;
    /**
     * Touch position at ACTION_DOWN; dragging offsets the panel by how far the finger has moved
     * from here.
     */
    private float mLastDownX, mLastDownY;

    private OnOperateListener onOperateListener;

    private String viewTag;

    private MP4PlayerListener mp4PlayerListener = new MP4PlayerListener() {

        @Override
        public void onPrepared(int width, int height, int duration) {
            // Callbacks can arrive after hide() has nulled the player, so each one bails out in
            // that case.
            if (player == null) return;

            // update video duration info
            params.duration = duration;
            params.previewWidth = width;
            params.previewHeight = height;

            // A zero stored width means no size was kept from before, so minWidth is used.
            // Example: a 1920x1080 video with minWidth 400 gives height 400*1080/1920 = 225.
            int newWidth = (int) params.width;
            if (newWidth == 0) { // the first time set
                newWidth = params.minWidth;
            }
            int newHeight = (int) (newWidth * ((float) height / width));

            // If the aspect-fit height exceeds the wrapper, the height becomes 80% of the wrapper
            // and the width is recomputed. Example: with wrapperHeight 200, the height becomes 160
            // and the width 160*1920/1080 = 284.
            if (newHeight > params.wrapperHeight) {
                newHeight = (int) (params.wrapperHeight * 0.8f);
                newWidth = (int) (newHeight * ((float) width / height));
            }

            resetUIParams(params.left, params.top, newWidth, newHeight, params.degree);

            mSeekbar.setMax(duration);
            mTime1.setText(formatTime(duration));
            // Playback always starts here; for non-autoplay videos onFrameChange pauses it again
            // until play() is called.
            player.seekTo(seekMsec);
            player.play();
            playStatusHandler.sendMessage(playStatusHandler.obtainMessage(params.autoplay ? 1 : 0));

            showButtons(false);
        }

        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public void onInfo(String infoMsg) {
        }

        @Override
        public void onSeek(int msec) {
            if (player == null) return;

            // Skipped while the user holds the thumb, so the drag is not overwritten.
            if (!onSeekBarTouch) {
                mSeekbar.setProgress(msec);
            }
        }

        @Override
        public void onSeekComplete(int msec) {
            if (player == null) return;

            if (!onSeekBarTouch) {
                mSeekbar.setProgress(msec);
            }
        }

        @Override
        public void onFrameChange(int msec) {
            if (player == null) return;
            // Without autoplay, and until play() sets playing, every frame pauses the player so
            // the first frame stays visible.
            if (!params.autoplay) {
                if (!playing) {
                    pause();
                }
            }
            if (!onSeekBarTouch) {
                mSeekbar.setProgress(msec);

                // near the end, show the play icon instead of updating the time
                if (params.duration - msec < 500) {
                    playStatusHandler.sendMessage(playStatusHandler.obtainMessage(0));
                } else {
                    playStatusHandler.sendMessage(playStatusHandler.obtainMessage(msec));
                }
            }
        }

        @Override
        public void onCompletion() {

        }
    };

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (params != null) {
                // Keeps params.msec equal to the current position, so the params object records
                // where playback is.
                params.msec = progress;
            }
            if (fromUser) {
                // Only user drags count as an operation; progress set from the player callbacks
                // does not.
                onOperateListener.onOperate();
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            onSeekBarTouch = true;
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking happens once on release, not on every progress change during the drag.
            player.seekTo(seekBar.getProgress());
            onSeekBarTouch = false;
        }
    };

    public MP4Player(Context context) {
        this(context, null);
    }

    public MP4Player(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void setOutput(OutputStreamGroup outputStreamGroup) {
        this.outputStreamGroup = outputStreamGroup;
    }

    /**
     * Must be called after the view has FrameLayout layout params, since updateUI casts them. Call
     * setOutput before audio arrives, because the audio delegate writes to outputStreamGroup
     * without a null check. If the surface view cannot be created, the method returns early and
     * the player stays null.
     */
    public void show(MP4PlayerParams params) {
        this.params = params;
        updateUI();

        try {
            player = new VideoSurfaceView(playerWrapper.getContext(), mp4PlayerListener, mAudioDelegate);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        player.setVideoParams(params);
        playerWrapper.addView(player.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        seekMsec = params.msec;
        totalDegree = params.degree;

        mVolume.setImageDrawable(getContext().getDrawable(R.drawable.media_volume));
    }

    /**
     * Stops playback, flags params.destroyed, and detaches and drops the surface view before
     * hiding the panel.
     */
    public void hide() {
        if(player != null) {
            stop();
            params.destroyed = true;
            playerWrapper.removeView(player.getView());
            player = null;
        }
        setVisibility(View.GONE);
    }

    public void play() {
        if(player == null) return;
        if (onStateChangeListener != null) {
            onStateChangeListener.onPlay(viewTag);
        }
        player.play();
        playStatusHandler.sendMessage(playStatusHandler.obtainMessage(1));
        this.playing = true;
    }

    /**
     * Message 0 shows the play icon and also hides the buttons.
     */
    public void pause() {
        if(player == null) return;
        player.pause();
        playStatusHandler.sendMessage(playStatusHandler.obtainMessage(0));
        this.playing = false;
    }

    private void stop() {
        if(player == null) return;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStop(viewTag);
        }
        player.stop();
        this.playing = false;
    }

    /**
     * Swaps width and height around the panel's centre. Example: left 100, top 50, 400x200 gives
     * centre (300,150), so the new box is 200x400 at left 200, top -50. In fullscreen the fit is
     * recomputed, because resetUIParams has just set the layout back to the params box.
     */
    private void rotate(int degree) {
        totalDegree += degree;

        int centerX = (int) (params.left + params.width / 2);
        int centerY = (int) (params.top + params.height / 2);
        int newWidth = (int) (params.height);
        int newHeight = (int) (params.width);
        int newLeft = (int) (centerX - params.height / 2);
        int newTop = (int) (centerY - params.width / 2);
        resetUIParams(newLeft, newTop, newWidth, newHeight, totalDegree);
        if (isFullscreen) {
            zoomIn();
        }
    }

    private void showButtons(boolean show) {
        mBtnsWrapper.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mControl.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The single place that writes the panel's position and size to both the layout and params. It
     * also switches the button strip orientation and resizes the video viewport using totalDegree.
     */
    private void resetUIParams(float left, float top, float width, float height, int degree) {
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) this.getLayoutParams());
        layoutParams.leftMargin = (int) left;
        layoutParams.topMargin = (int) top;
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        setLayoutParams(layoutParams);

        params.left = left;
        params.top = top;
        params.width = width;
        params.height = height;
        params.degree = degree;

        // The buttons are stacked vertically only when the panel is more than 50 px taller than
        // the button strip's measured height.
        changeButtonsLayout(params.height > previewButtonsHeight + 50);

        changeViewport((int) width, (int) height, totalDegree);
    }

    private void changeViewport(int width, int height, int degree) {
        if (player != null) {
            // Odd sizes are made even: odd widths round up and odd heights round down, so 301x201
            // becomes 302x200.
            player.viewport(width%2 != 0 ? width+1 : width, height%2 != 0 ? (height-1) : height, degree);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_mp4player_, this, true);

        // onOperate is called on every user action; onNoOperate hides the overlay buttons again.
        onOperateListener = new OnOperateListener(1000) {
            @Override
            public void onNoOperate() {
                showButtons(false);
            }
        };

        playerWrapper = (LinearLayout) findViewById(R.id.player_wrapper);

        mControl = (LinearLayout) findViewById(R.id.videoview_control);
        mControl.setOnTouchListener(onTouchListener);
        mPlay = (ImageView) findViewById(R.id.mp4_play_btn);
        mPlay.setOnClickListener(mOnClickListener);

        mSeekbar = (SeekBar) findViewById(R.id.mp4_progressbar);
        mSeekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mTime1 = (TextView) findViewById(R.id.mp4_time1);
        mTime2 = (TextView) findViewById(R.id.mp4_time2);
        mClose = (ImageView) findViewById(R.id.videoview_close);
        mClose.setOnClickListener(mOnClickListener);
        mBtnsWrapper = (LinearLayout) findViewById(R.id.videoview_btns);
        mRotateClockwise = (ImageView) findViewById(R.id.videoview_rotate_clockwise);
        mRotateClockwise.setOnClickListener(mOnClickListener);
        mRotateCounterclockwise = (ImageView) findViewById(R.id.videoview_rotate_counterclockwise);
        mRotateCounterclockwise.setOnClickListener(mOnClickListener);
        mZoom = (ImageView) findViewById(R.id.videoview_zoom);
        mZoom.setOnClickListener(mOnClickListener);

        mVolume = (ImageView) findViewById(R.id.mp4_play_volume);

        // Measured here, before any layout pass, and used later as the threshold in resetUIParams.
        previewButtonsHeight = getViewHeight(mBtnsWrapper);
    }
    
    public void scale(boolean isFullScreen) {
        if(isFullScreen) {
            zoomIn();
        } else {
            zoomOut();
        }
    }

    /**
     * Starts true, matching the order in which the buttons appear before the first orientation
     * change.
     */
    private boolean isVertical = true;

    private void changeButtonsLayout(boolean vertical) {
        // Returns early when the orientation is unchanged, so the children are rebuilt only on a
        // real switch.
        if (isVertical == vertical) return;
        isVertical = vertical;

        mBtnsWrapper.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mBtnsWrapper.removeAllViews();

        if (vertical) {
            mBtnsWrapper.addView(mClose);
            mBtnsWrapper.addView(mRotateClockwise);
            mBtnsWrapper.addView(mRotateCounterclockwise);
            mBtnsWrapper.addView(mZoom);
        } else {
            mBtnsWrapper.addView(mZoom);
            mBtnsWrapper.addView(mRotateCounterclockwise);
            mBtnsWrapper.addView(mRotateClockwise);
            mBtnsWrapper.addView(mClose);
        }
    }

    private void updateUI() {
        if (params.closeable) {
            mClose.setVisibility(View.VISIBLE);
        } else {
            mClose.setVisibility(View.GONE);
        }

        showButtons(false);

        if (params.movable) {
            mRotateClockwise.setVisibility(View.VISIBLE);
            mRotateCounterclockwise.setVisibility(View.VISIBLE);
            mZoom.setVisibility(View.VISIBLE);
        } else {
            mRotateClockwise.setVisibility(View.GONE);
            mRotateCounterclockwise.setVisibility(View.GONE);
            mZoom.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) this.getLayoutParams());

        // A zero width means no size was saved yet, so the initial size is placed at the top-left
        // corner; otherwise the saved box is restored.
        if (params.width == 0f) { // the first time set
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.width = params.initWidth;
            layoutParams.height = params.initHeight;
        } else {
            layoutParams.leftMargin = (int) params.left;
            layoutParams.topMargin = (int) params.top;
            layoutParams.width = (int) params.width;
            layoutParams.height = (int) params.height;
        }
        setLayoutParams(layoutParams);

        // Fixed panels toggle mute with a normal click. Movable panels only record the press time,
        // and onTouchEvent toggles mute on a quick release, because touches there also drive
        // dragging.
        if(!params.movable) {
            mVolume.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMute();
                }
            });
        } else {
            mVolume.setOnTouchListener(onTouchListener);
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onOperateListener.onOperate();
            int id = v.getId();
            if (id == R.id.mp4_play_btn) {
                // Assumes a player exists; it is read without a null check.
                if (player.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
            // The ids are tested with separate ifs, but each view has only one id, so at most one
            // branch runs.
            if (id == R.id.videoview_close) {
                hide();
                if (onStateChangeListener != null) {
                    onStateChangeListener.onClose(viewTag);
                }
            }
            if (id == R.id.videoview_rotate_clockwise) {
                rotate(90);
            }
            if (id == R.id.videoview_rotate_counterclockwise) {
                rotate(-90);
            }
            if (id == R.id.videoview_zoom) {
                isFullscreen = !isFullscreen;
                scale(isFullscreen);
            }
        }
    };

    private boolean isFullscreen;

    /**
     * Fits the current params aspect ratio into the wrapper and centres it along the other axis.
     * Example: a 400x200 box in a 1000x800 wrapper gives height 500, top margin 150, width 1000.
     * params is not changed, so zoomOut can restore the previous box.
     */
    private void zoomIn() {
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) this.getLayoutParams());
        float wrapperWidth = params.wrapperWidth;
        float wrapperHeight = params.wrapperHeight;
        float cameraHeight = (params.height * wrapperWidth) / params.width;
        if (cameraHeight < wrapperHeight) {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = (int) ((wrapperHeight - cameraHeight) / 2);
            layoutParams.width = (int) wrapperWidth;
            layoutParams.height = (int) (cameraHeight);
            changeViewport((int) wrapperWidth, (int) cameraHeight, totalDegree);
        } else {
            float cameraWidth = (params.width * wrapperHeight) / params.height;
            layoutParams.leftMargin = (int) ((wrapperWidth - cameraWidth) / 2);
            layoutParams.topMargin = 0;
            layoutParams.width = (int) cameraWidth;
            layoutParams.height = (int) wrapperHeight;
            changeViewport((int) cameraWidth, (int) wrapperHeight, totalDegree);
        }
        setLayoutParams(layoutParams);

        mZoom.setImageResource(R.drawable.camera_zoom_in);
    }

    /**
     * Restores the layout from params, which zoomIn left untouched.
     */
    private void zoomOut() {
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) this.getLayoutParams());
        layoutParams.leftMargin = (int) params.left;
        layoutParams.topMargin = (int) params.top;
        layoutParams.width = (int) params.width;
        layoutParams.height = (int) params.height;
        setLayoutParams(layoutParams);
        mZoom.setImageResource(R.drawable.camera_zoom_out);
    }

    /**
     * Runs on the thread whose looper was current when the view was built. Code 0 shows the play
     * icon and hides the buttons, code 1 shows the pause icon, and any other value is shown as a
     * position in milliseconds.
     */
    private Handler playStatusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mPlay.setImageResource(R.drawable.media_play);
                    showButtons(false);
                    break;
                case 1:
                    mPlay.setImageResource(R.drawable.media_pause);
                    break;
                default:
                    mTime2.setText(formatTime(msg.what));
            }
            return false;
        }
    });

    /**
     * Truncates to whole seconds and pads each part to two digits, e.g. 125000 ms gives "02:05".
     * Minutes are not capped, so 6000000 ms gives "100:00".
     */
    private String formatTime(int duration) {
        int sec = duration / 1000;
        String m = String.valueOf((sec / 60));
        if(m.length() == 1) {
            m = "0" + m;
        }
        String s = String.valueOf(sec % 60);
        if(s.length() == 1) {
            s = "0" + s;
        }
        return m + ":" + s;
    }

    // records when the volume button is pressed; the event is not consumed
    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(v.getId() == R.id.mp4_play_volume) {
                        volumeClickTimer = System.currentTimeMillis();
                    }
                default:
                    return false;
            }
        }
    };

    private int previewButtonsHeight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reveals the buttons, even on a panel that cannot move.
        showButtons(true);

        if(!params.movable) return true;
        
        onOperateListener.onOperate();

        final float curTouchX = event.getX(0);
        final float curTouchY = event.getY(0);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = curTouchX;
                mLastTouchY = curTouchY;
                mLastDownX = curTouchX;
                mLastDownY = curTouchY;
                // The corner is decided once per gesture, at the finger-down point.
                inCorner = inCorner(curTouchX, curTouchY);
                break;
            case MotionEvent.ACTION_UP:
                // A release within 300 ms of a recorded volume-button press toggles mute.
                if(System.currentTimeMillis() - volumeClickTimer < 300) {
                    setMute();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is disabled while fullscreen, so the zoomed layout is not moved out of
                // its fitted position.
                if(!isFullscreen) {
                    final float dx = curTouchX - mLastTouchX;
                    final float dy = curTouchY - mLastTouchY;
                    moveTo(dx, dy);
                    mLastTouchX = curTouchX;
                    mLastTouchY = curTouchY;
                }
                break;
        }

        return true;
    }

    /**
     * Toggles mute: a volume of 0 is restored to 1000, and any other volume is set to 0.
     */
    private void setMute() {
        int volume = player.getVolume();
        if(volume == 0) {
            mute(false);
        } else {
            mute(true);
        }
    }

    private void mute(boolean isMute) {
        if(isMute) {
            player.setVolume(0);
            mVolume.setImageDrawable(getContext().getDrawable(R.drawable.media_mute));
        } else {
            player.setVolume(1000);
            mVolume.setImageDrawable(getContext().getDrawable(R.drawable.media_volume));
        }
    }

    /**
     * Either resizes the panel from the bottom-right corner (inCorner == 2) keeping the video
     * aspect ratio, or moves it. The result is clamped to the wrapper using the width and height
     * from before the resize.
     */
    private void moveTo(float dx, float dy) {
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) this.getLayoutParams());
        float maxLeft = params.wrapperWidth - layoutParams.width;
        float maxTop = params.wrapperHeight - layoutParams.height;

        float left = layoutParams.leftMargin;
        float top = layoutParams.topMargin;
        float width = layoutParams.width;
        float height = layoutParams.height;

        float l = left;
        float t = top;
        float w = width;
        float h = height;

        // r is height over width of the decoded video. At 90 or 270 degrees the panel is
        // transposed, so the height is w / r instead.
        float r = (float) params.previewHeight / (float) params.previewWidth;
        if (inCorner == 2) {
            w = width + dx;

            // Java's % keeps the sign, so -90 gives -90 and abs makes it 90.
            int absDegree = Math.abs(totalDegree % 360);
            if (absDegree == 0 || absDegree == 180) {
                h = w * r;
            } else {
                h = w / r;
            }

            // Growth that would cross the wrapper's right or bottom edge is dropped, and so is
            // shrinking below minWidth; the whole move is ignored in both cases.
            if (dx > 0) {
                if ((l + w > params.wrapperWidth) || (t + h > params.wrapperHeight)) {
                    return;
                }
            } else {
                if (w < params.minWidth) {
                    return;
                }
            }
        } else {
            // Touch coordinates are local to the panel, which moves with the finger, so
            // mLastTouchX + dx is the current local x. The new left is the old left plus the
            // finger's offset from the down point, e.g. left 100, down at 50, now at 60 gives 110.
            l = mLastTouchX + left + dx - mLastDownX;
            t = mLastTouchY + top + dy - mLastDownY;
        }

        if (l < 0) {
            l = 0;
        }
        if (l > maxLeft) {
            l = maxLeft;
        }
        if (t < 0) {
            t = 0;
        }
        if (t > maxTop) {
            t = maxTop;
        }
        resetUIParams((int) (l), (int) (t), (int) w, (int) h, totalDegree);
    }

    /**
     * The corner from inCorner() at the last ACTION_DOWN; only 2 (bottom-right) changes behaviour
     * in moveTo.
     */
    private int inCorner = -1;

    /**
     * Tests 130 px square zones in each panel corner, in the order top-left, top-right,
     * bottom-right, bottom-left. On panels smaller than 260 px the zones overlap and the earlier
     * test wins.
     */
    private int inCorner(float centerX, float centerY) {
        int r = 130;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        float width = layoutParams.width;
        float height = layoutParams.height;

        // top-left
        if (centerX < r && centerY < r) {
            return 0;
        }
        // top-right
        if (width - centerX < r && centerY < r) {
            return 1;
        }
        // bottom-right
        if (width - centerX < r && height - centerY < r) {
            return 2;
        }
        // bottom-left
        if (centerX < r && height - centerY < r) {
            return 3;
        }

        // other
        return -1;
    }

    private int getViewHeight(LinearLayout view) {
        // Measures without a parent layout pass, so the height reflects the strip's contents at
        // inflation time.
        view.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredHeight();
    }

    private AudioDelegate mAudioDelegate = new AudioDelegate() {
        // Runs for each chunk of decoded audio and passes the same buffer, offset and length to
        // outputStreamGroup.
        public void onPlayerWriteData(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            outputStreamGroup.writeData(audioData, offsetInBytes, sizeInBytes);
        }
    };

    /**
     * Maps the panel's top-left and bottom-right corners through the matrix; each pair in the
     * 4-float arrays is one (x, y) point. The mapped corners become the new box, e.g. a scale of 2
     * about the origin turns (10,20,100x50) into (20,40,200x100).
     */
    public void translate(Matrix matrix) {
        float left = params.left;
        float top = params.top;
        float width = params.width;
        float height = params.height;
        float right = left + width;
        float bottom = top + height;

        float[] src = new float[4];
        src[0] = left;
        src[1] = top;
        src[2] = right;
        src[3] = bottom;
        float[] dst = new float[4];
        matrix.mapPoints(dst, src);

        resetUIParams(dst[0], dst[1], dst[2] - dst[0], dst[3] - dst[1], totalDegree);
    }

    public interface OnStateChangeListener {
        /**
         * 关闭播放器时调用该方法
         */
        void onClose(String viewTag);
        /**
         * 停止播放时调用该方法
         */
        void onStop(String viewTag);
        /**
         * 开始播放时调用该方法
         */
        void onPlay(String viewTag);
    }
    
    public void setViewTag(String tag) {
        viewTag = tag;
    }

    public String getViewTag() {
        return viewTag;
    }

    private OnStateChangeListener onStateChangeListener;

    /**
     * Despite the name, this sets the listener for close, stop and play events, each reported with
     * the current viewTag.
     */
    public void setOnCloseListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

}
