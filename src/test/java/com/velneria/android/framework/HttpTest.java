/*
 * Exercises the HTTP clients against a loopback HttpServer that is started before each test on a
 * free port. The server keeps each request body in the volatile received field and always answers
 * the same JSON, with status 200 on path /ok and 500 on any other path. Each call gets a Recorder
 * whose latch is released by the first success or failure callback, so the test thread blocks in
 * await until the asynchronous answer arrives. It then checks the ordered callback list and the
 * body the server read last. Because received is overwritten by every request, each assertion on
 * it must come after the await of the call that produced it.
 */
package com.velneria.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velneria.android.framework.http.LPHttp;
import com.velneria.android.framework.http.LPHttpConfig;
import com.velneria.android.framework.http.LPResponseCall;
import com.velneria.android.framework.http.LPUploadFileHttp;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** LPHttp's form POST and LPUploadFileHttp's multipart upload (with or without form fields) against a small local endpoint. */
public class HttpTest {
	/**
	 * Gives each test a fresh directory for upload files, so a name such as photo.jpg can be
	 * created again in every test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private String base;
	/**
	 * Written on the server's handler thread and read on the test thread, hence volatile; it holds
	 * only the body of the latest request.
	 */
	private volatile String received;

	/** what each call saw: its callbacks in order */
	private static class Recorder extends LPResponseCall {
		/**
		 * Synchronized because the callbacks may run on a client worker thread while the test
		 * thread reads the list.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Count of one: the first terminal callback releases await, and a later one would be
		 * recorded but not waited for.
		 */
		final CountDownLatch done = new CountDownLatch(1);

		@Override
		public void onStart() {
			calls.add("start");
		}

		@Override
		public void onSuccess(String result) {
			calls.add("success:" + result);
			done.countDown();
		}

		@Override
		public void onFailure(String resultMessage, int state) {
			calls.add("failure:" + state);
			done.countDown();
		}

		List<String> await() throws InterruptedException {
			// Fails the test instead of hanging when no terminal callback arrives within 20
			// seconds; the live list is returned, so its toString shows every callback recorded so
			// far.
			assertTrue(done.await(20, TimeUnit.SECONDS));
			return calls;
		}
	}

	@Before
	public void startEndpoint() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base below; backlog 0
		// selects the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Reads the whole body before answering and decodes it as UTF-8, so Chinese form
			// values and multipart text can be matched as strings.
			received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean ok = exchange.getRequestURI().getPath().equals("/ok");
			byte[] body = "{\"level\":\"A\"}".getBytes(StandardCharsets.UTF_8);
			// The length comes from the byte array, so the client receives a complete body with
			// either status.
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
		// Delay 0 closes the listener at once, before the next test starts its own server.
		server.stop(0);
	}

	/**
	 * One value is non-ASCII, so the POST test can check that it is percent-encoded as UTF-8
	 * bytes.
	 */
	private static ArrayList<NameValuePair> fields() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", "聚喜优"));
		params.add(new BasicNameValuePair("currentPage", "2"));
		return params;
	}

	@Test
	public void postSendsTheFormAndDeliversTheBodyOrTheStatus() throws Exception {
		Recorder ok = new Recorder();
		new LPHttp().post(base + "/ok", fields(), ok);
		assertEquals("[start, success:{\"level\":\"A\"}]", ok.await().toString());
		// The form is URL-encoded in list order as UTF-8: each of the three Chinese characters
		// becomes three escaped bytes, so the first one becomes %E8%81%9A.
		assertEquals("name=%E8%81%9A%E5%96%9C%E4%BC%98&currentPage=2", received);

		Recorder failed = new Recorder();
		new LPHttp().post(base + "/broken", fields(), failed);
		// The 500 answer reaches onFailure with the HTTP status as its state, and onStart still
		// fires first.
		assertEquals("[start, failure:500]", failed.await().toString());
	}

	@Test
	public void uploadSendsTheFieldsAndTheExistingFiles() throws Exception {
		File photo = folder.newFile("photo.jpg");
		Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
		java.util.Map<String, File> files = new java.util.HashMap<String, File>();
		files.put("img", photo);
		// Points to a file that does not exist; the upload must skip this entry rather than fail.
		files.put("missing", new File(folder.getRoot(), "none.jpg"));

		Recorder call = new Recorder();
		new LPUploadFileHttp().fileUpload(base + "/ok", null, fields(), files, call);
		// Unlike post, the uploader does not call onStart, so success is the only entry.
		assertEquals("[success:{\"level\":\"A\"}]", call.await().toString());
		assertTrue(received, received.contains("name=\"name\"") && received.contains("聚喜优"));
		assertTrue(received, received.contains("name=\"img\"; filename=\"photo.jpg\"") && received.contains("JPEGDATA"));
		assertTrue(received, !received.contains("name=\"missing\""));

		Recorder noFields = new Recorder();
		// A null field list is accepted and only the file parts are sent.
		new LPUploadFileHttp().fileUpload(base + "/ok", null, null, files, noFields);
		assertEquals("[success:{\"level\":\"A\"}]", noFields.await().toString());
		assertTrue(received, received.contains("JPEGDATA") && !received.contains("name=\"name\""));
	}

	@Test
	public void failedAnswersFreeTheirConnection() throws Exception {
		int timeout = LPHttpConfig.CONNECTION_TIMEOUT;
		// A short timeout makes a call that cannot get a connection fail inside this loop; the old
		// value is restored in finally because the field is static and later tests read it.
		LPHttpConfig.CONNECTION_TIMEOUT = 2000;
		try {
			LPHttp http = new LPHttp();
			LPUploadFileHttp upload = new LPUploadFileHttp();
			// Repeats failed calls on the same two instances, so each round needs a connection to
			// be free after the previous 500 answer.
			for (int i = 0; i < 3; i++) {
				Recorder failed = new Recorder();
				http.post(base + "/broken", fields(), failed);
				assertEquals("[start, failure:500]", failed.await().toString());
				Recorder uploadFailed = new Recorder();
				// A null file map together with fields, so only form parts are sent.
				upload.fileUpload(base + "/broken", null, fields(), null, uploadFailed);
				assertEquals("[failure:500]", uploadFailed.await().toString());
			}
		} finally {
			LPHttpConfig.CONNECTION_TIMEOUT = timeout;
		}
	}

	@Test
	public void unparsableAddressIsReportedAsFailure() throws Exception {
		Recorder post = new Recorder();
		// The space in the query makes the address unusable, and the failure is reported with
		// state 0, which is not an HTTP status.
		new LPHttp().post(base + "/ok?keyword=上海 三日游", fields(), post);
		assertEquals("[start, failure:0]", post.await().toString());
		Recorder upload = new Recorder();
		// The three-argument overload, which takes no form fields.
		new LPUploadFileHttp().fileUpload(base + "/ok?keyword=上海 三日游", null, upload);
		assertEquals("[failure:0]", upload.await().toString());
	}

	@Test
	public void oneUploaderSendsEachCallsOwnFieldsAndAnswersItsOwnCaller() throws Exception {
		// singletonMap is immutable, so the uploader must only read the map; the file is empty.
		Map<String, File> files = Collections.singletonMap("img", folder.newFile("photo.jpg"));
		LPUploadFileHttp upload = new LPUploadFileHttp();
		Recorder withFields = new Recorder();
		upload.fileUpload(base + "/ok", null, fields(), files, withFields);
		withFields.await();
		Recorder plain = new Recorder();
		// A call without fields made after a call with fields must not carry them over: the
		// request has the file part but no name field.
		upload.fileUpload(base + "/ok", files, plain);
		plain.await();
		assertTrue(received, received.contains("name=\"img\"") && !received.contains("name=\"name\""));

		Recorder first = new Recorder();
		Recorder second = new Recorder();
		// Both calls are in flight on one uploader before either is awaited, and each Recorder
		// must get its own result: failure for /broken and success for /ok.
		upload.fileUpload(base + "/broken", files, first);
		upload.fileUpload(base + "/ok", files, second);
		assertEquals("[failure:500]", first.await().toString());
		assertEquals("[success:{\"level\":\"A\"}]", second.await().toString());
	}
}
