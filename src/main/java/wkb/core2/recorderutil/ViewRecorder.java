/*
 * Records a View and audio into a movie file. It pairs a ViewCapture and an AudioCapture4 with one
 * MovieWriter, and the recorder registers itself as delegate of both captures so each captured
 * frame is forwarded to the writer. startRecordView builds the parts, sizes the video from the
 * view, opens the file and gives both captures one shared start time before starting them. A
 * non-null mMovieWriter marks an active session, and stopRecord clears all three parts. Pause
 * state is passed to all three parts that exist.
 */
package wkb.core2.recorderutil;

import android.graphics.Bitmap;
import android.view.View;

import net.ixrono.utils.treasure.CircularByteBuffer;

public class ViewRecorder implements ViewCaptureDelegate,AudioCaptureDelegate {
	private boolean mRecording = false;
	private boolean mPause = false;
	private MovieWriter mMovieWriter = null;
	private AudioCapture4 mAudioCapture = null;
	private ViewCapture mViewCapture = null;
	
	public ViewRecorder() {
	}
	
	/**
	 * Does nothing outside a session, because mAudioCapture exists only between startRecordView
	 * and stopRecord.
	 */
	public void addAudioChannel(CircularByteBuffer buffer) {
		if (mAudioCapture != null) {
			mAudioCapture.addAudioChannel(buffer);
		}
	}
	
	public void removeAudioChannel(CircularByteBuffer buffer) {
		if (mAudioCapture != null) {
			mAudioCapture.removeAudioChannel(buffer);
		}
	}
	
	public void setPause(boolean pause) {
		mPause = pause;
		if (mViewCapture != null) {
			mViewCapture.setPause(pause);
		}
		if (mAudioCapture != null) {
			mAudioCapture.setPause(pause);
		}
		if (mMovieWriter != null) {
			mMovieWriter.setPause(pause);
		}
	}
	
	public boolean isPause() {
		return mPause;
	}
	
	public boolean isRecording() {
		return mRecording;
	}

	/**
	 * A second call while a writer exists is ignored. The video size is the view's width and
	 * height at the moment of the call.
	 */
	public void startRecordView(View view,String filePath,Bitmap wartermark) {
		if(mMovieWriter != null)
			return;
		
		mRecording = true;
	
		mMovieWriter = new MovieWriter();
		mViewCapture = new ViewCapture();
		mViewCapture.mDelegate = this;
		mAudioCapture = new AudioCapture4();
		mAudioCapture.mDelegate = this;

		int videoWidth = view.getWidth();
		int videoHeight = view.getHeight();
		mMovieWriter.configureVideo(videoWidth, 
									videoHeight, 
									15,
									64540800);
		mMovieWriter.configureAudio();
		
		if (!mMovieWriter.startWritingToFile(filePath,wartermark)) {
			// Nothing can be written, so nothing is captured and the recorder stays idle.
			mMovieWriter = null;
			mViewCapture = null;
			mAudioCapture = null;
			mRecording = false;
			return;
		}
		// Both captures get the same nanoTime origin, so video and audio timestamps are measured
		// from one instant.
		long currenttime = System.nanoTime();
		mViewCapture.setStartTime(currenttime);
	
		
		mAudioCapture.setStartTime(currenttime);
	
		mViewCapture.startCaptureView(view);
        mAudioCapture.startCapture();
	}
	
	/**
	 * Returns 0 when no session is active.
	 */
	public long getRecordingTime() {
		if (mMovieWriter != null) {
			return mMovieWriter.getEncodeDuration();
		}
		return 0;
	}
	
	/**
	 * Every step is null-checked, so calling this while idle only leaves isRecording false.
	 */
	public void stopRecord() {
		if (mMovieWriter != null) {
			mMovieWriter.stopWriting();
		}
		if (mViewCapture != null) {
			mViewCapture.stopCapture();
			mViewCapture = null;
		}
		if (mAudioCapture != null) {
			mAudioCapture.stopCapture();
			mAudioCapture = null;
		}
		mMovieWriter = null;
		mRecording = false;
	}

	/**
	 * Frames that arrive after stopRecord has cleared mMovieWriter are dropped.
	 */
	@Override
	public void viewFrameCaptured(VideoFrame frame) {
		if (mMovieWriter != null) {
			mMovieWriter.addVideoFrame(frame);
		}
	}

	@Override
	public void audioFrameCaptured(AudioFrame frame) {
		if (mMovieWriter != null) {
			mMovieWriter.addAudioFrame(frame);
		}
	}
}
