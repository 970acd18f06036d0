/*
 * Bound Android service that plays one audio source at a time through a shared static MediaPlayer.
 * Clients bind, obtain the service through AudioPlayerBinder, and call playAudio, which discards
 * any previous player, prepares a new one asynchronously and starts it once prepared. The state
 * field mirrors the player's lifecycle using the codes listed beside it, and finished playback is
 * announced with a local broadcast that carries the optional delay given to playAudio.
 */
package com.teldaza.hellohsk.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.teldaza.hellohsk.utils.logger.Logger;

import java.io.IOException;

public class AudioPlayerService extends Service implements OnCompletionListener, OnErrorListener {
	/**
	 * Static and public, so the player is shared by every reference to this class; each release
	 * path also sets it to null so later calls skip it.
	 */
	public static MediaPlayer mMediaPlayer = null;
	private static final String TAG = "AudioPlayerService---------------";
	private AudioPlayerBinder myBinder = new AudioPlayerBinder();
	// -1 initial, 0 playing, 1 paused, 2 stopped, 3 released, 4 completed, 5 error
	private int state = -1;
	private Long mDelay = null;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Returns true only when a playing player was paused; an idle, absent or failing player leaves
	 * the state unchanged.
	 */
	public boolean pauseMediaPlayer() {
		boolean isPause = false;
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				isPause = true;
				setState(1);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return isPause;
	}

	public boolean startPlayer() {
		boolean isStart = false;
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.start();
				setState(0);
				isStart = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return isStart;
	}

	public void stopMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			setState(2);
		}
	}

	/**
	 * After this, start, stop and pause all find no player and do nothing until playAudio creates
	 * a new one.
	 */
	public void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			setState(3);
		}
	}

	public class AudioPlayerBinder extends Binder {
		public AudioPlayerService getService() {
			return AudioPlayerService.this;
		}
	}

	/**
	 * An empty or null path does nothing and leaves any current playback running. Preparation is
	 * asynchronous, so the state becomes 0 only in onPrepared; of the exceptions caught here, only
	 * an IOException marks the state as 5.
	 */
	public void playAudio(String audioPath) {
		if (!TextUtils.isEmpty(audioPath)) {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			createNewMediaPlayer();
			try {
				mMediaPlayer.setDataSource(audioPath);
				mMediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				setState(5);
			}
		}
	}

	public void playAudio(String audioPath, Long delay) {
		// Kept until the next completion and then cleared, so the delay travels with the
		// completion broadcast for this playback.
		this.mDelay = delay;
		playAudio(audioPath);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		setState(4);
		// Listeners register for the action string ACTION_PLAY_COMPLETE; TASK_DELAY is null when
		// playAudio was called without a delay.
		Intent i = new Intent("ACTION_PLAY_COMPLETE");
		i.putExtra("ACTION_PLAY_COMPLETE", true);
		i.putExtra("TASK_DELAY", this.mDelay);
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		bm.sendBroadcast(i);
		mDelay = null;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.release();
		mMediaPlayer = null;
		setState(5);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion and no completion broadcast is sent.
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	private void createNewMediaPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
					mp.start();
					setState(0);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					Logger.e(TAG, "can't start mediaPlayer!");
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMediaPlayer != null) {
			// Frees the player when the service is destroyed; the state field is left as it was.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void sendBroadcast(Intent intent) {
		super.sendBroadcast(intent);
	}

}
