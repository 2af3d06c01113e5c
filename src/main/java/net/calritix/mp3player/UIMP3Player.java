/*
 * Runs a draggable floating audio player view that plays either a user playlist in the foreground
 * or a single URL in the background. Only one session is live at a time; the other is saved in a
 * PlayerInfo snapshot and restored when the background clip ends or is paused. The MP3Player
 * reports back through the MP3Delegate callbacks below, which update the saved position, copy the
 * written audio into an OutputStreamGroup for callers to read, and post text updates to a Handler.
 * Touches on the view and its two toggle buttons move it by changing its FrameLayout margins,
 * clamped to the size given in setParams, which must be called before any drag ends. While
 * background playback is active, every click, touch, long-press and seek-bar listener, and the UI
 * handler, ignores input.
 */
package net.calritix.mp3player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import net.calritix.alertdialog.R;
import net.calritix.common.OutputStreamGroup;
import net.calritix.listener.OnLongPressListener;
import net.ixrono.utils.StringUtils;
import net.ixrono.utils.treasure.CircularByteBuffer;

import static net.calritix.mp3player.MP3Player.State.PAUSING;
import static net.calritix.mp3player.MP3Player.State.PLAYING;
import static net.calritix.mp3player.MP3Player.State.STOPPED;

public class UIMP3Player extends LinearLayout implements MP3Delegate {

    private final static String MSG_KEY_PLAY_NEXT = "playnext";

    /**
     * Values of playStateSign: background means a URL from playInBackground is live, front means
     * the playlist is live, nothing means neither.
     */
    private final int PLAY_IN_BACKGROUND = 0,PLAY_IN_FRONT = 1,PLAY_NOTHING = -1;
    /**
     * In front mode onPlayEnd restarts the track only for SINGLE_CYCLE; playInBackground forces
     * PLAY_IN_ORDER so a background clip ends instead of looping.
     */
    private PlayModel playModel = PlayModel.SINGLE_CYCLE;

    private MP3Player mp3Player;
    private MP3PlayerParams params;
    private OutputStreamGroup outputStreamGroup;

    /**
     * Position in mp3List, not tied to a track; correctedIndex maps it back to 0 when the list has
     * become shorter.
     */
    private int index = 0;//当前正在播放的mp3序号

    private int playStateSign;
    private TextView mTitle;
    private ImageView mPlayBtn;
    private TextView mCurtime;
    private TextView mTotalTime;
    private SeekBar mPlayProgressBar;
    private ImageView mLoop;
    private LinearLayout mBaseView;
    private LinearLayout mExpandPanel;
    private ImageView mCloseBtn;
    private LinearLayout mClosePanel;
    private ImageView mExpandBtn;
    private SeekBar mVolumeBar;
    private RecyclerView mRv;
    private List<MP3Info> mp3List;
    private Mp3ListAdapter mAdapter;
    private View mList;
    private View mListFold;

    //播放列表到播放器
    private PlayerInfo hangsInfo;//前台的页面播放器 挂起info
    private PlayerInfo hangsBgInfo;//后台非页面播放器 挂起info
    //当前播放器info
    private PlayerInfo curAdInfo;
    /**
     * Snapshot of one playback session. updateHangs copies curAdInfo into a fresh instance so
     * later changes to the live session do not alter the saved one.
     */
    private class PlayerInfo {
        PlayModel model;
        String src;
        MP3Player.State state;
        long timeUs;
        String title;
        int volume;
    }

    /**
     * Created without an explicit Looper, so messages run on the thread that built this view. Each
     * message carries at most one key, and absent keys are skipped. Every message, even an empty
     * one, ends by refreshing the play button.
     */
    private Handler UIUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            //当前正在播放页面播放器 才更新UI
            if(playStateSign== PLAY_IN_BACKGROUND) return false;

            Bundle b = msg.getData();
            String title = b.getString("title");
            if(!StringUtils.isEmpty(title)){
                // A 25-character title is shown as its first 18 characters.
                if(title.length()>18) title = title.substring(0,18);
                mTitle.setText(title);
            }
            String curTime = b.getString("curtime");
            if(!StringUtils.isEmpty(curTime)) mCurtime.setText(curTime);
            String totalTime = b.getString("totaltime");
            if(!StringUtils.isEmpty(totalTime)) mTotalTime.setText(totalTime);
            String playnext = b.getString("playnext");
            // The value only needs to be non-empty; the adapter rebind recolours the row whose
            // playing flag changed.
            if(!StringUtils.isEmpty(playnext)){
                if(mAdapter!=null) mAdapter.notifyDataSetChanged();
            }
            updatePlayButton();
            return false;
        }
    });
    private OnLongPressListener onLongPressListener;

    private ViewOnClick viewOnClick = new ViewOnClick();
    private ViewOnTouch viewOnTouch = new ViewOnTouch();
    private SeekbarOnChange seekbarOnChange = new SeekbarOnChange();
    private MODEL model = MODEL.EXPAND;
    public UIMP3Player(Context context){
        this(context,null);
    }
    /**
     * initView must run first because updatePlayList uses mRv. On the first updatePlayList the
     * list is still null, so the adapter shows no rows.
     */
    public UIMP3Player(Context context, AttributeSet attrs){
        super(context,attrs);
        self = this;
        initView(context);
        initPlayer();
        updatePlayList();
    }

    /**
     * Player callbacks arrive on this view from now on; no session is live until show or
     * playInBackground.
     */
    private void initPlayer() {
        outputStreamGroup = new OutputStreamGroup();
        mp3Player = new MP3Player();
        mp3Player.setPlayDelegate(this);
        mp3Player.setVolume(-1);
        playStateSign = PLAY_NOTHING;
    }

    /**
     * 更新播放列表
     */
    public void updatePlayList(){
        // The adapter, layout manager, divider and drag/swipe helper are attached only once; later
        // calls just hand over the current list.
        if(mAdapter == null){
            mAdapter = new Mp3ListAdapter();
            mRv.setAdapter(mAdapter);
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));
            mRv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(mAdapter));
            itemTouchHelper.attachToRecyclerView(mRv);
        }
        // The adapter keeps the same List object as mp3List, so its swaps and removals change
        // mp3List, and index refers into it.
        mAdapter.setDatas(mp3List);
        setMaxHeight(true);
    }

    /**
     * default : show three items , wrap size
     * else ， auto wrap size
     */
    private void setMaxHeight(boolean updateHeight) {
        // With three or fewer items the list keeps its current height. Otherwise the height is set
        // after layout to three rows: a first row measured at 48 px gives 144 px.
        if(!updateHeight || mRv == null || mp3List == null || mp3List.size()<=3) return;
        post(new Runnable() {
            @Override
            public void run() {
                // ui layout complete
                View childAt = mRv.getChildAt(0);
                // No laid-out row yet (empty list or layout not done) leaves the height unchanged.
                if(childAt == null) return;
                ViewGroup.LayoutParams layoutParams = mRv.getLayoutParams();
                int height = childAt.getMeasuredHeight() * 3;
                layoutParams.height = height;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mRv.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * show a new play list
     * @param mp3List
     */
    public void show(List<MP3Info> mp3List){
        // Any live background session is saved first, so it can be resumed when this list's
        // session ends. The index is kept, so after a shorter list arrives, index 5 on a 3-item
        // list loads item 0. The track is loaded but not started.
        updateHangs(true);
        this.mp3List = mp3List;
        updatePlayList();
        updatePlayerInfo();
        if(getVisibility()!=View.VISIBLE) setVisibility(View.VISIBLE);
    }

    /**
     * @description: update player info
     */
    private void updatePlayerInfo() {

        // Precondition: mp3List is non-null and non-empty, otherwise get throws. Clears every
        // playing flag, then marks only the chosen item.
        resetAll(mp3List);
        //set play index
        MP3Info mi = mp3List.get(correctedIndex());
        mi.setPlaying(true);
        // The new session starts at position 0 with the player's current state and volume.
        curAdInfo = getPlayerInfo(mi.getPath(),
                mi.getTitle(),
                mp3Player.getState(),
                playModel,
                mp3Player.getVolume(),
                0);
        // Set before the UI messages below are handled, because the handler drops all of them in
        // background mode.
        playStateSign = PLAY_IN_FRONT;
        //pause
        if(mp3Player.getState() == MP3Player.State.PLAYING) pauseInternal();
        //re-set url
        sendUIHandlerMessage("title", mi.getTitle());
        resetUI();
        updateItemChoose();
        // Loads the source without starting it; callers such as the row click and swipe decide
        // whether play follows.
        mp3Player.setUrlString(mi.getPath());

    }

    /**
     * @description: reset ui
     */
    private void resetUI() {
        // formatTime(0) yields "00:00" for both labels.
        sendUIHandlerMessage("curtime",formatTime(0));
        sendUIHandlerMessage("totaltime",formatTime(0));
        if(mPlayProgressBar!=null) mPlayProgressBar.setProgress(0);
    }

    /**
     * Sends the key that makes the handler rebind the list rows.
     */
    private void updateItemChoose(){
        sendUIHandlerMessage(MSG_KEY_PLAY_NEXT,MSG_KEY_PLAY_NEXT);
    }

    /**
     * @description: play source in background
     */
    public void playInBackground(String url){
        // Saves the foreground session only if it is the live one. Looping is turned off so
        // onPlayEnd can hand control back, and the volume is fixed for the clip.
        updateHangs(false);
        playModel = PlayModel.PLAY_IN_ORDER;
        //pause
        if(mp3Player.getState() == MP3Player.State.PLAYING) pauseInternal();
        // The same URL as the live source is not reloaded, so a second call with it resumes from
        // where pause left it.
        if(curAdInfo ==null || !url.equals(curAdInfo.src)) mp3Player.setUrlString(url);
        updatePlayButton();
        // From here on, UI listeners and the handler ignore input until playRestore changes the
        // mode.
        playStateSign = PLAY_IN_BACKGROUND;
        mp3Player.setVolume(600);
        // The state is left null here; play below sets it to PLAYING.
        curAdInfo = getPlayerInfo(url,"",null,
                playModel,mp3Player.getVolume(),0);
        play();
    }

    /**
     * @description: restore interrupt play task
     */
    private void playRestore(){
        // Swaps back to the saved opposite session. A foreground session is re-seeked and resumed
        // only if it was PLAYING when saved, otherwise it is loaded and left idle. A background
        // session is loaded but not started and keeps the player's current volume. With nothing
        // saved, the mode becomes nothing.
        if(playStateSign == PLAY_IN_BACKGROUND){
            if(hangsInfo!=null){
                playModel = hangsInfo.model;
                mp3Player.setUrlString(hangsInfo.src);
                mp3Player.setVolume(hangsInfo.volume);
                if(hangsInfo.state == PLAYING){
                    mp3Player.seekTo(hangsInfo.timeUs);
                }
                playStateSign = PLAY_IN_FRONT;
                curAdInfo = getPlayerInfo(hangsInfo.src,
                        hangsInfo.title,
                        hangsInfo.state,
                        hangsInfo.model,
                        hangsInfo.volume,
                        hangsInfo.timeUs);
                if(hangsInfo.state == PLAYING) play();
                // Cleared so the same snapshot is not restored twice.
                hangsInfo = null;
            }else{
                playStateSign = PLAY_NOTHING;
            }
        }else if(playStateSign == PLAY_IN_FRONT){
            if(hangsBgInfo!=null){
                playModel = hangsBgInfo.model;
                mp3Player.setUrlString(hangsBgInfo.src);
                playStateSign = PLAY_IN_BACKGROUND;
                curAdInfo = getPlayerInfo(hangsBgInfo.src,
                        hangsBgInfo.title,
                        hangsBgInfo.state,
                        hangsBgInfo.model,
                        hangsBgInfo.volume,
                        hangsBgInfo.timeUs);
                hangsBgInfo = null;
            }else{
                playStateSign = PLAY_NOTHING;
            }
        }

    }

    /**
     * Has an effect only while a background clip is playing. It pauses that clip and immediately
     * switches back to any saved foreground session; in front mode it does nothing.
     */
    public void pause(){
        if(playStateSign == PLAY_IN_BACKGROUND
                && mp3Player.getState()== PLAYING) {
            pauseInternal();
            playRestore();
        }
    }

    /**
     * Recording the state lets a later updateHangs snapshot know whether to resume. The empty
     * message only refreshes the play button.
     */
    public void play(){
        mp3Player.play();
        if(curAdInfo!=null) curAdInfo.state = PLAYING;
        sendUIHandlerMessage(null,null);
    }
    public void pauseInternal(){
        mp3Player.pause();
        if(curAdInfo!=null) curAdInfo.state = PAUSING;
        sendUIHandlerMessage(null,null);
    }

    public void stopInternal(){
        mp3Player.stop(true);
        if(curAdInfo!=null) curAdInfo.state = STOPPED;
        sendUIHandlerMessage(null,null);
    }

    /**
     * Does not change playStateSign or the saved sessions; it also empties the output buffers so
     * readers get no stale audio.
     */
    public void hide(){
        mp3Player.stop(false);
        setVisibility(View.GONE);
        outputStreamGroup.clearOutputByteBuffer();
    }

    /**
     * Each new start empties the output buffers. In front mode the duration is divided by 1000,
     * the same scale updatePlayProgress uses. For example, 185000000 becomes 185000, shown as
     * "03:05" and used as the seek bar maximum.
     */
    @Override
    public void onPlayerPlaybackStarted(MP3Player player) {
        Log.d("######","onPlayerPlaybackStarted");
        outputStreamGroup.clearOutputByteBuffer();
        if(playStateSign == PLAY_IN_BACKGROUND){

        }else if(playStateSign == PLAY_IN_FRONT){
            int totalTime = (int)(player.getDuration()/1000);
            sendUIHandlerMessage("curtime",formatTime(0));
            sendUIHandlerMessage("totaltime",formatTime(totalTime));
            mPlayProgressBar.setMax(totalTime);
        }
    }

    @Override
    public void onPlayerStopped(MP3Player player) {
    }

    @Override
    public void onPlayerError(MP3Player player) {
        outputStreamGroup.clearOutputByteBuffer();
    }

    @Override
    public void onPlayerBuffering(MP3Player player) {}

    /**
     * setProgress also fires SeekbarOnChange, which passes the value back to setVolume unless
     * background mode is active.
     */
    @Override
    public void onInitVolume(int volume) {
        mVolumeBar.setProgress(volume);
    }

    /**
     * Every chunk the player writes is copied into the stream group's buffers.
     */
    @Override
    public void onPlayerWriteData(byte[] audioData, int offsetInBytes,int sizeInBytes) {
        outputStreamGroup.writeData(audioData,offsetInBytes,sizeInBytes);
    }

    @Override
    public void updatePlayProgress(long timeUs) {
        // Recorded in every mode so a later snapshot of this session carries its resume point.
        if(curAdInfo!=null) curAdInfo.timeUs = timeUs;
        if(playStateSign == PLAY_IN_BACKGROUND){

        }else if(playStateSign == PLAY_IN_FRONT){
            int curTime = (int)(timeUs/1000);
            sendUIHandlerMessage("curtime",formatTime(curTime));
            mPlayProgressBar.setProgress(curTime);
        }
    }

    /**
     * A finished background clip notifies each listener with its source, then hands control back
     * to the saved foreground session. A finished foreground track restarts only in SINGLE_CYCLE;
     * in PLAY_IN_ORDER it stays stopped at the end.
     */
    @Override
    public void onPlayEnd(MP3Player player) {
        outputStreamGroup.clearOutputByteBuffer();
        if(playStateSign == PLAY_IN_BACKGROUND){
            if(superMediaListeners!=null){
                for (SuperMediaListener s : superMediaListeners) {
                    if(s!=null){
                        s.onStop(curAdInfo.src);
                    }
                }
            }
            playRestore();
        }else if(playStateSign == PLAY_IN_FRONT){
            mPlayProgressBar.setProgress(0);
            sendUIHandlerMessage(null,null);
            if(playModel == PlayModel.SINGLE_CYCLE){
                play();
            }
        }
    }

    /**
     * The stream number selects one of the group's circular buffers, which hold the audio passed
     * in by onPlayerWriteData.
     */
    public CircularByteBuffer getOutputByteBuffer(int stream){
        return outputStreamGroup.getCircularByteBuffer(stream);
    }

    public void setFlag(int stream,boolean flag){
        outputStreamGroup.setFlag(stream,flag);
    }

    public void setParams(MP3PlayerParams params){
        this.params = params;
    }

    private List<SuperMediaListener> superMediaListeners;
    /**
     * The list is created on first use. A listener already present by equals is not added again,
     * and none are ever removed.
     */
    public void setSuperMediaListener(SuperMediaListener listener){
        if(superMediaListeners==null) superMediaListeners = new ArrayList<>();
        if(!superMediaListeners.contains(listener)) superMediaListeners.add(listener);
    }

    public MP3Player getMp3Player() {
        return mp3Player;
    }

    /**
     * Returns the first entry, not the one at index, and null while the view is not visible.
     */
    public MP3Info getPlayList(){
        if(getVisibility() == View.VISIBLE) return mp3List.get(0);
        return null;
    }

    //获取PlayerInfo
    private PlayerInfo getPlayerInfo(String src,String title, MP3Player.State state, PlayModel model,int volume,long timeUs){
        PlayerInfo pi = new PlayerInfo();
        pi.src = src;
        pi.title = title;
        pi.state = state;
        pi.model = model;
        pi.volume = volume;
        pi.timeUs = timeUs;
        return pi;
    }

    //挂起当前播放信息
    private void updateHangs(boolean front){
        if(curAdInfo ==null) return;
        if(front){
            hangsInfo = null;
            if(playStateSign == PLAY_IN_BACKGROUND){
                hangsBgInfo = getPlayerInfo(curAdInfo.src,
                        curAdInfo.title,
                        curAdInfo.state,
                        curAdInfo.model,
                        curAdInfo.volume,
                        curAdInfo.timeUs);
            }else{
                hangsBgInfo = null;
            }
        }else{
            hangsBgInfo = null;
            if(playStateSign == PLAY_IN_FRONT){
                hangsInfo = getPlayerInfo(curAdInfo.src,
                        curAdInfo.title,
                        curAdInfo.state,
                        curAdInfo.model,
                        curAdInfo.volume,
                        curAdInfo.timeUs);
            }else{
                hangsInfo = null;
            }
        }
    }

    /**
     * A null key sends an empty message; its data Bundle has no keys, so the handler only
     * refreshes the play button.
     */
    private void sendUIHandlerMessage(String key,String value){
        if(key == null) {
            UIUpdateHandler.sendEmptyMessage(0);
            return;
        }
        Message msg = UIUpdateHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString(key,value);
        msg.setData(b);
        UIUpdateHandler.sendMessage(msg);
    }

    /**
     * Clamps only an index that is too high: with 3 items, index 3 maps to 0 and index 2 stays 2.
     */
    private int correctedIndex(){
        return index>mp3List.size()-1? 0 : index;
    }

    private void playNext(){
        index = caculateNextIndex();
        updatePlayerInfo();
        updateItemChoose();
        play();
    }

    /**
     * Wraps to the start: with 4 items, index 3 gives 0 and index 1 gives 2.
     */
    private int caculateNextIndex() {
        return index + 1 > mp3List.size() - 1 ? 0 : index + 1;
    }

    /**
     * @description: update play button
     */
    private void updatePlayButton() {
        // Any state other than these three leaves the icon as it is.
        switch(mp3Player.getState()){
            case PLAYING:
                mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.media_pause_new));
                break;
            case PAUSING:
                mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.media_play_new));
                break;
            case STOPPED:
                mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.media_play_new));
                break;
        }
    }

    /**
     * @description: init view
     */
    private void initView(Context context) {
        // The layout is inflated into this view itself. The two toggle buttons get both click and
        // touch listeners so they can be tapped and also dragged.
        View view = LayoutInflater.from(context).inflate(R.layout.view_uimp3player_,this,true);
        mBaseView = (LinearLayout) view.findViewById(R.id.view_mp3_player);
        mExpandPanel = (LinearLayout) view.findViewById(R.id.player_expand);
        mTitle = (TextView) mBaseView.findViewById(R.id.mp3_title);
        mPlayBtn = (ImageView) mBaseView.findViewById(R.id.mp3_play_btn);
        mPlayProgressBar = (SeekBar) mBaseView.findViewById(R.id.mp3_progressbar);
        mVolumeBar = (SeekBar) mBaseView.findViewById(R.id.mp3_volume_bar);
        mCurtime = (TextView) mBaseView.findViewById(R.id.mp3_time1);
        mTotalTime = (TextView) mBaseView.findViewById(R.id.mp3_time2);
        mLoop = (ImageView) mBaseView.findViewById(R.id.mp3_loop);
        mCloseBtn = (ImageView) view.findViewById(R.id.player_expand_btn);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        mList = (View) view.findViewById(R.id.ll_list);
        mListFold = (View) view.findViewById(R.id.mp3_list_fold);
        //bind listener
        mCloseBtn.setOnClickListener(viewOnClick);mCloseBtn.setOnTouchListener(viewOnTouch);
        mPlayBtn.setOnClickListener(viewOnClick);
        mPlayProgressBar.setOnSeekBarChangeListener(seekbarOnChange);
        mVolumeBar.setOnSeekBarChangeListener(seekbarOnChange);
        mLoop.setOnClickListener(viewOnClick);
        mListFold.setOnClickListener(viewOnClick);

        //default model
        mClosePanel = (LinearLayout) view.findViewById(R.id.player_closed);
        mExpandBtn = (ImageView) view.findViewById(R.id.player_closed_btn);
        mExpandBtn.setOnClickListener(viewOnClick);
        mExpandBtn.setOnTouchListener(viewOnTouch);
        //long press shows the popup menu
        onLongPressListener = new OnLongPressListener() {
            @Override
            public void onLongPress(float lastTouchX, float lastTouchY) {
                // Long presses are ignored in background mode, like every other input.
                if(playStateSign == PLAY_IN_BACKGROUND) return;
                showPopupMenu();
            }
        };
        onLongPressListener.setTimeout(1000);
    }
    /**
     * Keeps the right edge fixed while widening: with an expanded width of 600, a closed width of
     * 100 and a left margin of 900, the new margin is 400. Assumes the parent is a FrameLayout
     * because of the cast.
     */
    public void expandWindow(){
        if(model == MODEL.EXPAND){
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int width = getViewWidth(mExpandPanel);
        layoutParams.width = width;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        int width1 = getViewWidth(mClosePanel);
        layoutParams.leftMargin -= (width - width1);
        setLayoutParams(layoutParams);
        mExpandPanel.setVisibility(LinearLayout.VISIBLE);
        mClosePanel.setVisibility(GONE);
        checkBorder();
        model = MODEL.EXPAND;
        // Re-applies the list data and the three-row height limit after the panel becomes visible
        // again.
        updatePlayList();
    }

    public void closeWindow(){
        if(model == MODEL.CLOSE){
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int width = getViewWidth(mClosePanel);
        layoutParams.width = width;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Moves the left margin right by the width lost, so the right edge stays put: a current
        // width of 600, a closed width of 100 and a margin of 400 give 900.
        layoutParams.leftMargin += getViewWidth(self) - width;
        setLayoutParams(layoutParams);
        mExpandPanel.setVisibility(GONE);
        mClosePanel.setVisibility(VISIBLE);
        model = MODEL.CLOSE;
    }

    /**
     * Measures the view on demand instead of reading its last laid-out width.
     */
    private int getViewWidth(LinearLayout view){
        view.measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }
    private int getViewHeight(LinearLayout view){
        view.measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the move and up events coming to this view. isClick is reset on
        // down and set on any move, but on up it is recomputed from press time alone, so a 250 ms
        // press counts as a click and a 400 ms press does not. The toggle buttons forward their
        // touches here, so this runs before their onClick reads isClick.
        int pointerIndex = 0;
        float curTouchX = event.getX(pointerIndex);
        float curTouchY = event.getY(pointerIndex);
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = curTouchX;
                mLastTouchY = curTouchY;
                mLastDownX = curTouchX;
                mLastDownY = curTouchY;
                startTime = System.currentTimeMillis();
                isClick = false;
                onLongPressListener.onTouchDown(curTouchX,curTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                //具体移动数据
                float dx = curTouchX - mLastTouchX;
                float dy = curTouchY - mLastTouchY;
                // Runs before the last-touch fields are updated, but the shift moveBy applies
                // depends only on the current and the down position.
                moveBy(dx,dy);
                mLastTouchX = curTouchX;
                mLastTouchY = curTouchY;
                isClick = true;
                onLongPressListener.onTouchMove(curTouchX,curTouchY);
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                isClick = endTime - startTime < 300;
                checkBorder();
                onLongPressListener.onTouchUp(curTouchX,curTouchY);
                break;
        }
        return true;
    }

    /**
     * The new margin adds current minus down, since last plus (current minus last) cancels out.
     * Event coordinates are relative to this moving view, so this keeps the grabbed point under
     * the finger. A down at x 50 followed by a move to x 62 adds 12 to leftMargin.
     */
    private void moveBy(float dx,float dy){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = layoutParams.leftMargin + (int) mLastTouchX + (int)dx - (int)mLastDownX;
        layoutParams.topMargin = layoutParams.topMargin + (int) mLastTouchY + (int)dy - (int) mLastDownY;
        setLayoutParams(layoutParams);
    }

    /**
     * Places the view by absolute margins in its parent, with no border clamping.
     */
    public void moveTo(float x,float y){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = (int)x;
        layoutParams.topMargin = (int)y;
        setLayoutParams(layoutParams);
    }


    public int getUIWidth(){
        if(model == MODEL.CLOSE){
            return getViewWidth(mClosePanel);
        }
        return getViewWidth(mExpandPanel);
    }

    /**
     * Touch tracking shared by onTouchEvent, moveBy and ViewOnClick.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    private float mLastDownX;
    private float mLastDownY;
    private long startTime;
    private long endTime;
    private boolean isClick;

    /**
     * @description: check border
     */
    private void checkBorder() {
        // Precondition: setParams has been called, since params is read without a check. In CLOSE
        // mode the closed panel's width is used as both width and height. A negative margin
        // becomes 10. Overflow past the far side is pulled back by an extra closed-panel width:
        // with a wrapper width of 1080, a panel width of 600, a closed width of 100 and a margin
        // of 500, the margin becomes 380.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int width = getViewWidth(mExpandPanel);
        int height = getViewHeight(mExpandPanel);
        int closeWidth = getViewWidth(mClosePanel);
        if(model == MODEL.CLOSE){
            width = closeWidth;
            height = closeWidth;
        }
        int screenWidth = params.wrapperWidth;
        int screenHeight = params.wrapperHeight;

        if(layoutParams.leftMargin<0) layoutParams.leftMargin = 10;
        if(layoutParams.leftMargin >screenWidth - width) layoutParams.leftMargin = screenWidth - width - closeWidth;
        if(layoutParams.topMargin<0) layoutParams.topMargin = 10;
        if(layoutParams.topMargin > screenHeight - height){
            layoutParams.topMargin = screenHeight - height - closeWidth;
        }
        setLayoutParams(layoutParams);
    }
    /**
     * Formats in GMT so no time-zone offset is added. Minutes wrap at one hour: 3725000 ms prints
     * as "02:05".
     */
    public static String formatTime(long ms){
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(ms);
    }

    private PopupWindow popupWindow;
    /**
     * Same object as this; it is assigned first thing in the constructor.
     */
    private UIMP3Player self;
    /**
     * @description: show PopupMeau for delete item and so on
     */
    private void showPopupMenu() {
        //获取自定义布局文件的视图
        LayoutInflater inflater = (LayoutInflater) self.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each long press builds a new popup and replaces the field. It is placed at the player's
        // screen position, 20 px higher.
        View editbar = inflater.inflate(R.layout.popup_mp3player_editbar, null);
        //获取自定义布局文件中的控件
        TextView delete = (TextView) editbar.findViewById(R.id.object_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete action hides the whole player, which stops playback and empties the
                // buffers; no list item is removed.
                hide();
                popupWindow.dismiss();
            }
        });
        //定义弹出方式
        int[] location = new int[2];
        self.getLocationOnScreen(location);
        popupWindow = new PopupWindow(editbar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //必须设置背景不然布局显示不全
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.showAtLocation(mBaseView, Gravity.NO_GRAVITY, location[0], (location[1] - 20));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
    /**
     * The expanded panel versus the small closed button; a new view starts expanded.
     */
    private enum MODEL{
        EXPAND,CLOSE
    }
    /**
     * Called with the source URL when a background clip plays to its end, before control returns
     * to the saved foreground session.
     */
    public static interface SuperMediaListener{
        void onStop(String src);
    }

    public static enum PlayModel{
        SINGLE_CYCLE,PLAY_IN_ORDER
    }

    /**
     * All input is ignored in background mode. Expand and close act only on a short press, so
     * releasing a drag after 300 ms or more does not toggle the panel. The loop button flips the
     * play model and its icon, the play button toggles play and pause, and the fold button shows
     * or hides the list.
     */
    private class ViewOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(playStateSign == PLAY_IN_BACKGROUND){
                return;
            }
            int vid = v.getId();
            if(vid == R.id.player_closed_btn){
                if(isClick){
                    expandWindow();
                }
            }
            if(vid == R.id.player_expand_btn){
                if(isClick){
                    closeWindow();
                }
            }
            if(vid == R.id.mp3_loop){
                switch(playModel){
                    case SINGLE_CYCLE:
                        playModel = PlayModel.PLAY_IN_ORDER;
                        mLoop.setImageDrawable(getResources().getDrawable(R.drawable.media_loop_no));
                        break;
                    case PLAY_IN_ORDER:
                        playModel = PlayModel.SINGLE_CYCLE;
                        mLoop.setImageDrawable(getResources().getDrawable(R.drawable.media_loop_new));
                        break;
                }
            }
            if(vid == R.id.mp3_play_btn){
                if(mp3Player.getState() == PLAYING) pauseInternal();
                else play();
            }
            if(vid == R.id.mp3_list_fold){
                if(mList.getVisibility()==VISIBLE){
                    mList.setVisibility(GONE);
                }else{
                    mList.setVisibility(VISIBLE);
                }
            }
        }
    }
    /**
     * Forwards the toggle buttons' touches to the drag handler. Returning false lets the button
     * still run its own click handling.
     */
    private class ViewOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(playStateSign == PLAY_IN_BACKGROUND){
                return false;
            }
            int vid = view.getId();
            // forward button touches so the whole player can be dragged
            if(vid == R.id.player_closed_btn){
                self.onTouchEvent(motionEvent);
                return false;
            }
            if(vid == R.id.player_expand_btn){
                self.onTouchEvent(motionEvent);
                return false;
            }
            return false;
        }
    }

    /**
     * Progress changes are ignored while dragging; the seek happens once on release. Volume
     * changes apply on every step, including those from setProgress, because fromUser is not
     * checked.
     */
    private class SeekbarOnChange implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(playStateSign == PLAY_IN_BACKGROUND){
                return;
            }
            int vid = seekBar.getId();
            if(vid == R.id.mp3_progressbar){

            }else if(vid == R.id.mp3_volume_bar){
                mp3Player.setVolume(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if(playStateSign == PLAY_IN_BACKGROUND){
                return;
            }
            int vid = seekBar.getId();
            if(vid == R.id.mp3_progressbar){

            }else if(vid == R.id.mp3_volume_bar){

            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(playStateSign == PLAY_IN_BACKGROUND){
                return;
            }
            int vid = seekBar.getId();
            if(vid == R.id.mp3_progressbar){
                // Multiplying by 1000 reverses the division in updatePlayProgress: progress 30000
                // seeks to 30000000.
                mp3Player.seekTo(seekBar.getProgress()*1000L);
                try {
                    play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(vid == R.id.mp3_volume_bar){
                mp3Player.setVolume(seekBar.getProgress());
            }
        }
    }

    /**
     * @description: ItemTouchHelper
     */
    private class ItemMoveCallback extends ItemTouchHelper.Callback {
        /**
         * Drag and swipe actions on the list rows are passed to the adapter.
         */
        private Mp3ListAdapter adapter;

        public ItemMoveCallback(Mp3ListAdapter adapter) {
            this.adapter = adapter;
        }
        /**
         * drag up/down and swipe sideways, only when more than one item
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0  , swipeFlags = 0;
            // A single remaining row can be neither dragged nor swiped, which matches the guard in
            // itemSwiped.
            if (adapter.getItemCount() > 1){
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            }else {
                return makeMovementFlags(0,0);
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * @param recyclerView
         * @param viewHolder 拖拽的 ViewHolder
         * @param target 目标位置的 ViewHolder
         * @return
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Called for each step of a drag, so a long drag becomes a series of neighbour swaps.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            adapter.itemMove(fromPosition, toPosition);
            return true;
        }

        /**
         * @param viewHolder 滑动的 ViewHolder
         * @param direction 滑动方向
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // NO_POSITION is negative, so it passes the upper-bound check in itemSwiped.
            if (adapter != null) adapter.itemSwiped(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Binds MP3Info rows to text views. It shares its list with mp3List, so reordering and
     * removals here change what updatePlayerInfo loads.
     */
    private class Mp3ListAdapter extends RecyclerView.Adapter{
        private List<MP3Info> mDatas;

        public void setDatas(List<MP3Info> mDatas) {
            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mp3_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            MP3Info mp3Info = mDatas.get(position);
            itemViewHolder.tv_name.setText(mp3Info.getTitle());
            // The row flagged as playing gets a distinct text colour, and every other row gets the
            // default one.
            if(mp3Info.playing()){
                itemViewHolder.tv_name.setTextColor(Color.parseColor("#41BE56"));
            }else{
                itemViewHolder.tv_name.setTextColor(Color.parseColor("#575757"));
            }
            itemViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item at the current index does nothing. The row's position is
                    // read at tap time.
                    int pos = itemViewHolder.getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION || index == pos) return;
                    resetAll(mDatas);
                    index = pos;
                    // Loads the tapped track (with flags, UI and URL updated), then play starts
                    // it.
                    updatePlayerInfo();
                    play();
                }
            });
        }

        /**
         * Swaps in place, so a drag from 0 to 2 arrives as two swaps: 0 with 1, then 1 with 2.
         */
        public void itemMove(int fromPosition, int toPosition) {
            Collections.swap(mDatas, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Out-of-range positions and removal of the last remaining item are ignored. Removing the
         * playing item stops playback and loads whatever now sits at index, without starting it.
         * With 3 items and index 2 swiped, the list shrinks to 2 and correctedIndex gives 0.
         */
        public void itemSwiped(int position) {
            if (position > mDatas.size() - 1) return;
            if (mDatas.size() == 1) return;
            if (mDatas.get(position).playing()){
                mDatas.remove(position);
                stopInternal();
                updatePlayerInfo();
                updateItemChoose();
            }else{
                mDatas.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // A null list, before any show call, is treated as empty.
            return mDatas == null ? 0 : mDatas.size();
        }
        class ItemViewHolder extends  RecyclerView.ViewHolder {
            private AppCompatTextView tv_name;
            public ItemViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Clears every playing flag so that the caller can mark exactly one row. A null list is
     * ignored.
     */
    private void resetAll(List<MP3Info> mp3InfoList){
        if(mp3InfoList == null) return;
        for (int i=0;i<mp3InfoList.size();i++) {
            MP3Info mp3Info = mp3InfoList.get(i);
            if (mp3Info.playing()){
                mp3Info.setPlaying(false);
            }
        }
    }
}
