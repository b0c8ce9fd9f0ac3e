/*
 * Checks the app's HTTP layer against a JDK HttpServer bound to a free loopback port. Each request
 * is recorded in seen. The path /ok answers a level-A JSON body with 200, and any other path
 * answers plain text with 500. Invoker, a small BaseInvoker subclass, fixes the method, URL, form
 * fields and files, and keeps whatever parse receives. Failures arrive as Messages on a
 * main-looper Handler and are collected in messages. QlFileHttp runs on its own thread and reports
 * through callbacks that release a latch.
 */
package com.velneria.juxiyou.business.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** BaseInvoker (GET, POST, upload) and QlFileHttp, both through HttpInvoker, against a local endpoint. */
@RunWith(RobolectricTestRunner.class)
public class HttpInvokerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private String base;
	/** the last request: method, ACCESS_TOKEN header, body */
	private volatile String seen;
	private final List<String> messages = new ArrayList<String>();
	/**
	 * Messages posted to the main looper are delivered only when a test idles it, so each test
	 * idles before it inspects messages; each entry is "what:obj".
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what + ":" + msg.obj);
		}
	};

	/** test-only invoker: asks with the given method and keeps what parse() receives */
	private static class Invoker extends BaseInvoker {
		private final HTTP_METHOD method;
		private final String url;
		private final File[] files;
		String parsed;

		Invoker(Handler handler, HTTP_METHOD method, String url, File... files) {
			// No context is passed; the third argument is what the endpoint sees as the
			// ACCESS_TOKEN header, as the GET assertion shows.
			super(null, handler, "token-1");
			this.method = method;
			this.url = url;
			this.files = files;
		}

		@Override
		public String getRequestUrl() {
			return url;
		}

		@Override
		public HTTP_METHOD getRequestMethod() {
			return method;
		}

		@Override
		public List<NameValuePair> getParameters() {
			return fields();
		}

		@Override
		public File[] getUploadFiles() {
			return files;
		}

		/**
		 * The failure test shows this stays null after a 500 or a refused connection, so parse
		 * receives only successful bodies.
		 */
		@Override
		protected void parse(String response) {
			parsed = response;
		}
	}

	@Before
	public void startEndpoint() throws Exception {
		// Port 0 lets the system choose a free port; base is built from the bound port once the
		// server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Recorded before the answer is sent, so assertions made after a synchronous call see
			// this request; a GET has an empty body, giving "GET token-1" plus a newline.
			seen = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("ACCESS_TOKEN") + "\n"
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean ok = exchange.getRequestURI().getPath().equals("/ok");
			// Only the exact path /ok succeeds; /broken gets status 500 with a body that is not
			// JSON.
			byte[] body = (ok ? "{\"level\":\"A\"}" : "出错了").getBytes(StandardCharsets.UTF_8);
			// The length is declared up front and counts UTF-8 bytes, not characters, so the
			// Chinese error text is sized correctly.
			exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopEndpoint() {
		server.stop(0);
	}

	/**
	 * Returns a fresh list on each call; the Chinese value checks that form encoding uses UTF-8,
	 * which gives three percent-escaped bytes per character.
	 */
	private static ArrayList<NameValuePair> fields() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", "聚喜优"));
		params.add(new BasicNameValuePair("currentPage", "2"));
		return params;
	}

	/**
	 * A small file with a known ASCII payload, so the multipart body can be searched for it.
	 */
	private File photo() throws Exception {
		File photo = folder.newFile("photo.jpg");
		Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
		return photo;
	}

	@Test
	public void invokerSendsGetPostAndUploadAndParsesTheBody() throws Exception {
		Invoker get = new Invoker(handler, BaseInvoker.HTTP_METHOD.METHOD_GET, base + "/ok");
		get.synchInvoke();
		assertEquals("{\"level\":\"A\"}", get.parsed);
		assertEquals("GET token-1\n", seen);

		Invoker post = new Invoker(handler, BaseInvoker.HTTP_METHOD.METHOD_POST, base + "/ok");
		post.synchInvoke();
		assertEquals("{\"level\":\"A\"}", post.parsed);
		// POST sends the fields url-encoded and in order, joined by & with no trailing separator.
		assertEquals("POST token-1\nname=%E8%81%9A%E5%96%9C%E4%BC%98&currentPage=2", seen);

		Invoker upload = new Invoker(handler, BaseInvoker.HTTP_METHOD.METHOD_UPLOAD_IMAGE, base + "/ok", photo());
		upload.synchInvoke();
		assertEquals("{\"level\":\"A\"}", upload.parsed);
		// An upload is sent as multipart, so each field appears as a named part holding its raw,
		// unescaped value.
		assertTrue(seen, seen.contains("name=\"name\"") && seen.contains("聚喜优"));
		assertTrue(seen, seen.contains("name=\"file\"; filename=\"photo.jpg\"") && seen.contains("JPEGDATA"));

		// Idling delivers anything still posted; an empty list shows that none of the three
		// successful calls reported an error.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[]", messages.toString());
	}

	@Test
	public void invokerReportsAFailureStatusOrAnUnreachableServerToTheHandler() throws Exception {
		Invoker failed = new Invoker(handler, BaseInvoker.HTTP_METHOD.METHOD_POST, base + "/broken");
		failed.synchInvoke();
		// Stopping the server before the second call makes that connection be refused.
		server.stop(0);
		Invoker unreachable = new Invoker(handler, BaseInvoker.HTTP_METHOD.METHOD_GET, base + "/ok");
		unreachable.synchInvoke();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(null, failed.parsed);
		assertEquals(null, unreachable.parsed);
		assertEquals(2, messages.size());
		// Both failures use code 1001; a 500 carries "response null" as its text, while a refused
		// connection carries the exception message.
		assertEquals("1001:response null", messages.get(0));
		assertEquals("1001:Connection refused", messages.get(1));
	}

	/** what a QlFileHttp call answered */
	private static class Answer implements QlFileHttp.RequstSuccess, QlFileHttp.RequstFailure {
		/**
		 * Synchronized because the callbacks run on QlFileHttp's thread while the test thread
		 * reads the list.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);

		@Override
		public void success(String result) {
			calls.add("success:" + result);
			done.countDown();
		}

		@Override
		public void failure(String msg, int code) {
			calls.add("failure:" + msg + ":" + code);
			done.countDown();
		}

		String await() throws InterruptedException {
			// Fails the test if no callback arrives within 20 seconds, instead of hanging.
			assertTrue(done.await(20, TimeUnit.SECONDS));
			return calls.toString();
		}
	}

	@Test
	public void fileHttpUploadsFieldsAndFilesOrReportsTheStatus() throws Exception {
		File photo = photo();
		Answer array = new Answer();
		// Array form: every file is sent under the part name "file".
		new QlFileHttp(base + "/ok", fields(), new File[] { photo }, array, array).start();
		assertEquals("[success:{\"level\":\"A\"}]", array.await());
		assertTrue(seen, seen.contains("name=\"currentPage\"") && seen.contains("name=\"file\"; filename=\"photo.jpg\""));

		Map<String, File> files = new HashMap<String, File>();
		files.put("img", photo);
		Answer map = new Answer();
		// Map form: each key becomes the part name of its file.
		new QlFileHttp(base + "/ok", fields(), files, map, map).start();
		assertEquals("[success:{\"level\":\"A\"}]", map.await());
		assertTrue(seen, seen.contains("name=\"img\"; filename=\"photo.jpg\"") && seen.contains("JPEGDATA"));

		Answer failed = new Answer();
		new QlFileHttp(base + "/broken", fields(), files, failed, failed).start();
		// A 500 is reported with an empty message and the status code.
		assertEquals("[failure::500]", failed.await());
	}
}
