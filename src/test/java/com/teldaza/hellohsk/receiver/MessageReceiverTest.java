/*
 * Checks when a tapped notification message makes MessageReceiver open StartPageActivity. The
 * tests set whether the app's process counts as in front, create activities to change what is
 * showing, then read the next started intent from the application's shadow.
 */
package com.teldaza.hellohsk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import com.teldaza.hellohsk.TestSupport;
import com.teldaza.hellohsk.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

	/**
	 * Installs one running process for this package, with importance set to foreground or cached,
	 * as the only entry ActivityManager reports.
	 */
	private static void showing(boolean inFront) {
		RunningAppProcessInfo info = new RunningAppProcessInfo();
		info.processName = TestSupport.context().getPackageName();
		info.importance = inFront ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) TestSupport.context().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
	}

	/**
	 * A tap intent of type "clicked" with the given actionType. Every test here uses the activity
	 * value "defaultActivity".
	 */
	private static Intent tapped(long actionType) {
		return new Intent().putExtra("type", "clicked").putExtra("actionType", actionType)
				.putExtra("activity", "defaultActivity");
	}

	private static Intent nextStarted() {
		// Removes and returns the next started intent, or null if no activity was started.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aTapOpensTheStartPageWhenTheAppIsNotInFront() {
		showing(false);
		Robolectric.buildActivity(Activity.class).create();
		new MessageReceiver().onReceive(TestSupport.context(), tapped(0));
		Intent started = nextStarted();
		// The start carries FLAG_ACTIVITY_NEW_TASK, which Android requires for an activity started
		// from a non-activity context such as a receiver.
		assertEquals(StartPageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void inFrontOnlyTheStartPageOrNoActivityLetsATapOpenIt() {
		showing(true);
		// In front with no activity created yet, a tap opens the start page.
		new MessageReceiver().onReceive(TestSupport.context(), tapped(0));
		assertEquals(StartPageActivity.class.getName(), nextStarted().getComponent().getClassName());
		Robolectric.buildActivity(Activity.class).create();
		// Once a plain Activity has been created, the same tap starts nothing.
		new MessageReceiver().onReceive(TestSupport.context(), tapped(0));
		assertNull(nextStarted());
		Robolectric.buildActivity(StartPageActivity.class).create();
		// After a StartPageActivity is created, taps open the start page again.
		new MessageReceiver().onReceive(TestSupport.context(), tapped(0));
		assertEquals(StartPageActivity.class.getName(), nextStarted().getComponent().getClassName());
		showing(false);
		// actionType 1 starts nothing, even with the app not in front.
		new MessageReceiver().onReceive(TestSupport.context(), tapped(1));
		assertNull(nextStarted());
	}
}
