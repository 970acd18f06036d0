/*
 * Stand-in for the app's lesson service (https www. and api.lesson-service.example, http
 * www.vendor.example), which can't be reached here. It listens on 127.0.0.1:443 and :80; the app
 * reaches it through the JVM settings jdk.net.hosts.file (stubs/hosts) and javax.net.ssl.trustStore
 * (stubs/lesson-service.p12, which also holds the server's key).
 *
 * Questions on a topic (faq/consummation, faq/pay/consummation) are kept per user and topic and
 * answered with the thread so far; the billing endpoints answer unpaid; every other endpoint
 * answers Success with the path it was called at and the form fields it received.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LessonServiceStandIn implements HttpHandler {
	private static LessonServiceStandIn running;
	private final HttpsServer https;
	private final HttpServer http;
	// the questions asked, by user and topic
	private final Map<String, JSONArray> threads = new HashMap<>();

	public static synchronized void start() throws Exception {
		if (running == null) {
			running = new LessonServiceStandIn();
		}
	}

	public static synchronized void stop() {
		if (running != null) {
			running.https.stop(0);
			running.http.stop(0);
			running = null;
		}
	}

	private LessonServiceStandIn() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		for (HttpServer server : new HttpServer[] { https, http }) {
			server.createContext("/", this);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "lesson-service-stand-in");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		try {
			Map<String, String> form = readForm(exchange.getRequestBody());
			JSONObject answer;
			if (path.endsWith("/faq/consummation") || path.endsWith("/faq/pay/consummation")) {
				answer = question(form);
			} else if (path.endsWith("/vip/buy") || path.endsWith("/pay/order/create")
					|| path.endsWith("/pay/order/update")) {
				answer = new JSONObject().put("Success", "false").put("Message", "unpaid");
			} else {
				answer = new JSONObject().put("Success", "true").put("Path", path)
						.put("Results", new JSONObject(form));
			}
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject question(Map<String, String> form) throws JSONException {
		String contents = form.get("contents");
		if (contents == null || contents.isEmpty()) {
			return new JSONObject().put("Success", "false").put("Message", "A question needs its contents.");
		}
		String user = form.containsKey("uID") ? form.get("uID") : form.get("email");
		String key = user + "/" + form.get("topicID");
		JSONArray thread = threads.get(key);
		if (thread == null) {
			thread = new JSONArray();
			threads.put(key, thread);
		}
		thread.put(new JSONObject().put("Contents", contents).put("TimeStamp", form.get("timeStamp")));
		// the stand-in bills nothing, so no paid balance is left
		JSONObject results = new JSONObject().put("Records", new JSONArray(thread.toString())).put("Balance", "0");
		return new JSONObject().put("Success", "true").put("Results", results);
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
