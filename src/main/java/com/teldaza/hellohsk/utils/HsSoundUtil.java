package com.teldaza.hellohsk.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

public class HsSoundUtil {

	/**
	 * Plays a short sound from res/raw and releases its player when it ends.
	 */
	public static void play(Context context, int resId) {
		MediaPlayer player = MediaPlayer.create(context, resId);
		// create gives null when the resource can't be prepared, and the sound is then skipped.
		if (player != null) {
			player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each call owns its player, so sounds can overlap and each one frees itself.
					mp.release();
				}
			});
			player.start();
		}
	}
}
