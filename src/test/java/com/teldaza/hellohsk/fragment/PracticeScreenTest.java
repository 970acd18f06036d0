/*
 * Drives the practice screen under Robolectric. Each test stores topic XML for lesson 7 in the
 * topic database, opens LessonDetailActivity for that lesson and user u1, then works
 * PracticeFragment's view pager, page views, popups and audio. Playback goes through the static
 * AudioPlayerService.mMediaPlayer, and its shadow's data source shows what is sounding. The main
 * looper is idled by hand, so posted playback and page moves run at set points in virtual time.
 * Checked answers are read back from the static Constants.PRACTICE_RECORDS and PRACTICE_RESULT and
 * from the drawable set on each page's result icon.
 */
package com.teldaza.hellohsk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.TestSupport;
import com.teldaza.hellohsk.activity.LessonDetailActivity;
import com.teldaza.hellohsk.db.PracticeRecordDBHelper;
import com.teldaza.hellohsk.db.ReplyRecorDBHelper;
import com.teldaza.hellohsk.db.TopicDBHelper;
import com.teldaza.hellohsk.pojo.TopicForDB;
import com.teldaza.hellohsk.service.AudioPlayerService;
import com.teldaza.hellohsk.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.LessonServiceStandIn;

/** The practice screen, through LessonDetailActivity as the start launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class PracticeScreenTest {
	/**
	 * Topic text is written as the shown characters, then '^', then pinyin, and the page shows
	 * that whole string unchanged. The answer attribute is what a typed or ordered answer must
	 * equal.
	 */
	public static final String PYXHZ = "<topic oid=\"1\" type=\"pyxhz\" answer=\"你好\">你 好^nǐ hǎo</topic>";
	/**
	 * loop="2,300" makes the audio icon play c.mp3 twice, with 300 ms between the two plays.
	 */
	public static final String CHOICE = "<topic oid=\"2\" type=\"choice\" audio=\"c.mp3\" loop=\"2,300\">他 是 谁^tā shì shéi</topic>";
	/**
	 * The three pieces sit at subject indexes 0, 1 and 2, and only the order 1,2,0 spells the
	 * answer.
	 */
	public static final String ORDER = "<topic oid=\"3\" type=\"order\" answer=\"我是学生\">排 序^pái xù"
			+ "<subject>学生</subject><subject>我</subject><subject>是</subject></topic>";
	/**
	 * The essay holds one nested xdw question, and its two audio files are joined by ':' so they
	 * play one after the other.
	 */
	public static final String ESSAY = "<topic oid=\"4\" type=\"essay\" audio=\"a.mp3:b.mp3\">短 文^duǎn wén"
			+ "<topic oid=\"41\" type=\"xdw\">问 题^wèn tí</topic></topic>";
	public static final String XDW = "<topic oid=\"5\" type=\"xdw\">写 一 写^xiě yī xiě</topic>";
	public static final String TYXT = "<topic oid=\"6\" type=\"tyxt\" audio=\"t.mp3\">听 一 听^tīng yī tīng</topic>";
	private LessonDetailActivity activity;

	@Before
	public void setUp() throws Exception {
		// The tests assert on static fields such as mMediaPlayer and the Constants maps, so shared
		// state is reset before anything else.
		TestSupport.reset();
		TestSupport.bindAudioService();
		for (String file : new String[] { "a.mp3", "b.mp3", "c.mp3", "t.mp3" }) {
			// Every file is given a 1000 ms length, and the timing tests rely on it: a play ends
			// after idle(1000).
			TestSupport.addAudio("7", file, 1000);
		}
	}

	private void launch(String... topics) {
		List<TopicForDB> list = new ArrayList<TopicForDB>();
		for (String xml : topics) {
			// The anchored regex keeps only the first oid as the topic id. PYXHZ becomes "1", and
			// ESSAY becomes "4", not its nested "41", because the greedy .* swallows the rest of
			// the string.
			list.add(new TopicForDB(xml.replaceAll("^<topic oid=\"(\\d+)\".*", "$1"), "7", xml));
		}
		new TopicDBHelper(TestSupport.context()).insertTopics(list, "7");
		open();
	}

	private void open() {
		Intent intent = new Intent(TestSupport.context(), LessonDetailActivity.class).putExtra("orgId", "1")
				.putExtra("courseId", "2").putExtra("lessonId", "7").putExtra("uid", "u1");
		activity = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
		// Runs the tasks the activity posted during setup, so the pager and its first pages exist
		// before a test looks at them.
		idle(0);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private PracticeFragment practice() {
		return activity.practiceFragment;
	}

	private View page(int position) {
		// Reaches a page through the adapter's instantiateItem so that tests can read that page
		// fragment's views.
		return ((Fragment) practice().practiceViewPager.getAdapter().instantiateItem(practice().practiceViewPager,
				position)).getView();
	}

	private void select(int position) {
		practice().practiceViewPager.setCurrentItem(position, false);
		idle(0);
	}

	/**
	 * Returns null both when no player exists and when one exists but is stopped. An assertNull
	 * therefore means only that nothing is sounding.
	 */
	private static String playing() {
		return AudioPlayerService.mMediaPlayer == null || !AudioPlayerService.mMediaPlayer.isPlaying() ? null
				: shadowOf(AudioPlayerService.mMediaPlayer).getDataSource().toString();
	}

	private static String audio(String file) {
		// Calls addAudio again only to get the file's path, converted to the same DataSource
		// string form that playing() returns.
		return DataSource.toDataSource(TestSupport.addAudio("7", file, 1000)).toString();
	}

	private static int background(View view) {
		// Compares by the resource id the background was inflated from, so results can be checked
		// against R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theFirstTopicIsShownOnTheFirstPage() {
		launch(PYXHZ, CHOICE);
		assertEquals(2, PracticeFragment.topics.size());
		assertEquals("你 好^nǐ hǎo", ((TextView) page(0).findViewById(R.id.topic_text)).getText().toString());
		assertEquals(0, practice().practiceViewPager.getCurrentItem());
		// With only two topics, the group button stays hidden. Compare the 40-topic test below.
		assertEquals(View.GONE, practice().getView().findViewById(R.id.btn_groups).getVisibility());
	}

	@Test
	public void aLessonWithNothingStoredOpensWithNoPages() {
		launch();
		assertEquals(0, practice().practiceViewPager.getAdapter().getCount());
	}

	@Test
	public void aRightTypedAnswerIsMarkedRecordedAndMovesOn() throws Exception {
		launch(PYXHZ, CHOICE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(page(0).findViewById(R.id.et_py), 0);
		// Tapping the page container must hide the soft keyboard that was just opened for the
		// pinyin field.
		page(0).findViewById(R.id.container_layout).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());

		((EditText) page(0).findViewById(R.id.et_py)).setText("你好");
		page(0).findViewById(R.id.btn_check).performClick();
		assertEquals(1, Constants.PRACTICE_RECORDS.get("1").result);
		assertEquals(1, Constants.PRACTICE_RECORDS.get("1").right);
		assertEquals("你好", Constants.PRACTICE_RECORDS.get("1").answer);
		assertTrue(Constants.PRACTICE_RESULT.contains("1"));
		assertEquals(R.drawable.ic_right, background(page(0).findViewById(R.id.choice_result)));
		// The move to the next page is waited for in real time, PAUSE_TIME_SHORT plus 300 ms of
		// slack, not by advancing the looper clock. idle(0) then runs whatever was posted.
		Thread.sleep(Constants.PAUSE_TIME_SHORT + 300);
		idle(0);
		assertEquals(1, practice().practiceViewPager.getCurrentItem());
	}

	@Test
	public void aWrongTypedAnswerIsMarkedAndStays() throws Exception {
		launch(PYXHZ, CHOICE);
		((EditText) page(0).findViewById(R.id.et_py)).setText("你");
		page(0).findViewById(R.id.btn_check).performClick();
		// A wrong answer records result 0 and leaves topic 1 out of PRACTICE_RESULT.
		assertEquals(0, Constants.PRACTICE_RECORDS.get("1").result);
		assertFalse(Constants.PRACTICE_RESULT.contains("1"));
		assertEquals(R.drawable.ic_wrong, background(page(0).findViewById(R.id.choice_result)));
		((EditText) page(0).findViewById(R.id.et_py)).setText("你好");
		page(0).findViewById(R.id.btn_check).performClick();
		// The record keeps both counts: one wrong try and one right try. Only the right one
		// advances the pager.
		assertEquals(1, Constants.PRACTICE_RECORDS.get("1").wrong);
		assertEquals(1, Constants.PRACTICE_RECORDS.get("1").right);
		Thread.sleep(Constants.PAUSE_TIME_SHORT + 300);
		idle(0);
		assertEquals(1, practice().practiceViewPager.getCurrentItem());
	}

	@Test
	public void orderPiecesAreTappedIntoTheAnswerAndClearStartsAgain() {
		launch(ORDER, PYXHZ);
		OrderTopicFragment order = (OrderTopicFragment) practice().practiceViewPager.getAdapter()
				.instantiateItem(practice().practiceViewPager, 0);
		View first = order.getView().findViewById(order.subjects[1]);
		// Tapping index 1 (我) greys that piece and makes it unclickable, so it cannot be used
		// twice.
		first.performClick();
		assertFalse(first.isClickable());
		assertEquals(activity.getResources().getColor(R.color.grey),
				((TextView) first.findViewById(R.id.subject_text)).getCurrentTextColor());
		order.getView().findViewById(order.subjects[2]).performClick();
		order.getView().findViewById(order.subjects[0]).performClick();
		// The taps 1, 2, 0 build 我 + 是 + 学生 = 我是学生. That matches the answer attribute, so the
		// check runs as soon as the last piece is tapped.
		assertEquals("我是学生", ((TextView) order.getView().findViewById(R.id.current_answer)).getText().toString());
		assertEquals("1,2,0", order.answerOrder.toString());
		assertEquals(R.drawable.ic_right, background(order.getView().findViewById(R.id.choice_result)));
		assertTrue(Constants.PRACTICE_RESULT.contains("3"));

		// Clear empties the answer and its piece order, makes every piece clickable and black
		// again, and resets the icon to ic_tmbj.
		order.getView().findViewById(R.id.btn_clear).performClick();
		assertEquals("", ((TextView) order.getView().findViewById(R.id.current_answer)).getText().toString());
		assertEquals(0, order.answers.length());
		assertTrue(first.isClickable());
		assertEquals(activity.getResources().getColor(R.color.black),
				((TextView) first.findViewById(R.id.subject_text)).getCurrentTextColor());
		assertEquals(R.drawable.ic_tmbj, background(order.getView().findViewById(R.id.choice_result)));
		order.getView().findViewById(order.subjects[0]).performClick();
		order.getView().findViewById(order.subjects[1]).performClick();
		// The order 0,1,2 gives 学生我是. It is marked wrong, and topic 3 is taken back out of
		// PRACTICE_RESULT.
		order.getView().findViewById(order.subjects[2]).performClick();
		assertEquals(R.drawable.ic_wrong, background(order.getView().findViewById(R.id.choice_result)));
		assertFalse(Constants.PRACTICE_RESULT.contains("3"));
	}

	@Test
	public void theChoiceAudioIconPlaysItsAudioAsOftenAsItsLoopAsks() {
		launch(CHOICE, PYXHZ);
		page(0).findViewById(R.id.practice_audio_icon).performClick();
		// Timeline for loop="2,300": the first play runs from 0 to 1000 ms, a 300 ms gap follows,
		// the second play runs from 1300 to 2300 ms, and nothing plays afterwards.
		idle(0);
		assertEquals(audio("c.mp3"), playing());
		idle(1000);
		assertNull(playing());
		idle(300);
		assertEquals(audio("c.mp3"), playing());
		idle(1000);
		assertNull(playing());
		idle(3000);
		assertNull(playing());
	}

	@Test
	public void aPageChangeStopsTheOldPagesReplay() {
		launch(CHOICE, PYXHZ);
		page(0).findViewById(R.id.practice_audio_icon).performClick();
		idle(0);
		select(1);
		// Turning the page during the first play must cancel the second play, which would
		// otherwise start at 1300 ms.
		idle(1300);
		assertNull(playing());
	}

	@Test
	public void inListeningModeTheSelectedPagePlaysItsAudio() {
		launch(PYXHZ, TYXT, ESSAY);
		((android.widget.CompoundButton) activity.findViewById(R.id.slide_menu_listening)).setChecked(true);
		// Checking the listening switch records it as the current slide menu. With that mode on,
		// selecting a page starts its audio with no tap.
		assertEquals(R.id.slide_menu_listening, Constants.CUR_SLIDE_MENU_ID);
		select(1);
		assertEquals(audio("t.mp3"), playing());
		assertEquals(Arrays.asList("t.mp3"), activity.audioFiles);
		select(2);
		// The essay's "a.mp3:b.mp3" is played in order. b.mp3 starts when a.mp3's 1000 ms end, and
		// playback stops after b.mp3.
		assertEquals(audio("a.mp3"), playing());
		assertEquals(Arrays.asList("b.mp3"), activity.audioFiles);
		idle(1000);
		assertEquals(audio("b.mp3"), playing());
		idle(1000);
		assertNull(playing());
	}

	@Test
	public void theCheckResultBarShowsOnTheLastPageAndSavesTheRecords() {
		launch(PYXHZ, CHOICE, TYXT);
		View bar = practice().getView().findViewById(R.id.check_result_bar);
		assertEquals(View.GONE, bar.getVisibility());
		((EditText) page(0).findViewById(R.id.et_py)).setText("你好");
		page(0).findViewById(R.id.btn_check).performClick();
		select(2);
		// The result bar appears only on the last page, and here that is index 2 of 3.
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(activity.isTheLastItem);
		practice().getView().findViewById(R.id.check_result_btn).performClick();
		// One right answer (topic 1) out of three topics is shown as check_result(1, 3), and the
		// finished count saved for lesson 7 and user u1 is 1.
		assertEquals(activity.getString(R.string.check_result, 1, 3),
				((TextView) practice().getView().findViewById(R.id.check_result_text)).getText().toString());
		assertEquals(1, new PracticeRecordDBHelper(activity).getFinishedPracticeInOneLesson("7", "u1"));
		select(1);
		// Leaving the last page hides the bar again.
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void anEssayShowsItsQuestionsBelowAHandleThatResizesThePanes() {
		launch(ESSAY, PYXHZ);
		EssayTopicFragment essay = (EssayTopicFragment) practice().practiceViewPager.getAdapter()
				.instantiateItem(practice().practiceViewPager, 0);
		// The root layout carries the essay's audio attribute as its tag.
		assertEquals("a.mp3:b.mp3", essay.main_lin.getTag());
		// The nested xdw topic becomes the single question below the handle.
		assertEquals(1, ((LinearLayout) essay.getView().findViewById(R.id.essay_questions)).getChildCount());
		// The drag limit is main_lin's measured height less 250. Dragging down starts from the
		// current height of the top pane.
		int bottom = essay.main_lin.getMeasuredHeight() - 250;
		int top = essay.primaryContainer.getMeasuredHeight();
		drag(essay, MotionEvent.ACTION_DOWN, top);
		drag(essay, MotionEvent.ACTION_MOVE, 400);
		// Moving to y = 400 gives the top pane a fixed height of 400, and the bottom pane takes
		// the rest through weight 1.
		assertEquals(400, ((LinearLayout.LayoutParams) essay.primaryContainer.getLayoutParams()).height);
		assertEquals(1, ((LinearLayout.LayoutParams) essay.secondContainer.getLayoutParams()).weight, 0);
		drag(essay, MotionEvent.ACTION_MOVE, 5000);
		// A move far past the limit (y = 5000) is clamped to that limit.
		assertEquals(bottom, ((LinearLayout.LayoutParams) essay.primaryContainer.getLayoutParams()).height);
		drag(essay, MotionEvent.ACTION_MOVE, 200);
		assertEquals(bottom, ((LinearLayout.LayoutParams) essay.primaryContainer.getLayoutParams()).height);
		drag(essay, MotionEvent.ACTION_UP, 200);
	}

	private static void drag(EssayTopicFragment essay, int action, float y) {
		// Builds an event at x = 10 and the given y, and hands it straight to onTouch as if it
		// came from the handle. The handler must report the event as consumed.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				action, 10, y, 0);
		assertTrue(essay.onTouch(essay.mHandler, event));
		event.recycle();
	}

	@Test
	public void aQuestionOnAWritingTopicIsSentStoredAndShown() throws Exception {
		LessonServiceStandIn.start();
		launch(PYXHZ, XDW);
		select(1);
		assertEquals(activity.getString(R.string.not_asked),
				((TextView) page(1).findViewById(R.id.help_status)).getText().toString());
		// The help button on the writing topic opens the question popup.
		page(1).findViewById(R.id.btn_help).performClick();
		assertTrue(practice().popupHelp.isShowing());
		View sendBtn = practice().sendBtn;
		sendBtn.performClick();
		// Sending with an empty question does nothing, and the button stays enabled.
		assertTrue(sendBtn.isEnabled());

		((EditText) practice().popupHelp.getContentView().findViewById(R.id.question)).setText("什么意思？");
		sendBtn.performClick();
		// While a question is being sent, the button is disabled. It is enabled again once the
		// reply has been handled, whether the send worked or failed.
		assertFalse(sendBtn.isEnabled());
		awaitEnabled(sendBtn);
		// The question is stored as the reply record for user u1 and topic 5, the page's status
		// line ends with it, and the popup closes.
		assertTrue(new ReplyRecorDBHelper(activity).querySingleRecord("u1", "5").getContents().contains("什么意思？"));
		assertTrue(((TextView) page(1).findViewById(R.id.help_status)).getText().toString().endsWith("什么意思？"));
		assertFalse(practice().popupHelp.isShowing());

		// with no service, a network error is shown and the button can be used again
		LessonServiceStandIn.stop();
		try {
			((EditText) practice().popupHelp.getContentView().findViewById(R.id.question)).setText("再问");
			sendBtn.performClick();
			awaitEnabled(sendBtn);
			assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		} finally {
			// Started again even if an assertion fails, so later tests still find the service
			// running.
			LessonServiceStandIn.start();
		}
	}

	private static void awaitEnabled(View button) throws InterruptedException {
		// Polls for up to 200 × 50 ms = 10 s of real time, running the main looper after each
		// sleep so that the posted result can enable the button.
		for (int i = 0; i < 200 && !button.isEnabled(); i++) {
			Thread.sleep(50);
			idle(0);
		}
		assertTrue(button.isEnabled());
	}

	@Test
	public void aLessonOfMoreThan35TopicsIsShownByGroup() {
		List<TopicForDB> list = new ArrayList<TopicForDB>();
		for (int i = 1; i <= 40; i++) {
			// All 40 topics share PYXHZ's text and answer. Only the oid differs, running from "1"
			// to "40".
			list.add(new TopicForDB("" + i, "7", PYXHZ.replace("oid=\"1\"", "oid=\"" + i + "\"")));
		}
		new TopicDBHelper(TestSupport.context()).groupTopics(list, "7");
		open();
		assertEquals(40, PracticeFragment.topics.size());
		View groups = practice().getView().findViewById(R.id.btn_groups);
		assertEquals(View.VISIBLE, groups.getVisibility());
		groups.performClick();
		LinearLayout items = (LinearLayout) practice().popupGroup.getContentView();
		// 40 topics form two groups of 20, and the second item is formatted with 2, 0 and 20.
		assertEquals(2, items.getChildCount());
		assertEquals(activity.getString(R.string.group_item, 2, 0, 20), ((TextView) items.getChildAt(1)).getText());
		items.getChildAt(1).performClick();
		idle(0);
		assertEquals(20, PracticeFragment.topics.size());
		// Picking the second group reloads the pager with topics 21 to 40 and goes back to page 0.
		assertEquals("21", PracticeFragment.topics.get(0).getOid());
		assertEquals(0, practice().practiceViewPager.getCurrentItem());
		assertFalse(practice().popupGroup.isShowing());
	}

	@Test
	public void theTipDialogHoldsBackAudioAndReleasesThePlayerWhenDismissed() {
		launch(CHOICE, PYXHZ);
		activity.findViewById(R.id.btn_tips).performClick();
		idle(0);
		// The tips button shows the FAQ dialog tagged "tips" and raises the activity's flag.
		assertTrue(activity.isTipDialogShowedUp);
		FAQDialogFragment tips = (FAQDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tips");
		page(0).findViewById(R.id.practice_audio_icon).performClick();
		idle(0);
		// While the dialog is up, neither the audio icon nor playAudio creates a player.
		assertNull(AudioPlayerService.mMediaPlayer);
		activity.playAudio("c.mp3");
		idle(0);
		assertNull(AudioPlayerService.mMediaPlayer);
		tips.dismiss();
		idle(0);
		assertFalse(activity.isTipDialogShowedUp);
		activity.playAudio("c.mp3");
		idle(0);
		// After dismissal, playAudio works again.
		assertEquals(audio("c.mp3"), playing());
		activity.findViewById(R.id.btn_tips).performClick();
		idle(0);
		((FAQDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tips")).dismiss();
		idle(0);
		// Opening and dismissing the dialog a second time releases the player that was playing.
		assertNull(AudioPlayerService.mMediaPlayer);
	}
}
