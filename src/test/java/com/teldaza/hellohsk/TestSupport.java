package com.teldaza.hellohsk;

import android.content.ComponentName;
import android.content.Context;

import com.teldaza.hellohsk.db.DBHelper;
import com.teldaza.hellohsk.fragment.PracticeFragment;
import com.teldaza.hellohsk.service.AudioPlayerService;
import com.teldaza.hellohsk.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

/** Resets the app's process-wide state between tests and wires what the phone would. */
public final class TestSupport {

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh database helper, practice state and audio player for each test. */
	public static void reset() throws Exception {
		// DBHelper keeps its instance in the static field dbHelper. Nulling it makes the next call
		// open a fresh database, and renaming the field breaks every test that calls reset.
		Field helper = DBHelper.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		// Nulled so a player from an earlier test isn't reused.
		AudioPlayerService.mMediaPlayer = null;
		PracticeFragment.topics = null;
		Constants.PRACTICE_RECORDS.clear();
		Constants.PRACTICE_RESULT.clear();
		Constants.CUR_SLIDE_MENU_ID = 0;
	}

	/** Lets bindService hand over a real AudioPlayerService, as the phone does. */
	public static AudioPlayerService bindAudioService() {
		AudioPlayerService service = Robolectric.setupService(AudioPlayerService.class);
		// After this, bindService for AudioPlayerService hands over this service's binder.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context(), AudioPlayerService.class), service.onBind(null));
		return service;
	}

	/** Tells Robolectric's media player how long a lesson's audio file plays. */
	public static String addAudio(String lessonId, String file, int durationMs) {
		String path = new File(new File(context().getFilesDir(), lessonId), file).getPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return path;
	}
}
