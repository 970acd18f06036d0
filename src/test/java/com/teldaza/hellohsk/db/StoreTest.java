/*
 * Exercises each db helper against Robolectric's SQLite, with the shared helper cleared before
 * every test. Tests mostly drive helpers through their public methods. Where a helper cannot reach
 * a state, raw SQL builds it: an old schema version, or rows with no uid. Results are read back
 * through the helpers or the count helper, so each assertion pins a rule that callers rely on,
 * such as merge arithmetic, upserts, paging and null versus empty returns.
 */
package com.teldaza.hellohsk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldaza.hellohsk.TestSupport;
import com.teldaza.hellohsk.pojo.Community;
import com.teldaza.hellohsk.pojo.CommunityCategory;
import com.teldaza.hellohsk.pojo.CompleteProgress;
import com.teldaza.hellohsk.pojo.LessonAttribute;
import com.teldaza.hellohsk.pojo.Message;
import com.teldaza.hellohsk.pojo.MessageList;
import com.teldaza.hellohsk.pojo.PayMent;
import com.teldaza.hellohsk.pojo.PracticeRecord;
import com.teldaza.hellohsk.pojo.ReplyRecord;
import com.teldaza.hellohsk.pojo.TopicForDB;
import com.teldaza.hellohsk.pojo.TopicGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The local store, one test a helper of db/, then the rules its callers rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// Clearing the static dbHelper makes the next DBHelper call open the database anew rather
		// than reuse a connection from an earlier test.
		TestSupport.reset();
		ctx = TestSupport.context();
	}

	private static int count(SQLiteDatabase db, String table) {
		// The table name is concatenated into the SQL, so callers pass only fixed names. The
		// cursor is closed before returning.
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/**
	 * Builds a payment at price 9.5 on card "card"; only uid, order id and product vary between
	 * tests.
	 */
	private static PayMent payment(String uid, String order, String product) {
		PayMent p = new PayMent();
		p.setUserID(uid);
		p.setOrderID(order);
		p.setCardId("card");
		p.setProduct(product);
		p.setPrice(9.5);
		return p;
	}

	/** A progress record of lesson 7 of course c of org o. */
	private static CompleteProgress progress() {
		CompleteProgress p = new CompleteProgress();
		p.orgId = "o";
		p.courseId = "c";
		p.lessonId = "7";
		return p;
	}

	@Test
	public void schemaIsCreated() {
		// Opening the database writable runs creation. count would throw on a missing table, so
		// every listed table must exist and be empty, and the schema version must be 9.
		SQLiteDatabase db = DBHelper.getWritableDatabase(ctx);
		for (String table : new String[] { "topic", "practiceRecord", "completeProgress", "topicGroup", "message",
				"reply", "user_later_record", "message_list", "payment_db", "community_db", "lesson_attribute_db",
				"community_category_db" }) {
			assertEquals(table, 0, count(db, table));
		}
		assertEquals(9, db.getVersion());
	}

	@Test
	public void upgradeFromVersion6KeepsPaymentsAndEmptiesTopics() {
		// Builds a version-6 file by hand under the helper's own database name, with the older
		// payment and topic columns, so the first helper read has to upgrade from 6 to 9.
		SQLiteDatabase old = ctx.openOrCreateDatabase(DBHelper.getInstance(ctx).getDatabaseName(), 0, null);
		old.execSQL("create table payment_db(id integer primary key autoincrement, uid text, orderID text,"
				+ " orderType text, currency text, price text, typeOrderId text, cardId text, status integer, hsnum text)");
		old.execSQL("insert into payment_db(uid, orderID, cardId, status, price) values ('u1', 'o1', 'card', 1, '3.5')");
		old.execSQL("create table topic(topicId integer primary key, lessonId integer, xmlText text, oid integer)");
		old.execSQL("insert into topic(lessonId, xmlText, oid) values (1, '<topic/>', 1)");
		old.setVersion(6);
		old.close();

		// The upgrade keeps the payment row with its order id and gives it product "0", though the
		// old table had no product column. It empties the topics of lesson 1 and creates the
		// category table empty.
		List<PayMent> payments = new PaymentDBHelper(ctx).getPaymentMsg("u1");
		assertEquals(1, payments.size());
		assertEquals("o1", payments.get(0).getOrderID());
		assertEquals("0", payments.get(0).getProduct());
		assertEquals(0, new TopicDBHelper(ctx).getTopicCount("1"));
		assertEquals(0, count(DBHelper.getReadableDatabase(ctx), "community_category_db"));
	}

	@Test
	public void upgradeFromVersion8LeavesPaymentTableAsItIs() {
		DBHelper helper = DBHelper.getInstance(ctx);
		new PaymentDBHelper(ctx).savePaymentMsg(payment("u1", "o1", "vip"), 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into message_list(msgId, uid, viewed) values (1, 'u1', 0)");
		// Runs the 8-to-9 step directly on a current database. The vip payment stays readable by
		// product, while message_list loses the row inserted just before.
		helper.onUpgrade(db, 8, 9);
		assertEquals("vip", new PaymentDBHelper(ctx).getPaymentMsgByProduct("u1", "vip").getProduct());
		assertEquals(0, count(db, "message_list"));
	}

	@Test
	public void topicsAreStoredAndQueried() {
		TopicDBHelper topics = new TopicDBHelper(ctx);
		topics.insertTopics(Arrays.asList(new TopicForDB("1", "7", "<topic oid=\"1\"/>"),
				new TopicForDB("2", "7", "<topic oid=\"2\"/>")), "7");
		// Two topics give a count of 2, and list order follows insertion, so index 1 is oid 2. A
		// lesson with no topics returns null, not an empty list.
		assertEquals(2, topics.getTopicCount("7"));
		assertEquals("<topic oid=\"2\"/>", topics.queryTopics("7", 0).get(1).xmlText);
		assertNull(topics.queryTopics("8", 0));
		// a longer list replaces what was stored
		topics.insertTopics(Arrays.asList(new TopicForDB("1", "7", "a"), new TopicForDB("2", "7", "b"),
				new TopicForDB("3", "7", "c")), "7");
		assertEquals(3, topics.getTopicCount("7"));
		// Deleting lesson 7's data leaves nothing counted for it.
		topics.deleteLessonDatas("7");
		assertEquals(0, topics.getTopicCount("7"));
	}

	@Test
	public void lessonsOfMoreThan35TopicsAreGroupedWithEssayChildren() {
		List<TopicForDB> list = new ArrayList<TopicForDB>();
		// 39 single topics plus one essay with children 41 and 42 make 40 stored topics but 41
		// grouped entries, because the children are grouped too. The 41 split 20 and 21, so the
		// last group takes the remainder.
		for (int i = 1; i <= 39; i++) {
			list.add(new TopicForDB("" + i, "7", "<topic oid=\"" + i + "\" type=\"pyxhz\"/>"));
		}
		list.add(new TopicForDB("40", "7",
				"<topic oid=\"40\" type=\"essay\"><topic oid=\"41\"/><topic oid=\"42\"/></topic>"));
		new TopicDBHelper(ctx).groupTopics(list, "7");

		TopicGroupDBHelper groups = new TopicGroupDBHelper(ctx);
		assertEquals(41, groups.countTopics("7"));
		Map<Integer, TopicGroup> progress = groups.queryGrouProgress("7");
		assertEquals(2, progress.size());
		assertEquals(20, progress.get(1).count);
		assertEquals(21, progress.get(2).count);
		// A group number returns only that group's top-level topics: 20, ending with essay 40,
		// whose children appear in childrenOid rather than as rows. Group 0 returns all 40.
		List<TopicForDB> second = new TopicDBHelper(ctx).queryTopics("7", 2);
		assertEquals(20, second.size());
		assertEquals("40", second.get(19).oid);
		assertEquals(Arrays.asList("41", "42"), second.get(19).childrenOid);
		assertEquals(40, new TopicDBHelper(ctx).queryTopics("7", 0).size());

		// 35 topics make no groups
		new TopicDBHelper(ctx).groupTopics(list.subList(0, 35), "9");
		assertEquals(0, groups.countTopics("9"));
	}

	@Test
	public void groupProgressCountsPracticedTopics() {
		TopicGroupDBHelper groups = new TopicGroupDBHelper(ctx);
		// Topics 1 and 2 are in group 1 and topic 3 in group 2, all in lesson 7.
		groups.insertTopics(Arrays.asList(new TopicGroup(1, "7", 1), new TopicGroup(2, "7", 1),
				new TopicGroup(3, "7", 2)));
		Map<String, PracticeRecord> records = new HashMap<String, PracticeRecord>();
		records.put("1", new PracticeRecord("o", "c", "7", "1"));
		// A record for topic 1 alone makes group 1 show 1 of 2 finished.
		new PracticeRecordDBHelper(ctx).merge(records, true, "u1");
		assertEquals(1, groups.queryGrouProgress("7").get(1).finished);
		assertEquals(2, groups.queryGrouProgress("7").get(1).count);
		assertEquals(1, groups.queryGroups("7").size());
		// An empty list inserts nothing and reports false.
		assertFalse(groups.insertTopics(Collections.<TopicGroup>emptyList()));
	}

	@Test
	public void practiceRecordsMergeFromLocalAndFromServer() {
		PracticeRecordDBHelper helper = new PracticeRecordDBHelper(ctx);
		PracticeRecord first = new PracticeRecord("o", "c", "7", "11");
		first.wrong = 1;
		// Two local merges of topic 11 add their counts, so wrong becomes 1 + 2 = 3 and right 1,
		// while wrongTimes ends at 1. The later answer 你好 is kept, and one topic of lesson 7
		// counts as finished.
		helper.merge(Collections.singletonMap("11", first), true, "u1");
		PracticeRecord again = new PracticeRecord("o", "c", "7", "11");
		again.wrong = 2;
		again.right = 1;
		again.answer = "你好";
		helper.merge(Collections.singletonMap("11", again), true, "u1");

		// The anonymous subclass sets uid in an instance initializer because no constructor takes
		// a uid.
		List<PracticeRecord> stored = helper.queryForUpdate(new PracticeRecord("o", "c", "7", null) {
			{
				uid = "u1";
			}
		});
		assertEquals(1, stored.size());
		assertEquals(3, stored.get(0).wrong);
		assertEquals(1, stored.get(0).right);
		assertEquals(1, stored.get(0).wrongTimes);
		assertEquals("你好", helper.getSingleReplyWrite("11", "u1"));
		assertEquals(1, helper.getFinishedPracticeInOneLesson("7", "u1"));

		// the server's record resets the counts, so nothing is left to send
		PracticeRecord server = new PracticeRecord("o", "c", "7", "11");
		server.uid = "u1";
		server.wrong = 5;
		// merge with a list and false reads uid from each record, while the map form takes the uid
		// as an argument.
		helper.merge(Collections.singletonList(server), false);
		// Only courseId and uid are set on this query object; org, lesson and oid stay null.
		PracticeRecord query = new PracticeRecord(null, "c", null, null);
		query.uid = "u1";
		assertTrue(helper.queryForUpdate(query).isEmpty());
	}

	@Test
	public void practiceRecordsWithoutUidTakeTheUserWhoLogsIn() {
		PracticeRecordDBHelper helper = new PracticeRecordDBHelper(ctx);
		SQLiteDatabase db = DBHelper.getWritableDatabase(ctx);
		// Raw inserts give these rows no uid. Topic 11 has one right answer, and topic 12 has no
		// right and no wrong.
		db.execSQL("insert into practiceRecord(oid, lessonId, wrong, right) values (11, 7, 0, 1)");
		db.execSQL("insert into practiceRecord(oid, lessonId, wrong, right) values (12, 7, 0, 0)");
		// An empty uid assigns no owner, so u9 sees nothing finished. After updateUid("u9") the
		// count is 1, not 2.
		helper.updateUid("");
		assertEquals(0, helper.getFinishedPracticeInOneLesson("7", "u9"));
		helper.updateUid("u9");
		assertEquals(1, helper.getFinishedPracticeInOneLesson("7", "u9"));
	}

	@Test
	public void lessonProgressIsMergedAndQueried() {
		CompleteProgressDBHelper helper = new CompleteProgressDBHelper(ctx);
		CompleteProgress progress = progress();
		// Intro is 100 and 3 of 9 practice topics are done. Practice is stored as 33 (300/9
		// truncated), and the total is the integer mean (100 + 0 + 0 + 33) / 4 = 33.
		progress.intro = 100;
		progress.practiceCount = 9;
		progress.finished = 3;
		assertTrue(helper.merge(Collections.singletonMap("7", progress), "u1"));
		CompleteProgress stored = helper.getLessonRecord("7", "u1");
		assertEquals(33, stored.practice);
		assertEquals(33, stored.total);

		CompleteProgress more = progress();
		// This record leaves intro at 0 and practiceCount unset, yet the stored intro stays 100
		// and practice reaches 100 with 9 finished. The total is then 400 / 4 = 100.
		more.words = 100;
		more.phrase = 100;
		more.finished = 9;
		helper.merge(Collections.singletonMap("7", more), "u1");
		stored = helper.getLessonRecord("7", "u1");
		assertEquals(100, stored.practice);
		assertEquals(100, stored.intro);
		assertEquals(100, stored.total);
		// With one stored lesson at 100, the course figure for org o is 100.0.
		assertEquals(100.0, helper.queryProgressByCourse("u1", "o", 1), 0);

		CompleteProgress param = new CompleteProgress();
		param.courseId = "c";
		param.uid = "u1";
		// Course plus user finds the lesson; clearing the uid makes the same query match nothing,
		// not every user.
		assertEquals(1, helper.queryList(param).size());
		assertEquals(100, helper.queryListTotal(param).get(0).total);
		param.uid = null;
		assertTrue(helper.queryList(param).isEmpty());
		// A null map is refused with false rather than an exception.
		assertFalse(helper.merge(null, "u1"));
	}

	@Test
	public void aStoredFullPracticeCountsWhenAnotherPartIsDone() {
		CompleteProgressDBHelper helper = new CompleteProgressDBHelper(ctx);
		CompleteProgress practised = progress();
		// Practice alone, 4 of 4, gives a total of 100 / 4 = 25.
		practised.practiceCount = 4;
		practised.finished = 4;
		helper.merge(Collections.singletonMap("7", practised), "u1");
		assertEquals(25, helper.getLessonRecord("7", "u1").total);
		CompleteProgress intro = progress();
		intro.intro = 100;
		intro.practiceCount = 4;
		intro.finished = 4;
		// Adding intro 100 on top of the stored full practice gives (100 + 100) / 4 = 50, and the
		// status becomes 1.
		helper.merge(Collections.singletonMap("7", intro), "u1");
		CompleteProgress stored = helper.getLessonRecord("7", "u1");
		assertEquals(50, stored.total);
		assertEquals(1, stored.status);
	}

	@Test
	public void aNewProgressFromTheServerKeepsItsStatus() {
		CompleteProgressDBHelper helper = new CompleteProgressDBHelper(ctx);
		CompleteProgress server = progress();
		// A new record marked fromServer with total 40 is stored with status 0, so a status-1
		// query finds nothing for it.
		server.fromServer = true;
		server.total = 40;
		helper.merge(Collections.singletonMap("7", server), "u1");
		assertEquals(0, helper.getLessonRecord("7", "u1").status);
		CompleteProgress param = progress();
		param.uid = "u1";
		param.status = 1;
		assertTrue(helper.queryList(param).isEmpty());
	}

	@Test
	public void aProgressQueryWithNoLessonCourseOrOrgMatchesNothing() {
		CompleteProgressDBHelper helper = new CompleteProgressDBHelper(ctx);
		CompleteProgress progress = progress();
		assertTrue(helper.merge(Collections.singletonMap("7", progress), "u1"));
		// A query that sets only uid returns nothing, even though u1 has a stored lesson; a
		// lesson, course or org must be given as well.
		CompleteProgress param = new CompleteProgress();
		param.uid = "u1";
		assertTrue(helper.queryList(param).isEmpty());
		assertTrue(helper.queryListTotal(param).isEmpty());
	}

	@Test
	public void paymentsAreUpsertedAndOnlyPaidOnesRead() {
		PaymentDBHelper helper = new PaymentDBHelper(ctx);
		// A status-0 save is not counted. Saving the same order again with status 1 makes it
		// count, and the stored price reads back as 9.5.
		helper.savePaymentMsg(payment("u1", "o1", "vip"), 0);
		assertEquals(0, helper.getPaymentMsgCount("u1"));
		helper.savePaymentMsg(payment("u1", "o1", "vip"), 1);
		assertEquals(1, helper.getPaymentMsgCount("u1"));
		assertEquals(9.5, helper.getPaymentMsg("u1").get(0).getPrice(), 0);
		assertNull(helper.getPaymentMsgByProduct("u1", "other"));
		// Deleting by order id and uid removes it from the count.
		helper.deletePaymentMsgByOrderId("o1", "u1", "1");
		assertEquals(0, helper.getPaymentMsgCount("u1"));
	}

	@Test
	public void messagesAreSavedAndTheirStatusUpdated() {
		MessageDBHelper helper = new MessageDBHelper(ctx);
		Message a = new Message("1", 0, "t1", "s1", "l1");
		a.uid = "u1";
		Message b = new Message("2", 0, "t2", "s2", "l2");
		b.uid = "u1";
		assertTrue(helper.saveMassages(Arrays.asList(a, b)));
		// Ids are passed as a comma-separated list, so "1,2" updates both messages. queryAllMsg
		// then returns a map keyed by id.
		helper.updateStatus("1,2", 1, "u1");
		assertEquals(Integer.valueOf(1), helper.queryAllMsg("u1").get("2"));
		Message changed = new Message("1", 2, "new title", "s1", "l1");
		changed.uid = "u1";
		// Saving message 1 again replaces its title rather than adding a row, so the list still
		// holds 2.
		helper.saveMessage(changed);
		assertEquals("new title", helper.querySingle("1").title);
		assertEquals(2, helper.queryMsgList("u1").size());
		helper.deleteTopics("1");
		assertNull(helper.querySingle("1"));
		// After message 1 is deleted, querySingle returns null, and a user with no messages gets
		// null from queryAllMsg.
		assertNull(helper.queryAllMsg("u2"));
	}

	@Test
	public void messageListIsPagedByTypeAndViewedState() {
		MessageListDbHelper helper = new MessageListDbHelper(ctx);
		List<MessageList> list = new ArrayList<MessageList>();
		// Messages 1 to 5 are typed odd or even by id and posted 1001 to 1005. Only message 5 has
		// viewed 3.
		for (int i = 1; i <= 5; i++) {
			MessageList m = new MessageList();
			m.setMessageID(i);
			m.setType(i % 2 == 0 ? "even" : "odd");
			m.setViewed(i == 5 ? 3 : 0);
			m.setPosted(1000 + i);
			list.add(m);
		}
		assertTrue(helper.saveOrUpdateMassages(list, "u1"));
		assertEquals(2, helper.queryMsgListByUid("u1", 2, 0, "all").size());
		// A limit of 10 from offset 2 returns just 2 rows, so 4 are listed and message 5 is left
		// out. Rows come in posted order, so the second one here is 1004. The odd type likewise
		// lists only 1 and 3.
		List<MessageList> rest = helper.queryMsgListByUid("u1", 10, 2, "all");
		assertEquals(2, rest.size());
		assertEquals(1004, rest.get(1).getPosted());
		assertEquals(2, helper.queryMsgListByUid("u1", 10, 0, "odd").size());

		// After one message is updated, two rows are pending. Updating all of u1's rows to 1
		// leaves none pending, and all four are still listed.
		helper.updateMessageListStatus(2, "u1", "1");
		assertEquals(2, helper.queryUpdateMsgListByUid("u1").size());
		helper.updateAllMessageListStatus(1, "u1");
		assertTrue(helper.queryUpdateMsgListByUid("u1").isEmpty());
		assertEquals(4, helper.queryMsgListByUid("u1", 10, 0, "all").size());
		// Deleting message 1 for u1 drops the list to 3, while a delete for u2 leaves u1's rows
		// alone.
		helper.DeleteMessageListStatus(0, "u1", "1");
		helper.deleteMsgListByUid("u2");
		assertEquals(3, helper.queryMsgListByUid("u1", 10, 0, "all").size());
	}

	@Test
	public void communityCacheIsReplacedAndCategoriesSortedByWeight() {
		CommunityDbHelper helper = new CommunityDbHelper(ctx);
		Community a = new Community();
		a.setTopicID("a");
		a.setDuration(42);
		Community b = new Community();
		b.setTopicID("b");
		// Each save replaces the whole cache: after the second save only a is left, with duration
		// 42. An empty save then leaves null, not an empty list.
		helper.saveCommunityList(Arrays.asList(a, b));
		helper.saveCommunityList(Collections.singletonList(a));
		assertEquals(1, helper.getCommunitys().size());
		assertEquals(42, helper.getCommunitys().get(0).getDuration());
		helper.saveCommunityList(Collections.<Community>emptyList());
		assertNull(helper.getCommunitys());

		CommunityCategory heavy = new CommunityCategory();
		heavy.setBoardID(1);
		heavy.setWeight(9);
		CommunityCategory light = new CommunityCategory();
		light.setBoardID(2);
		light.setWeight(1);
		// Categories come back lightest first, so board 2 at weight 1 precedes board 1 at weight
		// 9. Clearing them leaves null.
		helper.saveCommunityCategoryList(Arrays.asList(heavy, light));
		assertEquals(2, helper.getCommunityCategory().get(0).getBoardID());
		helper.clearCommunityCategoryList();
		assertNull(helper.getCommunityCategory());
	}

	@Test
	public void repliesAreMergedAndUnreadOnesCounted() {
		ReplyRecorDBHelper helper = new ReplyRecorDBHelper(ctx);
		// Status 0 set on the first record makes one unread reply.
		ReplyRecord reply = new ReplyRecord(0, "u1", "o", "c", "7", "11", "[\"q\"]");
		reply.setStatus(0);
		helper.merge(reply);
		ReplyRecord answered = new ReplyRecord(0, "u1", "o", "c", "7", "11", "[\"q\",\"a\"]");
		// A second merge for the same user and topic keeps one thread with the later contents. The
		// unread count stays 1 until updateReplyStatus clears it, and saving null reports false.
		helper.merge(answered);
		assertEquals("[\"q\",\"a\"]", helper.querySingleRecord("u1", "11").getContents());
		assertEquals(1, helper.queryAllNewReplyCount("u1"));
		assertEquals(1, helper.queryAllNewReply("u1").size());
		helper.updateReplyStatus("u1");
		assertEquals(0, helper.queryAllNewReplyCount("u1"));
		assertFalse(helper.saveReplyRecord(null));
	}

	@Test
	public void resumePointIsKeptOncePerUser() {
		UserLaterRecord helper = new UserLaterRecord(ctx);
		assertNull(helper.queryUserLaterRecord("u1"));
		// Two saves for u1 leave a single row holding the later lesson, 8.
		helper.insertOrUpdateUserRecord("u1", "7", "o", "c");
		helper.insertOrUpdateUserRecord("u1", "8", "o", "c");
		assertEquals("8", helper.queryUserLaterRecord("u1").getLessonId());
		assertEquals(1, count(DBHelper.getReadableDatabase(ctx), "user_later_record"));
	}

	@Test
	public void lessonAttributesAreStoredOnce() {
		LessonDBHelper helper = new LessonDBHelper(ctx);
		LessonAttribute free = new LessonAttribute();
		free.setLid("7");
		free.setFree(1);
		helper.saveLessonsAttribute(Collections.singletonList(free), "o");
		LessonAttribute changed = new LessonAttribute();
		changed.setLid("7");
		changed.setFree(0);
		// Saving lesson 7 again with free 0 does not overwrite the stored 1, and an org with no
		// attributes returns null.
		helper.saveLessonsAttribute(Collections.singletonList(changed), "o");
		List<LessonAttribute> stored = helper.queryLessonAttributeByOrgId("o");
		assertEquals(1, stored.size());
		assertEquals(1, stored.get(0).getFree());
		assertNull(helper.queryLessonAttributeByOrgId("other"));
	}
}
