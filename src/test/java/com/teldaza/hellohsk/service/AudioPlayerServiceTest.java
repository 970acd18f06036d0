/*
 * Runs AudioPlayerService under Robolectric through its binder and checks the player's state
 * codes, the static mMediaPlayer and the local ACTION_PLAY_COMPLETE broadcast. Every file is
 * registered with a 1000 ms length, so idling past 1000 ms ends a play.
 */
package com.teldaza.hellohsk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.teldaza.hellohsk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {
	private AudioPlayerService service;
	private final List<Intent> completed = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		AudioPlayerService created = Robolectric.setupService(AudioPlayerService.class);
		// Tests call the service instance that its binder hands out, not the object Robolectric
		// created.
		service = ((AudioPlayerService.AudioPlayerBinder) created.onBind(new Intent())).getService();
		// Collects every completion broadcast, so tests can count them and read their extras.
		LocalBroadcastManager.getInstance(TestSupport.context()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				completed.add(intent);
			}
		}, new IntentFilter("ACTION_PLAY_COMPLETE"));
	}

	@Test
	public void playsPausesAndTellsWhenThePlayCompletes() {
		service.playAudio(TestSupport.addAudio("7", "a.mp3", 1000), 500L);
		shadowOf(Looper.getMainLooper()).idle();
		// getState() reads 0 while playing and 1 after a pause. A second pause returns false, and
		// startPlayer resumes playback.
		assertEquals(0, service.getState());
		assertTrue(AudioPlayerService.mMediaPlayer.isPlaying());

		assertTrue(service.pauseMediaPlayer());
		assertEquals(1, service.getState());
		assertFalse(service.pauseMediaPlayer());
		assertTrue(service.startPlayer());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		// At 1100 ms the 1000 ms file has ended: the state is 4, and exactly one broadcast carries
		// the 500 ms delay given to playAudio as TASK_DELAY.
		assertEquals(4, service.getState());
		assertEquals(1, completed.size());
		assertEquals(500L, completed.get(0).getSerializableExtra("TASK_DELAY"));

		service.releaseMediaPlayer();
		// After release the state is 3, the static player is null, and startPlayer returns false.
		assertEquals(3, service.getState());
		assertNull(AudioPlayerService.mMediaPlayer);
		assertFalse(service.startPlayer());
	}

	@Test
	public void aPlayerErrorReleasesThePlayerWithoutACompletion() {
		service.playAudio(TestSupport.addAudio("7", "a.mp3", 1000));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(AudioPlayerService.mMediaPlayer).invokeErrorListener(1, 0);
		// An error listener call sets state 5, releases the player and sends no completion
		// broadcast.
		assertEquals(5, service.getState());
		assertNull(AudioPlayerService.mMediaPlayer);
		assertTrue(completed.isEmpty());
	}

	@Test
	public void aNewPlayReplacesTheOldPlayer() {
		service.playAudio(TestSupport.addAudio("7", "a.mp3", 1000));
		shadowOf(Looper.getMainLooper()).idle();
		Object first = AudioPlayerService.mMediaPlayer;
		service.playAudio(TestSupport.addAudio("7", "b.mp3", 1000));
		shadowOf(Looper.getMainLooper()).idle();
		// A second playAudio creates a new player object instead of reusing the first.
		assertFalse(first == AudioPlayerService.mMediaPlayer);
		service.playAudio("");
		// Calling playAudio with an empty string leaves the current player playing.
		assertTrue(AudioPlayerService.mMediaPlayer.isPlaying());
	}
}
