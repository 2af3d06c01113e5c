/*
 * Keeps the video and audio player views of one page in step with two lists of parameter objects,
 * which it holds by reference from the caller. show stores the lists and adds one player view per
 * entry to the container. Each view is tagged with its entry's tag, so hide, pause and translate
 * can find it again with findViewWithTag. When any player starts playing, every other player is
 * paused. A stop report from the shared UIMP3Player pauses the mini player whose source matches.
 * All video players write into one shared OutputStreamGroup, which setFlag and getOutputByteBuffer
 * reach.
 */
package wkb.core2.view;

import android.graphics.Matrix;

import java.util.List;
import java.util.UUID;

import net.calritix.common.OutputStreamGroup;
import net.calritix.mp3player.MP3PlayerParams;
import net.calritix.mp3player.UIMP3Player;
import net.calritix.mp4player.MP4Player;
import net.calritix.mp4player.MP4PlayerParams;
import net.ixrono.utils.treasure.CircularByteBuffer;

import wkb.core2.export.Wkb;

/**
 * Weike媒体视图，统一管理视频和音频
 */
public class SuperMediaPlayer {
	private CanvasBaseContainer baseView;
	
	/**
	 * 页码
	 */
	private int pageIndex = 0;
	private List<MP4PlayerParams> currentMp4ParamsList;//拥有多个mp4参数的集合
	private List<MP3PlayerParams> currentMp3ParamsList;//拥有多个mp3参数的集合
	
	private OutputStreamGroup outputStreamGroup; // 输出流组
	
	public SuperMediaPlayer(CanvasBaseContainer v) {
		baseView = v;
		outputStreamGroup = new OutputStreamGroup();

		// The listener is registered only when Wkb already holds a player; it passes stop events,
		// keyed by source string, to audioStateChange.
		if(Wkb.getUIMP3Player() != null) {
			Wkb.getUIMP3Player().setSuperMediaListener(new UIMP3Player.SuperMediaListener() {
				
				@Override
				public void onStop(String src) {
					audioStateChange(src);
				}
			});
		}
	}
	
	public void updateBaseView(CanvasBaseContainer newView) {
		// Only the container reference is swapped; this method does not move views already added
		// to the old container.
		if(baseView == null || !baseView.equals(newView)) {
			baseView = newView;
		}
	}
	
	/**
	 * 显示所有媒体
	 * @param pageIndex
	 * @param mp4ParamsList
	 * @param mp3ParamsList
	 */
	public void show(int pageIndex,List<MP4PlayerParams> mp4ParamsList,List<MP3PlayerParams> mp3ParamsList) {
		// The lists are kept by reference, so a later add, remove or clear also changes the
		// caller's lists.
		this.pageIndex = pageIndex;
		this.currentMp4ParamsList = mp4ParamsList;
		this.currentMp3ParamsList = mp3ParamsList;
		
		showVideos();
		showAudios();
	}
	
	private void showVideos() {
		for(MP4PlayerParams mp : currentMp4ParamsList) {
			// A tag is assigned before the view is created because showVideo and every later
			// lookup use mp.tag as the key.
			if(mp.tag == null) {
				mp.tag = UUID.randomUUID().toString(); // 需要注意，下次启动，此值会变化
			}
			showVideo(mp);
		}
	}
	
	private void showAudios() {
		for(MP3PlayerParams mp : currentMp3ParamsList) {
			if(mp.tag == null) {
				mp.tag = UUID.randomUUID().toString(); // 需要注意，下次启动，此值会变化
			}
			showAudio(mp);
		}
	}
	
	/**
	 * 隐藏所有媒体
	 * @param destroy
	 */
	public void hideAll(boolean destroy) {
		// Only the video list can be cleared here; hideAllAudios never clears the audio list, so
		// hasMedia can still return true after hideAll(true).
		hideAllVideos(destroy);
		hideAllAudios();
	}
	
	/**
	 * 是否有媒体模块
	 * @return
	 */
	public boolean hasMedia() {
		// Returns true when either list is non-null and has at least one entry; for example, no
		// videos and one audio entry gives true.
		if((currentMp3ParamsList == null || currentMp3ParamsList.size() <= 0)
			&&(currentMp4ParamsList == null || currentMp4ParamsList.size() <= 0)) {
			return false;
		}
		
		return true;
	}
	
	private void hideAllVideos(boolean destroy) {
		if(currentMp4ParamsList == null) {
			return ;
		}

		for(MP4PlayerParams mp : currentMp4ParamsList) {
			// Players are found by the tag set in showVideo; entries whose view is already gone
			// are skipped.
			MP4Player mp4Player = (MP4Player) baseView.findViewWithTag(mp.tag);
			if(mp4Player != null) {
				mp4Player.hide();
				baseView.removeView(mp4Player);
			}
		}
		if(destroy) { // 移除记录
			currentMp4ParamsList.clear();
		}
	}
	
	private void hideAllAudios() {
		if(currentMp3ParamsList == null) {
			return;
		}
		
		for(MP3PlayerParams mp : currentMp3ParamsList) {
			MiniMP3Player mp3Player = (MiniMP3Player)baseView.findViewWithTag(mp.tag);
			if(mp3Player != null) {
				mp3Player.pause();
				baseView.removeView(mp3Player);
			}
		}
	}
	
	/**
	 * 暂停所有媒体，除了传入媒体
	 * @param originalTag
	 */
	public void pauseAll(String originalTag) {
		pauseAllVideos(originalTag);
		pauseAllAudios(originalTag);
	}
	
	private void pauseAllVideos(String originalTag) {
		if(currentMp4ParamsList == null) {
			return;
		}
		
		for(MP4PlayerParams mp : currentMp4ParamsList) {
			// The tag is used as the receiver of equals, so every entry must already have one, as
			// show or addVideo assigns.
			if(mp.tag.equals(originalTag)) {
				continue;
			}
			MP4Player mp4Player = (MP4Player) baseView.findViewWithTag(mp.tag);
			if(mp4Player != null) {
				mp4Player.pause();
			}
		}
	}
	
	private void pauseAllAudios(String originalTag) {
		if(currentMp3ParamsList == null) {
			return;
		}
		
		for(MP3PlayerParams mp : currentMp3ParamsList) {
			if(mp.tag.equals(originalTag)) {
				continue;
			}
			MiniMP3Player mp3Player = (MiniMP3Player)baseView.findViewWithTag(mp.tag);
			if(mp3Player != null) {
				mp3Player.pause();
			}
		}
	}
	
	private void audioStateChange(String src) {
		if(currentMp3ParamsList == null) {
			return;
		}
		for(MP3PlayerParams mp : currentMp3ParamsList) {
			// Only the first entry with a matching source is paused, because break ends the scan.
			if(mp.src.equals(src)) {
				MiniMP3Player mp3Player = (MiniMP3Player)baseView.findViewWithTag(mp.tag);
				if(mp3Player != null) {
					mp3Player.pause();
				}
				break;
			}
		}
	}
	
	private MP4Player.OnStateChangeListener onVideoStateChangeListener = new MP4Player.OnStateChangeListener() {

		@Override
		public void onStop(String tag) {
			
		}

		@Override
		public void onPlay(String tag) {
			// Playing any video pauses every other video and audio, so one source plays at a time.
			pauseAll(tag);
		}

		@Override
		public void onClose(String tag) {
			// Closing a video drops its entry from the list as well as its view.
			removeVideo(tag);
		}
		
	};
	private MiniMP3Player.OnStateChangeListener onAudioStateChangeListener = new MiniMP3Player.OnStateChangeListener() {

		@Override
		public void onStop(String tag) {
			
		}

		@Override
		public void onPlay(String tag) {
			pauseAll(tag);
		}

		@Override
		public void onClose(String tag) {
			
		}
	};
	
	private void removeVideo(String tag) {
		MP4PlayerParams originalMp = null;
		// If several entries share the tag, the last one is kept; if none match, originalMp stays
		// null and remove(null) removes nothing from a list with no null entries.
		for(MP4PlayerParams mp : currentMp4ParamsList) {
			if(mp.tag.equals(tag)) {
				originalMp = mp;
			}
		}
		currentMp4ParamsList.remove(originalMp);
		MP4Player mp4Player = (MP4Player) baseView.findViewWithTag(tag);
		if(mp4Player != null) {
			mp4Player.hide();
			baseView.removeView(mp4Player);
		}
	}
	
	public void addVideo(MP4PlayerParams params) {
		// A new entry always gets a fresh UUID tag that replaces any tag it had; an entry already
		// in the list keeps its tag but still gets another view.
		if(!currentMp4ParamsList.contains(params)) {
			params.tag = UUID.randomUUID().toString();
			currentMp4ParamsList.add(params);
		}
		showVideo(params);
	}
	
	private void showVideo(MP4PlayerParams mp) {
		// The size is read after the list is filled, so with two or more entries every video shown
		// has autoplay forced off; for example, show with one video keeps its autoplay, while
		// addVideo of a second one turns it off for the new video only.
		if(currentMp4ParamsList.size() > 1) { // 多个视频时不自动播放
			mp.autoplay = false;
		}
		mp.destroyed = false;
		MP4Player mp4Player = new MP4Player(baseView.getContext());
		mp4Player.setTag(mp.tag);
		mp4Player.setViewTag(mp.tag);
		// This one listener handles play, stop and close for every video created here.
		mp4Player.setOnCloseListener(onVideoStateChangeListener);
		baseView.addView(mp4Player);
		// The output group is set before show is called on the player.
		mp4Player.setOutput(outputStreamGroup);
		mp4Player.show(mp);
	}
	
	private void showAudio(MP3PlayerParams mp3Params) {
		MiniMP3Player mp3Player = new MiniMP3Player(baseView.getContext());
		mp3Player.setTag(mp3Params.tag);
		mp3Player.setViewTag(mp3Params.tag);
		mp3Player.setOnStateChangeListener(onAudioStateChangeListener);
		baseView.addView(mp3Player);
		mp3Player.show(mp3Params);
	}

	/**
	 * 媒体模块同步平移
	 * @param current
	 */
	public void translate(Matrix current) {
		translateVideo(current);
		translateAudio(current);
	}
	
	private void translateVideo(Matrix current) {
		if(currentMp4ParamsList == null) {
			return;
		}
		for(MP4PlayerParams mp : currentMp4ParamsList) {
			MP4Player mp4Player = (MP4Player) baseView.findViewWithTag(mp.tag);
			if(mp4Player != null) {
				mp4Player.translate(current);
			}
		}
	}
	
	private void translateAudio(Matrix current) {
		if(currentMp3ParamsList == null) {
			return;
		}
		for(MP3PlayerParams mp : currentMp3ParamsList) {
			MiniMP3Player mp3Player = (MiniMP3Player)baseView.findViewWithTag(mp.tag);
			if(mp3Player != null) {
				mp3Player.translate(current);
			}
		}
	}

	/**
	 * 设置输出值标记
	 * @param index
	 * @param flag
	 */
	public void setFlag(int index, boolean flag) {
		// Delegates to the group that every video player created here shares.
		outputStreamGroup.setFlag(index, flag);
	}

	/**
	 * 获取指定流索引的输出流
	 * @param index
	 * @return
	 */
	public CircularByteBuffer getOutputByteBuffer(int index) {
		return outputStreamGroup.getCircularByteBuffer(index);
	}
}
