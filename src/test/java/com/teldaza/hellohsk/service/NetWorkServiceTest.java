/*
 * Runs each request builder of NetWorkService and BuyService against the local
 * LessonServiceStandIn server, which setUp starts before every test. Most calls pass through echo,
 * which executes the call, checks where it landed and compares the form fields that the server
 * reflects back in Results. Billing calls pass through unpaid instead, which returns the form body
 * that was sent so that the apkey signature can be checked in it. The reply tests drive
 * sendWriteReply and sendNewWriteReply, whose question threads the server keeps per user and
 * topic, and one test stops the server partway through to check for a null result.
 */
package com.teldaza.hellohsk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Response;
import com.teldaza.hellohsk.TestSupport;
import com.teldaza.hellohsk.pojo.MessageList;
import com.teldaza.hellohsk.pojo.PayMent;
import com.teldaza.hellohsk.pojo.ReplyRecord;
import com.teldaza.hellohsk.pojo.User;
import com.teldaza.hellohsk.utils.MD5Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import standin.LessonServiceStandIn;

/** Each lesson-service request, run against the stand-in, grouped by job. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkServiceTest {
	/**
	 * Every expected apkey hashes a string that ends with this salt, so the expectations hold only
	 * if NetWorkService and BuyService sign with the same value.
	 */
	private static final String SALT = "YOUR_API_SALT";
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own service.
	 */
	private final NetWorkService service = new NetWorkService();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// start builds a server only when none is running, so a running server and its question
		// threads carry over from test to test in the same JVM.
		LessonServiceStandIn.start();
	}

	/** Runs the call and checks the endpoint it reached (its URL ends so) and the fields that arrived there. */
	private static JSONObject echo(Call call, String url, String... fields) throws Exception {
		Response response = call.execute();
		// The URL doubles as the failure message, so a wrong endpoint shows where the call
		// actually went.
		assertTrue(response.request().urlString(), response.request().urlString().endsWith(url));
		JSONObject answer = new JSONObject(response.body().string());
		assertEquals("true", answer.getString("Success"));
		// Only the server's generic branch answers with a Path, so a call that reaches a question
		// or billing endpoint fails here instead of passing silently.
		assertEquals(response.request().httpUrl().encodedPath(), answer.getString("Path"));
		JSONObject got = answer.getJSONObject("Results");
		// fields alternates names and expected values, and an odd count overruns the array. For
		// example, "uID", "u1" checks that Results.uID is u1, and getString throws if a field
		// never arrived.
		for (int i = 0; i < fields.length; i += 2) {
			assertEquals(fields[i], fields[i + 1], got.getString(fields[i]));
		}
		return got;
	}

	/** Runs a billing call, checks that it was left unpaid, and gives the form that was sent. */
	private static String unpaid(Call call, String url) throws Exception {
		Response response = call.execute();
		// This compares the whole URL, where echo checks only how it ends.
		assertEquals(url, response.request().urlString());
		JSONObject answer = new JSONObject(response.body().string());
		assertEquals("false", answer.getString("Success"));
		assertEquals("unpaid", answer.getString("Message"));
		okio.Buffer buffer = new okio.Buffer();
		// An unpaid answer carries no form, so the request body is written out again to read what
		// was signed.
		response.request().body().writeTo(buffer);
		return buffer.readUtf8();
	}

	private static String md5(String s) throws Exception {
		return MD5Utils.getMD5(s);
	}

	/**
	 * Only the topic and the text vary between calls, so every other field is the same for all
	 * questions built here.
	 */
	private static ReplyRecord question(String topic, String text) {
		ReplyRecord record = new ReplyRecord();
		record.setOrgId("1");
		record.setCourseId("2");
		record.setLessonId("7");
		record.setTopicId(topic);
		record.setNewContent(text);
		record.setTimeStamp("1700000000000");
		record.setUid("u1");
		return record;
	}

	@Test
	public void help() throws Exception {
		echo(service.getCallToHelpQuery("p", "11", "en", "a@b.c", "1.0"),
				"https://www.lesson-service.example/app/api/faq/point", "email", "a@b.c", "language", "en",
				"productID", "p", "topicID", "11", "version", "1.0",
				"apkey", md5(md5("a@b.cp" + SALT).toUpperCase()));
		// The paid help query is signed with the uID in place of the email.
		echo(service.getCallToNewHelpQuery("p", "11", "en", "u1"), "https://www.lesson-service.example/app/api/faq/pay",
				"uID", "u1", "topicID", "11", "apkey", md5(md5("u1p" + SALT).toUpperCase()));
	}

	@Test
	public void replyReturnsTheThreadAndMarksTheRecordAsFromTheServer() throws Exception {
		ReplyRecord first = question("11", "你好?");
		HashMap<String, Object> answer = service.sendWriteReply(first, "p", "en", "a@b.c", "1.0");
		// The server sends Success as the string "true", but the map holds a Boolean, so the
		// service converts it.
		assertEquals(true, answer.get("Success"));
		assertEquals("0", answer.get("Balance"));
		// The assertions expect a successful reply to mark the record as coming from the server,
		// clear its pending text and move that text into the contents thread.
		assertTrue(first.isFromServer());
		assertNull(first.getNewContent());
		assertEquals("你好?", new JSONArray(first.getContents()).getJSONObject(0).getString("Contents"));

		// This first question only lengthens the topic 11 thread, so the next answer shows two
		// entries with the latest last.
		service.sendNewWriteReply(question("11", "one"), "p", "en", "1.0");
		ReplyRecord second = question("11", "two");
		answer = service.sendNewWriteReply(second, "p", "en", "1.0");
		assertEquals(second, answer.get("replyRecord"));
		JSONArray thread = new JSONArray(second.getContents());
		assertEquals(2, thread.length());
		assertEquals("two", thread.getJSONObject(1).getString("Contents"));

		// a question with no time stamp is sent all the same
		ReplyRecord untimed = question("12", "three");
		untimed.setTimeStamp(null);
		assertEquals(true, service.sendNewWriteReply(untimed, "p", "en", "1.0").get("Success"));
		untimed = question("12", "four");
		untimed.setTimeStamp(null);
		assertEquals(true, service.sendWriteReply(untimed, "p", "en", "a@b.c", "1.0").get("Success"));
	}

	@Test
	public void aRefusedReplyReturnsTheMessageAndNoServiceReturnsNull() throws Exception {
		// The server refuses empty contents before storing anything, so no thread grows.
		ReplyRecord empty = question("11", "");
		HashMap<String, Object> answer = service.sendNewWriteReply(empty, "p", "en", "1.0");
		assertEquals(false, answer.get("Success"));
		assertEquals("A question needs its contents.", answer.get("Message"));
		assertEquals(false, empty.isFromServer());
		assertEquals(false, service.sendWriteReply(question("11", ""), "p", "en", "a@b.c", "1.0").get("Success"));

		// With the server down the calls cannot connect, and the service returns null instead of a
		// map. The finally block restarts the server so that later tests find one, and the new
		// instance begins with empty threads.
		LessonServiceStandIn.stop();
		try {
			assertNull(service.sendNewWriteReply(question("11", "q"), "p", "en", "1.0"));
			assertNull(service.sendWriteReply(question("11", "q"), "p", "en", "a@b.c", "1.0"));
		} finally {
			LessonServiceStandIn.start();
		}
	}

	@Test
	public void dailyTasks() throws Exception {
		echo(service.getCallToEveryDayTask("a@b.c", "en", "p"), "https://www.lesson-service.example/app/api/task/list",
				"email", "a@b.c", "productID", "p");
		echo(service.getCallToDoEveryDayTask("a@b.c", "en", "p", "t1"),
				"https://www.lesson-service.example/app/api/task/do", "taskID", "t1");
	}

	@Test
	public void messagesAndTheirBatchFormat() throws Exception {
		echo(service.getCallToMessages("0", "20", "a@b.c", "en", "p", "all", "1.0"),
				"https://www.lesson-service.example/app/api/message/list", "mid", "0", "length", "20", "type", "all");
		MessageList liked = new MessageList();
		liked.setMessageID(5);
		liked.setViewed(2);
		MessageList read = new MessageList();
		read.setMessageID(6);
		read.setViewed(1);
		String update = "https://www.lesson-service.example/app/api/message/update";
		// Each message is sent as id|x|y. Status 2 with viewed 2 gives 5|-1|1, and status 1 with
		// viewed 1 gives 6|0|-1.
		echo(service.getCallToUpdateMessageStatus(liked, "p", "a@b.c", "en", 2, "1.0"), update, "messages", "5|-1|1");
		echo(service.getCallToUpdateMessageStatus(read, "p", "a@b.c", "en", 1, "1.0"), update, "messages", "6|0|-1");
		String count = "https://www.lesson-service.example/app/api/message/count";
		// The batch joins the entries with commas in list order, and an empty list still sends the
		// field, with an empty value.
		echo(service.getCallToUpdateMessageCount(Arrays.asList(liked, read), "p", "a@b.c", "en", "u1", "1.0"), count,
				"messages", "5|-1|1,6|0|-1", "userID", "u1");
		echo(service.getCallToUpdateMessageCount(Collections.<MessageList>emptyList(), "p", "a@b.c", "en", "u1", "1.0"),
				count, "messages", "");
	}

	@Test
	public void appList() throws Exception {
		echo(service.getCallToAppCommend("en", "p"), "https://www.lesson-service.example/app/api/product/list",
				"language", "en", "productID", "p");
	}

	@Test
	public void ordersAndGoodsAreLeftUnpaid() throws Exception {
		echo(service.getCallToMyOrder("u1", "en", "p"), "https://www.lesson-service.example/app/api/pay/order/list",
				"uID", "u1");
		echo(service.getCallToGoods("en", "p", "a@b.c", "vip"), "https://www.lesson-service.example/app/api/pay/product",
				"product", "vip");
		// The server answers order create, order update and vip buy with Success false and the
		// message unpaid.
		String create = unpaid(service.getCallToPaymentMsg("a@b.c", "p", "en", "card", "10"),
				"https://www.lesson-service.example/app/api/pay/order/create");
		PayMent payment = new PayMent();
		payment.setOrderID("o1");
		payment.setCurrency("USD");
		payment.setPrice(9.5);
		payment.setProduct("vip");
		payment.setTypeOrderID("t1");
		payment.setOrderType("card");
		String update = unpaid(service.getCallTopaymentResult(payment, "a@b.c", "p", "en"),
				"https://www.lesson-service.example/app/api/pay/order/update");
		// The create apkey is a single upper-cased MD5 of email, product, order type and SALT,
		// with no outer hash as in help.
		assertTrue(create.contains("apkey=" + md5("a@b.cpcard" + SALT).toUpperCase()));
		// The expected key writes order ID, currency and then the price, with 9.5 as Java prints
		// the double.
		assertTrue(update.contains("apkey=" + md5("a@b.cpo1USD9.5" + SALT).toUpperCase()));
	}

	@Test
	public void accountCalls() throws Exception {
		// Only the end of each account URL is checked, so these assertions do not pin the host.
		String base = "/user/";
		echo(service.getCallToUserLogin("pw", "a@b.c", "p", "en"), base + "login", "password", "pw", "email", "a@b.c");
		// The password-back key is expected in lower case, unlike the other account keys.
		echo(service.getCallToForgetPwd("a@b.c", "en", "p"), base + "passwordBack", "apkey", md5("a@b.cp" + SALT));
		echo(service.getCallToUserReg("pw", "a@b.c", "mc", "p", "en"), base + "register", "comefrom", "p",
				"mckey", "mc");
		// The guest-registration key expects product, mckey, old email, email and password in that
		// order, with the old email sent as nemail.
		echo(service.getCallToUserGuestReg("pw", "a@b.c", "old@b.c", "mc", "p", "en"), base + "anonymity/register",
				"nemail", "old@b.c", "apkey", md5("pmcold@b.ca@b.cpw" + SALT).toUpperCase());
		User user = new User();
		user.setUserId("u1");
		user.setEmail("a@b.c");
		user.setName("Li");
		user.setToken("tok");
		user.setImage("img");
		user.setLanguage("en");
		user.setIdentifier("fb");
		user.setProductID("p");
		// The User fields set above are what both third-party calls send.
		echo(service.getCallToThirtyLogin(user), base + "thirdLogin", "token", "tok", "identifier", "fb");
		echo(service.getCallToThirtyGuestReg(user), base + "anonymity/thirdRegister", "name", "Li",
				"apkey", md5("pa@b.c" + SALT).toUpperCase());
		echo(service.getCallToTouristLogin("mc", "en", "p"), base + "anonymity/create",
				"apkey", md5("pmc" + SALT).toUpperCase());
		echo(service.getCallToPersonMsg("u1", "p", "en"), base + "info", "uID", "u1");
	}

	@Test
	public void versionCheckFileAddressLessonAttributesAndDeviceRegistration() throws Exception {
		echo(service.autoCheckUpdate("en", "1.0", "p"), "https://www.lesson-service.example/app/api/version/check",
				"name", "p", "version", "1.0");
		echo(service.getOkDownLoadUrlByCpid("f9"), "https://www.lesson-service.example/app/api/file/address",
				"url", "f9");
		echo(service.getCallToLessonAttribute("u1", "en", "p", "org", "t"),
				"https://api.lesson-service.example/life/lesson/attribute", "organizationID", "org", "type", "t");
		echo(service.getCallToSetLabel("en", "uuid", "phone", "token", "a@b.c", "u1", "c"),
				"https://api.lesson-service.example/hpns/device/register", "device_uuid", "uuid",
				"device_token", "token", "mail", "a@b.c");
	}

	@Test
	public void vipListAndAnUnpaidBuy() throws Exception {
		BuyService buy = new BuyService();
		// BuyService calls use plain HTTP on the vendor host, which the same server answers on
		// port 80.
		echo(buy.getCallToBuyVip("en", "p", "u1", "1.0", "vip"), "http://www.vendor.example/app/api/vip/list",
				"uID", "u1", "type", "vip");
		String sent = unpaid(buy.getOkVipBuy("u1", "en", "p", "v1"), "http://www.vendor.example/app/api/vip/buy");
		assertTrue(sent.contains("apkey=" + md5("u1p" + SALT).toUpperCase()));
	}
}
