/*
 * Runs one lesson's practice screen. It reads the org, course, lesson and user ids from the
 * launching intent, loads the lesson's topics into PracticeFragment.topics and then adds the
 * PracticeFragment that pages them. The topics must be loaded first, because the fragment's view
 * reads them. Audio goes through a bound AudioPlayerService: pages queue files in audioFiles, and
 * each play-complete local broadcast plays the next file after a delay until needTimes passes are
 * counted. onDestroy releases the pending plays, the page timer, the receiver and the binding.
 */
package com.teldaza.hellohsk.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.db.TopicDBHelper;
import com.teldaza.hellohsk.fragment.FAQDialogFragment;
import com.teldaza.hellohsk.fragment.PracticeFragment;
import com.teldaza.hellohsk.pojo.Topic;
import com.teldaza.hellohsk.pojo.TopicForDB;
import com.teldaza.hellohsk.service.AudioPlayerService;
import com.teldaza.hellohsk.utils.Constants;
import com.teldaza.hellohsk.utils.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * The practice screen of one lesson: its topics one per page, with the audio they play.
 */
public class LessonDetailActivity extends FragmentActivity {
	private static final String TAG = "LessonDetailActivity";
	public String orgId;
	public String courseId;
	public String lessonId;
	public String uid;
	// files still to play after the one playing, and how often a page's audio is to be played
	public LinkedList<String> audioFiles = new LinkedList<String>();
	/**
	 * playedTimes counts the finished passes through the queue. The receiver stops once
	 * playedTimes reaches needTimes, and clearAudioFile sets it back to 0.
	 */
	public int needTimes = 1;
	public int playedTimes = 0;
	/**
	 * While this is true, playAudio drops every request.
	 */
	public boolean isTipDialogShowedUp = false;
	public boolean isTheLastItem = false;
	public PracticeFragment practiceFragment;
	/**
	 * Null until onServiceConnected runs, and null again after a disconnect. playAudio does
	 * nothing while it is null.
	 */
	private AudioPlayerService audioService;
	private Timer changePageTimer;
	/**
	 * Made with the activity on the main thread, so the delayed plays run there. clearAudioFile
	 * and onDestroy drop all of them.
	 */
	private final Handler handler = new Handler();

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			audioService = ((AudioPlayerService.AudioPlayerBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			audioService = null;
		}
	};

	// When a play completes, the next queued file plays after the broadcast's delay, unless the
	// page already had its plays; the last queued file counts one play.
	private final BroadcastReceiver playCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Example with needTimes 1 and queue [b, c]. The first completion plays b and leaves
			// [c]. The second plays c, empties the queue and sets playedTimes to 1. The third
			// returns here.
			if (playedTimes >= needTimes || audioFiles.isEmpty()) {
				return;
			}
			final String next = audioFiles.poll();
			if (audioFiles.isEmpty()) {
				playedTimes++;
			}
			// A missing TASK_DELAY extra gives a delay of 0, so the next file plays at once.
			Long delay = (Long) intent.getSerializableExtra("TASK_DELAY");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playAudio(next);
				}
			}, delay == null ? 0 : delay);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orgId = intent.getStringExtra("orgId");
		courseId = intent.getStringExtra("courseId");
		lessonId = intent.getStringExtra("lessonId");
		uid = intent.getStringExtra("uid");
		// These shared sets collect the answers and right results of this screen. Clearing them
		// keeps an earlier screen's entries out of the count that saveResult shows.
		Constants.PRACTICE_RECORDS.clear();
		Constants.PRACTICE_RESULT.clear();
		setContentView(R.layout.activity_lesson_detail);
		CompoundButton listening = (CompoundButton) findViewById(R.id.slide_menu_listening);
		listening.setChecked(Constants.CUR_SLIDE_MENU_ID == R.id.slide_menu_listening);
		listening.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked stores the listening id as the current slide menu, and unchecked stores
				// 0.
				Constants.CUR_SLIDE_MENU_ID = isChecked ? R.id.slide_menu_listening : 0;
			}
		});
		findViewById(R.id.btn_tips).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FAQDialogFragment.newInstance().show(getSupportFragmentManager(), "tips");
			}
		});
		// Binding completes later through the connection, so any play asked for before
		// onServiceConnected is dropped.
		bindService(new Intent(this, AudioPlayerService.class), connection, BIND_AUTO_CREATE);
		LocalBroadcastManager.getInstance(this).registerReceiver(playCompleteReceiver,
				new IntentFilter("ACTION_PLAY_COMPLETE"));
		// Must run before the fragment is added, since PracticeFragment sizes its pages and
		// records from PracticeFragment.topics.
		showGroup(0, true);
		practiceFragment = new PracticeFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.practice_container, practiceFragment).commit();
	}

	@Override
	protected void onDestroy() {
		cancelChangePageTimer();
		// Without this, a queued play could reach the service after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(playCompleteReceiver);
		unbindService(connection);
		super.onDestroy();
	}

	/**
	 * Loads the lesson's topics of the group (0 for all of them) into the practice pages; unless
	 * the screen is being made, it shows them from the first page.
	 */
	public void showGroup(int groupId, boolean init) {
		List<TopicForDB> stored = new TopicDBHelper(this).queryTopics(lessonId, groupId);
		List<Topic> topics = new ArrayList<Topic>();
		if (stored != null) {
			for (TopicForDB topic : stored) {
				try {
					topics.add(Topic.parse(topic.xmlText));
				} catch (Exception e) {
					Logger.e(TAG, "can't read topic " + topic.oid);
				}
			}
		}
		PracticeFragment.topics = topics;
		if (!init) {
			practiceFragment.refresh();
		}
	}

	/**
	 * Plays a file of the lesson's folder; the delay is the pause before a queued replay.
	 */
	public void playAudio(String audioFile, long delay) {
		if (isTipDialogShowedUp || audioService == null || TextUtils.isEmpty(audioFile)) {
			return;
		}
		// The path is the lesson's folder under the app's files directory. For example, lesson
		// "L1" and file "a.mp3" give <filesDir>/L1/a.mp3.
		audioService.playAudio(new File(new File(getFilesDir(), lessonId), audioFile).getPath(), delay);
	}

	public void playAudio(String audioFile) {
		playAudio(audioFile, 0);
	}

	/**
	 * Empties the queue, resets the play count and cancels delayed plays, so a page's leftover
	 * audio does not play on the next page.
	 */
	public void clearAudioFile() {
		audioFiles.clear();
		playedTimes = 0;
		handler.removeCallbacksAndMessages(null);
	}

	public void releasePlayer() {
		if (audioService != null) {
			audioService.releaseMediaPlayer();
		}
	}

	public Timer getChangePageTimer() {
		// Made on first use. Because cancelChangePageTimer nulls the field, the next call builds a
		// fresh Timer; a cancelled Timer cannot take new tasks.
		if (changePageTimer == null) {
			changePageTimer = new Timer();
		}
		return changePageTimer;
	}

	public void cancelChangePageTimer() {
		if (changePageTimer != null) {
			changePageTimer.cancel();
			changePageTimer = null;
		}
	}

	public void showCheckResultBar(View practiceView) {
		practiceView.findViewById(R.id.check_result_bar).setVisibility(View.VISIBLE);
	}

	public void hideCheckResultBar(View practiceView) {
		practiceView.findViewById(R.id.check_result_bar).setVisibility(View.GONE);
	}
}
