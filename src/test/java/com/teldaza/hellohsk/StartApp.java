/*
 * Runs the app end to end as one JUnit test on a 480 by 800 dp screen. Native graphics mode makes
 * drawing produce real pixels. The single method keeps a fixed order: reset, start services, store
 * the lesson, launch, idle, inspect, then capture.
 */
package com.teldaza.hellohsk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teldaza.hellohsk.activity.LessonDetailActivity;
import com.teldaza.hellohsk.db.TopicDBHelper;
import com.teldaza.hellohsk.fragment.PracticeFragment;
import com.teldaza.hellohsk.fragment.PracticeScreenTest;
import com.teldaza.hellohsk.pojo.TopicForDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.LessonServiceStandIn;

/**
 * The app's start (README): under Robolectric, with the stand-ins up, it stores a sample lesson
 * with a topic of every type, opens its practice screen, prints what the first page shows and saves
 * the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// This must come first. It clears the shared database helper and the static practice state
		// that an earlier test in the same JVM may have left behind.
		TestSupport.reset();
		LessonServiceStandIn.start();
		// Without this binding, the activity's bindService call would get no AudioPlayerService
		// under Robolectric.
		TestSupport.bindAudioService();
		List<TopicForDB> lesson = new ArrayList<TopicForDB>();
		String[] topics = { PracticeScreenTest.PYXHZ, PracticeScreenTest.CHOICE, PracticeScreenTest.ORDER,
				PracticeScreenTest.ESSAY, PracticeScreenTest.XDW, PracticeScreenTest.TYXT,
				"<topic oid=\"7\" type=\"ktyczj\">看 图 写 词^kàn tú xiě cí</topic>",
				"<topic oid=\"8\" type=\"sxt\">造 句^zào jù</topic>" };
		// Stored oids run 1 to 8 by list position, all in lesson 7, which is the lesson id the
		// intent opens below.
		for (int i = 0; i < topics.length; i++) {
			lesson.add(new TopicForDB(String.valueOf(i + 1), "7", topics[i]));
		}
		new TopicDBHelper(TestSupport.context()).insertTopics(lesson, "7");

		Intent intent = new Intent(TestSupport.context(), LessonDetailActivity.class).putExtra("orgId", "1")
				.putExtra("courseId", "2").putExtra("lessonId", "7").putExtra("uid", "u1");
		LessonDetailActivity activity = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
		// Idling the main looper runs the work posted during setup, so the pager and its first
		// page exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.practice_view_pager);
		// The printed type comes from topics.get(0), so the line only describes this fragment
		// while the current item is page 0.
		Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		System.out.println("Lesson 7: " + PracticeFragment.topics.size() + " topics, page "
				+ (pager.getCurrentItem() + 1) + " shows a " + PracticeFragment.topics.get(0).type + " topic ("
				+ first.getClass().getSimpleName() + "): "
				+ ((TextView) first.getView().findViewById(R.id.topic_text)).getText());

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so drawing into it captures the whole
		// window.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist.
		// Try-with-resources closes the stream even if compress throws.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/start.png");
	}
}
